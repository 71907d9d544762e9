package app.game;

public class GameConstants
{
  public static final int[] facePrices = {10, 1000, 2000, 3000 };
  
  /**
   * Copied once at class load, so later writes to facePrices are not reflected.
   */
  public static final int firstFacePrice = facePrices[0];
  public static final int secondFacePrice = facePrices[1];
  public static final int[] tutorialArcX = {140, 340 };
  public static final int[] tutorialArcY = { 492, 492 };
}
