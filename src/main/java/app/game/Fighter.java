/*
 * Holds one combat role's stats, chance rolls and packed status bits, and draws it from per-role
 * frame sheets. Constructors clamp the role id to 1–30 and look its image id up in the shared
 * static activeTable, so a later table swap reaches an existing fighter only through refreshImage.
 * rollTrigger sets the attack or defend flag from a random roll, and drawFull reads those flags on
 * each draw call to slide in overlays on top of the body frame. Lock and slot values live as bit
 * fields in the flags and extraFlags bytes.
 */
package app.game;

import com.belrinix.pub.Image;
import com.belrinix.pub.Tools;

public class Fighter extends Role {
    public static final int[] tableA = {};
    public static final int[] tableB = {};
    public static final int[] tableC = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    public static final int[] tableD = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    /**
     * Shared by all fighters and indexed with roleId - 1, so it needs at least 30 entries; with
     * tableC or tableD, imageId equals roleId.
     */
    public static int[] activeTable = tableC;

    private byte flags;
    private byte extraFlags;
    private int blinkFrame;
    /**
     * Slide progress of the attack overlay, 0 to 40 in steps of 4; offsetB does the same for
     * defend.
     */
    private int offsetA;
    private int offsetB;
    /**
     * Set by onStateEnd: ready once the combo count reaches 5, triggered by a roll against the
     * combo limit.
     */
    private boolean ready;
    private boolean triggered;
    private int bonus;
    private boolean attacking = false;
    private boolean defending = false;
    private final int limit = 10;
    private int imageId;
    private int startValue;
    private boolean special;
    private int rateA;      // attack success chance (levelCap)
    private int rateB;      // defend success chance (levelCap)
    private int weight;
    private int speed;
    private int range;

    public Fighter(int roleId) {
        // Out-of-range ids are clamped, not rejected: role 0 becomes 1 and role 42 becomes 30.
        if (roleId < 1) roleId = 1;
        else if (roleId > 30) roleId = 30;
        this.roleId = roleId;
        int[] table = getActiveTable();
        this.imageId = table[roleId - 1];
    }

    public Fighter(int roleId, String name, int hp, int weight, int speed, int range) {
        if (roleId < 1) roleId = 1;
        else if (roleId > 30) roleId = 30;
        this.roleId = roleId;
        int[] table = getActiveTable();
        this.imageId = table[roleId - 1];
        this.roleName = name;
        this.startValue = hp;
        this.hp = hp;
        this.maxHp = hp;
        this.comboCount = 0;
        this.level = 0;
        // Both chances come from levelCap; role 8 gets (8 - 3) * 2 + 10 = 20.
        this.rateA = levelCap(roleId);
        this.rateB = levelCap(roleId);
        this.weight = weight;
        this.speed = speed;
        this.range = range;
        this.special = (roleId % 5 == 3);
    }

    public static void setActiveTable(int[] table) {
        activeTable = table;
    }

