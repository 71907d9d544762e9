/*
 * Draws a resizable frame from an image cut into a 3 by 3 grid of equal tiles. The four corners
 * are drawn at a scaled tile size, the four edges repeat tiles along the sides, and the center
 * tile is stretched over the rest. setImage fixes the source tile size, setZoom derives the drawn
 * tile size from it, and draw paints the nine regions one by one, each inside its own clip
 * rectangle on the NumberRenderer, between a save and a restore.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

import com.badlogic.gdx.graphics.Color;

public class NinePic {

	public Image img = null;
	private float zoomH = 1.0f;
	private float zoomV = 1.0f;
	private int TileW = 0;
	private int TileH = 0;
	private int TargetW = 0;
	private int TargetH = 0;

	private int centerX = 0;
	private int centerY = 0;

	private int minLeftTopX;
	private int minLeftTopY;
	private int minRightTopX;
	private int minRightTopY;
	private int minLeftBottomX;
	private int minLeftBottomY;
	private int minRightBottomX;
	private int minRightBottomY;
	private Color color = Color.WHITE;

	public void setImage(Image img) {
		this.img = img;
		// Integer division drops any remainder: a 100 pixel wide image gives 33 pixel tiles, and
		// its last pixel column is never sampled.
		this.TileW = img.Width / 3;
		this.TileH = img.Height / 3;
	}

	public void setZoom(float zoomH, float zoomV) {
		this.zoomH = zoomH;
		this.zoomV = zoomV;
		// Rounded up, so a 33 pixel tile at zoom 1.5 is drawn 50 pixels wide. This must run after
		// setImage and before draw, because with a zero target size the edge loops in draw would
		// never advance.
		this.TargetW = (int) Math.ceil(TileW * this.zoomH);
		this.TargetH = (int) Math.ceil(TileH * this.zoomV);
	}

	public void draw(NumberRenderer r, int x, int y, int w, int h) {

		int cx, cy;

		r.save();

		centerX = (int) Math.ceil((w >> 1) + x);
		centerY = (int) Math.ceil((h >> 1) + y);

		// 左上层图
		minLeftTopX = Math.min(centerX - x, TargetW);
		minLeftTopY = Math.min(centerY - y, TargetH);
		r.setClip(x, y, minLeftTopX, minLeftTopY);
		r.drawPartImage(img, 0, 0, TileW, TileH, x, y, TargetW, TargetH,
				20, 0);

		minRightTopX = Math.min(x + w - centerX, TargetW);
		minRightTopY = Math.min(centerY - y, TargetH);
		r.setClip(x + w - minRightTopX, y, minRightTopX, minRightTopY);
		r.drawPartImage(img, TileW << 1, 0, TileW, TileH, x + w - TargetW, y,
				TargetW, TargetH, 20, 0);

		// 顶层图
		if (w > (TargetW << 1)) {
			r.setBuffer(true);
			r.batch.begin();
			r.setClip(x + TargetW, y, w - (TargetW << 1), Math.min(TargetH,
					centerY - y));
			for (cx = TargetW + x; cx < x + w - TargetW; cx += TargetW) {
				r.drawPartImage(img, TileW, 0, TileW, TileH, cx, y, TargetW,
						TargetH, 20, 0);
			}
			r.batch.end();
			r.setBuffer(false);
		}

		// 左层图
		if (h > (TargetH << 1)) {
			r.setBuffer(true);
			r.batch.begin();
			r.setClip(x, y + TargetH, Math.min(TargetW, centerX - x), h
					- (TargetH << 1));
			for (cy = TargetH + y; cy < y + h - TargetH; cy += TargetH) {
				r.drawPartImage(img, 0, TileH, TileW, TileH, x, cy, TargetW,
						TargetH, 20, 0);
			}
			r.batch.end();
			r.setBuffer(false);
		}

		// 左下层图
		minLeftBottomX = Math.min(centerX - x, TargetW);
		minLeftBottomY = Math.min(y + h - centerY, TargetH);
		r.setClip(x, y + h - minLeftBottomY, minLeftBottomX, minLeftBottomY);
		r.drawPartImage(img, 0, TileH << 1, TileW, TileH, x, y + h, TargetW,
				TargetH, 36, 0);

		minRightBottomX = Math.min(x + w - centerX, TargetW);
		minRightBottomY = Math.min(y + h - centerY, TargetH);
		r.setClip(x + w - minRightBottomX, y + h - minRightBottomY,
				minRightBottomX, minRightBottomY);
		r.drawPartImage(img, TileW << 1, TileH << 1, TileW, TileH, x + w, y
				+ h, TargetW, TargetH, 40, 0);
		// 右层图
		if (h > (TargetH << 1)) {
			r.setBuffer(true);
			r.batch.begin();
			r.setClip(
					Math.max(x + w - TargetW,
							centerX),
					y + TargetH,
					Math.min(TargetW, x + w - centerX),
					h - (TargetH << 1));
			for (cy = TargetH + y; cy < y + h - TargetH; cy += TargetH) {
				r.drawPartImage(img, TileW << 1, TileH, TileW, TileH, x + w, cy,
						TargetW, TargetH, 24, 0);
			}
			r.batch.end();
			r.setBuffer(false);
		}

		// 底层图
		if (w > (TargetW << 1)) {
			r.setBuffer(true);
			r.batch.begin();
			r.setClip(x + TargetW,
					Math.max(y + h - TargetH, centerY),
					w - (TargetW << 1),
					Math.min(TargetH, y + h - centerY));
			for (cx = TargetW + x; cx < x + w - TargetW; cx += TargetW) {
				r.drawPartImage(img, TileW, TileH << 1, TileW, TileH, cx, y + h,
						TargetW, TargetH, 36, 0);
			}
			r.batch.end();
			r.setBuffer(false);
		}

		// 中间层图
		if (w > (TargetW << 1) && h > (TargetH << 1)) {
			r.setClip(x + TargetW, y + TargetH, w - (TargetW << 1), h
					- (TargetH << 1));
			r.drawPartImage(img, TileW, TileH, TileW, TileH, x + TargetW, y
					+ TargetH, w - (TargetW << 1), h - (TargetH << 1),
					20, 0);
		}

		// Pairs with the save at the top of draw, after all the clip changes made above.
		r.restore();
	}

	/**
	 * Only drops the reference; it does not call dispose on the image.
	 */
	public void dispose() {
		img = null;
	}

	/**
	 * The color is kept even when no image is set, but setImage does not apply it to an image set
	 * later.
	 */
	public void setColor(Color c) {
		this.color = c;
		if (img != null) {
			img.setColor(c);
		}
	}

}
