/*
 * Extends the libGDX NinePatch so a nine-patch can be built either from a file under img/ or from
 * an existing texture. It is drawn with top-left, y-down coordinates through a NumberRenderer's
 * batch, wrapped in that renderer's batchBegin and batchEnd.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class MyNinePatch extends NinePatch {

	public MyNinePatch(String img, int left, int right, int top, int bottom) {
		super(new Texture(Gdx.files.internal("img/" + img)), left, right, top,
				bottom);
	}
	
	public MyNinePatch(Texture img, int left, int right, int top, int bottom) {
		super(img, left, right, top,
				bottom);
	}

	public void draw(NumberRenderer r, int x, int y, int w, int h) {
		r.batchBegin();
		// 将 y 向下的坐标换算为 854 高屏幕上 y 向上的坐标
		super.draw(r.batch, x, y + 854 - h, w, h);
		r.batchEnd();
	}

}
