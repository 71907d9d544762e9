package com.belrinix.ui;

import app.game.NumberRenderer;

/**
 * Horizontal bar that eases its fill toward a target value. The value starts full, at max.
 */
public class ProgressBar {

    private int x, y, max, height, color;
    private int value, target;
    private boolean moving, increasing;

    public ProgressBar(int x, int y, int max, int height, int color) {
        super();
        this.x = x;
        this.y = y;
        this.max = max;
        this.height = height;
        this.color = color;
        this.value = this.max;
    }

    public void setTarget(int target) {
        this.moving = true;
        this.target = target;
        this.increasing = this.target > this.value;
    }

    public void update() {
        if (this.moving) {
            int distance = Math.abs(this.target - this.value);
            // Moves a third of the remaining gap per call, rounded up while rising, and the compound
            // assignment truncates the result back to int. 100 heading toward 40 goes to 80, then
            // 66; 0 heading toward 100 goes to 34, then 56, and ends in steps of one.
            this.value += this.increasing ? Math.ceil(distance / 3.0f) : -distance / 3.0f;

            if (this.increasing) {
                if (this.value >= this.target) {
                    this.value = this.target;
                    this.moving = false;
                }
            } else {
                if (this.value <= this.target) {
                    this.value = this.target;
                    this.moving = false;
                }
            }

        }
    }
    
    public void draw(NumberRenderer r, int y) {
        // The track is always 480 pixels wide; the fill width is the value itself, in pixels.
        r.fillAlphaRect(this.x, this.y + y, 480, this.height, 0, 50);

        if (this.value > 0) {
            int percent = this.value * 100 / this.max;
            // Red below 10 percent, yellow below 30, otherwise the bar colour. With max 200 and
            // value 50 the bar is at 25 percent, so yellow.
            int color = percent < 10 ? 0xFF0000 : (percent < 30 ? 0xFFFF00 : this.color);
            r.fillAlphaRect(this.x, this.y + y, this.value, this.height, color, 100);
        }
    }

}
