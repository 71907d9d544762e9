/*
 * Extends the text box so that loading text from a stream also stores the resulting line count in
 * a public field.
 */
package com.belrinix.pub;

import com.belrinix.text.TextBox;
import com.belrinix.text.TextUtil;

import java.io.DataInputStream;

public class Text extends TextBox{
	
	public int lines;
	
	@Override
	public void setText(DataInputStream is) {
		super.setText(is);
		lines = getLines();
	}
	
	public static String[] splitString(String str, String splitStr){
		return TextUtil.splitByDelimiter(str, splitStr);
	}
}
