package app.game;

import com.belrinix.pub.DCGraphics;
import com.belrinix.pub.Image;

/** Number & graphics drawing helper: draws digits from a sprite sheet, scaled,
 *  aligned by a flag mask, optionally with a prefix image and a sign glyph.
 */
public class NumberRenderer extends DCGraphics {
	
	public void begin() {
	}
	
	public void end() {
	}

	public void fillAlphaRect(int x, int y, int w, int h, int color, int alpha) {
		// Zero or negative alpha draws nothing and leaves the current colour and alpha unchanged.
		if (alpha <= 0)
			return;
		// Alpha arrives as a percentage and is scaled to 0..255, so 75 becomes 75*255/100 = 191.
		alpha = alpha * 255 / 100;
		setColor(color);
		setAlpha(alpha);
		fillRect(x, y, w, h);
	}

	/**
	 * Draw digit sprites with optional prefix image and sign
	 * @param prefixImg Image before digits; null to skip
	 * @param scale Visual scale factor
	 * @param digitSheet Sprite sheet containing all digit glyphs in one row
	 * @param value The number to draw
	 * @param x Horizontal anchor — interpretation depends on alignFlags
	 * @param y Vertical anchor — interpretation depends on alignFlags
	 * @param alignFlags Alignment bitmask: 1 centres and 8 right-aligns horizontally, 2 centres and 0x20 bottom-aligns vertically
	 * @param showPlus If true, draw a sign glyph before the digits (ignored for zero)
	 * @param totalDigitImages Total glyphs in the sheet
	 * @param gap Pixels between digits
	 */
	public void drawNumber(Image prefixImg, float scale, Image digitSheet, int value, float x, float y,
			int alignFlags, boolean showPlus, int totalDigitImages, int gap) {
		// The sign is captured before Math.abs below, so the choice of sign glyph survives.
		boolean isPositive = value > 0;
		
		// Zero never gets a sign glyph, even when one is requested.
		if (value == 0)
			showPlus = false;
		value = Math.abs(value);
		
		// Source glyph width is whole pixels but drawn width is not: for a 120-px sheet of 12
		// glyphs at scale 0.75, glyphW is 10 and drawW is 7.5.
		int glyphW = digitSheet.getWidth() / totalDigitImages;
		int glyphH = digitSheet.getHeight();
		
		float drawW = digitSheet.getWidth() * scale / totalDigitImages;
		float drawH = digitSheet.getHeight() * scale;		
		String valueStr = "" + value;
		
		// Total text width including gaps and sign
		int digitCount = valueStr.length() + (showPlus ? 1 : 0);
		// Example: "123" with a sign is 4 slots, so textW is 4*drawW + 3*gap.
		float textW = digitCount * drawW + (digitCount - 1) * gap;
		float prefixW = prefixImg == null ? 0 : (int) (prefixImg.getWidth() * scale);
		float totalW = prefixW + textW;

		// Resolve horizontal anchor from alignment flags
		if ((alignFlags & 1) != 0) {
			// Flag 1 wins over 8 when both are set; likewise 2 wins over 0x20 below.
			x -= totalW / 2;
		} else if ((alignFlags & 8) != 0) {
			x -= totalW;
		}

		// Resolve vertical anchor from alignment flags
		if ((alignFlags & 2) != 0) {
			y -= drawH / 2;
		} else if ((alignFlags & 0x20) != 0) {
			y -= drawH;
		}

		// Draw prefix image
		if (prefixImg != null) {
			// The prefix is placed at y + drawH/2, the middle of the digit row, so its own height
			// does not shift the digits.
			drawImage(prefixImg, x, y + drawH / 2, prefixW, prefixImg.getHeight() * scale, 6, 0);
			x += prefixW;
		}

		// Draw sign glyph before the digits
		if (showPlus) {
			// The last two glyphs of the sheet are the signs: second-to-last for positive, last
			// for negative.
			int signIdx = isPositive ? totalDigitImages - 2 : totalDigitImages - 1;
			drawPartImage(digitSheet, signIdx * glyphW, 0, glyphW, glyphH, x, y, drawW, drawH, 20, 0);
			x += gap + drawW;
		}

		// Draw each digit right-to-left
		int numDigits = digitCount - (showPlus ? 1 : 0);
		// The count comes from the decimal string, so a value of 0 still draws a single "0".
		for (int i = 0; i < numDigits; i++) {
			int digit = value % 10;
			value /= 10;
			
			// Digits come out least significant first, so i = 0 goes in the rightmost slot: for
			// 123, the 3 lands at x + 2*(gap + drawW).
			drawPartImage(digitSheet, digit * glyphW, 0, glyphW, glyphH,
					x + (numDigits - 1) * (gap + drawW) - i * (gap + drawW), y, drawW, drawH, 20, 0);
		}
	}

	/**
	 * Draw digits followed by a trailing glyph (the last one in the sheet)
	 * @param extraGap Extra pixels between the rightmost digit and the trailing glyph
	 */
	public void drawNumberSpaced(Image prefixImg, float scale, Image digitSheet, int value, float x, float y,
			int alignFlags, boolean showPlus, int totalDigitImages, int gap, int extraGap) {
		int glyphW = digitSheet.getWidth() / totalDigitImages;
		int glyphH = digitSheet.getHeight();

		float drawW = digitSheet.getWidth() * scale / totalDigitImages;
		float drawH = digitSheet.getHeight() * scale;
		String valueStr = "" + value;

		int digitCount = valueStr.length() + (showPlus ? 1 : 0);
		float textW = digitCount * drawW + (digitCount - 1) * gap;
		float prefixW = prefixImg == null ? 0 : (int) (prefixImg.getWidth() * scale);
		float totalW = prefixW + textW;

		if ((alignFlags & 1) != 0) {
			x -= totalW / 2;
		} else if ((alignFlags & 8) != 0) {
			x -= totalW;
		}

		if ((alignFlags & 2) != 0) {
			y -= drawH / 2;
		} else if ((alignFlags & 0x20) != 0) {
			y -= drawH;
		}

		if (prefixImg != null) {
			drawImage(prefixImg, x, y + drawH / 2, prefixW, prefixImg.getHeight() * scale, 6, 0);
			x += prefixW;
		}

		// Draw each digit right-to-left
		int numDigits = digitCount - (showPlus ? 1 : 0);
		for (int i = 0; i < numDigits; i++) {
			int digit = value % 10;
			value /= 10;

			drawPartImage(digitSheet, digit * glyphW, 0, glyphW, glyphH,
					x + (numDigits - 1) * (gap + drawW) - i * (gap + drawW), y, drawW, drawH, 20, 0);
		}

		// Draw trailing glyph with extra spacing
		float signX = x + (numDigits * drawW + (numDigits - 1) * gap + extraGap);
		// The trailing glyph is the last glyph in the sheet; showPlus gives it one slot in the
		// alignment width, but extraGap is not counted.
		if (showPlus) {
			drawPartImage(digitSheet, (totalDigitImages - 1) * glyphW, 0, glyphW, glyphH, signX, y, drawW, drawH, 20, 0);
		}
	}
}
