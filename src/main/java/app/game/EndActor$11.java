package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$11 extends Action {
   final EndActor endActor;

   EndActor$11(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public boolean act(float delta) {
      AudioManager.playSound(17);
      return true;
   }
}
