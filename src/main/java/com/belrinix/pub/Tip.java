/*
 * Tracks one short-lived floating label: either a string drawn in a given font, or a custom tip
 * drawn through the shared ITip hook. Each paint call first uses up any start delay with the frame
 * time. It then draws the tip offset by a frame counter, and after 100 drawn frames the tip ends
 * and notifies the hook.
 */
package com.belrinix.pub;

import app.game.FontMeter;
import app.game.NumberRenderer;

import com.badlogic.gdx.Gdx;

public class Tip {
	public final static int TYPE_STRING	= 0,
	                        TYPE_CUSTOM	= 1;
	
	private int type;
	private String str;
	private int id;
	private int count;
	private int x, y;
	private int anchor;

	private int colorUp;
	private int colorBack;

	private boolean isEnd;
	private float delay;
	private float endTime;
	private boolean up;

	private FontMeter font;
	
	/**
	 * Shared by every tip, so init must run before any custom tip draws and before any tip of
	 * either kind finishes, since both kinds call endTip then.
	 */
	private static ITip iTip;
	public static void init(ITip tip){
		iTip = tip;
	}
	
	public Tip(String str, int id, int x, int y, int anchor, int colorUp,
			int colorBack, float delay, boolean up, FontMeter font) {
		this.type = TYPE_STRING;
		this.str = str;
		this.id = id;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
		this.colorUp = colorUp;
		this.colorBack = colorBack;
		isEnd = false;
		this.delay = delay;
		endTime = 0;
		this.up = up;
		this.font = font;
	}

	public Tip(String str, int id, int x, int y, int anchor, boolean up,
			FontMeter font) {
		this(str, id, x, y, anchor, 0xffffff, 0, 0, up, font);
	}

	public Tip(String str, int x, int y, int anchor, int colorUp,
			int colorBack, boolean up, FontMeter font) {
		this(str, -1, x, y, anchor, colorUp, colorBack, 0, up, font);
	}

	public Tip(String str, int x, int y, int anchor, int colorUp,
			int colorBack, float delay, boolean up, FontMeter font) {
		this(str, -1, x, y, anchor, colorUp, colorBack, delay, up, font);
	}
	

	public Tip(int id, int x, int y, int anchor, boolean up){
		this(id, x, y, anchor, 0, up);
	}
	public Tip(int id, int x, int y, int anchor, float delay, boolean up){
		this.type = TYPE_CUSTOM;
		this.id = id;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
		this.delay = delay;
		endTime = 0;
		this.up = up;
	}
	
	public void paint(NumberRenderer renderer) {
		if (!isEnd) {
			if (delay > 0) {
				delay -= Gdx.graphics.getDeltaTime();
			} else {
				// Opacity stays full for counts 0 to 49, then drops by 5 per frame, so count 99
				// gives 255 - 50*5 = 5; only custom tips receive it.
				int alpha = 255 - Math.max(0, count - 49) * 5;
				if(type == TYPE_STRING){
					renderer.setFont(font);
					// String tips drift half a pixel per frame, upward when up is true, so count
					// 10 moves them 5 pixels; custom tips below always rise one pixel per frame.
					renderer.drawString(str, x, y + (up?-1:1)*count / 2 , anchor);
				}
				else if(type == TYPE_CUSTOM){
					iTip.drawTip(renderer, id, x, y-count, anchor, alpha);
				}
				count++;
				if (count >= 100) {
					isEnd = true;
					str = null;
					iTip.endTip(id);
				}
			}
		}
	}

	public boolean isEnd() {
		return isEnd;
	}
}
