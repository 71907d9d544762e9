package app.game;

/**
 * Power and speed are kept within 0..99 by the add methods. Exp has no bound.
 */
public class CharacterStats {
    private int index, power, kind, level;
    private String name;
    private String description;
    private int exp;
    /**
     * Speed is not set by the constructor, so it starts at 0. setSpeed stores any value without
     * clamping.
     */
    private int speed;

    public CharacterStats(int index, int power, int kind, int level,
            String name, String description) {
        this.index = index;
        this.power = power;
        this.kind = kind;
        this.level = level;
        this.name = name;
        this.description = description;
        this.exp = 0;
    }

    public int getPower() {
        return power;
    }

    /**
     * Example: power 95 plus 10 gives 99, and power 3 minus 5 gives 0.
     */
    public void addCount(int power) {
        this.power += power;
        if (this.power < 0) {
            this.power = 0;
        } else if (this.power > 99) {
            this.power = 99;
        }
    }

    public String getName() {
        return this.name;
    }

    public int getSpeed() {
        return speed;
    }

    public void setBought(int speed) {
        this.speed = speed;
    }

    public void addBought(int speed) {
        this.speed += speed;
        if (this.speed > 99) {
            this.speed = 99;
        } else if (this.speed < 0) {
            this.speed = 0;
        }
    }

    public int getExp() {
        return this.exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void addUsed(int exp) {
        this.exp = this.exp + exp;
    }
}
