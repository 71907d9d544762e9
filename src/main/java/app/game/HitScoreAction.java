package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.Tools;

/**
 * One hit on the left or right side. Mode 0 or 1 selects the scoring, and roll is passed through
 * to the action queue.
 */
class HitScoreAction extends Action {
	final GameMain gameMain;
	private final int mode;
	private final int roll;
	private final Fighter fighter;
	private final boolean left;

	@Override
	public boolean act(float f) {
		// Mode 1 shows the side even when it is blocked. Mode 0 shows it only when the side is
		// free.
		if (left && (!fighter.isAttacking() && mode==0 || mode==1)) {
			// 左侧
			Actor actor = gameMain.hintActor;
			actor.setColor(1, 1, 1, mode==1?1:0.7f);
			actor.setPosition(155, 490);
			actor.addAction(Actions.delay(0.2f, Actions.alpha(0, 0.3f)));
			gameMain.stage.addActor(actor);
			if (mode==1) {
				gameMain.showSettlement(false);
			}
			gameMain.drawPowerMask(mode, true);
		} else if (!left && (!fighter.isDefending() && mode==0 || mode==1)) {
			// 右侧
			Actor actor = gameMain.infoActor;
			actor.setColor(1, 1, 1, mode==1?1:0.7f);
			actor.setPosition(335, 490);
			actor.addAction(Actions.delay(0.2f, Actions.alpha(0, 0.3f)));
			gameMain.stage.addActor(actor);
			if (mode==1) {
				gameMain.showSettlement(true);
			}
			gameMain.drawPowerMask(mode, false);
		}
		
		switch (mode) {
			case 0:
				if (!GameMain.dirty) {
					// Points are skipped when dirty, but the hit is still queued below.
					int point = GameMain.getMode()==0? gameMain.calculationNormal(mode, left, fighter):(int) gameMain.actionQueue.calcDamage(0, roll);
					GameMain.addPoints(point);
				}
				// Outside mode 0, a paused game gives 0, a hit gives 3 (5 in mode 1), a busy
				// camera gives 1, and anything else gives -1.
				int result = GameMain.getMode()==0?
					gameMain.rollSkill1Outcome(mode):(GameMain.isPaused?0:(gameMain.canHit(GameMain.enemyIndex)?3:(GameMain.cameraBusy?1:-1)));
				gameMain.actionQueue.addHit(fighter, left, 0, roll, result);
				if (!GameMain.cameraBusy && !GameMain.dirty) {
					gameMain.updateGauge(gameMain.getPowerRate(mode) * gameMain.actionQueue.getMax());
				}
				break;
			case 1:
				// 加点
				if (!GameMain.dirty) {
					int point = GameMain.getMode()==0? gameMain.calculationNormal(mode, left, fighter):(int)  gameMain.actionQueue.calcDamage(1, roll);
					GameMain.addPoints(point);
				}
				// Reuses the result variable declared in case 0, whose scope spans the whole
				// switch. Removing that declaration breaks this case.
				result = GameMain.getMode()==0?
					gameMain.rollSkill1Outcome(mode):(GameMain.isPaused?0:(gameMain.canHit(GameMain.enemyIndex)?5:(GameMain.cameraBusy?1:-1)));
				gameMain.actionQueue.addHit(fighter, left, 1, roll, result);
				if (!GameMain.cameraBusy && !GameMain.dirty) {
					gameMain.updateGauge(gameMain.getPowerRate(mode) * gameMain.actionQueue.getMax());
				}
				GameMain.startShake(1);
				GameMain.startFlash(0);
				if (Tools.NextInt(1, 100)<=100) {
					int rand = Tools.NextInt(0, 2);
					AudioManager.playSound(rand==0?2:(rand==1?11:12));
				}
				break;
		}
		
		if (fighter.isDead()) {
			if (!gameMain.isLoaded) {
				// isBigScore follows the side only when not loaded. ScoreShownAction uses it to place
				// the points popup.
				gameMain.isBigScore = left;
			}
			// The level ends now unless the camera is busy, but it always ends when dirty.
			if (!GameMain.cameraBusy || GameMain.dirty) {
				gameMain.endCurrentLevel();
			}
		} else if (GameMain.getMode()==0) {
			// Fever keeps the remainder. For example, a lastOutcome of 73 triggers fever and
			// leaves 23.
			if (GameMain.score>0 && gameMain.lastOutcome>=50) {
				gameMain.startFever();
				gameMain.lastOutcome = gameMain.lastOutcome % 50;
			}
		} else {
			// Fever triggers only when the score lands exactly on a positive multiple of 50, such
			// as 50 or 100.
			if (GameMain.score>0 && GameMain.score%50==0) {
				gameMain.startFever();
			}
		}
		return true;
	}
	HitScoreAction(GameMain gameMain, boolean left, Fighter fighter, int mode,
			int roll) {
		this.gameMain = gameMain;
		this.left = left;
		this.fighter = fighter;
		this.mode = mode;
		this.roll = roll;
	}
}
