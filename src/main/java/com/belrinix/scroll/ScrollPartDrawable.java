/*
 * Style drawable for one part of a ScrollWidget that forwards its rectangle to the matching
 * PaneRenderer method instead of drawing a texture; ScrollWidget.create makes one per part, all
 * sharing one renderer.
 */
package com.belrinix.scroll;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ScrollPartDrawable extends TextureRegionDrawable
{
	// 绘制接口
	private PaneRenderer drawer = null;

	// 绘制部分类型
	private ScrollPartType part = ScrollPartType.BG;

	public ScrollPartDrawable( PaneRenderer drawer, ScrollPartType part )
	{
		this.drawer = drawer;
		this.part = part;
	}

	@Override
	public void draw( Batch batch, float x, float y, float width, float height ) {
		// The batch is closed around the renderer call and reopened at the end, because the caller
		// expects it to be open again.
		batch.end();
		// 转换为自上而下的坐标
		float drawY = 854.0F - y - height;
		// drawY flips y against 854, so y 0 with height 10 gives 844; alpha is the batch colour's
		// alpha times 255, and a part outside these five cases draws nothing.
		switch( part ) {
		case BG:
			drawer.drawBackground( (int) x, (int) drawY, (int) width, (int) height, (int) (batch.getColor().a * 255) );
			break;
		case BarH:
			drawer.drawBarH( (int) x, (int) drawY, (int) width, (int) height, (int) (batch.getColor().a * 255) );
			break;
		case KnobH:
			drawer.drawKnobH( (int) x, (int) drawY, (int) width, (int) height, (int) (batch.getColor().a * 255) );
			break;
		case BarV:
			drawer.drawBarV( (int) x, (int) drawY, (int) width, (int) height, (int) (batch.getColor().a * 255) );
			break;
		case KnobV:
			drawer.drawKnobV( (int) x, (int) drawY, (int) width, (int) height, (int) (batch.getColor().a * 255) );
			break;
		}
		batch.begin();
	}
}
