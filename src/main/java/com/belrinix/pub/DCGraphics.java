/*
 * Draws shapes, images, text and particles through a libGDX sprite batch and shape renderer,
 * taking top-down coordinates and flipping each y through getY against ContainerH. Colour and clip
 * state are static fields shared by every instance; image draws ignore that colour and tint from
 * the Image's own cr/cg/cb/ca instead. Clipping uses the GL scissor test, and save/restore keep a
 * bounded stack of clip rectangles that clipRect intersects against. When bBuffer is set, the
 * begin/end helpers do nothing, so the caller must open and close the batch or renderer around a
 * run of draws. translate shifts the batch, renderer and cache matrices and is also added into
 * clip coordinates.
 */
package com.belrinix.pub;

import app.game.FontMeter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class DCGraphics {
	/**
	 * When true, shapeBegin/shapeEnd and batchBegin/batchEnd do nothing, so draw calls rely on the
	 * caller having already begun the batch or shape renderer.
	 */
	public boolean bBuffer;
	/**
	 * Anchor bits are OR-ed together, e.g. TOP | LEFT; a draw method tests each bit on its own, so
	 * HCENTER | RIGHT applies both shifts.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public DCSpriteCache cache = null;
	public int CLIPINDEX = 0;
	/**
	 * Last scissor rectangle applied by setClip, setClipUnscaled, restore or resetClip, in scissor
	 * pixels; clipRect never updates these.
	 */
	public static int clipX;
	public static int clipY;
	public static int clipW;
	public static int clipH;
	/**
	 * Effective clip rectangle that the getters return, save pushes and clipRect intersects
	 * against.
	 */
	public static int clipRX;
	public static int clipRY;
	public static int clipRW;
	public static int clipRH;
	/**
	 * Current shape colour as 0..1 floats; being static, it is shared by every DCGraphics.
	 */
	public static float cr;
	public static float cg;
	public static float cb;
	public static float ca;
	/**
	 * Clip stack of 50 slots indexed by CLIPINDEX; save stops pushing once CLIPINDEX reaches 49.
	 */
	public int[] CLIPX;
	public int[] CLIPY;
	public int[] CLIPW;
	public int[] CLIPH;
	/**
	 * Height used to flip y into bottom-up drawing space; 854 is also the value resetContainerH
	 * restores.
	 */
	public static int ContainerH = 854;
	public int translateX;
	public int translateY;
	public FontMeter font;
	public DCSpriteBatch batch;
	public ShapeRenderer shape;

	public DCGraphics() {
		cache = new DCSpriteCache();
		bBuffer = false;
	    translateX = this.translateY = 0;
	    batch = new DCSpriteBatch();
	    shape = new ShapeRenderer();
	    // GCanvas.cw and ch must already hold the canvas size here, since the initial clip is the
	    // full canvas.
	    this.CLIPX = new int[50];
	    this.CLIPY = new int[50];
	    this.CLIPW = new int[50];
	    this.CLIPH = new int[50];
	    clipX = 0;
	    clipY = 0;
	    clipW = GCanvas.cw;
	    clipH = GCanvas.ch;
	    clipRX = clipX;
	    clipRY = clipY;
	    clipRW = clipW;
	    clipRH = clipH;
	}

	public void setBuffer(boolean v) {
		bBuffer = v;
	}

	public boolean getBBuffer() {
		return bBuffer;
	}

	/**
	 * Stores the given size only in stack slot 0; the live clip fields take GCanvas.cw/ch, not the
	 * arguments.
	 */
	public void updateSize(int width, int height) {
		CLIPW[0] = width;
		CLIPH[0] = height;
		clipW = GCanvas.cw;
		clipH = GCanvas.ch;
		clipRW = clipW;
	    clipRH = clipH;
	}

	public void setColor(int argb) {
		// A zero top byte is treated as "no alpha" and forced opaque, so 0xFF0000 draws solid red;
		// use setColor(argb, true) to get a fully transparent colour.
		if ((argb >> 24) == 0) argb |= 0xff000000;
		setColor(argb >> 16 & 0xff, argb >> 8 & 0xff, argb & 0xff, argb >> 24 & 0xff);
	}

	/**
	 * With hasAlpha the top byte is used as given, so 0x00FF0000 yields alpha 0.
	 */
	public void setColor(int argb, boolean hasAlpha) {
		if (!hasAlpha) {
			setColor(argb);
		} else
			setColor(argb >> 16 & 0xff, argb >> 8 & 0xff, argb & 0xff, argb >> 24 & 0xff);
	}

	public void setColor(int red, int green, int blue) {
		setColor(red, green, blue, 255);
	}

	public void setColor(int red, int green, int blue, int alpha) {
		cr = red / 255.0F;
		cg = green / 255.0F;
		cb = blue / 255.0F;
		ca = alpha / 255.0F;
		shape.setColor(cr, cg, cb, ca);
	}

	/**
	 * Keeps the current red, green and blue and changes only the alpha.
	 */
	public void setAlpha(int alpha) {
		ca = alpha / 255.0F;
		shape.setColor(cr, cg, cb, ca);
	}

	public void resetAlpha() {
		ca = 1.0F;
		shape.setColor(cr, cg, cb, ca);
	}

	public void resetColor() {
		cr = 1.0F;
		cg = 1.0F;
		cb = 1.0F;
		ca = 1.0F;
		shape.setColor(cr, cg, cb, ca);
	}

	public void drawRect(int x, int y, int w, int h) {
		enableGLAlpha();
		shapeBegin(ShapeType.Line);
		// The rectangle's origin is its bottom edge in flipped space: with ContainerH 854, y=100
		// and h=50 give 854-150=704, covering top-down rows 100..150.
		shape.rect(x, getY(y + h), w, h);
		shapeEnd();
	}

	public void fillRect(int x, int y, int w, int h) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		shape.rect(x, getY(y + h), w, h);
		shapeEnd();
	}

	/**
	 * Turns on standard alpha blending before every shape draw so colours with alpha below 255
	 * blend with what is already drawn.
	 */
	private void enableGLAlpha() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void fillRect(int x, int y, int w, int h, Color c1, Color c2,
			Color c3, Color c4) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		// ShapeRenderer takes corner colours bottom-left, bottom-right, top-right, top-left, so in
		// top-down terms c1 is top-left, c2 top-right, c3 bottom-left and c4 bottom-right.
		shape.rect(x, getY(y + h), w, h, c3, c4, c2, c1);
		shapeEnd();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		enableGLAlpha();
		shapeBegin(ShapeType.Line);
		shape.line(x1, getY(y1),x2, getY(y2));
		shapeEnd();
	}

	public void drawCurve(int x1, int y1, int x2, int y2, int x3, int y3,
			int x4, int y4) {
		enableGLAlpha();
		shapeBegin(ShapeType.Line);
		// The Bezier is drawn with a fixed 10 segments.
		shape.curve(x1, getY(y1), x2, getY(y2), x3, getY(y3), x4, getY(y4), 10);
		shapeEnd();
	}

	public void drawCircle(float x, float y, float r) {
		enableGLAlpha();
		shapeBegin(ShapeType.Line);
		shape.circle(x, getY(y), r);
		shapeEnd();
	}

	public void fillCircle(int x, int y, int r) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		shape.circle(x, getY(y), r);
		shapeEnd();
	}

	public void fillCircle(int x, int y, int r, int segments) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		shape.circle(x, getY(y), r, segments);
		shapeEnd();
	}

	public void fillArc(float x, float y, float radius, float start, float degrees) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		shape.arc(x, getY(y), radius, start, degrees);
		shapeEnd();
	}

	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		enableGLAlpha();
		shapeBegin(ShapeType.Line);
		shape.triangle(x1, getY(y1), x2, getY(y2), x3, getY(y3));
		shapeEnd();
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		enableGLAlpha();
		shapeBegin(ShapeType.Filled);
		shape.triangle(x1, getY(y1), x2, getY(y2), x3, getY(y3));
		shapeEnd();
	}

	/**
	 * The colour's alpha byte is ignored; the screen is always cleared opaque, along with the
	 * depth buffer.
	 */
	public void clearScreen(int color) {
		Gdx.gl.glClearColor(((color >> 16) & 0xff) / 255f,
				((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Only translateX is added and no zoom is applied; the rectangle goes to the scissor as given,
	 * with y flipped against GCanvas.ch.
	 */
	public void setClipUnscaled(int tx, int ty, int width, int height) {
		tx += translateX;
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(tx, (GCanvas.ch-(ty + height)), width, height);
		clipX = tx;
		clipY = ty;
		clipW = width;
		clipH = height;

		clipRX = clipX;
		clipRY = clipY;
		clipRW = width;
		clipRH = height;
	}

	/**
	 * Pushes the effective clip; a later clipRect intersects with it and restore reapplies it.
	 */
	public void save() {
		// Once CLIPINDEX reaches 49 further saves are dropped, yet each restore still pops, so
		// saves beyond that depth pair with older entries.
		if (this.CLIPINDEX < this.CLIPX.length - 1) {
			this.CLIPX[this.CLIPINDEX] = clipRX;
			this.CLIPY[this.CLIPINDEX] = clipRY;
			this.CLIPW[this.CLIPINDEX] = clipRW;
			this.CLIPH[this.CLIPINDEX] = clipRH;

			this.CLIPINDEX += 1;
		}
	}

	public void restore() {
		// With nothing saved, restore leaves the scissor and clip fields unchanged.
		if (this.CLIPINDEX > 0) {
			this.CLIPINDEX -= 1;
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor(this.CLIPX[this.CLIPINDEX], (GCanvas.ch-(this.CLIPY[this.CLIPINDEX] + this.CLIPH[this.CLIPINDEX])), this.CLIPW[this.CLIPINDEX], this.CLIPH[this.CLIPINDEX]);
			clipX = this.CLIPX[this.CLIPINDEX];
			clipY = this.CLIPY[this.CLIPINDEX];
			clipW = this.CLIPW[this.CLIPINDEX];
			clipH = this.CLIPH[this.CLIPINDEX];

			clipRX = clipX;
			clipRY = clipY;
			clipRW = clipW;
			clipRH = clipH;
		}
	}

	/**
	 * Translates, then scales by the canvas zoom, flooring the start and ceiling the end so partly
	 * covered pixels stay inside: tx=10, width=15, zoomW=1.5 gives X1=15, X2=ceil(37.5)=38, width
	 * 23.
	 */
	public void setClip(int tx, int ty, int width, int height) {
		tx += translateX;
		ty += translateY;

		int X1 = (int) Math.floor(tx * GCanvas.zoomW);
		int Y1 = (int) Math.floor(ty * GCanvas.zoomH);
		int X2 = (int) Math.ceil((tx + width) * GCanvas.zoomW);
		int Y2 = (int) Math.ceil((ty + height) * GCanvas.zoomH);
		int nW = X2 - X1;
		int nH = Y2 - Y1;

		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(X1, (GCanvas.ch-(Y1 + nH)), nW, nH);
		
		clipX = X1;
		clipY = Y1;
		clipW = nW;
		clipH = nH;

		clipRX = clipX;
		clipRY = clipY;
		clipRW = clipW;
		clipRH = clipH;
	}

	/**
	 * Scales like setClip, but only narrows the effective clip when inside a save; otherwise it
	 * applies the scaled box directly and leaves the clip fields untouched.
	 */
	public void clipRect(int x, int y, int width, int height) {
		x += translateX;
		y += translateY;
		
		int X1 = (int) Math.floor(x * GCanvas.zoomW) ;
		int Y1 = (int) Math.floor(y * GCanvas.zoomH) ;
		int X2 = (int) Math.ceil((x + width) * GCanvas.zoomW);
		int Y2 = (int) Math.ceil((y + height) * GCanvas.zoomH);
		int nW = X2 - X1;
		int nH = Y2 - Y1;

		if (this.CLIPINDEX > 0) {
			// intersect with the current clip; no overlap gives an empty clip
			if ((X1 >= clipRX + clipRW) || (Y1 >= clipRY + clipRH)
					|| (clipRX >= X1 + nW) || (clipRY >= Y1 + nH)) {
				clipRX = clipRY = 0;
				clipRW = clipRH = 0;
			} else {
				// Keeps the old origin so the new width can be measured from the farther of the
				// two right edges.
				int X = clipRX;
				int Y = clipRY;
				if (X1 > clipRX) clipRX = X1;
				if (Y1 > clipRY) clipRY = Y1;

				// Example: current clip x 0 width 100, new X1=50 nW=100; clipRX becomes 50, and
				// since 150 is not below 100 the width becomes 100+0-50=50.
				if (X1 + nW < clipRW + X) {
					clipRW = X1 + nW - clipRX;
				} else {
					clipRW = clipRW + X - clipRX;
				}
				if (Y1 + nH < clipRH + Y) {
					clipRH = Y1 + nH - clipRY;
				} else {
					clipRH = clipRH + Y - clipRY;
				}
			}
			
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor(clipRX, (GCanvas.ch-(clipRY + clipRH)), clipRW, clipRH);
		} else {
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor(X1, (GCanvas.ch-(Y1 + nH)), nW, nH);
		}

	}

	/**
	 * Disables scissoring and resets both clip records to the full canvas; the save stack is not
	 * cleared.
	 */
	public void resetClip() {
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		
		clipX = clipY = 0;
		clipW = GCanvas.cw;
		clipH = GCanvas.ch;

		clipRX = 0;
		clipRY = 0;
		clipRW = GCanvas.cw;
		clipRH = GCanvas.ch;
	}

	/**
	 * Same intersection as clipRect, but with no zoom, only translateX added, and it intersects
	 * even when nothing has been saved.
	 */
	public void clipRectUnscaled(int x, int y, int width, int height) {
		x += translateX;
		int X1 = x;
		int Y1 = y;
		int X2 = x + width;
		int Y2 = y + height;
		int nW = X2 - X1;
		int nH = Y2 - Y1;
		if ((X1 >= clipRX + clipRW) || (Y1 >= clipRY + clipRH)
				|| (clipRX >= X1 + nW) || (clipRY >= Y1 + nH)) {
			clipRX = clipRY = 0;
			clipRW = clipRH = 0;
		} else {
			int X = clipRX;
			int Y = clipRY;
			if (X1 > clipRX) clipRX = X1;
			if (Y1 > clipRY) clipRY = Y1;

			if (X1 + nW < clipRW + X) {
				clipRW = X1 + nW - clipRX;
			} else {
				clipRW = clipRW + X - clipRX;
			}
			if (Y1 + nH < clipRH + Y) {
				clipRH = Y1 + nH - clipRY;
			} else {
				clipRH = clipRH + Y - clipRY;
			}
		}
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(clipRX, (GCanvas.ch-(clipRY + clipRH)), clipRW, clipRH);
	}

	/**
	 * Without TOP or VCENTER, y is taken as the image's bottom edge; TOP adds h so y names the top
	 * edge: y=100, h=40 gives 140, flipped to 714 with ContainerH 854.
	 */
	public void drawImage(Image image, float x, float y, int anchor){
		int w = image.Width;
		int h = image.Height;
		if ((anchor & RIGHT) == RIGHT) {
			x -= w;
		}
		if ((anchor & HCENTER) == HCENTER) {
			// The shift halves by truncation, so an odd width of 41 moves 20 pixels.
			x -= w >> 1;
		}
		if ((anchor & TOP) == TOP) {
			y += h;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y += h >> 1;
		}
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		batch.draw(image.region, x, y);
		batchEnd();
	}
	public void drawImage(Image image, float x, float y, int anchor, int transform){
		drawImage(image, x, y, image.Width, image.Height, anchor, transform);
	}
	
	/**
	 * Transforms 0, 2 and any other value give 0 degrees.
	 */
	public static int getDegreesByRF(int transform) {
		int rotation = 0;
		switch (transform) {
		case 1:
		case 3:
			rotation = 180;
			break;
		case 4:
		case 6:
			rotation = 90;
			break;
		case 5:
		case 7:
			rotation = 270;
			break;
		}
		return rotation;
	}
	
	public void drawImage(Image image, float x, float y, float width, float height, int anchor, int transform){
		float w = 0;
		float h = 0;
		// transforms 4-7 swap the drawn width and height
		switch (transform) {
		case 4:
		case 5:
		case 6:
		case 7:
			w = height; h = width; break;
		default:
			w = width; h = height; break;
		}
		// Anchoring uses the swapped w and h, so it aligns the box the image covers after
		// rotation.
		if ((anchor & RIGHT) == RIGHT) {
			x -= w;
		}
		if ((anchor & HCENTER) == HCENTER) {
			x -= w / 2;
		}
		if ((anchor & TOP) == TOP) {
			y += h;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y += h / 2;
		}
		y = getY(y);
		
		// Rotation is about the bottom-left corner (origin 0,0), which moves the quad out of its
		// box; these offsets move it back, e.g. 180 degrees lands it at x-w, y-h, so both are
		// added.
		switch (transform) {
		case 1:
		case 3:
			x += w;
			y += h;
			break;
		case 4:
		case 6:
			x += w;
			break;
		case 5:
		case 7:
			y += h;
			break;
		}
		
		// Flipping is done through the texture-source draw, since the region draw overload used
		// otherwise has no flip flag.
		boolean flipX = false;
		switch (transform) {
		case 1:
		case 2:
		case 4:
		case 7:
			flipX = true;
			break;
		}
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		if (flipX) {
			batch.draw(image.tex, x, y, 0, 0, width, height, 1, 1, getDegreesByRF(transform), image.region.getRegionX(), image.region.getRegionY(), image.region.getRegionWidth(), image.region.getRegionHeight(), flipX, false);
		} else {
			batch.draw(image.region, x, y, 0, 0, width, height, 1, 1, getDegreesByRF(transform));
		}
		batchEnd();
	}
	
	public void drawImageRotation(Image image, int x, int y, int w, int h, float deg) {
		drawImageRotation(image, x, y, w, h, deg, false, false);
	}
	
	public void drawImageRotation(Image image, int x, int y, int w, int h, float deg, boolean flipX, boolean flipY) {
		drawImageRotation(image, x, y, w, h, w / 2, h / 2, deg, TOP | LEFT, flipX, flipY);
	}
	
	/**
	 * Adding h makes y the bottom edge after flipping; the origin's y becomes h - aoy because aoy
	 * is measured from the top while libGDX measures from the bottom.
	 */
	public void drawImageRotation(Image image, float x, float y, int w, int h, int aox, int aoy, float deg, boolean flipX, boolean flipY) {
		y += h;
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		// 360 - deg turns a clockwise angle in top-down space into libGDX's counter-clockwise
		// rotation: 90 becomes 270.
		batch.draw(image.tex, x, y, aox, h - aoy, w, h, 1, 1, 360 - deg, image.region.getRegionX(), image.region.getRegionY(), image.region.getRegionWidth(), image.region.getRegionHeight(), flipX, flipY);
		batchEnd();
	}
	/**
	 * Here y is the top edge by default: BOTTOM and VCENTER move it up, TOP has no effect, unlike
	 * drawImage where y starts as the bottom edge.
	 */
	public void drawImageRotation(Image image, float x, float y, float width, float height, float orgX, float orgY, float deg, int anchor, boolean flipX, boolean flipY){
		if ((anchor & RIGHT) == RIGHT) {
			x -= width;
		}
		if ((anchor & HCENTER) == HCENTER) {
			x -= width / 2;
		}
		if ((anchor & BOTTOM) == BOTTOM) {
			y -= height;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y -= height / 2;
		}
		y = (y + height);
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		batch.draw(image.tex, x, y, orgX, height - orgY, width, height, 1, 1, 360 - deg, image.region.getRegionX(), image.region.getRegionY(), image.region.getRegionWidth(), image.region.getRegionHeight(), flipX, flipY);
		batchEnd();
	}

	public void drawImageRotationInset(Image image, float x, float y, float width, float height, float orgX, float orgY, float deg, int anchor, boolean flipX, boolean flipY){
		if ((anchor & RIGHT) == RIGHT) {
			x -= width;
		}
		if ((anchor & HCENTER) == HCENTER) {
			x -= width / 2;
		}
		if ((anchor & BOTTOM) == BOTTOM) {
			y -= height;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y -= height / 2;
		}
		y = (y + height);
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		// draws the region shrunk by one pixel on each side
		batch.draw(image.tex, x, y, orgX, height - orgY, width, height, 1, 1, 360 - deg, image.region.getRegionX() + 1, image.region.getRegionY() + 1, image.region.getRegionWidth() - 2, image.region.getRegionHeight() - 2, flipX, flipY);
		batchEnd();
	}

	public void drawFlipHORIZONTAL(Image image, int x, int y, int rangle) {
		// rangle is used as the anchor; transform 2 sets flipX without rotation.
		drawImage(image, x, y, rangle, 2);
	}

	public void drawFlipVERTICAL(Image image, int x, int y, int rangle) {
		// Transform 1 is a 180 degree turn combined with flipX.
		drawImage(image, x, y, rangle, 1);
	}

	public void drawRoteFlip(Image image, int x, int y, int transform) {
		drawImage(image, x, y, TOP | LEFT, transform);
	}

	public void drawRoteFlip(Image image, int x, int y, int anchor, int transform) {
		drawImage(image, x, y, anchor, transform);
	}

	public void drawPartImage(Image image, int x, int y, int kx, int ky, int kw, int kh) {
		drawPartImage(image, x, y, kx, ky, kw, kh, LEFT | TOP);
	}

	/**
	 * Draws the kw by kh sub-rectangle at its own size, with kx and ky measured from the region's
	 * corner in the texture; anchoring treats y like drawImage does.
	 */
	public void drawPartImage(Image image, float x, float y, int kx, int ky, int kw, int kh, int anchor) {
		if ((anchor & RIGHT) == RIGHT) {
			x -= kw;
		}
		if ((anchor & HCENTER) == HCENTER) {
			x -= kw >> 1;
		}
		if ((anchor & TOP) == TOP) {
			y += kh;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y += kh >> 1;
		}
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		batch.draw(image.tex, x, y, image.region.getRegionX() + kx, image.region.getRegionY() + ky, kw, kh);
		batchEnd();
	}
	// 图片的位置、切图像的X、切图像的Y、切图像的宽、切图像的高、对齐方式、翻转旋转
	public void drawPartImage(Image image, int x, int y, int kx, int ky, int kw, int kh, int anchor, int transform){
		drawPartImage(image, kx, ky, kw, kh, x, y, kw, kh, anchor, transform);
	}
	
	/**
	 * Follows the same swap, anchor and offset steps as the transformed drawImage, but always
	 * draws from the kx, ky, kw, kh sub-rectangle of the region.
	 */
	public void drawPartImage(Image image, int kx, int ky, int kw, int kh, float x, float y, float width, float height, int anchor, int transform) {
		float w = 0;
		float h = 0;
		switch (transform) {
		case 4:
		case 5:
		case 6:
		case 7:
			w = height; h = width; break;
		default:
			w = width; h = height; break;
		}
		if ((anchor & RIGHT) == RIGHT) {
			x -= w;
		}
		if ((anchor & HCENTER) == HCENTER) {
			x -= w / 2;
		}
		if ((anchor & TOP) == TOP) {
			y += h;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y += h / 2;
		}
		y = getY(y);
		
		switch (transform) {
		case 1:
		case 3:
			x += w;
			y += h;
			break;
		case 4:
		case 6:
			x += w;
			break;
		case 5:
		case 7:
			y += h;
			break;
		}
		
		boolean flipX = false;
		switch (transform) {
		case 1:
		case 2:
		case 4:
		case 7:
			flipX = true;
			break;
		}
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		batch.draw(image.tex, x, y, 0, 0, width, height, 1, 1, getDegreesByRF(transform), kx + image.region.getRegionX(), ky + image.region.getRegionY(), kw, kh, flipX, false);
		batchEnd();
		
	}
	
	public void drawPartImageRotation(Image image, int kx, int ky, int kw, int kh, int x, int y, int w, int h, float deg, boolean flipX, boolean flipY) {
		drawPartImageRotation(image, kx, ky, kw, kh, x, y, w, h, w / 2, h / 2, deg, flipX, flipY);
	}

	/**
	 * Same origin and angle handling as the image rotation above, applied to a sub-rectangle of
	 * the region.
	 */
	public void drawPartImageRotation(Image image, int kx, int ky, int kw, int kh, int x, int y, int w, int h, int aox, int aoy, float deg, boolean flipX, boolean flipY) {
		y += h;
		y = getY(y);
		
		batch.setColor(image.cr, image.cg, image.cb, image.ca);
		batchBegin();
		batch.draw(image.tex, x, y, aox, h - aoy, w, h, 1, 1, 360 - deg, kx + image.region.getRegionX(), ky + image.region.getRegionY(), kw, kh, flipX, flipY);
		batchEnd();
	}

	public void setFont(FontMeter f) {
		font = f;
	}
	
	/**
	 * With no font set, a message is printed and nothing is drawn; y is handed to the font
	 * unflipped.
	 */
	public void drawString(String s, float x, float y, int anchor){
		if (font == null) {
			System.out.println("font is null");
			return;
		}
		batchBegin();
		font.drawString(batch, s, x, y, anchor);
		batchEnd();
	}

	public void drawString(String text, int x, int y, int anchor, boolean isSplit) {
		if (font == null) {
			System.out.println("font is null");
			return;
		}
		
		if (isSplit) {
			// Each piece between "/" separators goes on its own line, 2 pixels more than the
			// font's line height below the previous one, inside a single batch begin/end.
			String[] splits = Text.splitString(text, "/");

			batchBegin();
			for (int i = 0; i < splits.length; i++) {
				font.drawString(batch, splits[i], x, y, anchor);
				y += font.getLineHeight() + 2;
			}
			batchEnd();
		} else {
			drawString(text, x, y, anchor);
		}
	}
	
	public void shapeBegin(ShapeType type) {
		if (!bBuffer) shape.begin(type);
	}
	
	public void shapeEnd() {
		if (!bBuffer) shape.end();
	}

	/**
	 * Checks isDrawing so an already open batch is reused; batchEnd then closes it after this draw
	 * even if the caller opened it.
	 */
	public void batchBegin() {
		if (!bBuffer && !batch.isDrawing()) batch.begin();
	}

	public void batchEnd() {
		if (!bBuffer && batch.isDrawing()) batch.end();
	}
	
	/**
	 * The height is truncated to an int before it is used for flipping.
	 */
	public static void setContainerH(float height) {
		ContainerH = (int) height;
	}
	
	public static void resetContainerH() {
		ContainerH = 854;
	}
	
	// converts a top-down y coordinate into the bottom-up one used for drawing
	public static int getY(int y) {
		return ContainerH - y;
	}
	
	public static float getY(float y) {
		return ContainerH - y;
	}
	
	/**
	 * Particles advance by the frame's delta time on each call, so calling this more than once per
	 * frame speeds the effect up.
	 */
	public void drawParticle(ParticleEffect effect, float x, float y){
		y = getY(y);

		effect.setPosition(x, y);
		batchBegin();
		effect.draw(batch, Gdx.graphics.getDeltaTime());
		batchEnd();
	}

	/**
	 * Repacks the colour floats as ARGB, truncating each channel: an alpha of 0.5 becomes 127.
	 */
	public int getColor() {
		int color;
		color = (((int) (ca * 255)) & 0xff) << 24 | ((((int) (cr * 255)) & 0xff) << 16)
				| ((((int) (cg * 255)) & 0xff) << 8)
				| (((int) (cb * 255)) & 0xff);
		return color;
	}

	public int getClipX() {
		return clipRX;
	}

	public int getClipY() {
		return clipRY;
	}

	public int getClipWidth() {
		return clipRW;
	}

	public int getClipHeight() {
		return clipRH;
	}

	/**
	 * Offsets add up across calls; y is negated for the matrices because drawing space grows
	 * upward, while the stored offsets stay top-down for the clip methods.
	 */
	public void translate(int x, int y) {
		translateX += x;
		translateY += y;

		batch.getTransformMatrix().translate(x, -y, 0);
		shape.translate(x, -y, 0);
		cache.getTransformMatrix().translate(x, -y, 0);
	}

}
