package app.game;

import com.badlogic.gdx.Gdx;

/**
 * Value moves between from and to, taking duration seconds for each leg. It starts at to and moves
 * downward first.
 */
public class Oscillator {
    private int from, to, value;
    private float elapsed, duration;
    private boolean forward;

    public Oscillator(int fromValue, int toValue, float time) {
        from = fromValue;
        to = toValue;
        duration = time;
        value = toValue;
        elapsed = 0;
        forward = false;
    }

    public void update() {
        if (forward) {
            value = (int) ((float) from + (float) (to - from)
                    * elapsed / duration);
            if (value > to) {
                value = to;
            }
            if (elapsed >= duration) {
                elapsed = 0;
                forward = false;
            }
        } else {
            // Example: from 0, to 100, duration 2, elapsed 0.5 gives 100 - 100*0.5/2 = 75.
            value = (int) ((float) to - (float) (to - from)
                    * elapsed / duration);
            if (value < from) {
                value = from;
            }
            if (elapsed >= duration) {
                elapsed = 0;
                forward = true;
            }
        }
        // Elapsed time advances after the value is computed, so each value uses the time
        // accumulated up to the previous frame.
        elapsed += Gdx.graphics.getDeltaTime();
    }

    public int getValue() {
        return value;
    }
}
