/*
 * Callbacks to draw a tip in a given area and to report its end with a reason code.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

public interface ITip
{
	public void drawTip(NumberRenderer g, int tipW, int tipH, int tipX, int tipY, int param);
	public void endTip(int reason);
}
