package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class IntroEndAction extends Action {
	final GameMain gameMain;

	IntroEndAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Sets hasSavedPosition, so LevelModeAction later returns to the saved screen.
		Fade.startFadeFrom(20, 0, 0);
		GamePlay.hasSavedPosition = true;
		return true;
	}
}
