/*
 * Keeps one static list of active tips for the whole program. The makeTip overloads build tips and
 * append them. Each paint call first drops tips that have already ended, then paints the rest in
 * insertion order.
 */
package com.belrinix.pub;

import app.game.FontMeter;
import app.game.NumberRenderer;

import java.util.ArrayList;

public class Tips {
	private static ArrayList<Tip> tips = new ArrayList<Tip>();

	public static void makeTip(String str, int id, int x, int y, int anchor,
			int colorUp, int colorBack, float delay, boolean up, FontMeter font) {
		add(new Tip(str, id, x, y, anchor, colorUp, colorBack, delay, up, font));
	}

	public static void makeTip(String str, int x, int y, int anchor,
			int colorUp, int colorBack, boolean up, FontMeter font) {
		add(new Tip(str, x, y, anchor, colorUp, colorBack, up, font));
	}

	public static void makeTip(String str, int id, int x, int y, int anchor,
			boolean up, FontMeter font) {
	}

	public static void makeTip(int id, int x, int y, int anchor, boolean up) {
		add(new Tip(id, x, y, anchor, up));
	}
	
	public static void makeTip(int id, int x, int y, int anchor, float delay, boolean up) {
		add(new Tip(id, x, y, anchor, delay, up));
	}

	public static void add(Tip tip) {
		tips.add(tip);
	}

	public static void paint(NumberRenderer renderer) {
		// 清理
		for (int i = 0; i < tips.size(); i++) {
			if (tips.get(i).isEnd()) {
				tips.remove(i);
			}
		}
		// 画
		for (int i = 0; i < tips.size(); i++) {
			tips.get(i).paint(renderer);
		}
	}
}
