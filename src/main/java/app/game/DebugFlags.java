package app.game;

public class DebugFlags
{
  public static boolean enabled = false;
  

  /**
   * These are fixed at class load, so changing enabled later does not change them. With enabled
   * false, only flagH is true.
   */
  public static final boolean flagB = enabled ? false : false;
  public static final boolean flagC = enabled ? false : false;
  public static final boolean flagD = enabled ? false : false;
  public static final boolean flagE = enabled ? false : false;
  public static final int level = enabled ? 0 : 0;
  public static final boolean flagG = enabled ? false : false;
  public static final boolean flagH = enabled ? false : true;
  public static final boolean flagI = flagB;
  // Demo build: the demo notice from enemy 9 on. Cheats: every fighter or skill unlocked on load.
  public static final boolean demoMode = enabled ? false : false;
  public static final boolean unlockAllFighters = enabled ? false : false;
  public static final boolean unlockAllSkills = enabled ? false : false;
}
