/*
 * Drawing callbacks for a scroll pane: ScrollArea calls drawArea for the content, and
 * ScrollPartDrawable calls the other five for background, bars and knobs, each with a rectangle
 * and an alpha scaled to 0–255.
 */
package com.belrinix.scroll;

public interface PaneRenderer {
	/**
	 * 绘制ScrollArea
	 */
	void drawArea( int x, int y, int width, int height, int alpha );

	/**
	 * 绘制ScrollPane背景
	 */
	void drawBackground( int x, int y, int width, int height, int alpha );

	/**
	 * 绘制水平ScrollBar背景
	 */
	void drawBarH( int x, int y, int width, int height, int alpha );

	/**
	 * 绘制水平ScrollBar滑块
	 */
	void drawKnobH( int x, int y, int width, int height, int alpha );

	/**
	 * 绘制垂直ScrollBar背景
	 */
	void drawBarV( int x, int y, int width, int height, int alpha );

	/**
	 * 绘制垂直ScrollBar滑块
	 */
	void drawKnobV( int x, int y, int width, int height, int alpha );
}
