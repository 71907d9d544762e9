package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ScoreShownAction extends Action {
	final GameMain gameMain;

	ScoreShownAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.cameraTextD.start();
		AudioManager.playSound(14);
		if (!GameMain.dirty) {
			// arcWidths needs an entry at cursor. The same value is both added and shown in the
			// popup.
			int point = GameMain.arcWidths[GameMain.cursor];
			GameMain.addPoints(point);
			// 加点后闪动提示
			gameMain.onTick(gameMain.isBigScore?380:100, 80, point);
		}
		return true;
	}
}
