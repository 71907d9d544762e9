package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ThirdStarSpinDone extends Action {
   final EndActor endActor;

   ThirdStarSpinDone(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star4Unlocked = true;
      return true;
   }
}
