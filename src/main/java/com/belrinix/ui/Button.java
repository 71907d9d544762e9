/*
 * A tappable sprite, or a listener-drawn shape when it has no image, that does all its work in
 * drawAt, called once per frame. While idle, each frame registers its bounds with Key under its id
 * and advances the optional FloatOscillator. When Key.iKeyPress equals the id, it plays a sound
 * and an effect and starts a press animation that shrinks the drawn size to 0.8 and back before
 * calling ButtonListener.clicked. The constructors that take source coordinates set mode 1 and
 * draw a source rectangle of the image; the others leave mode 0 and draw the whole image.
 */
package com.belrinix.ui;

import app.game.AudioManager;
import app.game.NumberRenderer;
import app.game.FloatOscillator;
import app.game.Resources;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;
import com.belrinix.pub.Key;

public class Button {

    /**
     * Used as the Key hit-area id, as the value compared with Key.iKeyPress, and as the argument
     * passed to the listener.
     */
    private int id;
    private Image image, pressedImage;
    private float centerX, centerY;
    private float boundsX, boundsY, boundsW, boundsH;
    private boolean pressed, enabled;
    private ButtonListener listener;
    /**
     * Press animation state: animScale falls by 0.04 per frame to 0.8, animRecovering then turns
     * it back up to 1, and animating stays true for the whole run.
     */
    private boolean animating;
    private float animScale;
    private boolean animRecovering;
    private FloatOscillator animation;
    /**
     * Extra size factor for drawing only; the bounds ignore it.
     */
    private float scale = 1.0f;
    private int mode;

    /**
     * Unscaled size: the source rectangle in mode 1 and the whole image otherwise; both stay 0
     * when there is no image.
     */
    private int imageWidth, imageHeight;
    private int srcX, srcY, srcWidth, srcHeight;

    private int soundType = 0;

    public Button(int id, Image image, int srcX, int srcY, int srcWidth, int srcHeight, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener) {
        this(id, image, null, srcX, srcY, srcWidth, srcHeight, centerX, centerY, boundsX, boundsY, boundsW, boundsH, listener, null);
    }

    public Button(int id, Image image, int srcX, int srcY, int srcWidth, int srcHeight, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener, FloatOscillator animation) {
        this(id, image, null, srcX, srcY, srcWidth, srcHeight, centerX, centerY, boundsX, boundsY, boundsW, boundsH, listener, animation);
    }

    public Button(int id, Image image, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener) {
        this(id, image, null, centerX, centerY, boundsX, boundsY, boundsW, boundsH, listener, null);
    }

    public Button(int id, Image image, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener, FloatOscillator animation) {
        this(id, image, null, centerX, centerY, boundsX, boundsY, boundsW, boundsH, listener, animation);
    }

    /**
     * Here and in the next constructor, the bounds start at the same point given as the center and
     * take the image size, so the hit box lies right of and below that point until updateBounds or
     * setBounds replaces it.
     */
    public Button(int id, Image image, int x, int y, ButtonListener listener, FloatOscillator animation) {
        this(id, image, null, x, y, x, y, image.getWidth(), image.getHeight(), listener, animation);
    }
    
    public Button(int id, Image image, Image pressedImage, int x, int y, ButtonListener listener, FloatOscillator animation) {
        this(id, image, pressedImage, x, y, x, y, image.getWidth(), image.getHeight(), listener, animation);
    }

    /**
     * With no image, drawAt hands drawing to listener.draw, and the bounds stay all zero until
     * setBounds is called.
     */
    public Button(int id, int centerX, int centerY, ButtonListener listener, FloatOscillator animation) {
        this(id, null, null, centerX, centerY, 0, 0, 0, 0, listener, animation);
    }

    /**
     * This is the only constructor that sets mode 1; imageWidth and imageHeight come from the
     * source rectangle and stay 0 without an image.
     */
    public Button(int id, Image image, Image pressedImage, int srcX, int srcY, int srcWidth, int srcHeight, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener, FloatOscillator animation) {
        super();
        mode = 1;
        this.id = id;
        this.image = image;
        this.centerX = centerX;
        this.centerY = centerY;
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsW = boundsW;
        this.boundsH = boundsH;
        this.listener = listener;
        this.animating = false;
        this.animScale = 1;
        this.animRecovering = false;
        this.enabled = true;
        this.pressedImage = pressedImage;
        this.animation = animation;
        
        if (image != null) {
            this.imageWidth = srcWidth;
            this.imageHeight = srcHeight;
        }
        this.srcX = srcX;
        this.srcY = srcY;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }
    /**
     * mode keeps its default of 0, so drawAt scales the whole image.
     */
    public Button(int id, Image image, Image pressedImage, int centerX, int centerY, int boundsX, int boundsY, int boundsW, int boundsH, ButtonListener listener, FloatOscillator animation) {
        super();
        this.id = id;
        this.image = image;
        this.centerX = centerX;
        this.centerY = centerY;
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsW = boundsW;
        this.boundsH = boundsH;
        this.listener = listener;
        this.animating = false;
        this.animScale = 1;
        this.animRecovering = false;
        this.enabled = true;

        this.pressedImage = pressedImage;
        this.animation = animation;
        if (image != null) {
            this.imageWidth = image.getWidth();
            this.imageHeight = image.getHeight();
        }
    }

