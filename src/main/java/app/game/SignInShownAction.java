package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Shows the side menu. Returning true ends this action after one run.
 */
class SignInShownAction extends Action {
	final GamePlay gamePlay;

	SignInShownAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		gamePlay.sideMenu.show();
		return true;
	}
}
