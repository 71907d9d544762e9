package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$7 extends Action {
   final EndActor endActor;

   EndActor$7(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star4Unlocked = true;
      return true;
   }
}
