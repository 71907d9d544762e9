/*
 * Runs one timed tap target at (x, y). A ring grows to radius 256, waits duration seconds, then
 * shrinks by the given amount each update until it is held or reaches 10. A touch within the hit
 * box scores 2 near radius 60 and 1 elsewhere, and holding on reports up to three hits to owner
 * over one second. Touching while the ring is too large, or letting it shrink to 10, is a miss of
 * -1. getResult returns that outcome, while getHitState returns the zone render last computed.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

public class TargetCircle implements GameItem {
	private int x;
	private int y;
	private boolean done;
	private float duration;
	private float timer;
	private float speed;
	private float pulseTime;
	private float pulseLength;
	private int hitState;
	private float radius;
	private int phase;
	private int index = -1;
	private float blinkTimer;
	private boolean touched;
	private GameMain owner;
	/**
	 * Hits reported to owner, capped at three across all touches.
	 */
	private int hitCount;

	public TargetCircle(int x, int y, float speed, GameMain owner)
	{
		setup(x, y, speed);
       this.owner=owner;

	}

	public TargetCircle(int x, int y, float speed, float duration,GameMain owner)
	{
		setup(x, y, speed, duration);
		this.owner=owner;
	}

	public void setup(int x, int y, float speed)
	{
		setup(x, y, speed, 0.0F);
	}

	public void setup(int x, int y, float speed, float duration)
	{
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.hitState = 0;
		this.radius = 0.0F;
		this.done = false;
		this.phase = 0;
		this.duration = duration;
		this.timer = 0;
		this.index = -1;
		this.pulseTime = 1.0F;
		this.result = 0;
	}

	@Override
	public int getGroupIndex() {
		return this.index;
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public int getResult() {
		return this.hitState;
	}

	/**
	 * A miss also raises speed to 15, the shrink step used by step().
	 */
	public void setHitState(int state) {
		this.hitState = state;
		switch (state)
		{
		case -1: 
			this.speed = 15.0F;
		}
	}

	private int result;
	private int getRadiusOffset()
	{
		if ((GameMain.getMode() == 0)&&owner.isSkill3On())
		{
			// E.g. skillRate3 25 widens 128 to 160; the other margins scale the same way, 12 to 15
			// and 4 to 5.
			return Math.round(128.0F * (1.0F + owner.skillRate3() / 100.0F));
		}
		return 128;
	}

	private int getHitMargin()
	{
		if ((GameMain.getMode() == 0) &&owner.isSkill3On())
		{
			return Math.round(12.0F * (1.0F + owner.skillRate3() / 100.0F));
		}
		return 12;
	}

	private int getGoodMargin()
	{
		if ((GameMain.getMode() == 0)&&owner.isSkill3On() )
		{
			return Math.round(4.0F * (1.0F + owner.skillRate3() / 100.0F));
		}
		return 4;
	}

	@Override
	public boolean isFinished() {
		return this.done;
	}

	@Override
	public int getHitState()
	{
		return this.result;
	}

	@Override
	public void step() {
		update(this.speed);
	}

	@Override
	public void update(float shrink)
	{
		switch (this.phase) {
		case 0: 
			// Growth is per update call, so 256 is reached on the fourth call: 85, 170, 255, then
			// 340 clamped.
			this.radius += 85.0F;
			if (this.radius > 256.0F) {
				this.radius = 256.0F;
				this.phase = 1;
			}
			break;
		case 1:
			this.timer += Gdx.graphics.getDeltaTime();
			if (this.timer < this.duration) return;
			if (this.touched) {
				this.pulseLength += Gdx.graphics.getDeltaTime();
				if (this.pulseLength > this.pulseTime) {
					setDone(true);
				}
				else
				{
					this.blinkTimer += Gdx.graphics.getDeltaTime();
					// Extra hits come every pulseTime / 3 while held, so together with the initial
					// hit a one-second hold reaches the cap of three.
					if (this.blinkTimer >= this.pulseTime / 3) {
						registerHit();
						this.blinkTimer = 0.0F;
					}
				}
			}
			else {
				this.radius -= shrink;
				if (this.radius <= 10.0F) {
					// Only a target with fewer than three hits counts as missed, and owner hears
					// of it only if the target was not already done.
					if (hitCount<3)
					{
            	     setHitState(-1);
              	     if (!done)owner.onTouchEvent(this);
					}
					setDone(true);
				}
			}
			break;
		}
	}

	private void registerHit()
	{
		if (hitCount < 3) {
			hitCount++;
			owner.onTouchEvent(this);
		}
	}

	@Override
	public void render(NumberRenderer renderer)
	{
		if (!isFinished()) {
			Image image = Resources.image3.getImage(isPulsing() ? 3 : 5);
			image.setAlpha(0.8F);
			renderer.drawImage(image, this.x, this.y, 60.0F, 60.0F,3,0);
			image = Resources.image3.getImage(0);
			if (this.phase != 0) {
				// Zones are checked from the inside out: base values give 2 for radius 56 to 72, 1
				// up to 128, else 0; the result is rewritten on every render.
				if ((this.radius >= 60 - getGoodMargin()) && (this.radius <= 60 + getHitMargin())) {
					image.setColor(255, 0, 0, 255);
					result = 2;
				} else	if (this.radius <= getRadiusOffset()) {
					image.setColor(0, 255, 0, 255);
					result = 1;
				} else {
					image.setColor(65514);
					result = 0;
				}
			} else {
				image.setColor(65514);
				result = 0;
			}

			image.setAlpha(160);
			renderer.drawImage(image, this.x, this.y, this.radius, this.radius,3,0);
		}
	}

	private boolean isPulsing()
	{
		// The pulsing image shows once growth is over and the radius is at most 128.
		return (this.phase != 0) && (this.radius <= 128.0F);
	}

	@Override
	public void onTouchDown(int px, int py) {
		if (!isFinished()) {
			if (this.hitState != -1) {
				// The hit box is a square of half-width getRadiusOffset around the center, 128
				// units by default.
				if ((px >= this.x - getRadiusOffset()) &&
						(px <= this.x + getRadiusOffset()) &&
				(py >= this.y - getRadiusOffset()) &&
				(py <= this.y + getRadiusOffset())) {
					if (this.radius <= getRadiusOffset()) {
						if ((this.radius >= 60 - getGoodMargin()) && (this.radius <= 60 + getHitMargin()) )
						{
							this.hitState = 2;
							 registerHit();

						}
						else
						{
							this.hitState = 1;
							registerHit();
						}
						this.touched = true;
					} else {
						// Touching while the ring is still larger than the offset is an immediate
						// miss, reported at once.
						setHitState(-1);
						setDone(true);
						owner.onTouchEvent(this);
					}
				}
			}
		}
	}

	@Override
	public void onTouchUp(int px, int py) {
		// Releases the hold only when the finger lifts inside the hit box; onTouchMove releases it
		// when the finger leaves the box.
		if ((px >= this.x - getRadiusOffset()) &&
				(px <= this.x + getRadiusOffset()) &&
		(py >= this.y - getRadiusOffset()) &&
		(py <= this.y + getRadiusOffset()))
		{
			this.touched = false;
		}
	}

	@Override
	public void onTouchMove(int px, int py) {
		if ((px < this.x - getRadiusOffset()) ||
				(px > this.x + getRadiusOffset()) ||
		(py < this.y - getRadiusOffset()) ||
				(py > this.y + getRadiusOffset())) {
			this.touched = false;
		}
	}

	public void setDone(boolean done) {
		if (this.done != done)
		{
			this.done = done;
		}
	}

	@Override
	public void dispose()
	{
		owner=null;
	}
}
