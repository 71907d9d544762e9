package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EndActor$3 extends Action {
   final EndActor endActor;
   private final int code;

   EndActor$3(EndActor endActor, int code) {
      this.endActor = endActor;
      this.code = code;
   }

   @Override
   public boolean act(float delta) {
      switch(this.code) {
      case 800:
         Fade.startFade(endActor.gameState.getTarget(), 2);
         break;
      case 902:
         GameMain.setPendingTutorialStep(7);
         break;
      case 903:
         Fade.startFade(endActor.gameState.getTarget(), 2);
      }

      return true;
   }
}
