package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.belrinix.pub.GCanvas;

class NameInputListener implements Input.TextInputListener {
   final EndActor endActor;

   NameInputListener(EndActor endActor) {
      this.endActor = endActor;
   }

   @Override
   public void input(String text) {
      if (text != null && text.length() > 0) {
         GameMain.cameraPath = text;
         Preferences prefs = Gdx.app.getPreferences("userName");
         prefs.putString("name", text);
         prefs.flush();
         GameMain.coinLimit = GameMain.getMode() == 0 ? 1 : 0;
         GameMain.setPendingTutorialStep(4);
      } else {
         GCanvas.iap.showToastMessage(GamePlay.getText("Input_Error"));
      }

   }

   @Override
   public void canceled() {
      GameMain.setPendingTutorialStep(2);
   }
}
