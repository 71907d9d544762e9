package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class RecordBannerDone extends Action {
   final EndActor endActor;

   RecordBannerDone(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(17);
      return true;
   }
}
