/*
 * Wraps a libGDX texture together with a region, sprite, drawable and DCActor over it. The texture
 * is decoded from internal or external files, raw byte arrays or slices of a BinFile, and can be
 * turned white, luminance-alpha or palette-remapped on the way. Static factories pad sizes that
 * are not powers of two up to the next power of two, and record in type and the source fields how
 * each image was made. Images made from files or byte arrays are registered in a 25-slot static
 * table. onPause frees their textures, and onResume calls reload, which rebuilds from the recorded
 * source and swaps the new texture into the existing region and sprite.
 */
package com.belrinix.pub;

import app.game.ColorRemap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrinix.bin.BinFile;

public class Image   {

	public enum IMGType {
		FileInternal, fileExternal, Bin, Pure, Gray, Color,Atlas,Data
	}

	private static final String TAG = "Image";
	
	// 管理的图片
	private static Image[] ManagedImgs = new Image[25]; // 管理的图片,除了手游进入后台丢失图片所用

	public DCActor actor = null;
	public IMGType type = IMGType.FileInternal;
	public TextureRegion region = null;
	public Texture tex = null;
	public int texID = -1;
	/**
	 * Holds -1 when the image is not registered; disposebuttex clears the slot and resets this.
	 */
	public int managedID = -1; // 引用索引
	public Sprite sprite = null;
	public TextureRegionDrawable drawable = null;


	/**
	 * The channels are floats in 0..1; the setAlpha overloads push all four to actor and sprite,
	 * while the setColor overloads only store them.
	 */
	public float cr = 1.0f, cg = 1.0f, cb = 1.0f, ca = 1.0f; // 颜色

	public int Width, Height; // 未格式化为标准尺寸
	/**
	 * For example, a 100x60 pixmap gives Width 100 and Height 60, but realWidth 128 and realHeight
	 * 64.
	 */
	public int realWidth, realHeight; // 格式化尺寸长宽

	/**
	 * Kept only for Data images, so reload can decode the same bytes again.
	 */
	public byte[] data;
	/**
	 * Used by reload for fileExternal images: zero selects padding with no fill, and any other
	 * value is passed on as the RGBA8888 padding color.
	 */
	public int fillColor;
	private String filename = "";
	private BinFile bin = null;
	private int binId = -1;
	/**
	 * Set only by createColorImage, to the palette index in 0..9; stays -1 otherwise.
	 */
	private int colorIndex = -1;

	/**
	 * Linear scan for the first null slot; returns -1 without storing anything if the table is
	 * full.
	 */
	private static int add(Image img) {
		int id = -1;
		for (int i = 0; i < ManagedImgs.length; i++)
			if (ManagedImgs[i] == null) {
				id = i;
				ManagedImgs[id] = img;
				break;
			}
		return id;
	}

	/**
	 * Negative ids (unregistered images) are ignored, so disposebuttex can call this
	 * unconditionally.
	 */
	private static void remove(int id) {
		if (id >= 0) {
			ManagedImgs[id] = null;
		}
	}

	/**
	 * The temporary image that reload builds takes a free slot and gives it back within the same
	 * reload call, so a slot is never visited twice.
	 */
	public static void onResume() {
		int i;
		for (i = 0; i < ManagedImgs.length; i++)
			if (ManagedImgs[i] != null) {
				ManagedImgs[i].reload();
			}
	}

	/**
	 * Only the GL textures are freed; region, sprite and the registry slot stay so that reload can
	 * attach fresh textures to them.
	 */
	public static void onPause() {
		for (int i = 0; i < ManagedImgs.length; i++)
			if (ManagedImgs[i] != null) {
				ManagedImgs[i].disposeTexture();
			}
	}

	public int getWidth() {
		return Width;
	}

	public int getHeight() {
		return Height;
	}

	private Image(Texture tex, int w, int h, int realW, int realH) {
		init(tex, w, h, realW, realH);
	}

