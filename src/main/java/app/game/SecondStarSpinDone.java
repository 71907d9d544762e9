package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class SecondStarSpinDone extends Action {
   final EndActor endActor;

   SecondStarSpinDone(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star3Unlocked = true;
      return true;
   }
}
