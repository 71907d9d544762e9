package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrinix.pub.GCanvas;

class MoreGamesAction extends Action {
	final GamePlay gamePlay;

	MoreGamesAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		// Calls tapForTap once and finishes in the same act call.
		GCanvas.iap.tapForTap();
		return true;
	}
}
