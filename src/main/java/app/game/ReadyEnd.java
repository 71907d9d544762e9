package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ReadyEnd extends Action {
	final GameMain gameMain;

	ReadyEnd(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.introDone = true;
		return true;
	}
}
