package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class CoverTutorialAction extends Action {
	final GamePlay gamePlay;

	CoverTutorialAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		// Nothing changes while needsCoverHint is set. Step 22 replaces 19 when coverFlag is set.
		if (!gamePlay.needsCoverHint)
		{
			Tutorial.setStep(19);
			if (GamePlay.coverFlag) {
				Tutorial.setStep(22);
			}
		}
		return true;
	}
}
