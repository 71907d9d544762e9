package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class SecondStarPop extends Action {
   final EndActor endActor;

   SecondStarPop(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(24);
      return true;
   }
}
