package app.game;

public class LevelConfig2
{
  public static final int[] levelCoords = {10, 1000, 2000, 3000 };
  
  /**
   * Copied once at class load, so later writes to levelCoords are not reflected.
   */
  public static final int firstCoordX = levelCoords[0];
  public static final int firstCoordY = levelCoords[1];
  public static final int[] secondCoords = {140, 340 };
  public static final int[] thirdCoords = { 492, 492 };
}
