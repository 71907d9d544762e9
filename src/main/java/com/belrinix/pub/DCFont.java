package com.belrinix.pub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**********************************************************************************************************************
 * 字体类
 **********************************************************************************************************************/
public class DCFont 
{
	public BitmapFont font = null;

	protected GlyphLayout layout;

	protected String oldStr;

	// 字体类型
	public static final int FontType_FNT = 0; // 位图字体
	public static final int FontType_TTF = 1; // 真实字体

	/**
	 * 构造函数
	 * 
	 * @param fontName 字体文件文件名,不包括扩展名,详细请查看FontType_FNT和FontType_TTF的解释
	 * @param fontType 字体文件的类型,详细请查看FontType_FNT和FontType_TTF的解释
	 * @param Size 字号的大小
	 * @param CharList 字体包含的字符,重复字符会被删除
	 */
	public DCFont(String fontName, int fontType, int Size, String CharList) 
	{
		FreeTypeFontGenerator generator;
		FreeTypeFontParameter parameter;

		String name = "font/" + fontName;
		// Any other type value leaves font null, and drawString will then fail.
		switch (fontType) 
		{
			case FontType_FNT:
				font = new BitmapFont(Gdx.files.internal(name + ".fnt"), Gdx.files.internal(name + ".png"), false);
				break;
			case FontType_TTF:
				// create a generator
				generator = new FreeTypeFontGenerator(Gdx.files.internal(name + ".ttf"));
				// create a parameter object
				parameter = new FreeTypeFontParameter();
				// configure the generation
				parameter.size = Size;
				parameter.characters = getNoRepeatedString(CharList);
				// finally generate the bitmap font
				font = generator.generateFont(parameter);
				// This generator is created here, so it is released once the font exists. The
				// third constructor leaves the caller's generator open.
				generator.dispose();
				break;
		}

		layout = new GlyphLayout();
	}

	/**
	 * 默认构造函数，载入指定的位图字体文件
	 * 
	 * @param fontName 字体名称
	 */
	public DCFont(String fontName) {
		String name = "font/" + fontName;
		font = new BitmapFont(Gdx.files.internal(name + ".fnt"), Gdx.files.internal(name + ".png"), false);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		layout = new GlyphLayout();
	}

	/**
	 * 构造函数
	 * 
	 * @param generator 生成器字体
	 * @param Size 字号的大小
	 * @param CharList 字体包含的字符,重复字符会被删除
	 */
	public DCFont(FreeTypeFontGenerator generator, int Size, String CharList) {

		FreeTypeFontParameter parameter;

		// create a parameter object
		parameter = new FreeTypeFontParameter();
		// configure the generation
		parameter.size = Size;
		parameter.characters = getNoRepeatedString(CharList);
		// finally generate the bitmap font
		font = generator.generateFont(parameter);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		layout = new GlyphLayout();
	}

	/**
	 * 销毁贴图数据
	 */
	public void dispose() {
		if (font != null) {
			font.dispose();
			font = null;
		}
		
		// After dispose, drawString throws NullPointerException until a new instance is made.
		layout = null;
		oldStr = null;
	}

	/**
	 * 绘制字符串
	 * 
	 * @param batch 绘图批处理器
	 * @param text 要显示的字符串
	 * @param x 绘图位置X坐标
	 * @param y 绘图位置Y坐标
	 * @param anchor 锚点标志位
	 */
	public void drawString(SpriteBatch batch, String text, float x, float y, int anchor) {
		// This compares references, so the layout is rebuilt only when a different String object
		// is passed. An equal string held in a new object still triggers a new layout.
		if (oldStr != text) {
			oldStr = text;
			layout.setText(font, text);
		}
		float w = layout.width;
		float h = font.getLineHeight();

		// 处理文字横向位置
		if ((anchor & DCGraphics.RIGHT) == DCGraphics.RIGHT) {
			x -= w;
		}
		if ((anchor & DCGraphics.HCENTER) == DCGraphics.HCENTER) {
			x -= w / 2;
		}
		// 处理文字纵向位置
		if ((anchor & DCGraphics.TOP) == DCGraphics.TOP) {
			y += h;
		}
		if ((anchor & DCGraphics.VCENTER) == DCGraphics.VCENTER) {
			y += h / 2;
		}

		y = DCGraphics.getY(y);

		// 0.807: vertical offset applied to the draw position
		font.draw(batch, text, x, y + font.getLineHeight() * 0.807f);
	}

	/**
	 * 获取删除重复字符后的新字符串
	 * 
	 * @param strText 原字符串
	 * @return 删除重复字符后的新字符串
	 */
	public static String getNoRepeatedString(String strText) {
		// Removes every character that occurs again later, so only each last occurrence is kept,
		// in order: "abca" becomes "bca". (?s) lets the dot match line breaks too. A null argument
		// throws NullPointerException.
		return strText.replaceAll("(?s)(.)(?=.*\\1)", "");
	}
}
