package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BannerPop extends Action {
   final EndActor endActor;

   BannerPop(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.bannerVisible = true;
      return true;
   }
}