    /**
     * Abandons a running press: the scale returns to 1 and, because animating is cleared, clicked
     * is never called for that press. animRecovering is left as it is, since the next press resets
     * it.
     */
    public void cancelPress() {
        this.animating = false;
        this.animScale = 1;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAnimation(FloatOscillator animation) {
        this.animation = animation;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public void setCenter(float cX, float cY) {
        this.centerX = cX;
        this.centerY = cY;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * Disabling also marks the button pressed, so the pressed image shows if one is set, and
     * drawAt neither registers it nor starts a press for it. Enabling clears pressed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.setPressed(!enabled);
    }

    public void setBounds(int boundsX, int boundsY, int boundsW, int boundsH) {
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsW = boundsW;
        this.boundsH = boundsH;
    }

    /**
     * Rebuilds a box centered on the center point from the unscaled size, halving the width as an
     * int first: center 100 and width 41 give x 80 and width 41. Nothing changes without an image.
     */
    public void updateBounds() {
        if (this.image != null) {
            if (mode == 1) {
                this.boundsX = this.centerX - (this.srcWidth / 2);
                this.boundsY = this.centerY - (this.srcHeight / 2);
                this.boundsW = this.srcWidth;
                this.boundsH = this.srcHeight;
            } else {
                this.boundsX = this.centerX - (this.imageWidth / 2);
                this.boundsY = this.centerY - (this.imageHeight / 2);
                this.boundsW = this.imageWidth;
                this.boundsH = this.imageHeight;
            }
        }
    }

    /** -1 shows no press effect */
    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void draw(NumberRenderer r) {
        this.drawWithAlpha(r, 255);
    }

    public void drawWithAlpha(NumberRenderer r, int a) {
        this.drawAt(r, a, 0.0f, 0.0f);
    }

    /**
     * Must be called every frame: besides drawing, it registers the hit area, steps the animations
     * and starts the press. offsetX and offsetY offset only the drawn position, not the bounds.
     */
    public void drawAt(NumberRenderer r, int a, float offsetX, float offsetY) {
        if (this.image == null) {
            this.listener.draw(this.id, this.centerX + offsetX, this.centerY + offsetY, this.animScale);
        } else {
            // set button's alpha
            if (this.pressed && this.pressedImage != null) {
                this.pressedImage.setAlpha(a);
            } else {
                this.image.setAlpha(a);
            }

            // draw
            float oscScale = animation == null ? 1 : animation.getValue();
            // Drawn size is the base size times animScale, the oscillator value and scale, so a
            // 100-wide source at animScale 0.8, oscillator 1 and scale 1 draws 80 wide. In mode 0
            // the size comes from the base image even when the pressed image is drawn.
            if (mode == 1) {
                Image imageToDraw = pressed && pressedImage != null ? pressedImage : image;
                r.drawPartImage(imageToDraw, srcX, srcY, srcWidth, srcHeight, centerX + offsetX, centerY + offsetY, srcWidth * animScale * oscScale * scale, srcHeight * animScale * oscScale * scale, 3, 0);
            } else {
            	Image imageToDraw = pressed && pressedImage != null ? pressedImage : image;
            	r.drawImage(imageToDraw, centerX + offsetX, centerY + offsetY, image.getWidth() * animScale * oscScale * scale, image.getHeight() * animScale * oscScale * scale, 3, 0);
            }
        }

        // update animation OR add button to list
        if (!this.animating) {
            // Registration and oscillator steps happen only while no press is animating, so the
            // oscillator pauses for the length of a press.
            if (this.enabled) {
            	Key.AddBtnAndRemoveOld(id, (int)boundsX, (int)boundsY, (int)boundsW, (int)boundsH);
            }
            if (this.animation != null) {
                this.animation.update();
            }
        } else {
            // At 0.04 per frame the shrink and the recovery take about five frames each. clicked
            // fires only when the recovery reaches 1, so a button that stops being drawn mid-press
            // never reports the click.
            if (this.animRecovering) {
                this.animScale += 0.04f;
                if (this.animScale >= 1) {
                    this.animScale = 1;
                    this.animating = false;
                    this.listener.clicked(this.id);
                }
            } else {
                this.animScale -= 0.04f;
                if (this.animScale <= 0.8f) {
                    this.animScale = 0.8f;
                    this.animRecovering = true;
                }
            }
        }

        // check automatic button pressing
        if (this.enabled && !this.animating && Key.iKeyPress == id) {
        	// Checked after drawing and the animation step, so a newly started press changes the
        	// drawn size only on later frames; requiring !animating keeps a running press from
        	// restarting.
        	Gdx.app.error("YQButton","id = "+this.id);
            this.animating = true;
            this.animScale = 1;
            this.animRecovering = false;
            // Every press plays sound 5; soundType then picks the effect, placed at centerX and
            // centerY without the draw offsets: 0 and 1 each have their own effect, and any other
            // value except -1 gets the third.
            AudioManager.playSound(5);
            if (this.soundType != -1) {
                if (this.soundType == 0) {
                    Resources.pressGEffects.create(this.centerX, this.centerY);
                } else if (this.soundType == 1) {
                    Resources.pressREffects.create(this.centerX, this.centerY);
                } else {
                    Resources.pressYEffects.create(this.centerX, this.centerY);
                }
            }
        }
    }

    /**
     * Unscaled sizes, 0 for image-less buttons.
     */
    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    /**
     * After this the button is not to be drawn, since drawAt would then call into the null
     * listener or draw the null image.
     */
    public void dispose() {
        this.image = null;
        this.pressedImage = null;
        this.listener = null;
    }
}