	/**
	 * Atlas images take their size straight from the region with no padding, so the real sizes
	 * equal Width and Height.
	 */
	private Image(TextureRegion region) {
		type = IMGType.Atlas;
		this.region = region;
		this.tex = region.getTexture();
		this.Width = region.getRegionWidth();
		this.Height = region.getRegionHeight();
		this.realWidth = Width;
		this.realHeight = Height;
		this.region.getTexture().setFilter(
				TextureFilter.Linear, TextureFilter.Linear);
		this.sprite = new Sprite(this.region);
		this.actor = new DCActor(this.region);
		this.drawable = new TextureRegionDrawable(this.region);

		this.texID = this.region.getTexture().getTextureObjectHandle();
	}

	/**
	 * The region covers only the top-left Width x Height of a possibly padded texture, so padding
	 * pixels are never drawn; texID caches the GL handle once, here.
	 */
	private void init(Texture tex, int w, int h, int realW, int realH) {
		this.tex = tex;
		this.Width = w;
		this.Height = h;
		this.realWidth = realW;
		this.realHeight = realH;
		this.region = new TextureRegion(this.tex, this.Width, this.Height);
		this.region.getTexture().setFilter(
				TextureFilter.Linear, TextureFilter.Linear);
		this.sprite = new Sprite(this.region);
		this.actor = new DCActor(this.region);
		this.drawable = new TextureRegionDrawable(this.region);

		this.texID = this.region.getTexture().getTextureObjectHandle();
	}

	public void resetSprite() {
		// setRegion recomputes the texture coordinates unflipped, so the flip that follows leaves
		// the sprite mirrored on both axes.
		this.sprite.setRegion(0, 0, Width, Height);
		this.sprite.setPosition(0, 0);
		this.sprite.setOrigin(0, 0);
		this.sprite.setSize(Width, Height);
		this.sprite.setScale(1, 1);
		this.sprite.setRotation(0);
		this.sprite.flip(true, true);
	}

	public DCActor createActor(int x, int y, int w, int h) {
		// x, y, w and h are texel coordinates in the padded texture; reload does not reach the new
		// region, since it only updates region and sprite.
		return new DCActor(new TextureRegion(tex, x, y, w, h));
	}

	public TextureRegionDrawable createDrawable(int x, int y, int w, int h) {
		return new TextureRegionDrawable(new TextureRegion(tex, x, y, w, h));
	}

	// 设置类型
	public void setTypeFile(String name) {
		// The setType methods only record how reload should rebuild the image; they load nothing.
		type = IMGType.FileInternal;
		filename = name;
	}
	
	public void setTypeFileExternal(String name,int color) {
		type = IMGType.fileExternal;
		filename = name;
		fillColor = color;
	}

	public void setTypeBin(BinFile b, int id) {
		type = IMGType.Bin;
		bin = b;
		binId = id;
	}

	public void reload() { // 重新从本地加载图片
		Image img = null;
		// Each case builds a fresh temporary Image from the recorded source; Atlas has no case, so
		// img stays null and reload changes nothing for it.
		switch (type) {
		case FileInternal:
			img = createImage(filename);
			break;
		case fileExternal:
			// A fillColor of 0 matches createExternalImage(String), whose padding is unfilled; a
			// read failure is printed and leaves img null, keeping the current texture.
			if(fillColor==0){
				try {
					img = createExternalImage(filename);			
				} catch (Exception e) {
					e.printStackTrace();
				}
				Gdx.app.error(TAG, "11111111111111111");
			}else{
				try {
					img = createExternalImage(filename,fillColor);			
				} catch (Exception e) {
					e.printStackTrace();
				}
				Gdx.app.error(TAG, "2222222222222222");
			}
			break;
		case Bin:
			img = createImage(bin.getData(), bin.getOffset(binId), bin
					.getLength(binId), bin, binId);
			break;
		case Pure:
			img = createPureImage(bin.getData(), bin.getOffset(binId), bin
					.getLength(binId), bin, binId);
			break;
		case Gray:
			img = createGrayImage(bin.getData(), bin.getOffset(binId), bin
					.getLength(binId), bin, binId);
			break;
		// A colorIndex outside 0..9 makes createColorImage return null, so nothing is replaced.
		case Color:
			img = createColorImage(bin.getData(), bin.getOffset(binId), bin
					.getLength(binId), bin, binId, colorIndex);
			break;
		case Data:
			img = createImage(data);
			break;
		}

		// Only the texture is taken over: disposebuttex on the temporary image drops its wrappers
		// and registry slot without disposing tex, which this image now owns.
		if (img != null) {
			tex = img.tex;
			img.disposebuttex();
			this.region.setTexture(this.tex);
			this.sprite.setTexture(this.tex);
		}

	}
	
