/*
 * Loads '|'-separated text tables from data streams into public static parallel arrays, one set of
 * arrays per table, so index i of every array in a set describes row i of that table. Each load
 * method reads the whole stream through Text, closes the stream, sizes its arrays to the line
 * count, then splits each line and parses fields by position. A load replaces the previous arrays
 * for its table. Parse failures are printed rather than thrown, so callers get no signal that a
 * table is incomplete.
 */
package app.skill.data;

import com.belrinix.pub.Text;

import java.io.DataInputStream;

public class TableLoader {
    /**
     * Filled by loadLevelTable from the twelfth field of each level row, alongside the other level
     * arrays declared below.
     */
    public static int[] levelStar12;
    /**
     * Unit arrays are filled by loadUnitTable; after a complete load all twelve share one length,
     * the line count of the unit table last read.
     */
    public static int[] unitId;
    public static int[] unitHp;
    public static int[] unitAtk;
    public static int[] unitDef;
    public static int[] unitSpeed;
    public static int[] unitRange;
    public static int[] unitCost;
    public static int[] unitTime;
    public static int[] unitLevel;
    public static int[] unitReward;
    public static int[] unitMax;
    public static int[] unitBonus;
    /**
     * Shop arrays mix numbers and raw strings: names, descriptions, icons and tips keep the field
     * text as split, while the rest are parsed ints, all from loadShopTable.
     */
    public static int[] shopId;
    public static String[] shopName;
    public static int[] shopPrice;
    public static String[] shopDesc;
    public static int[] shopStock;
    public static String[] shopIcon;
    public static int[] shopLimit;
    public static String[] shopTip;
    public static int[] shopOrder;
    public static int[] shopFlag;
    /**
     * textKey[i] and textValue[i] form a pair taken from the same line; no index by key is built,
     * so lookup is left to callers.
     */
    public static String[] textKey;
    public static String[] textValue;
    /**
     * mapId and mapSize come from the two-field rows read by loadMapTable.
     */
    public static int[] mapId;
    public static int[] mapSize;
    public static int[] itemIds;
    public static int[] itemTypes;
    public static int[] itemCounts;
    public static int[] itemValues;
    public static int[] itemFlags;
    public static int[] groupIds;
    public static int[] groupKinds;
    public static int[] groupLevels;
    public static int[] skillIds;
    public static int[] skillTypes;
    /**
     * Level arrays are filled by loadLevelTable from twelve-field rows; levelStar12 above belongs
     * to the same set.
     */
    public static int[] levelId;
    public static int[] levelCost;
    public static int[] levelTime;
    public static int[] levelReward;
    public static int[] levelHp;
    public static int[] levelAtk;
    public static int[] levelDef;
    public static int[] levelSpeed;
    public static int[] levelRange;
    public static int[] levelCoins;
    public static int[] levelStars;
    /**
     * Names and skill descriptions are stored exactly as Text.splitString returns them, without
     * any parsing.
     */
    public static String[] itemNames;
    public static String[] groupNames;
    public static String[] skillNames;
    public static String[] skillDescs;
    public static int[] skillValues;

