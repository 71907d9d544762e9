/*
 * Holds text as an array of lines and reflows it by pixel width through TextUtil, choosing the
 * routine from GamePlay.languageIndex. It also keeps paging and scroll state and a small colour
 * stack that TextRenderer.drawLines reads and drives while drawing. The expected order is setText,
 * then splitByRect or splitByWidth, then drawing; each setText clears the layout state.
 */
package com.belrinix.text;

import app.game.GamePlay;

import com.belrinix.pub.GCanvas;

import java.io.DataInputStream;

/**
 * 一个可显示多行文本的东西
 */
public class TextBox {
	/** setRect定义的区域尺寸 */
	private int rectWidth, rectHeight;
	/** 每行字符数 */
	private int charCount;
	/** 字符延迟 */
	private int charDelay = 5;
	/** 当前每页行数 */
	private int linesPerPage = 2;
	/** 当前页第一行index */
	private int topLineIndex;
	/** 当前行index */
	private int curLineIndex;
	/** 当前字符index */
	private int curCharIndex;
	/** 滚动条宽度 */
	private int scrollWidth = 10;

	/** 行的文本 */
	private String[] strs;

	/** 渲染属性 */
	/** 颜色分隔符 */
	private String colorSepar;
	/** 指示是否启用palette */
	private boolean usePalette;
	/** 文本滚动偏移 */
	private int scrollTextOffsetY;
	/** 文本的颜色 */
	private int colorNormal;
	/** 文本的漂边色 */
	private int colorBorder;
	/** 当前文本颜色 */
	private int curColor;
	/** 临时颜色 */
	private int[] oldColor = new int[5];
	/** 颜色堆栈顶的index */
	private int colorStackTop;

	public TextBox () {
	}

	/**
	 * Stores the whole text as one line for splitting later, and sets linesPerPage to 0 rather
	 * than its initial 2.
	 */
	public void setText (String text) {
		strs = new String[1];
		strs[0] = text;
		
		topLineIndex = 0;
		scrollTextOffsetY = 0;
		rectWidth = 0;
		rectHeight = 0;
		curCharIndex = 0;
		this.curLineIndex = 0;
		charCount = 0;
		linesPerPage = 0;
	}
	
