/*
 * Keeps one item's count and gold, and finds its slot by searching the first 30 entries of
 * Fighter's active table for 1 + id / 2. The slot then sets the starting gold and getValue.
 * addCount keeps the count at 0 or above, and both gold setters clamp gold to 0 through 9999.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

public class OtherItem {
	private int itemId;
	private int count;
	private short gold;
	/**
	 * Stays -1 until reset finds a matching table entry.
	 */
	private int slot = -1;
	private final static int MAX_NUM = 72;
	static {
		Gdx.app.log("OtherItem", "MAX_NUM = " + MAX_NUM);
	}

	public OtherItem(int id) {
		this.itemId = id;
		this.count = 0;
		reset();
		// Gold starts at 5 only when reset matched table index 0. An unmatched item keeps slot
		// -1 and gets 0.
		gold = (short) ((slot == 0) ? 5 : 0);

	}

	public void reset() {
		// Ids 4 and 5 both search for 3, so each pair of ids shares one slot.
		int a = 1 + itemId / 2;
		for (int i = 0; i < 30; i++) {
			if (a == Fighter.getActiveTable()[i]) {
				slot = i;
				break;
			}
		}
	}

	public void draw(NumberRenderer sb, float x, float y) {
		sb.drawImage(Resources.image9.getImage(itemId), x, y, 3);
	}

	public Image getImage() {
		return Resources.image9.getImage(itemId);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public void addCount(int value) {
		count += value;
		if (count < 0)
			count = 0;
	}

	public short getGold() {
		return gold;
	}

	public void setGold(short j) {
		if (j > 9999) {
			gold = 9999;
		} else if (j < 0) {
			gold = 0;
		} else {
			gold = j;
		}
	}

	public void addStock(int j) {
		gold += j;
		if (gold > 9999) {
			gold = 9999;
		} else if (gold < 0) {
			gold = 0;
		}
	}

	public int getValue() {
		// Two values per slot, split by id parity. Slot 2 with id 5 gives 5 + 4 + 1 = 10.
		return 5 + slot * 2 + itemId % 2;
	}

	public int getSlot() {
		return slot;
	}

}
