/*
 * Text helpers that draw and measure through GCanvas.g and its current font: reading a string
 * table from a stream, plain and outlined drawing, and splitting text into lines by delimiter, by
 * width, or both. Every width result comes from charWidth or stringWidth, so it depends on the
 * font that is set when the call runs. splitByWidthWithTags and measureWidth use getTagLength to
 * skip tag spans instead of measuring them. wrapText breaks at punctuation, spaces or slashes
 * rather than at a delimiter.
 */
package com.belrinix.text;

import app.game.ColorPalette;
import app.game.GamePlay;
import app.game.NumberRenderer;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.GCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TextUtil {
	
	
	/**
	 * Reads an unsigned short count, then that many int lengths summed into offsets (offset[0]
	 * stays 0), then an int byte count and that many UTF-8 bytes decoded as one string. Offsets
	 * index decoded characters, not bytes: lengths 3 and 2 give the slices [0,3) and [3,5).
	 */
	protected static String[] readStringTable(DataInputStream in
											  )throws IOException{
		int length					= in.readUnsignedShort();
		int offset[]				= new int[length + 1];		    
		for(int i = 1; i <= length; i++)						 
		offset[i]					= in.readInt() 
		+ offset[i - 1];
		int count					= in.readInt();
		byte[] b					= new byte[count];		   
		in.readFully(b, 0, count);
		String text				= new String(b, 0, count, "UTF-8");
		String[] str				= new String[length];
		for(int i = 0; i < length; i++)						    
		str[i]						= text.substring(offset[i],
		offset[i + 1]);
		// The caller's stream is closed here, so nothing after the table can be read from it.
		in.close();
		System.gc();
		return str;
	}
	
	public static void drawString(String str,int x,int y,int anchor){
		GCanvas.g.drawString(str, x, y, anchor);
	}
	
	/**
	 * Draws the text four times in the outline color, shifted one pixel left, right, up and down,
	 * then draws the front color last so it lies on top. Matching colors skip the four passes, and
	 * the graphics color stays colorFront afterwards.
	 */
	public static void drawOutlinedString(String str,int x,int y,int anchor,int colorFront,int colorOutline){
		if(colorFront!=colorOutline){
			GCanvas.g.setColor(colorOutline);
			GCanvas.g.drawString(str, x - 1, y, anchor);
			GCanvas.g.drawString(str, x + 1, y, anchor);
			GCanvas.g.drawString(str, x, y - 1, anchor);
			GCanvas.g.drawString(str, x, y + 1, anchor);
		}

		GCanvas.g.setColor(colorFront);
		GCanvas.g.drawString(str, x, y, anchor);
	}
	
	
	//**************************SPLIT STRING  

    protected static int getTagLength(String tag, boolean paletteMode) {
        // A tag spans its own text plus 2 characters in palette mode or plus 6 otherwise, so tag
        // "#" spans 3 or 7 characters.
        return paletteMode ? 2 + tag.length() : 3 * 2 + tag.length();
    }

    /**
     * Text must start with the tag and hold only the value after it. Palette mode reads a decimal
     * index into ColorPalette.colors and gives -1 when the index is out of range; otherwise the
     * value is hex, so "#ff" with tag "#" gives 255. Bad digits throw NumberFormatException.
     */
    protected static int parseTagValue(String text, String tag, boolean paletteMode) {
        String value = text.substring(tag.length());
        int intValue;
        if (!paletteMode) {
            intValue = Integer.parseInt(value,16);
        } else {
            intValue = Integer.parseInt(value);
            intValue = intValue >= 0 && intValue < ColorPalette.colors.length ? ColorPalette.colors[intValue] : -1;
        }
        return intValue;
    }
    
    /**
     * Splits at each separator, then wraps each piece so that its summed charWidth stays within
     * width, leaving tag spans unmeasured. With 10-wide characters, "abcd" at width 25 gives "ab"
     * (the scan stops at 30 and backs off one character) and "cd". Empty text gives one empty
     * element, and a trailing separator gives a final empty one.
     */
    protected static String[] splitByWidthWithTags(String text, String separator, String tag, boolean paletteMode , int width) {
        Vector elements = new Vector();
        int textLength = text.length();
        int separatorLength = separator.length();
        int tagLength = getTagLength(tag, paletteMode);

        int start = 0;
        int nextSeparator = 0;

        if (textLength == 0) {
            elements.addElement(text);
        }

        // Agora dividir o texto em elementos mais pequenos sempre que haja um separador
        while (nextSeparator < textLength) {
            nextSeparator = text.indexOf(separator, start);
            if (nextSeparator == -1) {
                nextSeparator = textLength;
            }

            // Agora dividir o texto em elementos mais pequenos se exceder a largura específica
            int next = text.indexOf(tag, start);
            if (next == -1) {
                next = textLength;
            }
            boolean isEnd = false;
            int lineWidth = 0;
            while (!isEnd) {
                int i = 0;
                for (i = start; lineWidth < width && i < nextSeparator; ) {
                    // At a tag the scan jumps the whole span and looks up the following tag, so
                    // tag characters add no width.
                    if (i >= next) {
                        i += tagLength;
                        next = text.indexOf(tag, i);
                        if (next == -1) {
                            next = textLength;
                        }
                    } else {
                        lineWidth += charWidth(text.charAt(i));
                        i ++;
                    }
                }
                // Reaching the separator within width ends the piece; overshooting drops the
                // character that crossed the limit. A line that lands exactly on width is cut
                // there with nothing dropped.
                if (i == nextSeparator && lineWidth <= width) {
                    isEnd = true;
                } else if (lineWidth > width) {
                    i --;
                }
                elements.addElement(text.substring(start, i));
                lineWidth = 0;
                if (isEnd && i < textLength) {
                    i += separatorLength;
                }
                start = i;
            }
        }

        String[] texts = new String[elements.size()];
        for (int j = 0; j < texts.length; j++) {
            texts[j] = (String)elements.elementAt(j);
        }
        return texts;
    }
    
    /**
     * Null Delim means newline. Empty input gives one empty element, and adjacent or trailing
     * delimiters give empty elements: "a,,b," with "," gives "a", "", "b", "".
     */
    public static String[] splitByDelimiter(String Str, String Delim) {
        Vector elements = new Vector();
        if (Delim == null) {
            Delim = "\n";
        }
        int length = Str.length();
        int delimLength = Delim.length();

        int start = 0;
        int end = 0;

        if (length == 0) {
            elements.addElement(Str);
        }

        while (end < length) {
            end = Str.indexOf(Delim, start);
            if (end == -1) {
                end = length;
            }
            elements.addElement(Str.substring(start, end));
            start = end + delimLength;
        }

        String[] str = new String[elements.size()];
        for (int i = 0; i < str.length; i++) {
            str[i] = (String)elements.elementAt(i);
        }
        return str;
    }
    
    /**
     * Same wrapping as splitByWidthWithTags without tags, except that each step measures the whole
     * line so far with stringWidth instead of summing characters, so the work grows with the
     * square of the line length.
     */
    public static String[] splitByWidthAndDelimiter(String Str, String Delim , int width) {
        Vector elements = new Vector();
        if (Delim == null) {
            Delim = "\n";
        }
        int length = Str.length();
        int delimLength = Delim.length();

        int start = 0;
        int end = 0;

        if (length == 0) {
            elements.addElement(Str);
        }

        while (end < length) {
            end = Str.indexOf(Delim, start);
            if (end == -1) {
                end = length;
            }

            // Now we split the string again if width exceeds a certain width
            boolean isEnd = false;
            int lineWidth = 0;
            while (!isEnd) {
                int i = 0;
                for (i = start; lineWidth < width && i < end;  i ++)
                {
                	lineWidth = (int) (TextUtil.stringWidth(Str.substring(start, i+1)));	                	
                }
                if (i == end && lineWidth <= width) {
                    isEnd = true;
                } else if (lineWidth > width) {
                    i --;
                }
                elements.addElement(Str.substring(start, i));
                lineWidth = 0;
                if (isEnd && i < length) {
                    i += delimLength;
                }
                start = i;
            }
        }

        String[] str = new String[elements.size()];
        for (int i = 0; i < str.length; i++) {
            str[i] = (String)elements.elementAt(i);
        }
        return str;
    }
    
    /**
     * With a tag and interpretTags, sums stringWidth of the pieces between tag spans, truncating
     * each piece to int: "ab#12cd" with tag "#" in palette mode measures "ab" and "cd". Otherwise
     * the whole string is measured.
     */
    public static float measureWidth(String str, String tag, boolean paletteMode, boolean interpretTags) {
        if (tag != null && interpretTags) {
            int length = str.length();
            int tagLength = getTagLength(tag, paletteMode);
            int lineWidth = 0;
            int next = 0;
            int start = 0;
            while (next < length) {
                next = str.indexOf(tag, start);
                if (next == -1) {
                    next = length;
                }
                lineWidth += (int)TextUtil.stringWidth(str.substring(start, next));
                if (next < length) {
                    start = next + tagLength;
                }
            }
            return lineWidth;
        } else {
            return TextUtil.stringWidth(str);
        }
    }
    

	public static float charWidth(char c){
	    return  GCanvas.g.font.measureChar(c);
	}
	public static float stringWidth(String str){
	    return  GCanvas.g.font.measureText(str);
	}
	/**
	 * fontID is unused; the result is 34 when GamePlay.languageIndex is 1 or 2, and 26 otherwise.
	 */
	public static float getLineHeight(int fontID) {
        if ((GamePlay.languageIndex != 1 && GamePlay.languageIndex != 2)) {
        	return 26;
        } else {
            return 34;
        }
    }
	
	public static void saveAndClip(NumberRenderer gameplayMainRenderer, int x, int y, int width, int height) {
        gameplayMainRenderer.save();
        gameplayMainRenderer.clipRect(x, y, width, height);
    }

    /**
     * Calls restore on the renderer to close the save made in saveAndClip, so each saveAndClip
     * pairs with one restoreClip.
     */
    public static void restoreClip(NumberRenderer gameplayMainRenderer) {
        gameplayMainRenderer.restore();
    }
    
    /**
     * 
     * @param str str passada na palavra
     * @param maxWidth largura máxima de cada fatia
     * @return retorna as fatias da string
     */
    public static String[] wrapText(String str,int maxWidth){
    	// Breaks str into slices about maxWidth wide. A slash forces a break; otherwise the cut
    	// backs up to the nearest comma, period, question mark, exclamation mark or space in the
    	// slice, or stays at the width when the slice has none.
    	// delimiter[0] stays 0 and cut positions start at index 1. Each cut moves the scan on by
    	// at least one character, so there are at most as many cuts as characters.
    	Gdx.app.log("TextUtil","str : "+str);
    	
        int delimiter[]= new int[str.length() + 1];
        String slices[];
        int n = 0,i=0;
        for(int d=0;d<str.length();)
        {
       	  for(int  j=i;j<str.length();j++)
       	  {
       		  // The slice under test is str[i, j); once its width reaches maxWidth, j walks back
       		  // toward i looking for a break character.
       		  if((int)TextUtil.stringWidth(str.substring(i, j)) >=maxWidth )
       		  {
	       			 int w=j;
	       			 while(true)
	     	         {
	       				if(j<i)
	       				{
	       					// No break character since the slice start, as in one long word: the cut
	       					// goes where the width was reached, and the next slice starts there.
	       					i=Math.max(w-1, i+1);
	       					n++;
	       					delimiter[n]=i;
	       					break;
	       				}
	       				// A break at j ends the slice just after it (delimiter j+1), while
	       				// measuring resumes at j+2, so the next character joins the next slice
	       				// without being measured. In "Hi there", with the limit reached at j=5,
	       				// the cut falls at the space, giving "Hi", and measuring resumes at 'h'.
	       				if(",.?! ".contains(""+str.charAt(j)))
	     	          	{
	     	            	i=j+2;
	     	                j++;
	     	                n++;
	     	                delimiter[n]=j;
	     	                break;
	     	          	}
	     	          	j--;
	     	          }
       		 
	       			 break;
       		  }
       		 else if (str.charAt(j)=='/'){
       			   i=j+1;
       			 n++;
       			 delimiter[n]=j;
       			 break;
       		    }
       		  else if(j>= str.length()-1)
       		  {
       			  i=str.length();
    			  n++;
    			  delimiter[n]=str.length();
       			  break;
       		  }
       	  }
       	  if(i==str.length())
       	  break;
          d=i;
        }
        
        slices=new String[n];
        for(int f=0;f<slices.length;f++){
        	// Slashes become spaces and slice edges are trimmed; an empty str gives an empty
        	// array.
        	slices[f]=str.substring(delimiter[f], delimiter[f+1]).replace('/', ' ').trim();
        }
       return slices;
    }
    
}
