package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RoleAction extends Role {

	// Hits and misses since the last reset, for the hit-rate goal.
	private int hits;
	private int misses;

	public void addHit(Fighter fighter, boolean user, int actionCode,
			int damageType, int forcedDamage) {
		hits++;
		fighter.setActive(user);
		switch (actionCode) {

		// Attack is restored before the early return, so it resets even when the action stops
		// there.
		case 0: {

			restoreAttack();
			if (user) {
				if (fighter.isAttacking())
					return;
			} else {
				if (fighter.isDefending())
					return;
			}

			fighter.setState(1);
			fighter.addStep(1);

			// 強制傷害值
			boolean debugFlag = DebugFlags.flagC;
			// A value of -1 means no forced damage, so calcDamage decides. The amount is always
			// passed negated.
			if (forcedDamage != -1) {
				fighter.applyDamage(-forcedDamage);
			} else {
				fighter.applyDamage(-calcDamage(actionCode, damageType));
			}
			fighter.rollTrigger();
		}

		break;
		case 1: {

			if (user) {
				if (fighter.isAttacking()) {
					fighter.setAttacking(false);
				}
			} else {
				if (fighter.isDefending()) {
					fighter.setDefending(false);
				}
			}
			fighter.setState(1);
			fighter.addStep(-2);

			boolean debugFlag = DebugFlags.flagC;
			if (forcedDamage != -1) {
				fighter.applyDamage(-forcedDamage);
			} else {
				fighter.applyDamage(-calcDamage(actionCode, damageType));
			}

		}

		break;
		case 2:

			restoreAttack();
			fighter.addStep(2);
			break;

		}
	}

	/**
	 * Attack 100, score 20, code 1 and combo 2 give 125 + 20 + 50 = 195. A combo of -1 counts as
	 * 0.
	 */
	public float calcDamage(int actionCode, int combo) {

		float res = 0;
		float atkPoint = actionCode == 1 ? getAttackPower() * 1.25f
				: getAttackPower();
		float levelAdd = (getAttackPower() * GameMain.getScore()) * 0.01f;
		res = atkPoint + levelAdd;
		combo = (combo == -1 ? 0 : combo);
		return (res + (combo * 0.25f * getAttackPower()));
	}

	public void onMiss() {
		misses++;
	}

	/**
	 * Share of hits among hits and misses since the last reset: 17 hits and 3 misses give 0.85.
	 * With neither it is 0.
	 */
	public float getHitRate() {
		int total = hits + misses;
		return total == 0 ? 0f : (float) hits / total;
	}

	@Override
	public void reset() {
		super.reset();
		hits = 0;
		misses = 0;
	}

	/**
	 * The action that brings the effect actor back to the enemy's rest place (240, 699) at full
	 * size before the next enemy, after the defeat animation moved and shrank it.
	 */
	public Action nextAction() {
		return Actions.parallel(Actions.moveTo(240f, 699f), Actions.scaleTo(1f, 1f));
	}

}
