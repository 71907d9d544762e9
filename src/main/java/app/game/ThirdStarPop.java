package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ThirdStarPop extends Action {
   final EndActor endActor;

   ThirdStarPop(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(24);
      return true;
   }
}
