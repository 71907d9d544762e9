package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class FirstStarSpinDone extends Action {
   final EndActor endActor;

   FirstStarSpinDone(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.star2Unlocked = true;
      return true;
   }
}
