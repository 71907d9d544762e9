package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

class CoverBubbleAction extends Action {
	final GamePlay gamePlay;
	private final int val$action;
	@Override
	public boolean act(float f) {
		// Only the values 0 to 4 are handled. Any other value completes without effect.
		switch (val$action) {
		case 0:
			// Ignored while tutorial step 19 is active.
			if (Tutorial.currentId != 19) {
				GamePlay.requestMode(3);
				GameMain.totalTeeth = -1;
				GameMain.isPaused = true;
				GameMain.setPendingTutorialStep(8);
			}
			break;
		case 1:
			GamePlay.requestMode(6);
			break;
		case 2:
			GamePlay.requestMode(13);
			break;
		case 3: 
			// Marks a menu launch before choosing between mode 11 and infinity mode.
			GamePlay.launchedFromMenu = true;
			if (GamePlay.isTutorialReady()) {
				GamePlay.requestMode(11);
			} else {
				gamePlay.startInfinityMode();
			}
			break;
		case 4:
			// The name prompt appears only while cameraPath is null. After that, the mode switch
			// is direct.
			if (GameMain.cameraPath==null) {
				Gdx.input.getTextInput(new BubbleNameListener(this), GamePlay.getText("Input_Name"), "", "");
			} else {
				GameMain.coinLimit = 0;
				GamePlay.requestMode(10);
			}
			break;
		}
		return true;
	}

	CoverBubbleAction(GamePlay gamePlay, int action) {
		this.gamePlay = gamePlay;
		this.val$action = action;
	}
}
