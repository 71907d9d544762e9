/*
 * Holds static input state shared by the game loop; 0x0fffffff means "no key" throughout. keyDown
 * and keyRelease record key codes and set bits in bitmasks indexed by getKeyID. Pointer events are
 * scaled by the GCanvas zoom and hit-tested against up to 50 registered button rectangles that map
 * touches to key codes. Each frame keyFunction1 latches the pending key and KeyList into the
 * pressed state, then keyFunction2 clears whatever was released. init must run before any button
 * or pointer call, since it allocates the button arrays.
 */
package com.belrinix.pub;

public class Key {
	public static int iKeyPress;
	public static int iKeyDown;
	public static int iKeyUp;
	public static int iKeyRepeat;
	/**
	 * Pending code set by keyDown or a button hit and consumed by keyFunction1.
	 */
	private static int iKey;

	// 按键记录
	/**
	 * 上， 下， 左， 右， 中， 软键1， 软键2，0,1,2,3,4,5,6,7,8,9 *
	 */
	public static int KeyList;
	/**
	 * KeyList bits are cleared every frame by keyFunction1 after being copied here; KeyDownList
	 * bits stay set until keyFunction2 processes the release.
	 */
	public static int KeyPressedList;
	public static int KeyDownList;
	public static int KeyUpList;
	public static int iKeyList = 0;
	public static int PointerX, PointerY;
	/**
	 * An empty slot holds 0x0fffffff; coordinates are in the space left after dividing by the
	 * zoom, stored as short.
	 */
	private static int[] btnID;
	private static short[] btnX, btnY, btnW, btnH;
	private static final int MaxNumberButton = 50;

	public static boolean bPause = false;
	private static boolean bSysPause = false, bSelfPause = false;

	/**
	 * Bits 0..19 are cleared each frame, which covers getKeyID's range of 0..18.
	 */
	public static final int KeyListCount = 20;

	public static void init() {
		iKeyPress = 0x0fffffff;
		iKeyDown = 0x0fffffff;
		iKeyUp = 0x0fffffff;
		iKey = 0x0fffffff;
		iKeyRepeat = 0;
		KeyPressedList = 0;
		KeyDownList = 0;
		KeyList = 0;
		KeyUpList = 0;
		btnID = new int[MaxNumberButton];
		btnX = new short[MaxNumberButton];
		btnY = new short[MaxNumberButton];
		btnW = new short[MaxNumberButton];
		btnH = new short[MaxNumberButton];
		ClearBtn();
	}

	public static void keyDown(int keyCode) {
		iKey = keyCode;
		iKeyDown = keyCode;
		iKeyRepeat = 0;
		// Unmapped codes still set iKey and iKeyDown but set no bit.
		int keyID = Key.getKeyID(keyCode);
		if (keyID > -1) {
			KeyList |= 1 << keyID;
			KeyDownList |= 1 << keyID;
		}
	}

	public static void keyRelease(int keyCode) {
		iKeyUp = keyCode;
		int keyID = getKeyID(keyCode);
		if (keyID > -1) {
			KeyUpList |= 1 << keyID;
		}
	}

	public static void ClearBtn() {
		for (int i = 0; i < MaxNumberButton; i++) {
			btnID[i] = 0x0fffffff;
		}
		iKeyDown = 0x0fffffff;
		iKeyPress = 0x0fffffff;
		KeyDownList = 0;
		KeyPressedList = 0;

	}

	public static void ClearBtnArea() {
		for (int i = 0; i < MaxNumberButton; i++) {
			btnID[i] = 0x0fffffff;
		}
	}

	public static void pointerPressed(int x, int y) {
		// For example, x 300 with zoomW 1.5 gives 200; edges are inclusive, and the first matching
		// button in index order wins.
		x = (int) (x / GCanvas.zoomW);
		y = (int) (y / GCanvas.zoomH);
		iKeyRepeat = 0;
		PointerX = x;
		PointerY = y;
		iKey = 0x0fffffff;
		iKeyDown = 0x0fffffff;
		for (int i = 0; i < MaxNumberButton; i++) {
			if (btnID[i] != 0x0fffffff && x >= btnX[i] && y >= btnY[i]
					&& x <= (btnX[i] + btnW[i]) && y <= (btnY[i] + btnH[i])) {
				iKey = btnID[i];
				iKeyDown = btnID[i];
				break;
			}
		}
	}

	public static void pointerDragged(int x, int y) {
		x = (int) (x / GCanvas.zoomW);
		y = (int) (y / GCanvas.zoomH);
		PointerX = x;
		PointerY = y;
	}

