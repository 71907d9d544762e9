/*
 * The callbacks GCanvas makes on the running game: lifecycle, painting, timer ticks, key and touch
 * input, mode changes and screen size changes.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

public interface Game {
	public void _init();
	public void _dispose();
	public void _pause();
	public void _resume();
	public void _paint(NumberRenderer g);
	/**
	 * Called by GCanvas.render about every 50 ms of frame time, at most once per frame.
	 */
	public void _timerTicker();
	public boolean _keyDown(int param);
	public boolean _keyUp(int param);
	public boolean _touchUp(int x, int y);
	public boolean _touchDragged(int x, int y);
	public boolean _touchDown(int x, int y);
	public void _leaveMode();
	public void _changeMode();
	public void _sizeChanged(int w, int h);
}
