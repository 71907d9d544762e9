/*
 * An Image whose position is given in a y-down space 854 units tall, with anchor bits that say
 * which point of the image that position names. draw() converts to libgdx's y-up coordinates and
 * shifts by the anchor. It then draws a TextureRegionDrawable straight from its region, with scale
 * and rotation when needed, or draws any other drawable scaled but not rotated.
 */
package com.belrinix.pub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

//   Actor实体类
public class DCActor extends Image {
	// 默认锚点：上(16) | 左(4)
	private int anchor = 20;

	public DCActor() {
		super();
	}

	public DCActor(TextureRegion region) {
		super(region);
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getAnchor() {
		return anchor;
	}

	public void draw(Batch batch, float parentAlpha) {
		// Runs layout if it is invalid, so the image offset and size used below are current.
		validate();

		Color color = getColor();
		// Multiplies the actor's alpha by the parent's, so fading a group also fades this actor.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// y is flipped because getY is measured downward to the top edge: y=0 with height 100
		// draws at 754, the top of the 854-high space.
		float x = getX();
		// 屏幕高度 854，y 轴翻转
		float y = 854.0F - getHeight() - getY();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		float width = getWidth();
		float height = getHeight();
		float offsetX = Math.abs(scaleX) * width;
		float offsetY = Math.abs(scaleY) * height;

		// 这里注意分清不同锚点和x, y的变化
		if ((anchor & 4) != 0) { // 设置左边为候选锚点
			// Horizontal bits are checked left, then center, then right; the first set bit wins,
			// and with none set x is unchanged. A mirrored image (negative scaleX) on a left
			// anchor shifts right by its width, and an unmirrored one on a right anchor shifts
			// left by it.
			if (scaleX < 0) {
				x += width;
			}
		} else if ((anchor & 1) != 0) { // 水平居中
			x -= width / 2;
		} else if ((anchor & 8) != 0) {// 设置右边为候选锚点
			if (!(scaleX < 0)) {
				x -= width;
			}
		}

		// Vertical bits go top, then center, then bottom. Center adds half the height: y=427 with
		// height 100 gives 377, spanning 377 to 477 around the middle. Bottom adds the full
		// height, so y=854 with height 100 lands at 0.
		if ((anchor & 16) != 0) { // 上
			if (scaleY < 0) {
				y += height;
			}
		} else if ((anchor & 2) != 0) { // 垂直居中
			y += height / 2;
		} else if ((anchor & 32) != 0) { // 下
			y += height;
			if (scaleY < 0) {
				y -= height;
			}
		}

		if (getDrawable() == null) {

		} else if (getDrawable().getClass() == TextureRegionDrawable.class) {
			// Only the exact TextureRegionDrawable class takes this path; subclasses fall to the
			// generic branch, which ignores rotation.
			TextureRegion textureRegion = ((TextureRegionDrawable) getDrawable()).getRegion();

			float rotation = getRotation();
			// Unscaled, unrotated regions use the simple draw. Otherwise the origin is made
			// relative to the image offset, so scaling and rotation pivot on the actor's origin.
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.draw(textureRegion, x + 0 + getImageX(), y + 0 + getImageY(), getImageWidth(), getImageHeight());
			} else {
				batch.draw(textureRegion, x + 0 + getImageX(), y + 0 + getImageY(), getOriginX() - getImageX(), getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
			}
		} else {
			// Negative scale factors give a negative width or height here, which mirrors the
			// drawable.
			getDrawable().draw(batch, x + 0 + getImageX(), y + 0 + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
		}
	}
}
