package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class InfinityModeAction extends Action {
	final GamePlay gamePlay;

	InfinityModeAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		Tutorial.setStep(-1);
		// The menu flag is cleared here, while CoverBubbleAction case 3 sets it true before the same
		// branch.
		GamePlay.launchedFromMenu = false;
		if (GamePlay.isTutorialReady()) {
			GamePlay.requestMode(11);
		}
		else {
			gamePlay.startInfinityMode();
		}
		return true;
	}
}
