package app.game;

/**
 * Each field is read from the TableLoader arrays at the same index. Index must therefore be within
 * every one of those arrays.
 */
public class StageConfig {
    private int index;
    private int powerA, powerB, powerC, powerD;
    private int slotA, slotB;
    private int typeE, costE;
    private int costG;
    private int costH;
    private int rank;
    private int missPenalty;
    private int count;
    private float speed;
	private float duration;
	private boolean active, selected, unlocked;

    public StageConfig(int index) {
        this.index = index;
        this.powerA = app.skill.data.TableLoader.unitTime[index];
        this.powerB = app.skill.data.TableLoader.unitLevel[index];
        this.powerC = app.skill.data.TableLoader.unitReward[index];
        this.powerD = app.skill.data.TableLoader.unitMax[index];
        this.slotA = app.skill.data.TableLoader.unitHp[index];
        this.slotB = app.skill.data.TableLoader.unitAtk[index];
        this.typeE = app.skill.data.TableLoader.unitDef[index];
        this.costE = app.skill.data.TableLoader.unitSpeed[index];
        // Type 2 raises costE by 30%, truncated: for example 10 becomes 13, and 7 becomes 9.
        if (typeE == 2) {
			costE = (int) (costE * 1.3f);
		}
        this.costG = app.skill.data.TableLoader.unitRange[index];
        this.costH = app.skill.data.TableLoader.unitCost[index];
        this.rank = app.skill.data.TableLoader.unitBonus[index];
        // Column 0, which nothing else reads: the share of the gauge a miss costs in level mode, in
        // percent (30 costs 30% of the gauge).
        this.missPenalty = app.skill.data.TableLoader.unitId[index];
        this.count = 1;
        // Speed and duration grow with the index. Index 20 gives speed 5.0 and duration 16.0.
        this.speed = 4.0f + (float)index * 0.05f;
		this.duration = 10.0f + (float)index * 0.3f;
        this.active = false;
		this.selected = false;
		this.unlocked = false;
    }

    /**
     * Counts how many of slotA, typeE and costG are positive, so the result is always between 0
     * and 3.
     */
    public int countSlots() {
        int result = 0;
        if (slotA > 0) {
            result = 1;
        } if (typeE > 0) {
            result++;
        } if (costG > 0) {
            result++;
        } 
        return result;
	}

	public int getSlotA() {
		return slotA;
	}

	public int getTypeE() {
		return typeE;
	}

	public int getCostG() {
		return costG;
	}

	public int getSlotB() {
		return slotB;
	}

	public int getCostE() {
		return costE;
	}

	public int getCostH() {
		return costH;
	}

	public int getPowerA() {
		return powerA;
	}

	public int getPowerB() {
		return powerB;
	}

	public int getPowerD() {
		return powerD;
	}

	public int getPowerC() {
		return powerC;
	}

    public float getDuration() {
        return duration;
    }

    public int getRank() {
        return rank;
    }

    public int getMissPenalty() {
        return missPenalty;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