	/**
	 * If reading throws, the stack trace is printed, strs keeps its earlier lines, and the resets
	 * below still run.
	 */
	public void setText (DataInputStream dis) {
		try {
			strs = TextUtil.readStringTable(dis);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		topLineIndex = 0;
		scrollTextOffsetY = 0;
		rectWidth = 0;
		rectHeight = 0;
		curCharIndex = 0;
		this.curLineIndex = 0;
		charCount = 0;
		linesPerPage = 0;
	}
	
	/**
	 * 将对象设置为按矩形显示
	 * 
	 * @param textWidth
	 *            绘制区域的宽度
	 * @param textHeight
	 *            绘制区域的高度
	 */
	public void splitByRect (int textWidth, int textHeight,
			String separator, String colorSeparator,
			boolean usePalette, boolean autoWrap) {
		this.rectWidth = textWidth;
		this.rectHeight = textHeight;

		splitByWidth(textWidth, separator, colorSeparator,
				usePalette, autoWrap);
	}
	

	/**
	 * 设置行为按指定宽度进行.
	 * 
	 * autoWrap 为true时, 在各行之间插入separator后再重新切分
	 */
	public void splitByWidth (int textWidth, String separator,
			String colorSeparator, boolean usePalette, boolean autoWrap) {
		// Joins all lines back into one string, with the separator between lines only when
		// autoWrap is set: {"ab","cd"} with "|" gives "ab|cd", otherwise "abcd".
		String lng = "";
		for( int i = 0; i < this.getLines(); i++ )
		{
			lng += this.strs[i];

			// 不是最后一行时拼接换行符号
			if( autoWrap && i != this.getLines() - 1 )
				lng += separator;
		}

		// strs must be non-null here, because this loop reads strs.length directly.
		for( int i = 0; i < strs.length; ++i )
			strs[i] = null;
		strs = null;
		
		// 设置颜色分隔符
		setColorSepar(colorSeparator, usePalette);

		// For these five language indices only the width reaches wrapText; the other indices split
		// on the separator too, and also on the colour separator and palette flag when a colour
		// separator is given.
		if( GamePlay.languageIndex == 0 ||
			GamePlay.languageIndex == 5 ||
			GamePlay.languageIndex == 4 ||
			GamePlay.languageIndex == 3 ||
			GamePlay.languageIndex == 8 )
			strs = TextUtil.wrapText( lng, textWidth );
		else
		{
			if( colorSeparator == null )
				strs = TextUtil.splitByWidthAndDelimiter( lng, separator, textWidth );
			else
				strs = TextUtil.splitByWidthWithTags( lng, separator, colorSeparator, usePalette, textWidth );
		}
	}

	/** 取出指定行 */
  public String getString (int lineIndex) {
  	// Out-of-range indices return an empty string, and so does any index when strs is null.
  	if (lineIndex < 0 || lineIndex >= getLines())
  		return "";
  	
    return strs[lineIndex];
  }
	
	/** 取出所有行数 */
	public int getLines () {
		return strs == null ? 0 : strs.length;
	}
	
	/** 设置颜色分隔符 */
	private void setColorSepar (String colorSepar, boolean usePalette) {
		this.colorSepar = colorSepar;
		this.usePalette = usePalette;
	}

	/**
	 * 设置绘制区域的尺寸
	 * 
	 * @param rectWidth
	 *            绘制区域的宽度
	 * @param rectHeight
	 *            绘制区域的高度
	 */
	public void setRect (int rectWidth, int rectHeight) {
		this.rectWidth = rectWidth;
		this.rectHeight = rectHeight;
	}
	
	/** 改变当前颜色 */
	protected void changeColor (int colorHex) {
		// Works as a toggle stack: a colour equal to the current one pops, any other pushes. From
		// A, changeColor(B) saves A in oldColor[0], sets top to 1 and switches to B;
		// changeColor(B) again sets top back to 0 and restores A.
		if (curColor == colorHex) {
			colorStackTop--;
			colorStackTop = Math.max(colorStackTop, 0);
			curColor = oldColor[colorStackTop];
		} else {
			// Clamping keeps writes inside the five slots: after five pushes top is 5, so a sixth
			// push overwrites slot 4.
			colorStackTop = Math.min(colorStackTop, oldColor.length - 1);
			oldColor[colorStackTop] = curColor;
			colorStackTop++;
			curColor = colorHex;
		}

		// 塞入graphics里面
		GCanvas.g.setColor( curColor );
	}

	/** 恢复回对象原本颜色 */
	protected void resetColor () {
		// drawLines calls this once before its line loop, so every draw starts from colorNormal
		// with an empty stack.
		curColor = colorNormal;
		
    // 塞入graphics里面
    GCanvas.g.setColor( curColor );
		colorStackTop = 0;
	}
	
	/** 销毁对象  */
	public void dispose () {
		// Only the entries are cleared, not the array, so getLines still returns the old count and
		// getString returns null for each line; with colorSepar null, drawLines takes its plain
		// path.
		if (strs != null) {
			for (int i = 0; i < strs.length; ++i) {
				if (strs[i] != null) {
					strs[i] = null;
				}
			}
		}
		
		colorSepar = null;
	}

	/** 设置文本颜色 */
	public void setColor (int colorHex) {
		// Equal fill and border colours make drawLines draw plain text instead of outlined text.
		setColor(colorHex, colorHex);
	}

	/** 设置文本颜色 */
	public void setColor (int col, int colBorder) {
		colorNormal = col;
		colorBorder = colBorder;
	}

	protected int getCharDelay () {
		return charDelay;
	}

	/** 设置字符延迟 */
	public void setCharDelay (int charDelay) {
		this.charDelay = charDelay;
	}
	
	/** 设置每页行数 */
	public void setLinesPerPage (int lines) {
		linesPerPage = lines;
	}
	
	protected int getScrollWidth () {
		return scrollWidth;
	}
	
	/** 设置滚动条宽度 */
	public void setScrollWidth (int scrollWidth) {
		this.scrollWidth = scrollWidth;
	}

	protected int getRectWidth () {
		return rectWidth;
	}
	
	protected int getRectHeight () {
		return rectHeight;
	}
	
	protected String getColorSepar () {
		return colorSepar;
	}

	protected boolean isUsePalette () {
		return usePalette;
	}

	protected int getTopLineIndex () {
		return topLineIndex;
	}
	
	/** 设置第一行文本的index */
	protected void setTopLineIndex(int topLineIndex) {
	  this.topLineIndex = topLineIndex;
  }

	/** 调整第一行文本的index */
	protected void adjustTopLineIndex( int lines ) {
		// Neither adjust method clamps, so the top index or scroll offset can leave the text's
		// range.
		setTopLineIndex(getTopLineIndex() + lines);
	}

	protected int getScrollTextOffsetY () {
		return scrollTextOffsetY;
	}
	
	/** 设置文本的滚动偏移 */
	protected void setScrollTextOffsetY(int offset) {
		scrollTextOffsetY = offset;
	}

	/** 调整文本的滚动偏移 */
	protected void adjustScrollTextOffsetY( int offset ) {
		setScrollTextOffsetY(getScrollTextOffsetY() + offset);
	}

	protected int getColorNormal () {
		return colorNormal;
	}

	protected int getColorBorder () {
		return colorBorder;
	}
	
	protected int getLinesPerPage () {
		return linesPerPage;
	}

	public void splitByWidth(int targetWidth) {
		String lng = "";
		for( int i = 0; i < this.getLines(); i++ ) {
			lng += this.strs[i];
		}

		for ( int i = 0; i < strs.length; ++i ) {
			strs[i] = null;
		}
		strs = null;

		// Unlike the five-argument version, this joins lines without a separator and always uses
		// wrapText, whatever the language.
		strs = TextUtil.wrapText( lng, targetWidth );
	}
}
