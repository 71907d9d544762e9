/*
 * Moves a plane right 3 units and its Y value down 1 on each update. Once X reaches 1440, it waits
 * a random number of frame seconds, then reset starts it again at X = -100.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Tools;

public class FlyOver {
	private int planeX;
	private int ticks;
	private int speed;
	private int delaySeconds;
	private float elapsedTime;
	public FlyOver() {
		reset();
	}

	public void reset() {
		planeX = -100;
		ticks = Tools.NextInt(100, 300);
		speed = 3;
		delaySeconds = Tools.NextInt(30, 120);
		elapsedTime = 0;
		Gdx.app.log("Plane", "delay : " + delaySeconds + "s");
	}

	public void update() {
		planeX += speed;
		ticks -= 1;
		if (planeX >= 1440) {
			elapsedTime += Gdx.graphics.getDeltaTime();
			if (elapsedTime > delaySeconds) {
				reset();
			}
		}
	}

	public int getX() {
		return planeX;
	}

	public int getY() {
		return ticks;
	}
	
}
