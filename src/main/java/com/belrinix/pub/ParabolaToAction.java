/*
 * Moves an actor along a parabola, from its position when the action begins to the target given
 * through setPosition, setX or setY. The turning point sits halfway along x, at startY minus
 * height.
 */
package com.belrinix.pub;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ParabolaToAction extends TemporalAction {

	private float startX, startY;
	private float endX, endY;
	private float height = 70f;// 默认跳起高度
	private float curveA, curveB, curveC;

	@Override
	protected void begin() {

		startX = actor.getX();
		startY = actor.getY();

		float seatH = height;
		float startX = this.startX;
		float startY = this.startY;
		float endX = this.endX;
		float endY = this.endY;

		float peekX = (endX - startX) / 2 + startX;
		float peekY = startY - seatH; // 跳多高

		// 算方程式： 用行列式算出 抛物线 方程式
		float a1 = startX * startX - peekX * peekX;
		float a2 = startY - endY;
		float a3 = startX * startX - endX * endX;
		float a4 = startY - peekY;

		float a6 = startX - endX;
		float a7 = startX * startX - endX * endX;
		float a8 = startX - peekX;

		// When endX equals startX the denominator is zero; update then takes the jump against
		// percent.
		curveB = (a2 * a1 - a4 * a3) / (a6 * a1 - a7 * a8);
		// Solves for the curve through the start, the midpoint peak and the end. For example,
		// start (0, 0), end (100, 0) and height 70 give peak (50, -70), curveA 0.028, curveB -2.8
		// and curveC 0, so x 50 yields -70.
		curveA = (a4 * a6 - a2 * a8) / (a6 * a1 - a7 * a8);
		curveC = startY - curveA * startX * startX - curveB * startX;
	}

	@Override
	protected void update(float percent) {
		// x moves linearly with percent, and y is read off the curve at that x.
		float x = startX + (endX - startX) * percent;
		float y = curveA * x * x + curveB * x + curveC;
		// A straight jump up: the same three points, at percent 0, 0.5 and 1.
		if (endX == startX)
			y = startY + (endY - startY) * percent - (4 * height + 2 * (endY - startY)) * percent * (1 - percent);
		actor.setPosition(x, y);
	}

	public void setPosition(float x,float y)
	{
		this.endX = x;
		this.endY = y;
	}

	/**
	 * The getters and setters here act on the target point, not on the actor's current position.
	 */
	public float getX() {
		return endX;
	}

	public void setX(float x) {
		this.endX = x;
	}

	public float getY() {
		return endY;
	}

	public void setY(float y) {
		this.endY = y;
	}

	public void setHeight(float height) {
		this.height = height;
	}

}
