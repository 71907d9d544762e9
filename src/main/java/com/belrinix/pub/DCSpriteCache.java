package com.belrinix.pub;

import com.badlogic.gdx.graphics.g2d.SpriteCache;

public class DCSpriteCache extends SpriteCache{
	
	private int translateX = 0;
	private int translateY = 0;
	
	public DCSpriteCache()
	{
		super();
	}

	/**
	 * Running totals are kept in translateX/translateY. The y step reaches the matrix with its
	 * sign flipped.
	 */
	public void translate(int x, int y)
	{
		translateX += x;
		translateY += y;
		getTransformMatrix().translate( x, -y, 0 );
	}
	
	/**
	 * 绘制图片
	 * 
	 * @param image
	 * @param x
	 * @param y
	 */
	public void add(Image image, int x, int y)
	{
		// Draws the whole image at natural size. x and y are used as given, without
		// DCGraphics.getY.
		setSprite( image, x, y, 0, 0, image.Width, image.Height, 1.0f, 1.0f, 0, 0, 0, image.Width, image.Height, false, false );
		add( image.sprite );
	}

	/**
	 * 绘制图片。
	 * 
	 * @param image
	 *            图片
	 * @param drawLocX
	 *            位置x
	 * @param drawLocY
	 *            位置y
	 * @param anchor
	 *            平铺方式
	 */
	public void add(Image image, int drawLocX, int drawLocY, int anchor)
	{
		int w = image.Width;
		int h = image.Height;
		// Anchor bits add up. 8 shifts left by the full width and 1 by half of it, so with both
		// set the shift is 1.5 widths. 0x10 adds the full height and 2 adds half. All of this
		// happens before getY, in caller coordinates. Example: a 40x20 image at (100,50) with
		// anchor 1|2 goes to (80,60) first.
		if ((anchor & DCGraphics.RIGHT) == DCGraphics.RIGHT)
		{
			drawLocX -= w;
		}

		if ((anchor & DCGraphics.HCENTER) == DCGraphics.HCENTER)
		{
			drawLocX -= (w >> 1);
		}

		if ((anchor & DCGraphics.TOP) == DCGraphics.TOP)
		{
			drawLocY += h;
		}

		if ((anchor & DCGraphics.VCENTER) == DCGraphics.VCENTER)
		{
			drawLocY += (h >> 1);
		}
		drawLocY = DCGraphics.getY( drawLocY );

		add( image.region, drawLocX, drawLocY );
	}

	/**
	 * 按图片原尺寸绘制图片
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param anchor
	 * @param rf
	 */
	public void add(Image image, int x, int y, int anchor, int rf)
	{
		add( image, x, y, image.Width, image.Height, anchor, rf );
	}

	/**
	 * 绘制图片
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param anchor
	 * @param rf
	 */
	public void add(Image image, int x, int y, int w, int h, int anchor, int rf)
	{
		// 旋转后所占区域的宽高
		int areaW;
		int areaH;
		// rf 4 to 7 anchor against a footprint with width and height swapped. Example: a 40x20
		// image takes 20x40.
		switch (rf)
		{
		case 4:
		case 5:
		case 6:
		case 7:
			areaW = h; // 交换
			areaH = w; // 交换
			break;
		default:
			areaW = w;
			areaH = h;
			break;
		}

		if ((anchor & DCGraphics.RIGHT) == DCGraphics.RIGHT)
		{
			x -= areaW;
		}

		if ((anchor & DCGraphics.HCENTER) == DCGraphics.HCENTER)
		{
			x -= (areaW >> 1);
		}

		if ((anchor & DCGraphics.TOP) == DCGraphics.TOP)
		{
			y += areaH;
		}

		if ((anchor & DCGraphics.VCENTER) == DCGraphics.VCENTER)
		{
			y += (areaH >> 1);
		}
		y = DCGraphics.getY( y );

		// This runs after getY, so it shifts in converted coordinates. rf 1 and 3 move the origin
		// by the whole footprint, 4 and 6 in x only, and 5 and 7 in y only.
		switch (rf)
		{
		case 1:
		case 3:
			x += areaW;
			y += areaH;
			break;
		case 4:
		case 6:
			x += areaW;
			break;
		case 5:
		case 7:
			y += areaH;
			break;
		default:
			break;
		}

		boolean mirror = false;
		// Only rf 1, 2, 4 and 7 draw with flipX set.
		switch (rf)
		{
		case 1:
		case 2:
		case 4:
		case 7:
			mirror = true;
			break;
		default:
			break;
		}

		if (mirror)
		{
			setSprite( image, x, y, 0, 0, w, h, 1.0f, 1.0f, DCGraphics.getDegreesByRF(rf), 0, 0, image.Width, image.Height, true, false );
			add( image.sprite );
		}
		else
		{
			setSprite( image, x, y, 0, 0, w, h, 1.0f, 1.0f, DCGraphics.getDegreesByRF(rf), 0, 0, image.Width, image.Height, false, false );
			add( image.sprite );
		}
	}//end of add

