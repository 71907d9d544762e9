/*
 * Swaps the top 24 bits of a packed color by table lookup while keeping the low byte; palette has
 * ten slots, with only slot 0 filled.
 */
package app.game;

public class ColorRemap
{
  public static ColorRemap[] palette = new ColorRemap[10];
  public int[] fromColors = null;
  public int[] toColors = null;
  
  static
  {
	palette[0] = new ColorRemap(new int[]{ 0x820 }, new int[]{ 0x00FF0000 });
  }
  
  public ColorRemap(int[] fromColors, int[] toColors)
  {
    this.fromColors = fromColors;
    this.toColors = toColors;
  }
  
  public int remap(int color)
  {
    for (int j = 0; j < this.fromColors.length; j++)
    {
      // E.g. 0x123456FF with from 0x123456 and to 0xABCDEF becomes 0xABCDEFFF; the first match
      // wins.
      if ((color >> 8 & 0xFFFFFF) == (this.fromColors[j] & 0xFFFFFF))
      {
        color = (this.toColors[j] & 0xFFFFFF) << 8 | color & 0xFF;
        break;
      }
    }
    return color;
  }
}
