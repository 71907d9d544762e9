/*
 * Draws a TextBox's lines inside its rectangle at (x, y), aligned by anchor, and can split lines
 * at colour tags that switch colour mid-line through the box's colour stack. scrollParamType picks
 * which lines show: 0 stops after topLineIndex plus one page, 1 scrolls by pixel offset inside a
 * clip, and 2 and 3 show one page starting at topLineIndex. Lines whose fill and border colours
 * differ are drawn outlined.
 */
package com.belrinix.text;

import com.belrinix.pub.GCanvas;
import com.belrinix.scroll.PaneRenderer;

public class TextRenderer {

	public void drawLines( TextBox target, int x, int y, int anchor, int fontHeight, boolean lineYCenter, boolean colorSeparatorEnable, int scrollParamType, PaneRenderer scrollParams ) {
		int fontHeightPX = (int)TextUtil.getLineHeight( fontHeight );

		// 按照矩形方式对齐
		int lineCount = target.getRectHeight() / fontHeightPX;
		int deltaY = 0;
		// lineCount is how many whole lines fit, and when lineYCenter is false the remainder is
		// split top and bottom: height 100 with 30 px lines fits 3 and gives deltaY 5.
		if (!lineYCenter)
			deltaY = (target.getRectHeight() - fontHeightPX * lineCount) >> 1;

		// 设置垂直方向裁剪边界
		if ( scrollParamType == 1 )
			TextUtil.saveAndClip(GCanvas.g, 0, y + deltaY, 480, target.getRectHeight() - deltaY * 2);

		// 取消已经设置好的颜色
		target.resetColor();

		// 循环行次数
		int loopLines = target.getLines();

		// 绘制偏移
		int drawY = deltaY;

		// 绘制X坐标
		int drawX;

		// 当前行是否显示
		boolean isLineVisible;

		// 行的X绘制偏移
		int lowerLeftW;

		// 绘制字串操作位置
		int strBegin, curIndex;

		// Colour changes from tags carry over from one line into the next, because resetColor ran
		// only once, before this loop.
		for (int i = 0; i < loopLines; i++) {
			String s = target.getString(i);

			// A colour separator selects the tag-splitting path; without one, each line is drawn
			// in a single piece.
			if (target.getColorSepar() != null) {
				// 判断当前文本是否显示
				if (scrollParamType == 0) {
					// 按照上限显示
					isLineVisible = i < target.getTopLineIndex() + lineCount;
				} else if (scrollParamType == 1) {
					// 按行数模式逻辑显示
					if (y + deltaY + target.getScrollTextOffsetY() + fontHeightPX * i < y + target.getRectHeight() - deltaY
							&& target.getScrollTextOffsetY() + fontHeightPX * i + fontHeightPX - fontHeight > 0) {
						// 行数模式下根据当前需要的偏移计算
						drawY = deltaY
								+ target.getScrollTextOffsetY();
						isLineVisible = true;
					} else {
						isLineVisible = false;
					}
				} else if (scrollParamType == 2) {
					// 按照上限显示
					if (i >= target.getTopLineIndex() && i < target.getTopLineIndex() + lineCount) {
						drawY = deltaY - target.getTopLineIndex()
								* fontHeightPX;
						isLineVisible = true;
					} else {
						isLineVisible = false;
					}
				} else if (scrollParamType == 3) {
					// 按照上限显示
					if (i >= target.getTopLineIndex() && i < target.getTopLineIndex() + lineCount) {
						drawY = deltaY - target.getTopLineIndex()
								* fontHeightPX;
						isLineVisible = true;
					} else {
						isLineVisible = false;
					}
				} else {
					isLineVisible = false;
				}

				// 考虑到对齐方式，计算字串开始位置
				if (isLineVisible) {
					int wStr = (int) TextUtil.measureWidth(target.getString(i), target.getColorSepar(), target.isUsePalette(), colorSeparatorEnable);
					// Anchor 17 moves the start left by half the measured width, 24 by all of it,
					// and any other value keeps the left edge; width 101 with 17 gives -50.
					if (anchor == 17)
						lowerLeftW = -(wStr >> 1);
					else if (anchor == 24)
						lowerLeftW = -wStr;
					else
						lowerLeftW = 0;
				} else {
					lowerLeftW = 0;
				}

				// 循环次数
				int loopCount = s.length();

				// 色彩标签跳过多少字串
				int cp = TextUtil.getTagLength(target.getColorSepar(), target.isUsePalette());

				// 每段开始绘制时的下标
				curIndex = 0;
				strBegin = 0;

				// 循环对字串进行分别绘制
				for (; curIndex < loopCount;) {
					// 去下一个色彩分隔符的下标
					curIndex = s.indexOf(target.getColorSepar(), strBegin);
					// With no separator left, the rest of the line becomes the last segment, which
					// also ends the loop.
					if (curIndex == -1) {
						curIndex = loopCount;
					}

					// 绘制
					if (isLineVisible) {
						drawX = x + lowerLeftW;

						if (target.getColorNormal() == target.getColorBorder())
							TextUtil.drawString(target.getString(i).substring(strBegin, curIndex), drawX, y + drawY + fontHeightPX * i, 20);
						else
							TextUtil.drawOutlinedString(target.getString(i).substring(strBegin, curIndex), drawX, y + drawY + fontHeightPX * i, 20, GCanvas.g.getColor(), target.getColorBorder());
					}

					// 加入当前字串的宽度
					if (curIndex < loopCount) {
						// Hidden lines still walk their tags and change colour, so the colour
						// stack stays in step for the lines after them.
						if (isLineVisible)
							lowerLeftW += TextUtil.stringWidth(target.getString(i).substring(strBegin, curIndex));

						// 跳过色彩标签
						strBegin = curIndex + cp;

						// 切换颜色
						if (colorSeparatorEnable) {
							// The tag is the cp characters starting at the separator, and it is
							// parsed into a colour only when colorSeparatorEnable is set.
							String subString = target.getString(i).substring(curIndex, strBegin);
							target.changeColor(TextUtil.parseTagValue(subString, target.getColorSepar(), target.isUsePalette()));
						}
					}
				}
			} else {
				// 判断当前文本是否显示
				if (scrollParamType == 0) {
					// 按照上限显示
					if (i >= target.getTopLineIndex() + lineCount) {
						// Mode 0 never skips lines above topLineIndex, and drawY stays at deltaY.
						continue;
					}
				} else if (scrollParamType == 1) {
					// 按行数模式逻辑显示
					if (y + deltaY + target.getScrollTextOffsetY() + fontHeightPX * i >= y + target.getRectHeight() - deltaY) {
						continue;
					}

					if (target.getScrollTextOffsetY() + fontHeightPX * i + fontHeightPX - fontHeight <= 0) {
						continue;
					}

					// 行数模式下根据当前需要的偏移计算
					drawY = deltaY
							+ target.getScrollTextOffsetY();
				} else if (scrollParamType == 2) {
					// 按照上限显示
					if (i < target.getTopLineIndex()) {
						continue;
					}

					if (i >= target.getTopLineIndex() + lineCount) {
						continue;
					}

					// 按照上限显示
					drawY = deltaY - target.getTopLineIndex()
							* fontHeightPX;
				} else if (scrollParamType == 3) {
					// 按照上限显示
					if (i < target.getTopLineIndex()) {
						continue;
					}

					if (i >= target.getTopLineIndex() + lineCount) {
						continue;
					}

					// 按照上限显示
					drawY = deltaY - target.getTopLineIndex()
							* fontHeightPX;
				}

				// A scrollParamType outside 0–3 reaches here with no filter, so every line is
				// drawn at deltaY, whereas the tag path hides every line in that case.
				int wStr = (int) TextUtil.measureWidth(target.getString(i), target.getColorSepar(), target.isUsePalette(), colorSeparatorEnable);

				// 考虑到对齐方式，计算字串开始位置
				if (anchor == 17)
					lowerLeftW = -(wStr >> 1);
				else if (anchor == 24)
					lowerLeftW = -wStr;
				else
					lowerLeftW = 0;

				if (target.getColorNormal() == target.getColorBorder())
					TextUtil.drawString(target.getString(i), lowerLeftW + x, y + drawY + fontHeightPX * i, 20);
				else
					TextUtil.drawOutlinedString(target.getString(i), lowerLeftW + x, y + drawY + fontHeightPX * i, 20, GCanvas.g.getColor(), target.getColorBorder());
			}
		}

		// 取消垂直方向裁剪边界
		if (scrollParamType == 1)
			TextUtil.restoreClip(GCanvas.g);
	}
}
