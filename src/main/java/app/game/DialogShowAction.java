package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class DialogShowAction extends Action {
	final GameMain gameMain;

	DialogShowAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Dialog state 1 and both offsets of -10 are applied together in one act call.
		gameMain.dialogState = 1;
		GameMain.offsetX = -10;
		GameMain.offsetY = -10;
		return true;
	}
}
