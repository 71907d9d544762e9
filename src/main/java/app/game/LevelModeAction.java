package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class LevelModeAction extends Action {
	final GamePlay gamePlay;

	LevelModeAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		// Does nothing while tutorial step 22 is active.
		if (Tutorial.currentId != 22) {
			GameMain.setMode(0);
			// Returns to the saved screen and position when one exists. Otherwise it fades to 24
			// and moves to 0,0.
			if (GamePlay.hasSavedPosition) {
				Fade.startFade(GamePlay.gameModel.computeLimit(), 2);
				GamePlay.gameModel.setSkillParams(GamePlay.gameModel.skillTarget, GamePlay.gameModel.rank,
						false);
			} else {
				Fade.startFade(24, 2);
				GamePlay.gameModel.setSkillParams(0, 0, false);
			}
			Tutorial.setStep(-1);
		}
		return true;
	}
}
