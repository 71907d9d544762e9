/*
 * Wraps two game items behind one GameItem and holds them back until a delay has passed. Each step
 * or update call adds the frame's delta time to one elapsed counter. Once that counter reaches
 * duration, the call is forwarded to both children, and render draws them only from then on.
 * Touch-down and touch-up reach both children at once, whatever the delay. Hit state comes from
 * the first child, and the pair is finished only when both are.
 */
package app.game;

import com.badlogic.gdx.Gdx;

public class CompositeItem implements GameItem
{
	/**
	 * Fixed at two slots; getHitState and isFinished read index 0 and 1 directly.
	 */
	private GameItem[] children = new GameItem[2];
	private float duration;
	private float elapsed;

	public CompositeItem(final GameMain owner, final GameItem first, final GameItem second, final float duration)
	{
		this.children[0] = first;
		this.children[1] = second;
		this.duration = duration;
		elapsed = 0;
	}

	public int getGroupIndex()
	{
		return 0;
	}

	public void step()
	{
		elapsed += Gdx.graphics.getDeltaTime();

		if (!(elapsed < duration))
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].step();
			}
		}
	}

	public void update(final float delta)
	{
		elapsed += Gdx.graphics.getDeltaTime();

		if (!(elapsed < duration))
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].update(delta);
			}
		}
	}

	public int getHitState()
	{
		return children[0].getHitState();
	}

	public void render(final NumberRenderer renderer)
	{
		if (!(elapsed < duration))
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].render(renderer);
			}
		}
	}

	public void dispose()
	{
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] != null)
				{
					children[i].dispose();
					children[i] = null;
				}
			}

			children = null;
		}
	}

	public int getX()
	{
		return 0;
	}

	public void onTouchDown(final int px, final int py)
	{
		for (int i = 0; i < children.length; i++)
		{
			children[i].onTouchDown(px, py);
		}
	}

	public int getY()
	{
		return 0;
	}

	public void onTouchUp(final int px, final int py)
	{
		for (int i = 0; i < children.length; i++)
		{
			children[i].onTouchUp(px, py);
		}
	}

	public int getResult()
	{
		return 0;
	}

	public void onTouchMove(final int px, final int py)
	{
	}

	public boolean isFinished()
	{
		return children[0].isFinished() && children[1].isFinished();
	}
}
