package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$10 extends Action {
   final EndActor endActor;

   EndActor$10(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      endActor.bannerVisible = true;
      return true;
   }
}
