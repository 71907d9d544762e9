package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$8 extends Action {
   final EndActor endActor;

   EndActor$8(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(24);
      return true;
   }
}
