/*
 * Holds one fighter's combat stats: HP with a maximum, attack with a base it can return to, a
 * combo count kept in 0 to 5, stun and guard flags, and a timed state. init sets all of these from
 * the given stats. reset refills HP and attack, while restart leaves HP as it is. update must run
 * every frame so that state 1 returns to 0 after half a second and then calls onStateEnd, which
 * subclasses may override.
 */
package app.game;

import com.badlogic.gdx.Gdx;

public class Role {

	protected int roleId;
	protected int level;
	protected int rank;
	protected String roleName;

	private int state;
	private float stateTimer;

	private boolean stunned;
	private boolean guarded;
	protected float hp;
	protected float maxHp;

	protected float attackPower;
	protected float baseAttack;

	protected boolean dead;

	protected int comboCount;
	protected int comboLimit;
	
	public void init(int id, int hp, int atk, int level, int stars) {
		this.roleId = id;
		this.maxHp = hp;
		this.baseAttack = atk;
		this.level = level;
		this.rank = stars;
		this.hp = hp;
		this.attackPower = atk;
		this.comboCount = 0;
		this.comboLimit = stars;
		this.dead = false;

	}

	public void restoreAttack() {
		attackPower = baseAttack;
	}
	
	
	public void initHp(float maxHp) {
		this.maxHp = maxHp;
	}

	public void setKind(float baseAttack) {
		this.baseAttack = baseAttack;
	}

	public float getMax() {
		return maxHp;
	}

	public int getId() {
		return roleId;
	}

	public String getName() {
		return roleName;
	}

	public int getComboCount() {
		return comboCount;
	}

	/**
	 * Clamped to 0 through 5. For example, 4 plus 3 gives 5, and 1 minus 2 gives 0.
	 */
	public void addStep(int n) {
		comboCount += n;
		if (comboCount < 0) {
			comboCount = 0;
		}
		if (comboCount > 5) {
			comboCount = 5;
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int s) {
		state = s;
		// Every state change restarts the timer that update counts.
		stateTimer = 0;
	}

	public boolean isStunned() {
		return stunned;
	}

	public void setStunned(boolean stunned) {
		this.stunned = stunned;
	}

	public boolean isGuarded() {
		return guarded;
	}

	public void setActive(boolean guarded) {
		this.guarded = guarded;
	}

	public float getHp() {
		return hp;
	}

	public void setHp(float hp) {
		this.hp = hp;
	}

	public void resetHp() {
		hp = maxHp;
	}

	public float getRatio() {
		return hp / maxHp;
	}

	/**
	 * Adds dmg, so a negative value hurts and a positive one heals. At 0 or below, HP is set to 0
	 * and dead is set. At max or above, HP is capped at max. Otherwise, HP at 30% of max or lower
	 * sets stunned: with max 100, HP 40 taking -15 drops to 25 and stuns.
	 */
	public void applyDamage(float dmg) {
		hp += dmg;
		if (hp <= 0) {
			hp = 0;
			dead = true;

		} else {
			if (hp >= maxHp) {
				hp = maxHp;
			} else {
				if (hp <= maxHp * 0.3f) {
					stunned = true;
				}
			}
		}
	}

	public float getAttackPower() {
		return attackPower;
	}

	public int getComboLimit() {
		return comboLimit;
	}

	public boolean isDead() {
		return dead;
	}

	public void reset() {
		setState(0);

		this.stunned = false;
		resetHp();
		restoreAttack();
		this.dead = false;
		this.comboCount = 0;

		Gdx.app.log("Role", "reset : hp = " + hp + " ,initHp = " + maxHp);
	}

	public void restart() {
		setState(0);

		this.stunned = false;
		restoreAttack();
		this.dead = false;
		this.comboCount = 0;
	}

	public void update() {
		switch (state) {
		case 1:
			stateTimer += Gdx.graphics.getDeltaTime();

			if (stateTimer >= 0.5f) {
				setState(0);
				onStateEnd();
			}

			break;
		}
	}

	public void onStateEnd() {

	}

}
