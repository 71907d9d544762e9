/*
 * Static table of two packed integer colors, shared through a public field.
 */
package app.game;

public class ColorPalette
{
  public static final int[] colors = {0xFF0000, 0xFF00};
}
