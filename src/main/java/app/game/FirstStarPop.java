package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class FirstStarPop extends Action {
   final EndActor endActor;

   FirstStarPop(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(24);
      return true;
   }
}