	/**
	 * 绘制图片的一部分
	 * 
	 * @param image
	 * @param x
	 *            canvas上的坐标x
	 * @param y
	 *            canvas上的坐标y
	 * @param regionX
	 * @param regionY
	 * @param regionW
	 * @param regionH
	 * @param anchor
	 *            平铺方式
	 */
	public void addPart(Image image, int x, int y, int regionX, int regionY, int regionW, int regionH, int anchor)
	{
		if ((anchor & DCGraphics.RIGHT) == DCGraphics.RIGHT)
		{
			x -= regionW;
		}

		if ((anchor & DCGraphics.HCENTER) == DCGraphics.HCENTER)
		{
			x -= (regionW >> 1);
		}

		if ((anchor & DCGraphics.TOP) == DCGraphics.TOP)
		{
			y += regionH;
		}

		if ((anchor & DCGraphics.VCENTER) == DCGraphics.VCENTER)
		{
			y += (regionH >> 1);
		}
		y = DCGraphics.getY( y );

		setSprite( image, x, y, 0, 0, regionW, regionH, 1.0f, 1.0f, 0, regionX, regionY, regionW, regionH, false, false );
		add( image.sprite );
	}

	/**
	 * 绘制图片的一部分
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param regionX
	 *            相对Image的左上角偏移量x
	 * @param regionY
	 *            相对Image的左上角偏移量y
	 * @param regionW
	 * @param regionH
	 */
	public void addPart(Image image, int x, int y, int regionX, int regionY, int regionW, int regionH)
	{
		// The default anchor 20 is 0x10|4. Bit 0x10 adds regionH; bit 4 is not tested by addPart.
		addPart( image, x, y, regionX, regionY, regionW, regionH, 20 );
	}

	/**
	 * 按区域原尺寸绘制图片的一部分
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param regionX
	 * @param regionY
	 * @param regionW
	 * @param regionH
	 * @param anchor
	 * @param rf
	 */
	public void addPart(Image image, int x, int y, int regionX, int regionY, int regionW, int regionH, int anchor, int rf)
	{
		// The argument order changes here: the region comes first, then the position. The drawn
		// size equals the region size.
		addPart( image, regionX, regionY, regionW, regionH, x, y, regionW, regionH, anchor, rf );
	}

