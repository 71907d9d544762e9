/*
 * Holds one placed sprite piece read by FrameGroup: which bank and frame to draw, its flips,
 * offsets, rotation and depth, with getters for the values drawFrame reads.
 */
package com.belrinix.frames;

public class FramePart {
    private int bank;
    private int frame;
    private boolean flipX;
    private boolean flipY;
    private int offsetX;
    private int offsetY;
    private float rotation;
    private int depth;
    private boolean dirty;
    private boolean enabled;

    /**
     * Arguments come offsets before flips, unlike the field order; every part starts with dirty
     * false and enabled true.
     */
    public FramePart(int bank, int frame, int offsetX, int offsetY, boolean flipX, boolean flipY, float rotation, int depth) {
        this.bank = bank;
        this.frame = frame;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.flipX = flipX;
        this.flipY = flipY;
        this.rotation = rotation;
        this.depth = depth;
        this.dirty = false;
        this.enabled = true;
    }

    public int getBank() {
        return bank;
    }

    public int getFrame() {
        return frame;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
