package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$5 extends Action {
   final EndActor endActor;

   EndActor$5(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star3Unlocked = true;
      return true;
   }
}