	/**
	 * File and data images free their texture and registration; bin-backed images are released
	 * through BinFile by binId, and Color also by colorIndex.
	 */
	public void dispose(){
		switch(type){
		case FileInternal:
		case fileExternal:
		case Data:
			this.disposeForBin();
			break;
		case Bin:
			bin.disposeRaw(binId);
			break;
		case Pure:
			bin.disposePure(binId);
			break;
		case Gray:
			bin.disposeGray(binId);
			break;
		case Color:
			bin.disposeImageAt(binId, colorIndex);
			break;
		// Atlas images are released through the same disposeRaw call as Bin, keyed by the atlas id
		// stored in binId.
		case Atlas:
			bin.disposeRaw(binId);
			break;
		}
	}


	public void disposeTexture() { // 可平台重置
		switch (type) {
		case FileInternal:
		case fileExternal:
		case Bin:
		case Pure:
		case Gray:
		case Color:
		case Data:
			// Wrappers and the registry slot survive for reload; exceptions are swallowed so one
			// failing texture does not stop onPause's loop.
			if (this.tex != null) {
				try {
					this.tex.dispose();
				} catch (Exception e) {
				}
			}
			break;
		case Atlas:
			bin.disposeRaw(binId);
			break;
		}
	}

	public void disposeForBin() {
		switch (type) {
		// Atlas images leave the atlas's texture alone and only drop their wrappers.
		case Atlas:
			break;
		default:
			try {
				this.tex.dispose();
			} catch (Exception e) {
			}
			break;
		}
		disposebuttex();
	}

	public void disposebuttex() {
		// tex is only unreferenced, never disposed, which reload relies on; afterwards methods
		// that use region, sprite or actor cannot be called on this instance.
		this.region = null;
		this.sprite = null;
		this.actor = null;
		this.drawable = null;
		remove(managedID);
		this.managedID = -1;
		this.tex = null;
	}

	public void setAlpha(int val) {
		// Only values above 255 are clamped; for example 128 gives ca of about 0.502.
		if (val > 255) {
			val = 255;
		}
		ca = val / 255.0f;
		actor.setColor(cr, cg, cb, ca);

		sprite.setColor(cr, cg, cb, ca);
	}

	public void setAlpha(float val) {
		this.ca = val;
		actor.setColor(cr, cg, cb, ca);
		sprite.setColor(cr, cg, cb, ca);
	}

	public void resetAlpha() {
		// Only the field changes; actor and sprite keep their old color until the next setAlpha.
		ca = 1.0f;
	}

	public void setColor(int r, int g, int b, int a) {
		this.cr = r / 255.0f;
		this.cg = g / 255.0f;
		this.cb = b / 255.0f;
		// Stores the channels only; actor and sprite are not updated here.
		this.ca = a / 255.0f;
	}

	public void setColor(int c) {
		// A zero top byte is read as opaque: 0x00FF8000 becomes 0xFFFF8000, giving r 255, g 128, b
		// 0, a 255; 0x80FF0000 keeps a of 128.
		if ((((c >> 24))) == 0) {
			c = 0xff000000 | c;
		}
		setColor((c >> 16) & 0xff, (c >> 8) & 0xff, (c & 0xff),
				((c >> 24)) & 0xff);
	}

	public void setColor(Color c) {
		this.cr = c.r;
		this.cb = c.b;
		this.cg = c.g;
		this.ca = c.a;
	}

	public void resetColor() {
		this.cr = 1.0f;
		this.cg = 1.0f;
		this.cb = 1.0f;
		this.ca = 1.0f;
	}

