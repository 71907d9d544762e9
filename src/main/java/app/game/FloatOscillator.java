package app.game;

import com.badlogic.gdx.Gdx;

public class FloatOscillator {
	private float from;
	private float to;
	private float duration;
	private float t;
	private float value;
	private boolean reverse;

	/**
	 * The value starts at "to" and moves linearly to "from" over duration seconds, then back
	 * again, repeating.
	 */
	public FloatOscillator(float from, float to, float duration) {
		this.from = from;
		this.to = to;
		this.duration = duration;
		value = to;
		t = 0;
		reverse = false;
	}

	public void update() {
		if (reverse) {
			value = from + (to - from) * t / duration;
			if (t >= duration) {
				t = 0;
				reverse = false;
			}
		} else {
			value = to - (to - from) * t / duration;
			if (t >= duration) {
				t = 0;
				reverse = true;
			}
		}
		// Time advances after the value is computed, so the value lags one frame. Any overshoot
		// past duration is dropped on reset.
		t += Gdx.graphics.getDeltaTime();

	}

	public float getValue() {
		return value;
	}
}