	public static void pointerReleased(int x, int y) {
		x = (int) (x / GCanvas.zoomW);
		y = (int) (y / GCanvas.zoomH);

		// There is no break here, so when buttons overlap the last match in index order sets
		// iKeyUp.
		for (int i = 0; i < MaxNumberButton; i++) {
			if (btnID[i] != 0x0fffffff && x >= btnX[i] && y >= btnY[i]
					&& x <= (btnX[i] + btnW[i]) && y <= (btnY[i] + btnH[i])) {
				iKeyUp = btnID[i];
			}
		}
	}

	public static int AddBtnAndRemoveOld(int keyID, int x, int y, int w, int h) {
		// Searching starts at 1, so slot 0 is never filled by these adders; an existing keyID is
		// moved in place, and -2 means no free slot was found.
		for (int i = 1; i < Key.MaxNumberButton; i++) {
			if (Key.btnID[i] == keyID) {
				Key.btnX[i] = (short) x;
				Key.btnY[i] = (short) y;
				Key.btnW[i] = (short) w;
				Key.btnH[i] = (short) h;
				return i;
			}
		}

		for (int i = 1; i < Key.MaxNumberButton; i++) {
			if (Key.btnID[i] == 0x0fffffff) {
				Key.btnID[i] = keyID;
				Key.btnX[i] = (short) x;
				Key.btnY[i] = (short) y;
				Key.btnW[i] = (short) w;
				Key.btnH[i] = (short) h;
				return i;
			}
		}
		return -2;
	}

	public static int AddBtn(int btnIndex, int keyID, int x, int y, int w, int h) {
		// Returns -2 for an index outside 1..49, and -1 when the slot already holds keyID, in
		// which case its rectangle is not updated.
		if (btnIndex < 1 || btnIndex >= Key.MaxNumberButton) {
			return -2;
		} else if (Key.btnID[btnIndex] == keyID) {
			return -1;
		}
		Key.btnID[btnIndex] = keyID;
		Key.btnX[btnIndex] = (short) x;
		Key.btnY[btnIndex] = (short) y;
		Key.btnW[btnIndex] = (short) w;
		Key.btnH[btnIndex] = (short) h;
		return btnIndex;
	}

	public static int AddBtn(int keyID, int x, int y, int w, int h) {
		return AddBtnAndRemoveOld(keyID, x, y, w, h);
	}

	/**
	 * These instance methods only read the static masks.
	 */
	public boolean haveDownKey(int code) {
		if (getKeyID(code) > -1)
			return ((KeyDownList >> getKeyID(code)) & 1) > 0 ? true : false;
		else
			return false;
	}

	public boolean havePressedKey(int code) {
		if (getKeyID(code) > -1)
			return ((KeyPressedList >> getKeyID(code)) & 1) > 0 ? true : false;
		else
			return false;
	}

	public boolean haveKey() {
		return KeyDownList != 0 ? true : false;
	}

	/**
	 * 第一步确认是否按键 *
	 */
	public static void keyFunction1() {
		// Also clears bits 0..19 of KeyList, so a key pressed before this call shows in
		// KeyPressedList for exactly one frame.
		iKeyPress = iKey;
		iKey = 0x0fffffff;
		KeyPressedList = KeyList;
		for (int i = 0; i < KeyListCount; i++) {
			KeyList &= ~(1 << i);
		}
	}

	/**
	 * 第二步处理按键 *
	 */
	public static void keyFunction2() {
		// Counts frames since the last keyDown or pointerPressed, both of which reset it to 0.
		iKeyRepeat++;
		if (iKeyUp != 0x0fffffff) {
			iKeyUp = 0x0fffffff;
			iKeyDown = 0x0fffffff;
		}
		for (int i = 0; i < KeyListCount; i++) {
			if (((KeyUpList >> i) & 1) > 0) {
				KeyUpList &= ~(1 << i);
				KeyDownList &= ~(1 << i);
			}
		}
	}

	/**
	 * 得到映射的ID *
	 */
	public static int getKeyID(int key) {
		int keyID = -1;
		// Codes 50..59 map to 0..9, for example 53 gives 3; the negative codes and 60/61 map to
		// 10..18.
		if (key <= 59 && key >= 50)
			keyID = key - 50;
		else
			switch (key) {
			case -1:
				keyID = 17;
				break; // 上
			case -2:
				keyID = 18;
				break; // 下
			case -3:
				keyID = 15;
				break; // 左
			case -4:
				keyID = 16;
				break; // 右
			case -5:
				keyID = 14;
				break; // 中
			case -6:
				keyID = 12;
				break; // 软键1 key’1
			case -7:
				keyID = 13;
				break; // 软键2 key’2
			case 60:
				keyID = 11;
				break; // , 逗号
			case 61:
				keyID = 10;
				break; // . 句号
			default:
				keyID = -1;
				break;
			}
		return keyID;
	}
}