    public static int[] getActiveTable() {
        return activeTable;
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * Re-reads imageId after setActiveTable; without this call a fighter keeps its old image.
     */
    public void refreshImage() {
        int[] table = getActiveTable();
        imageId = table[roleId - 1];
    }

    public int getBaseHp() {
        return startValue;
    }

    /**
     * Returns 0 for ids up to 3, then 12 at id 4 rising by 2 per id, capped at 75; within the
     * clamped range the highest value is 64 at id 30, so the cap only applies to larger ids passed
     * in directly.
     */
    public static int levelCap(int roleId) {
        if (roleId <= 3) {
            return 0;
        }
        int result = (roleId - 3) * 2 + 10;
        return result <= 75 ? result : 75;
    }

    @Override
    public void reset() {
        // Attack and defend flags are cleared on the fields directly, so no sound plays as it
        // would through the setters.
        super.reset();
        attacking = false;
        defending = false;
    }

    /**
     * Does one roll: a guarded fighter can only start attacking and an unguarded one only
     * defending. This method only sets the flags true, so they stay on until reset or a setter
     * clears them. A rate of 0 passes only on a roll of 0 or less.
     */
    public void rollTrigger() {
        if (isDead()) return;
        int roll = Tools.NextInt(1, 100);
        if (isGuarded()) {
            // Success check — if rolled within rateA, attack
            if (roll <= getRateA()) {
                setAttacking(true);
            }
        } else {
            if (roll <= getRateB()) {
                setDefending(true);
            }
        }
    }

    @Override
    public void onStateEnd() {
        if (isDead()) return;
        // Below 5 combos ready is cleared, but triggered keeps its previous value.
        if (getComboCount() >= 5) {
            ready = true;
            triggered = Tools.NextInt(1, 100) <= getComboLimit();
        } else {
            ready = false;
        }
    }

    public boolean isAttacking() {
        return attacking;
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
        // A sound plays only when the flag is set true; the sound id depends on the game mode.
        if (attacking) {
            if (GameMain.getMode() == 1) {
                AudioManager.playSound(5);
            } else {
                AudioManager.playSound(31);
            }
        }
    }

    public boolean isDefending() {
        return defending;
    }

    public void setDefending(boolean defending) {
        this.defending = defending;
        if (defending) {
            if (GameMain.getMode() == 1) {
                AudioManager.playSound(5);
            } else {
                AudioManager.playSound(31);
            }
        }
    }

    public int getRateA() {
        return rateA;
    }

    public int getRateB() {
        return rateB;
    }

    public int getSpeed() {
        return speed;
    }

    public int getRange() {
        return range;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    // Horizontal draw offsets per image
    private static int imageOffset(int id) {
        switch (id) {
            case 4: return -33;
            case 7: return -14;
            case 10: return -10;
            case 12: return -16;
            case 19: return -10;
            case 21: return 22;
            case 23: return -36;
            case 24: return -11;
            case 30: return 7;
            case 31: return -13;
            case 33: return -13;
            case 34: return -5;
            case 35: return -15;
            default: return 0;
        }
    }

    public void drawBody(NumberRenderer ms, float x, float y, float scale, boolean showOverlay) {
        // The highlight variant is used only when the overlay is requested and slot 0 holds 0.
        // Highlight frames sit 36 after the normal ones in image18: image 4 uses frame 3 normally
        // and 39 highlighted, drawn 33 pixels left of x.
        boolean highlight = showOverlay && getSlot(0) == 0;
        Image img;
        if (highlight) {
            img = Resources.image18.getFrame(imageId + 36 - 1);
        } else {
            img = Resources.image18.getFrame(imageId - 1);
        }
        int tx = imageOffset(imageId);
        ms.drawImage(img, x + tx, y, img.getWidth() * scale, img.getHeight() * scale, 33, 0);
        // The icon sits 250 scaled pixels above y; special roles use frame 4, others frame 68.
        if (highlight && !isLocked()) {
            img = Resources.image15.getFrame(special ? 4 : 68);
            if (img != null) {
                ms.drawImage(img, x, y - 250.0f * scale, img.getWidth() * scale, img.getHeight() * scale, 3, 0);
            }
        }
    }

    public void drawFull(NumberRenderer ms, float x, float y, float scale, int alpha, boolean showOverlay, boolean highlight) {
        int state = getState();
        boolean stunned = isStunned();
        boolean guarded = isGuarded();
        // Centre point for drawFrame: half of a 512-unit frame above y after scaling.
        float cy = y - 512.0f * scale / 2.0f;
        // A positive bonus forces state 0
        int bonusVal = 0;
        // The bonus only reaches the renderer, and only forces state 0, when the overlay is shown.
        if (showOverlay) {
            bonusVal = bonus;
        }
        boolean specialVal = special;
        if (bonusVal > 0) state = 0;
        switch (state) {
            case 0: {
                // Blink frame check: < 135 → frame 0, >= 135 → frame 1
                int frameOffset;
                // In each 150-call cycle the second blink frame shows for the last 15 calls, 135
                // to 149.
                if (blinkFrame < 135) {
                    frameOffset = 0;
                } else {
                    frameOffset = 1;
                }
                // Example: image 3, not stunned, blinkFrame 140 gives 1 + (3 - 1) * 10 + 6 = 27.
                int frame = frameOffset + frameIndex(imageId, state, stunned, guarded);
                GamePlay.saveStore.drawFrame(ms, frame, x, y, scale, x, cy, alpha, bonusVal, highlight ? !isLocked() : false, specialVal);
                blinkFrame = (blinkFrame + 1) % 150;
                break;
            }
            case 1: {
                int frame = frameIndex(imageId, state, stunned, guarded);
                GamePlay.saveStore.drawFrame(ms, frame, x, y, scale, x, cy, alpha, bonusVal, highlight ? !isLocked() : false, specialVal);
                break;
            }
            // States other than 0 and 1 draw no body, though the overlays below still draw.
            default:
                break;
        }
        // Slide offset effect (40-pixel interpolation)
        if (isAttacking()) {
            int frame = frameA(imageId);
            // Starts 40 scaled pixels off y and moves 4 per draw, reaching y after 10 draws;
            // resetting offsetA to 0 while not attacking makes the next attack slide in again.
            GamePlay.saveStore.drawFrame(ms, frame, x, y + (40 - offsetA) * scale, scale, x, cy, alpha, bonusVal, highlight ? !isLocked() : false, false);
            offsetA += 4;
            if (offsetA > 40) offsetA = 40;
        } else {
            offsetA = 0;
        }
        if (isDefending()) {
            int frame = frameB(imageId);
            GamePlay.saveStore.drawFrame(ms, frame, x, y + (40 - offsetB) * scale, scale, x, cy, alpha, bonusVal, highlight ? !isLocked() : false, false);
            offsetB += 4;
            if (offsetB > 40) offsetB = 40;
        } else {
            offsetB = 0;
        }
        // Special icon overlay
        if (highlight && !isLocked()) {
            Image img = Resources.image15.getFrame(special ? 4 : 68);
            if (img != null) {
                ms.drawImage(img, x, y - 250.0f * scale, img.getWidth() * scale, img.getHeight() * scale, 3, 0);
            }
        }
    }

    // Frame index for the given image, state and stun/guard flags
    private int frameIndex(int imageId, int state, boolean stunned, boolean guarded) {
        // Each image owns a block of 10 frames: state 0 uses offsets 6 to 9 with the blink step,
        // state 1 offsets 0 to 3, and offsets 4 and 5 are the attack and defend overlays; any
        // other state returns -1.
        int frame = -1;
        switch (state) {
            case 0:
                if (stunned) {
                    frame = (imageId - 1) * 10 + 8;
                } else {
                    frame = (imageId - 1) * 10 + 6;
                }
                break;
            case 1:
                if (guarded) {
                    if (stunned) {
                        frame = (imageId - 1) * 10 + 2;
                    } else {
                        frame = (imageId - 1) * 10 + 0;
                    }
                } else {
                    if (stunned) {
                        frame = (imageId - 1) * 10 + 3;
                    } else {
                        frame = (imageId - 1) * 10 + 1;
                    }
                }
                break;
            default:
                break;
        }
        return frame;
    }

    // Slide offset frame = (imageId-1)*10 + 4
    private int frameA(int imageId) {
        return (imageId - 1) * 10 + 4;
    }

    // Slide offset frame = (imageId-1)*10 + 5
    private int frameB(int imageId) {
        return (imageId - 1) * 10 + 5;
    }

    public int getImageId() {
        return imageId;
    }

    // A defeated enemy spins one way after a last hit on the left side (setActive(true), kept as
    // guarded) and the other way after one on the right.
    public boolean spinsClockwise() {
        return isGuarded();
    }

    // Flag accessors
    public byte getFlags() { return flags; }
    public void setFlags(byte f) { flags = f; }

    public boolean isLocked() {
        return (flags & 1) == 1;
    }

    public void setUnlocked(boolean unlocked) {
        if (unlocked) {
            flags |= 1;     // bit 0: unlocked
        } else {
            // The compound assignment narrows back to byte, so only bit 0 is cleared and bits 1 to
            // 7 are kept.
            flags &= 0xFE;
        }
    }

    // Two-bit slot values: slot 0 in bits 2-3, slot 1 in bits 4-5, slot 2 in bits 6-7
    public int getSlot(int slot) {
        // Masking with 0x03 drops the sign-extended bits of a negative byte; flags 0b11010100
        // gives slot 0 = 1, slot 1 = 1, slot 2 = 3, total 5.
        switch (slot) {
            case 0: return (flags >> 2) & 0x03;
            case 1: return (flags >> 4) & 0x03;
            case 2: return (flags >> 6) & 0x03;
            default: return 0;
        }
    }

    /**
     * Clears the slot's two bits, then ORs in the value, so value must be 0 to 3 or it spills into
     * higher bits; unknown slot numbers leave flags unchanged.
     */
    public void setSlot(int slot, int value) {
        switch (slot) {
            case 0: flags = (byte)((flags & ~0x0C) | (value << 2)); break;
            case 1: flags = (byte)((flags & ~0x30) | (value << 4)); break;
            case 2: flags = (byte)((flags & ~0xC0) | (value << 6)); break;
        }
    }

    public int getSlotTotal() {
        return getSlot(0) + getSlot(1) + getSlot(2);
    }

    public byte getExtraFlags() { return extraFlags; }
    public void setExtraFlags(byte f) { extraFlags = f; }

    // Slot 1 uses bit 0, slot 2 uses bit 1; a clear bit means the slot is free
    public boolean isExtraFree(int slot) {
        // Slot 0 and any number other than 1 or 2 are never free.
        if (slot == 0) return false;
        if (slot == 1) return (extraFlags & 1) == 0;
        if (slot == 2) return ((extraFlags >> 1) & 1) == 0;
        return false;
    }

    /**
     * Only sets bits; clearing one needs setExtraFlags.
     */
    public void markExtra(int slot) {
        if (slot == 1) extraFlags |= 1;
        else if (slot == 2) extraFlags |= 2;
    }

    // Two-bit value in bits 2-3
    public int getExtraSlot() {
        return (extraFlags >> 2) & 0x03;
    }

    public void setExtraSlot(int value) {
        // Same packing as slot 0 in setSlot, so value must be 0 to 3.
        extraFlags = (byte)((extraFlags & ~0x0C) | (value << 2));
    }

    public boolean hasSlot(int slot) {
        return getSlot(slot) > 0;
    }
}
