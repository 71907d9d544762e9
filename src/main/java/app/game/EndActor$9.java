package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$9 extends Action {
   final EndActor endActor;

   EndActor$9(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(17);
      return true;
   }
}
