/*
 * Callbacks for an info box: its OK, cancel, close and custom buttons, its custom drawing area,
 * and the end of a run of boxes.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

public interface IInfo
{
	public void keyOK();          //按了OK按钮
	public void keyNO();          //按了取消按钮
	public void customBtnCloseClick();     //按了关闭按钮
	public void customBtnOKClick();
	public void drawCustom(NumberRenderer g, int customW, int customH, int customX, int customY);  // 自定义绘制
	public void endMultiInfo();   //多个info框显示完毕后
}
