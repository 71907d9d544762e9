/*
 * Builds one entry from row i of TableLoader's shop arrays. Four numeric columns are copied as
 * they are. Three text columns become indices into GamePlay.gameModel.itemGrid. meetsRequirements
 * compares each of those items' getGold() against the matching threshold.
 */
package app.game;

import app.skill.data.TableLoader;

public class LevelConfig {
	private int points;
	private int minScore;
	private int minStars;
	private int minGold;
	private int prereqOne;
	private int prereqTwo;
	private int prereqThree;
	private int coinCost;

	public LevelConfig(final int i) {
		points = TableLoader.shopPrice[i];
		minScore = TableLoader.shopStock[i];
		minStars = TableLoader.shopLimit[i];
		minGold = TableLoader.shopOrder[i];
		prereqOne = parseRequirement(TableLoader.shopDesc[i]);
		prereqTwo = parseRequirement(TableLoader.shopIcon[i]);
		prereqThree = parseRequirement(TableLoader.shopTip[i]);
		coinCost = TableLoader.shopFlag[i];
	}

	/**
	 * Turns a code of digits plus one letter into an item index. For "3b": numStr "3" gives
	 * levelIdx 2, and suffix "b" makes isNamed true. If Fighter.tableD[2] were 5, baseIdx is 8 and
	 * the result is 9. With suffix "a" the result would be 8, so each tableD value owns one even
	 * and one odd index.
	 */
	private int parseRequirement(final String text) {
		int result;
		// -1 marks "no prerequisite"; a non-numeric prefix instead throws NumberFormatException
		// from parseInt.
		if (text == null || text.length() < 2 || text.equals("-")) {
			result = -1;
		} else {
			String numStr = text.substring(0, text.length() - 1);
			int levelIdx = Integer.parseInt(numStr) - 1;
			String suffix = text.substring(text.length() - 1);
			boolean isNamed = !suffix.equals("a");
			result = Fighter.tableD[levelIdx];
			int baseIdx = (result - 1) * 2;
			int offset = isNamed ? 1 : 0;
			result = baseIdx + offset;
		}
		return result;
	}

	public int getPoints() {
		return points;
	}

	public int getPrereqOne() {
		return prereqOne;
	}

	public int getPrereqTwo() {
		return prereqTwo;
	}

	public int getPrereqThree() {
		return prereqThree;
	}

	public int getMinScore() {
		return minScore;
	}

	public int getMinStars() {
		return minStars;
	}

	public int getMinGold() {
		return minGold;
	}

	public int getCoinCost() {
		return coinCost;
	}

	/**
	 * Only indices above 0 count, so both -1 and index 0 are left out.
	 */
	public int countPrereqs() {
		int count = 0;
		if (this.prereqOne > 0) {
			count++;
		}
		if (this.prereqTwo > 0) {
			count++;
		}
		if (this.prereqThree > 0) {
			count++;
		}
		return count;
	}

	public boolean meetsRequirements() {
		// A threshold of 0 or less skips its check. A positive threshold needs its matching prereq
		// to be a valid itemGrid index, whose stock must reach it.
		return (this.minScore <= 0 || GamePlay.gameModel.itemGrid[this.prereqOne].getGold() >= this.minScore)
				&& (this.minStars <= 0 || GamePlay.gameModel.itemGrid[this.prereqTwo].getGold() >= this.minStars)
				&& (this.minGold <= 0 || GamePlay.gameModel.itemGrid[this.prereqThree].getGold() >= this.minGold);
	}
}
