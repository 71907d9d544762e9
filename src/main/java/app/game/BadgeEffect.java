/*
 * Plays a short pop-in badge animation on a reusable scene2d Actor and draws one of three stacked
 * sub-images at the actor's animated position and scale. start (also run by the constructor)
 * rewinds the actor and queues its actions, update advances it by the frame delta, and the last
 * queued action sets finished, after which update and draw do nothing.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.Image;

public class BadgeEffect {
    private Actor actor;
    boolean finished;
    private int slot;
    private int variant;

    public BadgeEffect(int x, int y, int slot, int variant) {
        start(x, y, slot, variant);
    }

    /**
     * Reuses the existing actor so an effect can be restarted; clearActions drops any animation
     * still running from an earlier start.
     */
    public void start(int x, int y, int slot, int variant) {
        this.slot = slot;
        this.variant = variant;
        if (actor == null) {
            actor = new Actor();
        }
        actor.setPosition(x, y);
        actor.setScale(0.0f);
        actor.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        actor.clearActions();
        // Variant 1 grows to 1.3 times size; the whole sequence runs 0.1 + 0.5 + 0.1 = 0.7 seconds
        // before finished is set.
        float s = variant == 1 ? 1.3f : 1.0f;
        actor.addAction(Actions.sequence(
                Actions.scaleTo(s, s, 0.1f, Interpolation.bounceOut),
                Actions.delay(0.5f, Actions.scaleTo(0.0f, 0.0f, 0.1f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                    }
                })));
        finished = false;
    }

    public void update() {
        if (!finished) {
            actor.act(Gdx.graphics.getDeltaTime());
        }
    }

    public void draw(NumberRenderer g) {
        if (!finished) {
            // Three stacked frames, variant selects the frame
            Image img = Resources.image5.getFrame(11);
            int w = img.getWidth();
            int h = img.getHeight() / 3;
            float dw = w * actor.getScaleX();
            float dh = h * actor.getScaleY();
            // Variant 1 takes the top third, variant 0 the middle and any other value the bottom;
            // with an image 90 high, variant 2 reads rows 60 to 89.
            int frame = 1;
            if (variant == 1) {
                frame = 0;
            } else if (variant != 0) {
                frame = 2;
            }
            g.drawPartImage(img, 0, frame * h, w, h,
                    actor.getX(), actor.getY(), dw, dh, 3, 0);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish(boolean b) {
        finished = true;
    }
}
