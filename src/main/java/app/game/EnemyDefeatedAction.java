package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class EnemyDefeatedAction extends Action {
	final GameMain gameMain;

	EnemyDefeatedAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// A dirty level is not scored. It goes to step 17 if the camera is idle, otherwise to the
		// next enemy.
		if (GameMain.dirty) {
			if (!GameMain.cameraBusy) {
				GameMain.setPendingTutorialStep(17);
			} else {
				gameMain.selectNextEnemy(false);
			}
		} else {
			switch (GameMain.getMode()) {
			case 0:
				// 类型7：通过用时是否在目标以内
				if (gameMain.getCurrentLevel().getCostG() == 7) {
					// The third goal is judged only after the first two are met. Otherwise it
					// keeps its previous value.
					if (gameMain.getCurrentLevel().isUnlocked() && gameMain.getCurrentLevel().isSelected()) {
						gameMain.getCurrentLevel().setActive(GameMain.elapsedTime<=gameMain.getCurrentLevel().getCostH());
					}
				} else
				// 类型6：通过命中率是否达到目标
				if (gameMain.getCurrentLevel().getCostG() == 6) {
					if (gameMain.getCurrentLevel().isUnlocked() && gameMain.getCurrentLevel().isSelected()) {
						// The hit rate is scaled to a percentage. For example, 0.85 gives 85,
						// which passes a goal of 80.
						gameMain.getCurrentLevel().setActive(gameMain.actionQueue.getHitRate() * 100f>=gameMain.getCurrentLevel().getCostH());
					}
				}
				// Passing requires all three goals, and levelEnded is set only after endLevel
				// returns.
				gameMain.endLevel(gameMain.getCurrentLevel().isUnlocked() && gameMain.getCurrentLevel().isSelected() && gameMain.getCurrentLevel().isActive());
				GameMain.levelEnded = true;
				GameMain.setPendingTutorialStep(18);
				break;
			case 1:
				gameMain.resetEnemy(true);
				// Step 16 triggers at enemy 1 while tutorial 27 is incomplete, and after that at
				// every fifth enemy (5, 10, and so on).
				if (GameMain.enemyIndex == 1 && !Tutorial.completed[27]) {
					GameMain.setPendingTutorialStep(16);
				} else if (GameMain.enemyIndex>0 && GameMain.enemyIndex%5==0) {
					GameMain.setPendingTutorialStep(16);
				}
				break;
			}
		}
		return true;
	}
}
