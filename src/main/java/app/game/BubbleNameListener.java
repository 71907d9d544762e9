package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.belrinix.pub.GCanvas;

class BubbleNameListener implements Input.TextInputListener {
	final CoverBubbleAction owner;

	BubbleNameListener(CoverBubbleAction owner) {
		this.owner = owner;
	}

	@Override
	public void input(String text) {
		// Null or empty input is rejected with a toast, and the mode does not change.
		if ((text!=null) && (text.length()>0)) {
			GameMain.cameraPath = text;
			Preferences pref = Gdx.app.getPreferences("userName");
			pref.putString("name", text);
			// flush() writes the name immediately, so it persists across a restart.
			pref.flush();
			GameMain.coinLimit = 0;
			GamePlay.requestMode(10);
		} else {
			GCanvas.iap.showToastMessage(GamePlay.getText("Input_Error"));
		}
	}
	
	@Override
	public void canceled() {
	}
}