	// 获取白字
	public static Image getWhiteImage(byte[] data, int offset, int len) {
		// Every pixel with nonzero alpha becomes pure white with its alpha kept, since RGBA8888
		// puts alpha in the low byte: 0x3366CC80 becomes 0xFFFFFF80.
		Pixmap pixmap = new Pixmap(data, offset, len);
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		Pixmap pixel = new Pixmap(pixmap.getWidth(), pixmap.getHeight(),
				Format.RGBA8888);
		// With blending off, drawPixel writes values directly instead of blending them over the
		// transparent fill.
		pixel.setBlending(Pixmap.Blending.None);
		pixel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		pixel.fill();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int dst = pixmap.getPixel(i, j);
				int temp = dst & 0x000000ff;
				dst = dst | 0xffffff00;
				if (temp > 0) {
					pixel.drawPixel(i, j, dst);
				}
			}
		}
		pixmap.dispose();

		return createImage(pixel);
	}

	public static Image getGrayImage(byte[] data, int offset, int len) {
		Pixmap pixmap = new Pixmap(data, offset, len);
		// createGrayImage uploads the decoded pixmap as luminance-alpha.
		return createGrayImage(pixmap);
	}

	public static Image getColorImage(byte[] data, int offset, int len,
			int colorType) {
		Pixmap pixmap = new Pixmap(data, offset, len);
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		Pixmap pixel = new Pixmap(width, height, Format.RGBA8888);
		pixel.setBlending(Pixmap.Blending.None);
		pixel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		pixel.fill();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int dst = pixmap.getPixel(i, j);
				int temp = dst;
				temp &= 0x000000ff;
				if (temp > 0) {
					// Only pixels with nonzero alpha are remapped; colorType must be a valid
					// palette index, which createColorImage limits to 0..9.
					dst = ColorRemap.palette[colorType].remap(dst);
					pixel.drawPixel(i, j, dst);
				}
			}
		}
		pixmap.dispose();

		return createImage(pixel);
	}

	// 创建图片
	public static Image createImage(String filename) {
		// Reads an internal asset and registers the image, so onPause and onResume handle it.
		Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));
		Image img = createImage(pixmap);
		img.setTypeFile(filename);
		img.managedID = add(img);
		return img;
	}
	
	public static Image createExternalImage(String filename, int fillcolor) {
		Pixmap pixmap = new Pixmap(Gdx.files.external(filename));
		// Padding pixels are filled with fillcolor instead of being left unfilled.
		Image img = createImage(pixmap,fillcolor);
		img.setTypeFileExternal(filename,fillcolor);
		img.managedID = add(img);
		return img;
	}
	
	public static Image createExternalImage(String filename) {
		Pixmap pixmap = new Pixmap(Gdx.files.external(filename));
		Image img = createImage(pixmap);
		// Records fillColor as 0, so reload takes the unfilled path.
		img.setTypeFileExternal(filename,0);
		img.managedID = add(img);
		return img;
	}
	
	public static Image createImage(byte[] data) {
		// The whole array is decoded, and the array is kept on the image for reload.
		Pixmap pixmap = new Pixmap(data, 0, data.length);
		Image img = createImage(pixmap);
		img.data = data;
		img.type = IMGType.Data;
		img.managedID = add(img);
		return img;
	}

	public static Image createImage(byte[] data, int offset, int len,
			BinFile bin, int id) {
		Pixmap pixmap = new Pixmap(data, offset, len);
		Image img = createImage(pixmap);
		// Bin-backed images are not registered; their release goes through BinFile.
		img.setTypeBin(bin, id);
		return img;
	}

	public static Image createPureImage(byte[] data, int offset, int len,
			BinFile bin, int id) { // 白字
		Image img = getWhiteImage(data, offset, len);
		img.setTypeBin(bin, id);
		img.type = IMGType.Pure;
		return img;
	}

	public static Image createGrayImage(byte[] data, int offset, int len,
			BinFile bin, int id) { // 灰字
		Image img = getGrayImage(data, offset, len);
		img.setTypeBin(bin, id);
		img.type = IMGType.Gray;
		return img;
	}

	public static Image createColorImage(byte[] data, int offset, int len,
			BinFile bin, int id, int color) { // 其他颜色的字
		Image img;
		// A color outside 0..9 returns null before any bytes are decoded.
		if (color >= 0 && color < 10) {
			img = getColorImage(data, offset, len, color);
			img.setTypeBin(bin, id);
			img.colorIndex = color;
			img.type = IMGType.Color;
		} else {
			img = null;
		}

		return img;
	}

	public static Image createImage(Pixmap pixmap) {
		int w = pixmap.getWidth();
		int h = pixmap.getHeight();
		Pixmap pixel;
		// Each dimension is rounded up independently, for example 100x64 becomes 128x64, and the
		// source is drawn at the top-left; the passed pixmap is always disposed, so callers must
		// not reuse it.
		boolean isPow2 = bPow2(w) && bPow2(h);
		int realW = w;
		int realH = h;
		if (!isPow2) {
			realW = Image.getNearestTwo(realW);
			realH = Image.getNearestTwo(realH);
			pixel = new Pixmap(realW, realH, Format.RGBA8888);
			pixel.setBlending(Pixmap.Blending.None);
			pixel.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = pixel;
		}
		// The texture copies the pixels, so the pixmap can be disposed right after.
		Texture tex = new Texture(pixmap);
		tex.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		pixmap.dispose();
		return new Image(tex, w, h, realW,
				realH);
	}
	
	public static Image createImage(Pixmap pixmap,int fillcolor) {
		int w = pixmap.getWidth();
		int h = pixmap.getHeight();
		Pixmap pixel;
		boolean isPow2 = bPow2(w) && bPow2(h);
		int realW = w;
		int realH = h;
		if (!isPow2) {
			realW = Image.getNearestTwo(realW);
			realH = Image.getNearestTwo(realH);
			pixel = new Pixmap(realW, realH, Format.RGBA8888);
			pixel.setBlending(Pixmap.Blending.None);
			// The whole padded area is filled with fillcolor before the source is drawn over it.
			pixel.setColor(fillcolor);
			pixel.fillRectangle(0, 0,realW,realH);
			pixel.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = pixel;
		}
		Texture tex = new Texture(pixmap);
		tex.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		pixmap.dispose();
		return new Image(tex, w, h, realW,
				realH);
	}

	public static Image createGrayImage(Pixmap pixmap) {
		int w = pixmap.getWidth();
		int h = pixmap.getHeight();
		Pixmap pixel;
		boolean isPow2 = bPow2(w) && bPow2(h);
		int realW = w;
		int realH = h;
		if (!isPow2) {
			realW = Image.getNearestTwo(realW);
			realH = Image.getNearestTwo(realH);
			pixel = new Pixmap(realW, realH, Format.RGBA8888);
			pixel.setBlending(Pixmap.Blending.None);
			pixel.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = pixel;
		}
		// Uploading as LuminanceAlpha keeps only brightness and alpha per pixel.
		Texture tex = new Texture(pixmap, Format.LuminanceAlpha,
				false);
		tex.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		pixmap.dispose();
		return new Image(tex, w, h, realW,
				realH);
	}

	// 根据atlas得到图片
	public static Image createImage(TextureAtlas atlas, BinFile bin, int imgid) {
		// Region names have two digits below 10, so 7 looks up "07" and 12 looks up "12"; the log
		// shows whether the region was found.
		String id = imgid < 10 ? "0" + imgid : imgid + "";
		TextureAtlas.AtlasRegion region = atlas.findRegion(id);
		Gdx.app.log("region",(region != null)+"");
		Image img = new Image(region);
		img.setTypeBin(bin, imgid);
		img.type = IMGType.Atlas;
		return img;
	}

	private static int getNearestTwo(int i) {
		// Returns i itself when it is already a power of two, for example 64 stays 64 and 100
		// becomes 128.
		return MathUtils.nextPowerOfTwo(i);
	}

	public static boolean bPow2(int i) {
		// (i-1)&i clears the lowest set bit, so the result is zero only with at most one bit set:
		// 64 gives 63&64=0 (true), 100 gives 99&100=96 (false), and 0 also gives true.
		return ((i - 1) & i) == 0;
	}
}
