/*
 * A ring that shrinks toward a fixed marker and scores a touch by the ring's size at that moment.
 * update grows size by 85 per call until it clamps at 256. Once maxTime seconds have elapsed,
 * update shrinks the ring by its delta argument, and step passes speed as that delta. render
 * colours the ring using the same size windows that the touch handlers use to score, and records
 * hitState as it goes. Whenever finished turns from false to true, the owner is told through
 * onTouchEvent.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

public class Target implements GameItem
{
	private int x;
	private int y;
	private float speed;
	private float size;

	private boolean finished;
	private int result;
	private int phase;
	private float maxTime;
	private float elapsed;
	private int hitState;
	/**
	 * -1 means ungrouped; init resets it to -1, so setGroupIndex must come after init.
	 */
	private int groupIndex = -1;

	private GameMain owner;

	public Target(final int x, final int y, final float speed, final float maxTime, final GameMain owner)
	{
		init(x, y, speed, maxTime);
		this.owner = owner;
	}

	public Target(final int x, final int y, final float speed, final GameMain owner)
	{
		initWithSpeed(x, y, speed);
		this.owner = owner;
	}

	public void initWithSpeed(final int x, final int y, final float speed)
	{
		init(x, y, speed, 0);
	}

	public void init(final int x, final int y, final float speed, final float maxTime)
	{
		this.x = x;
		this.y = y;
		this.speed = speed;
		result = 0;
		size = 0;
		finished = false;
		phase = 0;
		this.maxTime = maxTime;
		elapsed = 0;
		groupIndex = -1;
		hitState = 0;
	}

	public int getGroupIndex()
	{
		return groupIndex;
	}

	public void setGroupIndex(final int groupIndex)
	{
		System.out.println("groupIndex ============================ " + groupIndex);
		this.groupIndex = groupIndex;
	}

	public int getX()
	{
		return x;
	}

	/**
	 * A result of -1 marks a miss and raises speed to 15, so later step calls shrink the ring
	 * faster until update finishes it.
	 */
	public void setResult(final int r)
	{
		result = r;

		switch (result)
		{
			case -1:
				speed = 15;
				break;

			default:
				break;
		}
	}

	public int getY()
	{
		return y;
	}

	public int getResult()
	{
		return result;
	}

	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Only a change from false to true notifies the owner, so update's repeated finishes after a
	 * miss report once.
	 */
	public void setFinished(final boolean finished)
	{
		if (this.finished != finished)
		{
			this.finished = finished;

			if (finished)
			{
				owner.onTouchEvent(this);
			}
		}
	}

	public void step()
	{
		update(speed);
	}

	public void update(final float delta)
	{
		switch (phase)
		{
			// Example: size goes 85, 170, 255, then 340, which clamps to 256 and switches to phase
			// 1 on the fourth call.
			case 0:
				size += 85;

				if (size > 256)
				{
					size = 256;
					phase = 1;
				}
				break;

			case 1:
			case 2:
				elapsed += Gdx.graphics.getDeltaTime();

				if (!(elapsed < maxTime))
				{
					size -= delta;

					// At or below 10 the ring has passed every hit window, so the target ends as a
					// miss with result -1.
					if (size <= 10)
					{
						result = -1;
						setFinished(true);
					}
				}
				break;

			default:
				break;
		}
	}

	public int getHitState()
	{
		return hitState;
	}

	public boolean isGrouped()
	{
		return groupIndex != -1;
	}

	/**
	 * 128 by default; in mode 0 with skill 3 on it grows by skillRate3 percent, so a rate of 25
	 * gives 160.
	 */
	private int getHitRadius()
	{
		return GameMain.getMode() == 0 && owner.isSkill3On() ? (int) (128 * (1 + owner.skillRate3() / 100f)) : 128;
	}

	public void render(final NumberRenderer renderer)
	{
		if (!isFinished())
		{
			final boolean grouped = isGrouped();
			int imageIdx = grouped ? (isInRange() ? 4 : 2) : (isInRange() ? 1 : 2);
			final Image img = Resources.image3.select(imageIdx);
			img.setAlpha(0.8f);
			renderer.drawImage(img, x, y, 60f, 60f, 3, 0);

			if (groupIndex > -1)
			{
				renderer.drawNumber(null, 0.8f, Resources.image3.select(94), groupIndex + 1, x, y, 3, false, 10, 0);
			}

			final Image ring = Resources.image3.select(0);

			if (phase != 0)
			{
				// The perfect window runs from 60 minus the miss range to 60 plus the perfect
				// range, 56 to 72 by default. It is checked first, so any other size within the
				// hit radius is a plain hit.
				if (size >= 60 - getMissRange() && size <= getPerfectRange() + 60)
				{
					ring.setColor(255, 0, 0, 255);
					hitState = 2;
				}
				else if (size <= getHitRadius())
				{
					ring.setColor(0, 255, 0, 255);
					hitState = 1;
				}
				else
				{
					ring.setColor(65514);
					hitState = 0;
				}
			}
			else
			{
				ring.setColor(65514);
				hitState = 0;
			}

			ring.setAlpha(160);
			renderer.drawImage(ring, x, y, size, size, 3, 0);
		}
	}

	private boolean isInRange()
	{
		return phase != 0 && size <= getHitRadius();
	}

	public boolean containsPoint(final int px, final int py)
	{
		return px >= x - 64 && px <= x + 64 && py >= y - 64 && py <= y + 64;
	}

	private int getPerfectRange()
	{
		return GameMain.getMode() == 0 && owner.isSkill3On() ? Math.round(12 * (1 + owner.skillRate3() / 100f)) : 12;
	}

	private int getMissRange()
	{
		return GameMain.getMode() == 0 && owner.isSkill3On() ? Math.round(4 * (1 + owner.skillRate3() / 100f)) : 4;
	}

	public void onTouchDown(final int px, final int py)
	{
		if (!isFinished() && result != -1)
		{
			// The touch must land in a square whose half-width is the hit radius. A touch there
			// while the ring is still larger than that radius is an early miss through
			// setResult(-1).
			if (px >= x - getHitRadius() && px <= x + getHitRadius() && py >= y - getHitRadius() && py <= y + getHitRadius())
			{
				if (size <= getHitRadius())
				{
					if (size >= 60 - getMissRange() && size <= getPerfectRange() + 60)
					{
						result = 2;
						setFinished(true);
					}
					else
					{
						result = 1;
						setFinished(true);
					}
				}
				else
				{
					setResult(-1);
				}
			}
		}
	}

	public void onTouchUp(final int px, final int py)
	{
		if (!isGrouped())
		{
		}
	}

	private int getTouchRadius()
	{
		return 60;
	}

	public void onTouchMove(final int px, final int py)
	{
		// Only grouped targets score by dragging. The fixed radius of 60 replaces the skill-scaled
		// one, and sizes above 60 plus the perfect range are ignored rather than counted as
		// misses.
		if (isGrouped() && !isFinished() && result != -1 && px >= x - getTouchRadius() && px <= x + getTouchRadius() && py >= y - getTouchRadius() && py <= y + getTouchRadius() && size <= getTouchRadius() + getPerfectRange())
		{
			if (size >= getTouchRadius() - getMissRange() && size <= getTouchRadius() + getPerfectRange())
			{
				result = 2;
				setFinished(true);
			}
			else
			{
				result = 1;
				setFinished(true);
			}
		}
	}

	public void dispose()
	{
		owner = null;
	}
}