	/**
	 * 绘制图片的一部分
	 * 
	 * @param image
	 * @param regionX
	 * @param regionY
	 * @param regionW
	 * @param regionH
	 * @param x
	 *            canvas上的坐标x
	 * @param y
	 *            canvas上的坐标y
	 * @param drawW
	 * @param drawH
	 * @param anchor
	 *            平铺方式
	 * @param rf
	 */
	public void addPart(Image image, int regionX, int regionY, int regionW, int regionH, int x, int y, int drawW, int drawH, int anchor, int rf)
	{
		// 旋转后所占区域的宽高
		int areaW;
		int areaH;
		switch (rf)
		{
		case 4:
		case 5:
		case 6:
		case 7:
			areaW = drawH; // 交换
			areaH = drawW; // 交换
			break;
		default:
			areaW = drawW;
			areaH = drawH;
			break;
		}

		if ((anchor & DCGraphics.RIGHT) == DCGraphics.RIGHT)
		{
			x -= areaW;
		}

		if ((anchor & DCGraphics.HCENTER) == DCGraphics.HCENTER)
		{
			x -= (areaW >> 1);
		}

		if ((anchor & DCGraphics.TOP) == DCGraphics.TOP)
		{
			y += areaH;
		}

		if ((anchor & DCGraphics.VCENTER) == DCGraphics.VCENTER)
		{
			y += (areaH >> 1);
		}
		y = DCGraphics.getY( y );

		// These are the same footprint offsets and mirror rules as in add(...rf). The two copies
		// must stay in step.
		switch (rf)
		{
		case 1:
		case 3:
			x += areaW;
			y += areaH;
			break;
		case 4:
		case 6:
			x += areaW;
			break;
		case 5:
		case 7:
			y += areaH;
			break;
		default:
			break;
		}

		boolean mirror = false;
		switch (rf)
		{
		case 1:
		case 2:
		case 4:
		case 7:
			mirror = true;
			break;
		default:
			break;
		}

		setSprite( image, x, y, 0, 0, drawW, drawH, 1.0f, 1.0f, DCGraphics.getDegreesByRF(rf), regionX, regionY, regionW, regionH, mirror, false );
		add( image.sprite );
	}

	/**
	 * 以中心为原点旋转绘制图片的一部分
	 * 
	 * @param image
	 * @param regionX
	 * @param regionY
	 * @param regionW
	 * @param regionH
	 * @param drawLocX
	 * @param drawLocY
	 * @param w
	 * @param h
	 * @param rotation
	 * @param flipX
	 *            是否水平翻转
	 * @param flipY
	 *            是否垂直翻转
	 */
	public void addPartRotation(Image image, int regionX, int regionY, int regionW, int regionH, int drawLocX, int drawLocY, int w, int h,
			float rotation, boolean flipX, boolean flipY)
	{
		// The centre uses integer halves. Example: w=25, h=9 gives (12,4).
		addPartRotation( image, regionX, regionY, regionW, regionH, drawLocX, drawLocY, w, h, w / 2, h / 2, rotation, flipX, flipY );
	}

	public void addPartRotation(Image image, int regionX, int regionY, int regionW, int regionH, int drawLocX, int drawLocY, int w, int h,
			int centerX, int centerY, float rotation, boolean flipX, boolean flipY)
	{
		// getY receives the bottom edge (drawLocY + h). The origin's y is measured from the bottom
		// (h - centerY), and the angle is reversed, so rotation 90 is sent as 270.
		setSprite( image, drawLocX, DCGraphics.getY( drawLocY + h ), centerX, h - centerY, w, h, 1, 1, 360 - rotation, regionX, regionY, regionW,
				regionH, flipX, flipY );
		add( image.sprite );
	}

	/**
	 * This overwrites the state of the single image.sprite. Each call must be followed by
	 * add(image.sprite) before the same image is set again.
	 */
	public static void setSprite(Image image, float x, float y, float originX, float originY, float width, float height, float scaleX,
			float scaleY, float rotation, int regionX, int regionY, int regionW, int regionH, boolean flipX, boolean flipY)
	{
		// region setting part
		image.sprite.setColor( image.cr, image.cg, image.cb, image.ca );

		image.sprite.setRegion( 0, 0, image.Width, image.Height );
		image.sprite.setRegion( image.region, regionX, regionY, regionW, regionH );
		image.sprite.setPosition( x, y );
		image.sprite.setOrigin( originX, originY );
		image.sprite.setSize( width, height );
		image.sprite.setScale( scaleX, scaleY );
		image.sprite.setRotation( rotation );

		image.sprite.flip( flipX, flipY );
	}
}
