package app.game;

public class RoleAction extends Role {

	public void performAction(Fighter fighter, boolean user, int actionCode,
			int damageType, int forcedDamage) {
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

			fighter.setPhase(1);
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
			fighter.setPhase(1);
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

}
