/*
 * Contract for targets and composites: per-frame step and update, rendering, touch routing,
 * hit-state and result queries, and disposal.
 */
package app.game;

public interface GameItem
{
	public int getGroupIndex();

	public void update(float delta);

	public void render(NumberRenderer buffer);

	public int getX();

	public void onTouchDown(int px, int py);

	public int getY();

	public void onTouchUp(int px, int py);

	public int getResult();

	public void onTouchMove(int px, int py);

	public boolean isFinished();

	public void step();

	public int getHitState();

	public void dispose();
}
