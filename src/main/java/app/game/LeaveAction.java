package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class LeaveAction extends Action {
   final EndActor endActor;
   private final int code;

   LeaveAction(EndActor endActor, int code) {
      this.endActor = endActor;
      this.code = code;
   }

   @Override
   public boolean act(float delta) {
      switch(this.code) {
      case 800:
         Fade.startFade(endActor.gameState.computeLimit(), 2);
         break;
      case 902:
         GameMain.setPendingTutorialStep(7);
         break;
      case 903:
         Fade.startFade(endActor.gameState.computeLimit(), 2);
      }

      return true;
   }
}
