package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BannerDone extends Action {
   final EndActor endActor;

   BannerDone(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(17);
      return true;
   }
}
