/*
 * Runs once after the help panel's slide-out: start-type help requests play mode 1, pause-type
 * help hands the saved mode to GameMain as the pending tutorial step; either way the panel is
 * marked finished and the help assets and about image are released.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

// runs after the help panel has slid out: leaves help and frees its assets
class HelpCloseAction extends Action {
	final HelpPanel panel;

	HelpCloseAction(HelpPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean act(float delta) {
		if (panel.helpMode) {
			GamePlay.requestMode(1);
                        Gdx.app.error("HelpActor", "GSPlay.setMode(C.MODE_START)");
                } else {
			GameMain.setPendingTutorialStep(GamePlay.savedMode);
                        Gdx.app.error("HelpActor", "GSPlay.whichModeToPause = " + GamePlay.savedMode);
                }
		panel.finished = true;
		GamePlay.disposeHelpAssets();
		if (Resources.image19 != null) {
			Resources.image19.unload(true);
			Resources.image19 = null;
		}
		// Returning true completes the action, so it never runs again.
		return true;
	}
}
