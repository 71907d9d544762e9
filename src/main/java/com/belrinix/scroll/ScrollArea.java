/*
 * Content actor of a ScrollWidget that draws nothing itself but passes the pane's scroll offset,
 * size and alpha to a PaneRenderer.
 */
package com.belrinix.scroll;

import app.game.NumberRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrinix.pub.DCGraphics;
import com.belrinix.pub.GCanvas;

public class ScrollArea extends Actor {
	// 所属Pane
	private ScrollWidget pane = null;

	// 绘制接口
	private PaneRenderer drawer = null;

	public ScrollArea() {

	}

	public ScrollArea( PaneRenderer drawer ) {
		this.drawer = drawer;
	}

	public void setPane( ScrollWidget pane ) {
		this.pane = pane;
	}

	@Override
	public void draw( Batch batch, float parentAlpha ) {
		// Ends the batch so the renderer draws outside it, then begins it again for later actors;
		// pane and drawer must already be set.
		batch.end();

		NumberRenderer numberRenderer = GCanvas.g;
		numberRenderer.setContainerH(pane.getHeight());
		// Scrolling right by 30 gives x = -30; parentAlpha 0.5 gives 127 after truncation.
		drawer.drawArea( -(int) pane.getVisualScrollX(), (int) (DCGraphics.getY((int) pane.getVisualScrollY()) - pane.getHeight()), (int) pane.getWidth(), (int) pane.getHeight(), (int) (parentAlpha * 255) );
		numberRenderer.resetContainerH();
		batch.begin();
	}
}
