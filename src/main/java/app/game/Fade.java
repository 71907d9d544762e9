/*
 * Runs one full-area fade at a time through static state. startFadeFrom arms it; each render call
 * then moves progress by 3 toward 100, calls the listener's refresh once at full cover, and moves
 * back toward 0 before deactivating.
 */
package app.game;

public class Fade
{
	private static Refreshable listener;
	private static boolean active;
	private static boolean closing;
	private static int progress;
	private static int originX;
	private static int originY;
	private static int color;

	/**
	 * Must be set before a fade renders, because render calls refresh on this listener when
	 * progress reaches 100.
	 */
	public static void setListener(final Refreshable listener)
	{
		Fade.listener = listener;
		active = false;
		closing = true;
		progress = 0;
	}

	public static int getOriginY()
	{
		return originY;
	}

	public static int getOriginX()
	{
		return originX;
	}

	public static boolean isActive()
	{
		return active;
	}

	public static void startFade(final int x, final int y)
	{
		startFadeFrom(x, y, 0);
	}

	public static void startFadeFrom(final int x, final int y, final int c)
	{
		originX = x;
		originY = y;
		active = true;
		closing = true;
		progress = 0;
		color = c;
	}

	public static void render(final NumberRenderer renderer)
	{
		if (active)
		{
			if (closing)
			{
				progress += 3;

				if (progress >= 100)
				{
					progress = 100;
					listener.refresh();
					closing = false;
				}
			}
			else
			{
				progress -= 3;

				if (progress <= 0)
				{
					progress = 0;
					active = false;
				}
			}

			renderer.fillAlphaRect(0, 0, 480, 854, color, progress);
		}
	}
}
