/*
 * Extends DCFont with text width measurement through a cached glyph layout, plus line height and
 * color helpers.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.belrinix.pub.DCFont;

public class FontMeter extends DCFont{
	
	public FontMeter(String str) {
		super(str);
	}
	
	public FontMeter(FreeTypeFontGenerator generator, int fontSize, String str) {
		super(generator, fontSize, str);
	}
	
	public float measureText(String str) {
		if (str==null)
		{
			return 0;
		}
		// Compares by reference, so only a different String object triggers a new layout;
		// measureChar builds a new string each call.
		if (oldStr!=str) {
			oldStr = str;
			layout.setText(font, str);
		}
		return layout.width;
	}
	
	public float measureChar(char ch) {
		return measureText(ch+"");
	}
	
	/**
	 * getLineHeight精确实现
	 */
	public int getLineHeight() {
		// Scales the font's line height by 0.807 and truncates to int.
		return (int) (font.getLineHeight()*0.807);
	}
	
	public void setColor(int color)
	{
		font.setColor(new Color(color));
	}
}
