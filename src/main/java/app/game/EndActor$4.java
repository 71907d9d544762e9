package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$4 extends Action {
   final EndActor endActor;

   EndActor$4(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(24);
      return true;
   }
}