    public static void loadItemTable(DataInputStream in) {
        try {
            Text text = new Text();
            // The stream is closed as soon as Text has read it, so one stream can feed only one
            // load call.
            text.setText(in);
            in.close();
            // Arrays are sized from the line count before any parsing, so a count of zero leaves
            // empty arrays and the loop does not run.
            itemIds = new int[text.lines];
            itemNames = new String[text.lines];
            itemTypes = new int[text.lines];
            itemCounts = new int[text.lines];
            itemValues = new int[text.lines];
            itemFlags = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                // A missing field throws ArrayIndexOutOfBoundsException and a non-numeric one
                // throws NumberFormatException; either ends the loop, leaving earlier rows filled
                // and later slots at 0 or null.
                itemIds[i] = Integer.parseInt(parts[0]);
                itemNames[i] = parts[1];
                itemTypes[i] = Integer.parseInt(parts[2]);
                itemCounts[i] = Integer.parseInt(parts[3]);
                itemValues[i] = Integer.parseInt(parts[4]);
                itemFlags[i] = Integer.parseInt(parts[5]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Four fields per row (id, name, kind, level), handled by the same read, size, split and parse
     * steps as loadItemTable, with the same partial fill on a bad row.
     */
    public static void loadGroupTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            groupIds = new int[text.lines];
            groupNames = new String[text.lines];
            groupKinds = new int[text.lines];
            groupLevels = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                groupIds[i] = Integer.parseInt(parts[0]);
                groupNames[i] = parts[1];
                groupKinds[i] = Integer.parseInt(parts[2]);
                groupLevels[i] = Integer.parseInt(parts[3]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Five fields per row; the name in the second field and the description in the fourth are kept
     * as text, and the other three are parsed as ints.
     */
    public static void loadSkillTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            skillIds = new int[text.lines];
            skillNames = new String[text.lines];
            skillTypes = new int[text.lines];
            skillDescs = new String[text.lines];
            skillValues = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                skillIds[i] = Integer.parseInt(parts[0]);
                skillNames[i] = parts[1];
                skillTypes[i] = Integer.parseInt(parts[2]);
                skillDescs[i] = parts[3];
                skillValues[i] = Integer.parseInt(parts[4]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Twelve integer fields per row, indices 0 through 11, the last going to levelStar12; a row
     * with only eleven fields fails at parts[11].
     */
    public static void loadLevelTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            levelId = new int[text.lines];
            levelCost = new int[text.lines];
            levelTime = new int[text.lines];
            levelReward = new int[text.lines];
            levelHp = new int[text.lines];
            levelAtk = new int[text.lines];
            levelDef = new int[text.lines];
            levelSpeed = new int[text.lines];
            levelRange = new int[text.lines];
            levelCoins = new int[text.lines];
            levelStars = new int[text.lines];
            levelStar12 = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                levelId[i] = Integer.parseInt(parts[0]);
                levelCost[i] = Integer.parseInt(parts[1]);
                levelTime[i] = Integer.parseInt(parts[2]);
                levelReward[i] = Integer.parseInt(parts[3]);
                levelHp[i] = Integer.parseInt(parts[4]);
                levelAtk[i] = Integer.parseInt(parts[5]);
                levelDef[i] = Integer.parseInt(parts[6]);
                levelSpeed[i] = Integer.parseInt(parts[7]);
                levelRange[i] = Integer.parseInt(parts[8]);
                levelCoins[i] = Integer.parseInt(parts[9]);
                levelStars[i] = Integer.parseInt(parts[10]);
                levelStar12[i] = Integer.parseInt(parts[11]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Twelve integer fields per row in the order id, hp, atk, def, speed, range, cost, time,
     * level, reward, max, bonus, so the columns in the data must follow that order.
     */
    public static void loadUnitTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            unitId = new int[text.lines];
            unitHp = new int[text.lines];
            unitAtk = new int[text.lines];
            unitDef = new int[text.lines];
            unitSpeed = new int[text.lines];
            unitRange = new int[text.lines];
            unitCost = new int[text.lines];
            unitTime = new int[text.lines];
            unitLevel = new int[text.lines];
            unitReward = new int[text.lines];
            unitMax = new int[text.lines];
            unitBonus = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                unitId[i] = Integer.parseInt(parts[0]);
                unitHp[i] = Integer.parseInt(parts[1]);
                unitAtk[i] = Integer.parseInt(parts[2]);
                unitDef[i] = Integer.parseInt(parts[3]);
                unitSpeed[i] = Integer.parseInt(parts[4]);
                unitRange[i] = Integer.parseInt(parts[5]);
                unitCost[i] = Integer.parseInt(parts[6]);
                unitTime[i] = Integer.parseInt(parts[7]);
                unitLevel[i] = Integer.parseInt(parts[8]);
                unitReward[i] = Integer.parseInt(parts[9]);
                unitMax[i] = Integer.parseInt(parts[10]);
                unitBonus[i] = Integer.parseInt(parts[11]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Ten fields per row; fields 1, 3, 5 and 7 stay as text and the rest are parsed as ints, so
     * the row 3|Potion|50|Heals|10|p.png|5|Tip|2|0 sets shopPrice[i]=50 and shopIcon[i]="p.png".
     */
    public static void loadShopTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            shopId = new int[text.lines];
            shopName = new String[text.lines];
            shopPrice = new int[text.lines];
            shopDesc = new String[text.lines];
            shopStock = new int[text.lines];
            shopIcon = new String[text.lines];
            shopLimit = new int[text.lines];
            shopTip = new String[text.lines];
            shopOrder = new int[text.lines];
            shopFlag = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                shopId[i] = Integer.parseInt(parts[0]);
                shopName[i] = parts[1];
                shopPrice[i] = Integer.parseInt(parts[2]);
                shopDesc[i] = parts[3];
                shopStock[i] = Integer.parseInt(parts[4]);
                shopIcon[i] = parts[5];
                shopLimit[i] = Integer.parseInt(parts[6]);
                shopTip[i] = parts[7];
                shopOrder[i] = Integer.parseInt(parts[8]);
                shopFlag[i] = Integer.parseInt(parts[9]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Two text fields per row with no parsing, so only a line lacking a second field fails, and
     * any further fields are ignored.
     */
    public static void loadTextTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            textKey = new String[text.lines];
            textValue = new String[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                textKey[i] = parts[0];
                textValue[i] = parts[1];
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Two integer fields per row, id first and size second.
     */
    public static void loadMapTable(DataInputStream in) {
        try {
            Text text = new Text();
            text.setText(in);
            in.close();
            mapId = new int[text.lines];
            mapSize = new int[text.lines];
            for (int i = 0; i < text.lines; i++) {
                String line = text.getString(i);
                String[] parts = Text.splitString(line, "|");
                mapId[i] = Integer.parseInt(parts[0]);
                mapSize[i] = Integer.parseInt(parts[1]);
            }
            text.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
