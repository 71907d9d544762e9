package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$1 extends Action {
   final EndActor endActor;

   EndActor$1(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star2Unlocked = true;
      return true;
   }
}
