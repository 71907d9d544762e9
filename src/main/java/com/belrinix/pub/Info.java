/*
 * Shows one modal popup at a time, with all its state held in static fields. Init must run once
 * first, because it builds the click listener, the OK, cancel and close buttons and the text
 * settings. A setInfo, setCustomInfo, setCustom_1Info or setSkillUp call sets the type and id,
 * splits the message into the shared TextBox and starts the opening animation. paint, called every
 * frame, grows the box, draws the content for the type and reads Key input. clearInfo starts the
 * closing animation, and when the box reaches zero height paint hides it and, for any id other
 * than -1, reports the result through IInfo and calls endInfo. setMultiInfo queues strings that
 * paint shows one after another.
 */
package com.belrinix.pub;

import app.game.FloatOscillator;
import app.game.ParticleSnapshot;
import app.game.Resources;
import app.game.AudioManager;
import app.game.Tutorial;
import app.game.FontMeter;
import app.game.GamePlay;
import app.game.GameMain;
import app.game.NumberRenderer;

import com.badlogic.gdx.Gdx;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.text.TextRenderer;
import com.belrinix.text.TextUtil;
import com.belrinix.ui.Button;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.text.TextBox;

import java.io.File;

public class Info {
	public static final String TAG = "Info";

	/**
	 * These ids are what BtnClicklistener switches on. The share buttons take BTN_ID_SHARE + j,
	 * which gives 1950 and 1951.
	 */
	static final int BTN_ID_OK = 1900;
	static final int BTN_ID_CANCEL = 1901;
	static final int BTN_ID_X = 1902;
	static final int BTN_ID_GOLEVEL1 = 1910;
	static final int BTN_ID_GOLEVEL2 = 1911;
	static final int BTN_ID_GOLEVEL3 = 1912;
	public static final int BTN_ID_UPBYTOOTH = 1913;

	public static final int BTN_ID_SHARE =1950;
	private static final int BTN_ID_SHARE1 = 1903;
	private static final int BTN_ID_SHARE2 = 1904;
	
	private static BtnClicklistener btnClickListener;

	/**
	 * paint switches on the value of type, and each setter stores one of these codes there.
	 */
	public static final byte TYPE_INFO = 0;
	public static final byte TYPE_CONFIRM = 1;
	public static final byte TYPE_OPTION = 2;
	public static final byte TYPE_CHOOSE_NUMBER = 3;
	public static final byte TYPE_CUSTOM = 4;
	public static final byte TYPE_CUSTOM_1 = 5;

	private static final int StrollBarW = 0;
	private static final int COLOR_NORMAL = 0xffffff;

	/**
	 * Init overwrites these through setTextBoxStyle, with a width of 41, or 37 for language 7, and
	 * a height of 35. They pad the text area and reduce the width and height the text is split to.
	 */
	private static int borderW = 23, borderH = 35;

	private static FontMeter font;

	public static int colorTextBox;
	public static int alpha;
	private static int colorConfirm;
	private static int colorOption;
	private static int colorSelOption;
	private static Image img;
	public static int anchor;
	private static int count, countMax;
	/**
	 * An id of -1 marks a popup the caller polls. isKeyYes reports only for -1, and paint calls
	 * iInfo.keyOK or keyNO and endInfo only for other ids. 20 is the skill panel, 0 the share
	 * panel and 26 the reward panel.
	 */
	static int id = -1;
	private static int multiId = -1;
	private static String lineSplitStr, colorSplitStr;
	private static boolean usePalette, keepStructure;
	private static String strYes, strNo;
	private static String[] strOption;
	private static TextRenderer painter = new TextRenderer();
	private static boolean usePicFont;
	private static int lineMargin;
	public static Button btnOK;
	public static Button btnCancel;
	public static Button btnClose;
	private static PaneRenderer bar;
	private static TextBox text;
	private static int iSel;
	/**
	 * While opening, the box grows by 1/7 of its target size each frame. While closing, it shrinks
	 * the same way.
	 */
	private static boolean closing, opening;
	private static boolean isForced = false;
	private static int maxNum, minNum;

	private static int index;
	private static int curNum;
	/**
	 * Current animated box size. setCustom_1Info resets it to 0, but the other setters keep
	 * whatever size is left, which is 0 after a full close.
	 */
	private static int h, w;

	private static int keyDelay;
	private static boolean init;

	/**
	 * Queue for setMultiInfo: the strings, the next index to show, and the frame count each item
	 * stays up.
	 */
	private static String[] InfoStrs = null;
	private static boolean bMulti = false;
	private static int InfoStrsCount = 0;
	private static int MultiMax = 0;
	static IInfo iInfo;
	/**
	 * Result flags. OK, confirm and select set keyYes, and a reject sets keyNo. They are cleared
	 * when paint reports them through IInfo, or by clearKey.
	 */
	static boolean keyYes;
	static boolean keyNo;
	private static int key;

	/**
	 * Limits for the text box, clamped to the 480x854 layout that paint centers the box in.
	 */
	private static int maxW = 480;
	private static int maxH = 854;

	static byte type;
	private static boolean isShown;
	private static int arrowCount;
	private static int contentH;
	public static final int[] STEP = new int[] { 0, 1, 2, 1 };

	/**
	 * Becomes true only when the opening animation reaches full height. Text, buttons and input
	 * are handled only after that.
	 */
	private static boolean isBoxOK;

	private static boolean hasTitle;
	private static Button btnGoLevel1;
	private static Button btnGoLevel2;
	private static Button btnGoLevel3;

	/**
	 * When set, paint shrinks scale by 0.04 per frame from 1 until it falls below 0.8, then resets
	 * scale and closes the popup. Every setter resets it to false.
	 */
	private static boolean btn_OK;
	private static boolean btn_CLOSE;

	/**
	 * Only the first call takes effect. The listener is created before the buttons because each
	 * Button constructor receives it. The close button is built while yOffset is still 0, so it
	 * sits at y 314.
	 */
	public static void Init(IInfo i) {
		if (!init) {
			init = true;
			iInfo = i;
			setUsePicFont(true);
			setLineMargin(0);
			setSplitSign(null, "\\", true, false);
			setColor(COLOR_NORMAL, 0, 0xff, 0xff0000);
			setTextBoxMaxWH(435, 251, true);
			setTextBoxStyle(null, 0, 100, GamePlay.languageIndex == 7 ? 37 : 41, 35);
			setScrollBar(null);
			btnClickListener = new BtnClicklistener();
			createBtnClose();
			createBtnOKAndCancel();
			createCustomBtnOK();
		}
	}

	public static void setFont(FontMeter p) {
		font = p;
	}

	/**
	 * Demo of the polling style. key records which dialog a keypad code opened, so a keyYes result
	 * read later, once no popup is shown, can be matched to it. These popups all use id -1, so
	 * isKeyYes returns the flag.
	 */
	public static void Example() {
		String[] strs = new String[] { "000", "111", "222" };
		if (!isShown()) {
			if (isKeyYes()) {
				clearKey();
				switch (key) {
				case 50:
					break;
				case 59:
					setInfo("数量：" + getCurNum(), 15);
					break;
				case 60:
					setInfo("你选择了：" + strs[getSelOption()], 15);
					break;
				}
			}
			switch (Key.iKeyPress) {
			case 50:
				key = 50;
				setInfo("是否退出游戏？", "是", "否");
				break;
			case 59:
				key = 59;
				setInfo("数量", 0, 100);
				break;
			case 60:
				key = 60;
				setInfo("以下选项：", strs);
				break;
			case 61:
				key = 61;
				setInfo("提示信息。按5返回", -1);
				break;
			case 57:
				key = 57;
				setMultiInfo(strs, 20);
			default:
				break;
			}
		}
	}

	/**
	 * Same dialogs with ids other than -1, so their results come through IInfo.keyOK and keyNO
	 * instead of isKeyYes. The plain message still uses -1.
	 */
	public static void ExampleUseID() {
		String[] strs = new String[] { "000", "111", "222" };
		if (!isShown()) {
			switch (Key.iKeyPress) {
			case 50:
				setInfo(0, "是否返回主菜单？", "是", "否");
				break;
			case 59:
				setInfo(2, "数量", 0, 100);
				break;
			case 60:
				setInfo(1, "以下选项：", strs);
				break;
			case 61:
				setInfo("提示信息。按5返回", -1);
				break;
			case 57:
				setMultiInfo(3, strs, 20);
			default:
				break;
			}
		}
	}

	public static int getID() {
		return id;
	}

	public static int getMultiID() {
		return multiId;
	}

	public static void setUsePicFont(boolean b) {
		usePicFont = b;
	}

	public static void setLineMargin(int i) {
		lineMargin = i;
	}

	/**
	 * Stored here and passed to TextBox.splitByRect on every later split. Init sets a backslash as
	 * the line separator and no colour separator.
	 */
	public static void setSplitSign(String colorSplit, String lineSplit, boolean p, boolean k) {
		colorSplitStr = colorSplit;
		lineSplitStr = lineSplit;
		usePalette = p;
		keepStructure = k;
	}

	/**
	 * The text colour is applied only when a TextBox already exists. The other three colours are
	 * always stored.
	 */
	public static void setColor(int tip, int confirm, int option, int selOption) {
		if (text != null)
			text.setColor(tip);
		colorConfirm = confirm;
		colorOption = option;
		colorSelOption = selOption;
	}

	/**
	 * Needs a TextBox, so it can be used only after a popup with text has been set.
	 */
	public static void setColor(int tip) {
		text.setColor(tip);
	}

	public static void setScrollBar(PaneRenderer rect) {
		bar = rect;
	}

	/**
	 * 
	 * @param width
	 *            ：<480
	 * @param height
	 *            ：<854
	 * @param isForce
	 */
	public static void setTextBoxMaxWH(int width, int height, boolean isForce) {
		// Clamps to the layout size, so 500x300 becomes 480x300. yOffset is kept only while id is
		// 20: setCustom_1Info calls this after storing id, so the skill panel keeps its shift.
		maxW = Math.min(480, width);
		maxH = Math.min(854, height);
		isForced = isForce;
		if(id != 20){
			yOffset = 0;
		}
	}

	/**
	 * The image, colour and alpha are stored, but drawTipBox ignores them and draws GamePlay's
	 * panel.
	 */
	public static void setTextBoxStyle(Image p, int color, int alpha, int w, int h) {
		img = p;
		colorTextBox = color;
		Info.alpha = alpha;
		borderW = w;
		borderH = h;
	}

	private static Image imgButton;
	private static int[] imgIndex;
	private static Image imgCustom;
	private static Image imgSword;
	private static FloatOscillator scaler;
	private static float scale1 = 1f, scale = 1f;
	public static Button btnOKGray;
	private static Button[] btnShare;
	private static ParticleSnapshot pShareGiftBox;
	private static ParticleSnapshot pBuy;
	static Image imgShare;
	static int skillIndex;
	static boolean canLevelUp;
	private static int rewardType;
	private static int rewardCount;
	private static int rewardItem;
	public static Button btnUpByTooth;

	public static void setBottonImage(Image p) {
		imgButton = p;
	}

	/**
	 * A running multi-info queue counts as shown even between items, so callers that wait on this
	 * wait for the whole sequence.
	 */
	public static boolean isShown() {
		return isShown || bMulti;
	}

	public static int getSelOption() {
		return iSel;
	}

	/**
	 * Popups with an id report through IInfo, so for them this stays false even after OK.
	 */
	public static boolean isKeyYes() {
		if (id != -1) {
			return false;
		}
		return keyYes;
	}

	public static boolean isKeyNo() {
		return keyNo;
	}

	public static void clearKey() {
		keyYes = keyNo = false;
	}

	/**
	 * Runs when a popup with an id finishes closing. It frees the bonus-mode images and detaches
	 * the OK animation. If the skill panel closes during tutorial step 20, the tutorial moves on
	 * to step 2 and the banner moves.
	 */
	public static void endInfo() {
		if (imgCustom != null) {
			imgCustom.dispose();
			imgCustom = null;
		}
		if (imgSword != null) {
			imgSword.dispose();
			imgSword = null;
		}
		if (scaler != null) {
			scaler = null;
			if (btnOK != null) {
				btnOK.setAnimation((FloatOscillator) null);
			}
		}

		if ((id == 20) && (Tutorial.currentId == 20)) {
			Tutorial.stepIndex = 2;
			GameMain.showBanner(140, 572);
		}
	}

	/**
	 * Called each frame. It animates, draws and handles input for the current popup, or advances
	 * the multi-info queue when no popup is up.
	 */
	public static void paint(NumberRenderer g) {
		if (!isShown) {
			paintMultiInfo();
			return;
		}

		// Touch areas are cleared each frame and registered again below through
		// AddBtnAndRemoveOld.
		Key.ClearBtnArea();

		int width = maxW;
		int height = maxH;

		// Unless forced, the box shrinks to fit its content and is at least two lines tall. With
		// contentH 60, borderH 35 and a line height of 20, the height is capped at 130 and never
		// goes below 110.
		if (!isForced) {
			if (height > contentH + borderH * 2) {
				height = contentH + borderH * 2;
			}
			if (height < lineHeight() * 2 + borderH * 2) {
				height = lineHeight() * 2 + borderH * 2;
			}
		}

		// With a 435x251 box, w steps by 62 and h by 35. After seven frames h is 245, and the
		// eighth frame clamps it to 251 and sets isBoxOK.
		if (opening) {
			isBoxOK = false;
			w += width / 7;
			if (w > width) {
				w = width;
			}
			h += height / 7;
			if (h > height) {
				h = height;
				isBoxOK = true;
				opening = false;
			}
		} else if (closing) {
			isBoxOK = false;
			w -= width / 7;
			if (w < 0) {
				w = 0;
			}
			h -= height / 7;
			if (h < 0) {
				h = 0;
				closing = false;
				isShown = false;
				// The flags are cleared before the callback, so a handler that opens a new popup
				// starts without a stale result.
				if (id != -1) {
					if (keyYes) {
						clearKey();
						iInfo.keyOK();
					} else if (keyNo) {
						clearKey();
						iInfo.keyNO();
					}
					endInfo();
				}
				Key.ClearBtn();
			}
		}

		// Centered in the 480x854 layout. A 435x251 box gets x 22 and y 301, and yOffset then
		// shifts it vertically.
		int x = (480 - w) / 2;
		int y = (854 - h) / 2 + yOffset;
		// Bonus-mode custom popups draw their loaded images instead of the panel, with a shadow
		// offset 10 left and 20 down.
		if (type == TYPE_CUSTOM && GamePlay.isBonusMode(id)) {
			if (imgCustom != null) {
				g.fillAlphaRect(x - 10, y + 20, w, h, 0, 50);
				g.drawImage(imgCustom, 240f, 427f, w, h, 3, 0);
			}
			if (imgSword != null) {
				// The sword grows with the box, scaled by how far w has opened toward the target
				// width.
				float swordScale = (float) w / width;
				g.drawImage(imgSword, 258f, y + 36, imgSword.getWidth() * swordScale, imgSword.getHeight() * swordScale, 33, 0);
			}
		} else {
			drawTipBox(g, img, colorTextBox, alpha, x, y, w, h);
		}

		if (isBoxOK) {
			// lineY is the inner height left after the bottom button row; custom popups other than
			// 13 keep no row. textY centers the content in that space, with a language-specific
			// nudge.
			int lineY = h - borderH * 2 - ((type == TYPE_CUSTOM && (id != 13)) ? 0 : btnOK.getImageHeight());
			// top of the text inside the box
			int textY = y + borderH
					+ (lineY - contentH) / 2
					- (GamePlay.languageIndex == 7 ? -2 : 5);

			GCanvas.g.setFont(font);
			switch (type) {
			case TYPE_INFO:
				// The image slots are spaced 280/size apart. With two images, dw is 140 and the
				// slots sit at x 180 and 320. A single image sits at 280.
				if (imgIndex != null) {
					int size = imgIndex.length;
					int dw = 280 / size;
					for (int i = 0; i < size; i++) {
						int startX;
						if (size == 1) {
							startX = 0;
						} else {
							startX = -320 / 2 + (dw * i) + 20 + 40;
						}
						startX += 280;
						GameMain.drawEmptyFrame(g, startX, y + 105, imgIndex[i]);
					}
					textY += 15;
				}
				if (anchor == 17) {
					painter.drawLines(text, 240, textY, 17, lineMargin, false, true, 2, bar);
				} else {
					painter.drawLines(text, borderW + x + 105, textY, 20, lineMargin, false, true, 2, bar);
				}
				// A countMax of -1 waits for a button. Any other value closes the popup after that
				// many frames, counted only once the box is fully open.
				if (countMax == -1) {
					btnClose.draw(g);
					btnOK.draw(g);
					btnCancel.draw(g);
					if (btn_OK) {
						if (scale>=0.8) {
							scale-=0.04;
						} else {
							scale = 1;
							clearInfo();
						}
					}
				} else {
					count++;
					if (count >= countMax) {
						clearInfo();
					}
				}
				break;
			case TYPE_CONFIRM:
				// A single line is centered at x 240 with anchor 17. Longer text starts at the
				// left padding with anchor 20.
				painter.drawLines(text, text.getLines() == 1 ? 240 : borderW + x, textY, text.getLines() == 1 ? 17 : 20, lineMargin, true, true, 2, bar);
				g.setColor(colorConfirm);
				int leftX = borderW + x;
				int rightX = x + width - borderW;
				TextUtil.drawString(strYes, leftX, y + height - borderH - 1 + 0, 36);
				TextUtil.drawString(strNo, rightX, y + height - borderH - 1 + 0, 40);
				// The left half of the box is touch area -6 (yes) and the right half -7 (no).
				Key.AddBtnAndRemoveOld(-6, x, y, w / 2 - 1, h);
				Key.AddBtnAndRemoveOld(-7, x + w / 2 + 1, y, w / 2 - 1, h);
				switch (Key.iKeyPress) {
					case -6:
					case -5:
					case 55: {
						keyYes = true;
						clearInfo();
						iSel = -1;
						break;
					}
					case -7: {
						keyNo = true;
						clearInfo();
						iSel = -1;
						break;
					}
				}
				break;
			case TYPE_OPTION:
				if (hasTitle) {
					painter.drawLines(text, text.getLines() == 1 ? 240 : borderW + x, textY, text.getLines() == 1 ? 17 : 20, lineMargin, true, true, 2, bar);
					textY += text.getLines() * lineHeight() + 5;
				}
				// Each option registers touch area 1000 + i, as wide as its text plus 20 and one
				// line high.
				for (int i = 0; i < strOption.length; i++) {
					g.setColor(i == iSel ? colorSelOption : colorOption);

					TextUtil.drawString(strOption[i], 240, textY + 0, 17);
					Key.AddBtnAndRemoveOld(1000 + i, 240 - (int) GCanvas.g.font.measureText(strOption[i]) / 2 - 10, textY + (lineHeight() - 13) / 2, (int) GCanvas.g.font.measureText(strOption[i]) + 20, lineHeight());
					textY += lineHeight();
				}
				// The first tap on an option selects it, and a second tap on the same option
				// confirms it.
				if (Key.iKeyPress >= 1000 && Key.iKeyPress < strOption.length + 1000) {
					if (iSel != Key.iKeyPress - 1000) {
						iSel = Key.iKeyPress - 1000;
					} else {
						keyYes = true;
						clearInfo();
					}
				}
				// Up and down wrap around. With three options, up from 0 goes to 2 and down from 2
				// goes to 0.
				switch (Key.iKeyPress) {
				case 52:
				case -1:
						iSel--;
						if (iSel < 0) {
							iSel = strOption.length - 1;
						}
						break;
					case 55:
					case -5:
						keyYes = true;
						clearInfo();
						break;
				case 58:
				case -2:
						iSel++;
						if (iSel > strOption.length - 1) {
							iSel = 0;
						}
						break;
					case -7:
						keyNo = true;
						clearInfo();
						break;
					default:
						break;
				}
				break;
			case TYPE_CHOOSE_NUMBER:
				if (hasTitle) {
					painter.drawLines(text, text.getLines() == 1 ? 240 : borderW + x, textY, text.getLines() == 1 ? 17 : 20, lineMargin, true, true, 2, bar);
					textY += text.getLines() * lineHeight() + 5;
				}
				g.setColor(0xff00ff);
				TextUtil.drawString(curNum + "", 240, textY + 0, 17);
				int lineHeight = lineHeight();
				// The left and right halves become decrease and increase areas, each only while
				// the value can still move that way.
				if (curNum > minNum) {
					Key.AddBtnAndRemoveOld(54, 240 - w / 2, textY, w / 2 - 1, lineHeight);
				}
				if (curNum < maxNum) {
					Key.AddBtnAndRemoveOld(56, 241, textY, w / 2 - 1, lineHeight);
				}

				arrowCount = (arrowCount + 1) % 4;
				g.setColor(colorConfirm);
				leftX = borderW + x;
				rightX = x + width - borderW;
				TextUtil.drawString("确认", leftX, y + height - borderH - 1 + 0, 36);
				TextUtil.drawString("返回", rightX, y + height - borderH - 1 + 0, 40);
				Key.AddBtnAndRemoveOld(-5, leftX, y + height - borderH - 1 + 0 - lineHeight(), lineHeight() * 2, lineHeight);
				Key.AddBtnAndRemoveOld(-7, rightX - lineHeight() * 2, y + height - borderH - 1 + 0 - lineHeight(), lineHeight() * 2, lineHeight);

				if (Key.iKeyUp != 0x0fffffff) {
					keyDelay = 0;

				}
				// After a key has repeated more than five times, the held key is used, so the
				// value changes every frame. Otherwise it changes once per press.
				int key = Key.iKeyRepeat > 5 ? Key.iKeyDown : Key.iKeyPress;
				switch (key) {
					case 56:
					case -4: {
						if (curNum < maxNum) {
							curNum++;
						}
						break;
					}
					case 54:
					case -3: {
						if (curNum > minNum) {
							curNum--;
						}
						break;
					}
					case -6:
					case -5:
					case 55: {
						keyYes = true;
						clearInfo();
						break;
					}
					// Back closes without setting either flag. A polling caller sees no result,
					// and an id popup gets no callback but still runs endInfo.
					case -7: {
						clearInfo();
						break;
					}
					default: {
						break;
					}
				}
				break;
			// Bonus mode uses the animated btnOK and other custom popups use btnCustomOK.
			// iInfo.drawCustom draws last, over the box and buttons.
			case TYPE_CUSTOM:
				if (text != null) {
					if (anchor == 17) {
						painter.drawLines(text, 240, textY - (id == 12 ? 20 : 0), 17, lineMargin, false, true, 2, bar);
					} else {
						painter.drawLines(text, borderW + x + 105, textY, 20, lineMargin, false, true, 2, bar);
					}
				}
				if (GamePlay.isBonusMode(id)) {
					btnOK.updateBounds();
					btnOK.draw(g);
				} else {
					btnCustomOK.updateBounds();
					btnCustomOK.draw(g);
				}

				btnClose.updateBounds();
				btnClose.draw(g);
				iInfo.drawCustom(g, x, y, w, h);
				break;
			case TYPE_CUSTOM_1: {
				// Skill upgrade panel. index assumes ten entries per skill in faceTools, so
				// skill 2 at level 3 reads entry 23.
				if (id == 20) {
					Resources.image15.getFrame(51 + skillIndex);
					g.drawImage(Resources.image15.currentImage, x + 70, y + 40, 17);

					int barX = x + 20;
					int barY = y + 40 + 105;
					Resources.image15.getFrame(22);
					g.drawImage(Resources.image15.currentImage, barX, barY, 36);
					// Frame 29 is a strip of ten equal cells, and the cell at level + 1 is drawn;
					// level 3 draws cell 4. Once level + 1 reaches 9, frame 23 replaces the
					// next-level cell.
					int stepX = Resources.image15.currentImage.getWidth() - 2;
					barX += stepX;

					Resources.image15.getFrame(29);
					g.drawPartImage(Resources.image15.currentImage, barX, barY, Resources.image15.currentImage.getWidth() * (GamePlay.gameModel.getSkillLevel(skillIndex) + 1) / 10, 0, Resources.image15.currentImage.getWidth() / 10, Resources.image15.currentImage.getHeight(), 36);
					barX += 16;
					
					Resources.image15.getFrame(24);
					g.drawImage(Resources.image15.currentImage, barX, barY, 36);
					barX += Resources.image15.currentImage.Width;
					if((GamePlay.gameModel.getSkillLevel(skillIndex) + 1) >= 9){
						
						Resources.image15.getFrame(23);
						g.drawImage(Resources.image15.currentImage, barX, barY, 36);
					}else{
						Resources.image15.getFrame(22);
						g.drawImage(Resources.image15.currentImage, barX, barY, 36);
						barX += stepX;
						Resources.image15.getFrame(29);
						g.drawPartImage(Resources.image15.currentImage, barX, barY, Resources.image15.currentImage.getWidth() * (GamePlay.gameModel.getSkillLevel(skillIndex) + 2) / 10, 0, Resources.image15.currentImage.getWidth() / 10, Resources.image15.currentImage.getHeight(), 36);
					}
					Resources.image15.getFrame(57);
					g.drawImage(Resources.image15.currentImage, 270f, y + 40, 17);
					int dwidth = 86;
					// countPrereqs sets how many slot backgrounds are drawn, 86 apart from x 194.
					// Each prerequisite index of zero or above then draws its item at 194, 280 or
					// 366.
					int index = skillIndex * 10 + GamePlay.gameModel.getSkillLevel(skillIndex);
					int levelCount = GamePlay.gameModel.faceTools[index].countPrereqs();
					int materialY = y + 95;
					Resources.image15.getFrame(58);
					for (int i = 0; i < levelCount; i++) {
						g.drawImage(Resources.image15.currentImage, 194 + i * dwidth, materialY, 3);
					}
					if (GamePlay.gameModel.faceTools[index].getPrereqOne() >= 0) {
						GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqOne()].draw(g, 194, materialY);
						if (btnGoLevel1 != null) {
							btnGoLevel1.draw(g);
						}
						// When the stock (getGold) is below the required amount, the stock and the
						// requirement are drawn with cell 10 of the 11-cell strip between them.
						// Otherwise frame 30 is drawn in their place.
						if(GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqOne()].getGold() < GamePlay.gameModel.faceTools[index].getMinScore()){
							Resources.image3.getFrame(73);
							Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqOne()].getGold(),11,190,materialY-36,40,11);
							g.drawPartImage(Resources.image3.currentImage, 194, materialY - 36, Resources.image3.currentImage.Width * 10 / 11, 0, Resources.image3.currentImage.Width / 11, Resources.image3.currentImage.Height, 33);
							Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.faceTools[index].getMinScore(),11,199,materialY-36,36,11);
						}else{
							Resources.image15.getFrame(30);
							g.drawImage(Resources.image15.currentImage, 194, materialY - 36, 33);
						}
					}
					if (GamePlay.gameModel.faceTools[index].getPrereqTwo() >= 0) {
						GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqTwo()].draw(g, 280, materialY);
						if (btnGoLevel2 != null) {
							btnGoLevel2.draw(g);
						}
						if(GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqTwo()].getGold() < GamePlay.gameModel.faceTools[index].getMinStars()){
						Resources.image3.getFrame(73);
						Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqTwo()].getGold(),11,276,materialY-36,40,11);
						g.drawPartImage(Resources.image3.currentImage, 280, materialY - 36, Resources.image3.currentImage.Width * 10 / 11, 0, Resources.image3.currentImage.Width / 11, Resources.image3.currentImage.Height, 33);
						Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.faceTools[index].getMinStars(),11,285,materialY-36,36,11);
						}else{
							Resources.image15.getFrame(30);
							g.drawImage(Resources.image15.currentImage, 280, materialY - 36, 33);
						}
					}
					if (GamePlay.gameModel.faceTools[index].getPrereqThree() >= 0) {
						GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqThree()].draw(g, 366, materialY);
						if (btnGoLevel3 != null) {
							btnGoLevel3.draw(g);
						}
						if(GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqThree()].getGold() < GamePlay.gameModel.faceTools[index].getMinGold()){
						Resources.image3.getFrame(73);
						Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqThree()].getGold(),11,362,materialY-36,40,11);
						g.drawPartImage(Resources.image3.currentImage, 366, materialY - 36, Resources.image3.currentImage.Width * 10 / 11, 0, Resources.image3.currentImage.Width / 11, Resources.image3.currentImage.Height, 33);
						Tools.drawNumber(Resources.image3.currentImage, GamePlay.gameModel.faceTools[index].getMinGold(),11,371,materialY-36,36,11);
						}else{
							Resources.image15.getFrame(30);
							g.drawImage(Resources.image15.currentImage, 366, materialY - 36, 33);
						}
					}

					
					textY += 95;

					// The text must contain "->", because the part after it is drawn too. The
					// arrow image goes between the two parts, and the full string width centers
					// the row: a 200-wide string starts at x 140.
					String[] ss = text.getString(0).split("->");
					float length = TextUtil.stringWidth(text.getString(0));
					float length1 = TextUtil.stringWidth(ss[0]);
					float arrowX = 240f - length / 2f;

					g.drawString(ss[0], arrowX, textY, 20);
					arrowX += length1 + 1f;
					Image jt = Resources.image3.getFrame(9);
					g.drawImage(jt, arrowX, textY + 8, 20);
					arrowX += jt.getWidth();
					g.drawString(ss[1], arrowX, textY, 20);
				}else if(id == 0){
					// With a screenshot, the thumbnail sits at x 120 and the gift at 300. Without
					// one, the gift is centered at 240. The gift and its particles appear only
					// once the share cooldown is over.
					if(imgShare != null){
					g.fillAlphaRect(69, 340, 93, 165, 0, 50);
					g.drawImage(imgShare, 120, 417, 93, 165, 3, 0);
					if(GamePlay.isShareCooldownOver()){
						g.drawImage(Resources.image16.getFrame(15), 300f, 417, 3);
						if(pShareGiftBox != null){
							g.drawParticle(pShareGiftBox, 300f, 417);
						}
					}
					}else{
						if(GamePlay.isShareCooldownOver()){
							g.drawImage(Resources.image16.getFrame(15), 240f, 417f, 3);
							if(pShareGiftBox != null){
								g.drawParticle(pShareGiftBox, 240f, 417f);
							}
						}
					}
					if(GamePlay.isShareCooldownOver()){
						g.drawImage(Resources.image16.getFrame(29), 240f, 547f, 17);
					}
					for (int i = 0; i < btnShare.length; i++) {
						btnShare[i].updateBounds();
						btnShare[i].draw(g);
					}
				}else if(id == 26){
					g.setFont(GamePlay.font);
					g.drawString(GamePlay.getText("Get_Item"), 240f, y + 35, 17);
					float s = 0.6f;
					Image imgGet = Resources.image3.getFrame(50);
					// Type 1 shows the item's own image at full size. Types 2 to 4 show fixed
					// frames at 0.6, and any other type keeps frame 50.
					switch (rewardType) {
					case 1:
						imgGet = GamePlay.gameModel.itemGrid[rewardItem].getImage();
						s = 1.0f;
						break;
					case 2:
						imgGet = Resources.image3.getFrame(53);
						break;
					case 3:
						imgGet = Resources.image3.getFrame(50);
						break;
					case 4:
						imgGet = Resources.image3.getFrame(56);
						break;
					}
					int itemY = y + 130;
					g.drawImage(imgGet, 200f, itemY, imgGet.getWidth() * s, imgGet.getHeight() * s, 33, 0);
					g.setFont(GamePlay.itemFont);
					g.drawString("x", 240f, itemY, 33);
					g.drawString(rewardCount + "", 260f, itemY, 36);
				}
				if (imgIndex != null) {
					int size = imgIndex.length;
					int dw = 280 / size;
					for (int i = 0; i < size; i++) {
						int startX;
						if (size == 1) {
							startX = 0;
						} else {
							startX = -320 / 2 + (dw * i) + 20 + 40;
						}
						startX += 280;
						GameMain.drawEmptyFrame(g, startX, y + 105, imgIndex[i]);
					}
					textY += 15;
				}
				// The skill, share and reward panels draw their own text above, so the generic
				// text is skipped for them.
				if(id!= 0 && id != 20 && id!= 26){
					if (anchor == 17) {
						painter.drawLines(text, 240, textY, 17, lineMargin, false, true, 2, bar);
					} else {
						painter.drawLines(text, borderW + x + 105, textY, 20, lineMargin, false, true, 2, bar);
					}
				}
				if (countMax == -1) {
					if(id != 0){
					// The share panel has no OK. The skill panel swaps in the gray button when it
					// cannot level up; that button still sends BTN_ID_OK, and the listener ignores
					// it.
					if(id == 20 && canLevelUp == false){
						btnOKGray.draw(g);
					}else{
						btnOK.draw(g);
					}
					}
					if(id == 20) {
						btnUpByTooth.draw(g);
						if(Tutorial.currentId == 20)
							GameMain.drawBanner(g);
						// The star particles sit over the tooth button while the upgrade is not
						// possible.
						if(!canLevelUp && pBuy != null){GCanvas.g.drawParticle(pBuy, btnUpByTooth.getCenterX(), btnUpByTooth.getCenterY());}
					}
					btnClose.draw(g);
					if (btn_OK) {
						if (scale >= 0.8) {
							scale -= 0.04;
						} else {
							scale = 1;
							clearInfo();
						}
					}
				} else {
					count++;
					if (count >= countMax) {
						clearInfo();
					}
				}
				break;
			}
			}
		}
	}
	
	/**
	 * Vertical shift of the box and of the buttons built from it: -50 for the skill panel, and
	 * reset to 0 by the other setters.
	 */
	private static int yOffset = 0;
	/**
	 * The skill and flag are stored before the popup opens, because setCustom_1Info reads
	 * canLevelUp for the particles and paint reads both every frame.
	 */
	public static void setSkillUp(int skillIndex, boolean canLevelUp, String text) {
		Info.skillIndex = skillIndex;
		Info.canLevelUp = canLevelUp;
		setCustom_1Info(20, text);
	}

	/**
	 * w and h start at 0, so this popup always animates open from nothing.
	 */
	public static void setCustom_1Info(int i, String q) {
		btn_CLOSE = false;
		btn_OK = false;
		scale1 = scale = 1;
		type = TYPE_CUSTOM_1;
		id = i;

		index++;
		count = 0;
		countMax = -1;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;
		w = 0;
		h = 0;

		setTextBoxMaxWH(435, 251, true);
		GCanvas.g.setFont(font);
		// The split height is rounded down to whole lines. With 251 - 70 = 181 and a line height
		// of 20, it is 180.
		splitByRect(q, maxW - borderW * 2, (maxH - borderH * 2) / lineHeight() * lineHeight());

		contentH = text.getLines() * lineHeight();
		Key.ClearBtn();
		AudioManager.playSound(1);
		anchor = 17;
		int x, y;
		// The skill panel moves up by 50, so the button row lands at y 506 and the close button is
		// rebuilt at y 264.
		if(Info.id == 20){
			yOffset = -50;
			y = 481 + (yOffset + 75);
			createBtnClose();
			
			Image bg = Resources.image3.getFrame(31);
			int w = bg.getWidth();
			int h = bg.getHeight()/2;
			// Frame 31 holds two faces: the top half is the gray OK and the bottom half belongs to
			// the tooth button, whose 210x62 area is centered at x 360. Both are rebuilt on every
			// opening.
			btnOKGray = new Button(BTN_ID_OK,bg, 0, 0, w, h, 0, y, -46, y - 31, 92, 62, btnClickListener);
			
			btnUpByTooth = new Button(BTN_ID_UPBYTOOTH,  null, 0, h, w, h, 360, y, 360 - 105, y - 31, 210, 62, btnClickListener);
			
			// levelY is -50 + 301 + 95 = 346, so the three go-level buttons sit at y 386 under the
			// material slots, with 60x40 hit areas.
			int levelY = yOffset + 301 + 95;
			Image img = Resources.image15.getFrame(8);
			btnGoLevel1 = new Button(BTN_ID_GOLEVEL1, img, 194, levelY + 40, 164, levelY + 40 - 20, 60, 40, btnClickListener);
			img = Resources.image15.getFrame(8);
			btnGoLevel2 = new Button(BTN_ID_GOLEVEL2, img, 280, levelY + 40, 250, levelY + 40 - 20, 60, 40, btnClickListener);
			img = Resources.image15.getFrame(8);
			btnGoLevel3 = new Button(BTN_ID_GOLEVEL3, img, 366, levelY + 40, 336, levelY + 40 - 20, 60, 40, btnClickListener);
            
            // The particle is loaded only once and kept for later openings.
            if(!canLevelUp && pBuy == null){pBuy = ParticleLoader.loadParticle("skillstar");pBuy.start();}
            
            if(Tutorial.currentId == 20){
            	Tutorial.stepIndex = 1;
				GameMain.showBanner(90, y);
			}
            // The skill panel moves OK to x 90, leaving the right side free for the tooth button.
            x = 90;
		}else if(Info.id == 0){
			// While the cooldown is over, both share buttons sit at y 627, at x 154 and 326.
			// Otherwise they sit at x 240 and 355, at y 418.
			btnShare = new Button[2];
			if(GamePlay.isShareCooldownOver()){
			for (int j = 0; j < btnShare.length; j++) {
				btnShare[j] = new Button(BTN_ID_SHARE + j, Resources.image16.getFrame(j == 0? 19:16), j == 0? 154:326, 627, btnClickListener, null);
			    btnShare[j].setSoundType(-1);
			}
			if(pShareGiftBox == null){pShareGiftBox = ParticleLoader.loadParticle("starfloat");pShareGiftBox.start();}
			}else{
			for (int j = 0; j < btnShare.length; j++) {
				btnShare[j] = new Button(BTN_ID_SHARE + j, Resources.image16.getFrame(j == 0? 19:16), 240 + (j%2)*115, 418+ (j/2)*93, btnClickListener, null);
			    btnShare[j].setSoundType(-1);
			}
			}
			// A missing screenshot does not stop the panel: imgShare stays null, and both the
			// layout and the share call go on without an image. The last opening's image is freed.
			if (imgShare != null) {
				imgShare.dispose();
			}
			try {
				imgShare = Image.createExternalImage("Faces"+File.separator+"scr.jpg");
			} catch (Exception e) {
				imgShare = null;
				e.printStackTrace();
				GCanvas.iap.onError(0, "Info:createShareImage:", e);
			}
			defaultBtnClosePosition();
			x = 240;
			y = 481;
		}else{
			x = 240;
			y = 481;
			defaultBtnClosePosition();
		}
		// Every opening re-centers OK, and the gray OK if it exists, at (x, y) with a 92x62 hit
		// area and no animation.
		btnOK.setAnimation((FloatOscillator)null);
		btnOK.setCenter(x, y);
		btnOK.setBounds(x - 46, y - 31, 92, 62);
		if(btnOKGray != null){
		btnOKGray.setCenter(x, y);
		btnOKGray.setBounds(x - 46, y - 31, 92, 62);
		}
		
	}
	/**
	 * rewardItem defaults to 0, which type 1 uses as the material index.
	 */
	public static void setCustom_1Info(int i, String q, int rewardType, int rewardCount) {
		// Delegates to the five-argument form, passing 0 as the item index.
		setCustom_1Info(i, q, rewardType, 0, rewardCount);
	}

	/**
	 * The reward fields are read only by the id 26 branch of paint. This form always centers OK at
	 * (240, 481) and puts the close button at its default place.
	 */
	public static void setCustom_1Info(int i, String q, int rewardType, int rewardItem, int rewardCount) {
		Info.rewardType = rewardType;
		Info.rewardCount = rewardCount;
		Info.rewardItem = rewardItem;
		btn_CLOSE = false;
		btn_OK = false;
		scale1 = scale = 1;
		type = TYPE_CUSTOM_1;
		id = i;

		index++;
		count = 0;
		countMax = -1;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;
		w = 0;
		h = 0;

		setTextBoxMaxWH(435, 251, true);
		GCanvas.g.setFont(font);
		splitByRect(q, maxW - borderW * 2, (maxH - borderH * 2) / lineHeight() * lineHeight());

		contentH = text.getLines() * lineHeight();
		Key.ClearBtn();
		AudioManager.playSound(1);
		anchor = 17;
		btnOK.setAnimation((FloatOscillator)null);
		btnOK.setCenter(240, 481);
		btnOK.setBounds(240 - 46, 481 - 31, 92, 62);
		defaultBtnClosePosition();
	}

	/**
	 * Unlike setCustom_1Info, w and h are not reset, so the box grows from whatever size is left.
	 */
	public static void setCustomInfo(int i, String q) {
		btn_CLOSE = false;
		btn_OK = false;
		scale1 = scale = 1;
		type = TYPE_CUSTOM;
		id = i;

		index++;
		count = 0;
		countMax = -1;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;

		// Bonus mode loads a background by id (10 gives 2, 15 gives 4, 18 gives 3, any other gives
		// 1) plus the sword image. endInfo frees both.
		if (GamePlay.isBonusMode(id)) {
			setTextBoxMaxWH(324, 510, true);
			int imgIDD;
			switch (id) {
			case 10:
				imgIDD = 2;
				break;
			case 15:
				imgIDD = 4;
				break;
			case 17:
				imgIDD = 1;
				break;
			case 18:
				imgIDD = 3;
				break;
			default:
				imgIDD = 1;
				break;
			}
			imgCustom = Image.createImage("img/" + imgIDD + ".jpg");
			imgSword = Image.createImage("img/sw.png");
			btnClose.setCenter(402, 184);
			btnOK.setCenter(240f, 692f);
			// OK pulses between 0.9 and 1.1 until endInfo detaches the oscillator.
			scaler = new FloatOscillator(0.9f, 1.1f, 0.8f);
			btnOK.setAnimation(scaler);
		} else {
			setTextBoxMaxWH(435, 251, true);
			defaultBtnClosePosition();
			defaultBtnOKAndCancelPosition();
		}
		GCanvas.g.setFont(font);
		// A null message leaves no TextBox, so the text drawing in paint is skipped.
		if (q != null) {
			splitByRect(q, maxW - borderW * 2, (maxH - borderH * 2) / lineHeight() * lineHeight());

			contentH = text.getLines() * lineHeight();
		} else {
			contentH = 0;
			text = null;
		}
		Key.ClearBtn();
		AudioManager.playSound(1);
		anchor = 17;
	}

	public static Button btnCustomOK;

	/**
	 * The custom OK is fixed at (398, 563) and shares BTN_ID_OK with the other OK buttons.
	 */
	private static void createCustomBtnOK() {
		btnCustomOK = new Button(BTN_ID_OK, Resources.image3.getFrame(23), 240 + 158, 563, btnClickListener, null);
	}

	/**
	 * The images are set before delegating, because this form of setInfo does not clear them.
	 */
	public static void setImageInfo(int i, String q, int count, int[] imgIndex2) {
		imgIndex = imgIndex2;
		setInfo(i, q, count);
	}

	/**
	 * Same as the form above, but with id -1, so the caller polls isKeyYes.
	 */
	public static void setImageInfo(String q, int count, int[] imgIndex2) {
		imgIndex = imgIndex2;
		setInfo(-1, q, count);
	}

	// if count != -1 autohide
	public static void setInfo(String q, int count) {
		// Clears any images left by setImageInfo, so a plain message never shows them.
		imgIndex = null;
		setInfo(-1, q, count);
	}

	/**
	 * A count of -1 waits for a button. Otherwise the popup closes by itself after count frames.
	 */
	public static void setInfo(int i, String q, int count) {
		btn_CLOSE = false;
		btn_OK = false;
		scale1=scale=1;
		type = TYPE_INFO;
		id = i;

		index++;
		Info.count = 0;
		Info.countMax = count;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;

		setTextBoxMaxWH(435, 251, true);

		GCanvas.g.setFont(font);
		Gdx.app.error("Info", "split rect w = "+(maxW - borderW * 2));
		splitByRect(q, maxW - borderW * 2, (maxH - borderH * 2) / lineHeight() * lineHeight());

		contentH = text.getLines() * lineHeight();
		// A popup that waits for a button reserves the button image's height in its content, when
		// a button image is set.
		if (count == -1 && imgButton != null) {
			contentH += imgButton.getHeight();
		}
		Key.ClearBtn();
		AudioManager.playSound(1);
		anchor = 17;
		defaultBtnOKAndCancelPosition();
		defaultBtnClosePosition();
	}

	private static int buttonFrame;

	/**
	 * Frame 30 holds both faces: the top half is OK and the bottom half is cancel. They sit at x
	 * 150 and 330, drawn at 0.85 scale.
	 */
	private static void createBtnOKAndCancel() {
		Image bg = Resources.image3.getFrame(30);
		int w = bg.getWidth();
		int h = bg.getHeight()/2;
		btnOK = new Button(BTN_ID_OK,bg, 0, 0, w, h, 150, 481, 104, 450, 92, 62, btnClickListener);
		btnCancel = new Button(BTN_ID_CANCEL,bg, 0, h, w, h, 330, 481, 284, 450, 92, 62, btnClickListener);
		btnOK.setScale(0.85f);
		btnOK.setSoundType(-1);
		btnCancel.setSoundType(-1);
		btnCancel.setScale(0.85f);
	}

	private static void defaultBtnOKAndCancelPosition() {
		btnOK.setCenter(150, 481);
		btnOK.updateBounds();
		btnCancel.setCenter(330, 481);
		btnCancel.updateBounds();
	}

	/**
	 * Returns the close button to (422, 314) with an 80x80 area, undoing the skill panel's shift.
	 */
	private static void defaultBtnClosePosition() {
		btnClose.setCenter(240 + 182, 314);
		btnClose.setBounds(240 + 182 - 40, 314 - 40, 80, 80);
	}

	/**
	 * The position comes from yOffset at the time of the call: 314 when Init runs it, 264 for the
	 * skill panel.
	 */
	private static void createBtnClose() {
		int y = yOffset + 314;
		btnClose = new Button(BTN_ID_X, Resources.image3.getFrame(32), 240 + 182, y, 240 + 182 - 40, y- 40, 80, 80, btnClickListener);
		btnClose.setSoundType(-1);
	}

	public static void setInfo(String q, String strYes2, String strNo2) {
		setInfo(-1, q, strYes2, strNo2);
	}

	/**
	 * Uses the current maxW and maxH, which are not reset here. Two extra lines are added to
	 * contentH for the yes and no row.
	 */
	public static void setInfo(int i, String q, String strYes2, String strNo2) {
		type = TYPE_CONFIRM;
		id = i;
		yOffset = 0;
		index++;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;
		strYes = strYes2;
		strNo = strNo2;
		splitByRect(q, maxW - borderW * 2 + StrollBarW, (maxH - borderH * 2) / lineHeight() * lineHeight());
		contentH = text.getLines() * lineHeight() + lineHeight() * 2;
		Key.ClearBtn();
	}

	public static void setInfo(String q, String[] list) {
		setInfo(-1, q, list);
	}

	/**
	 * A null or empty title is skipped. With two title lines, three options and a line height of
	 * 20, contentH is 40 + 5 + 60 = 105.
	 */
	public static void setInfo(int i, String q, String[] list) {
		type = TYPE_OPTION;
		id = i;
		yOffset = 0;
		index++;
		iSel = 0;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;

		contentH = 0;
		hasTitle = false;
		if (q != null && !q.equals("")) {
			hasTitle = true;
			splitByRect(q, maxW - borderW * 2 + StrollBarW, (maxH - borderH * 2) / lineHeight() * lineHeight());
			contentH = text.getLines() * lineHeight() + 5;
		}
		strOption = list;
		contentH += list.length * lineHeight();
		Key.ClearBtn();
	}

	public static void setInfo(String q, int min, int max) {
		setInfo(-1, q, min, max);
	}

	/**
	 * Content is the title, the number line plus 5, and two lines for the confirm and back row.
	 * The value starts at min.
	 */
	public static void setInfo(int i, String q, int min, int max) {
		type = TYPE_CHOOSE_NUMBER;
		id = i;
		yOffset = 0;
		index++;
		opening = true;
		closing = false;
		isBoxOK = false;
		isShown = true;

		contentH = 0;
		hasTitle = false;
		if (q != null && !q.equals("")) {
			hasTitle = true;
			splitByRect(q, maxW - borderW * 2 + StrollBarW, (maxH - borderH * 2) / lineHeight() * lineHeight());
			contentH = text.getLines() * lineHeight() + 5;
		}
		contentH += lineHeight() + 5 + lineHeight() * 2;

		minNum = min;
		maxNum = max;
		curNum = minNum;
		Key.ClearBtn();
	}

	public static int getCurNum() {
		return curNum;
	}

	/**
	 * Only starts the closing animation. paint finishes it, hides the popup and reports the
	 * result.
	 */
	public static void clearInfo() {
		index--;
		count = 0;
		closing = true;
		isBoxOK = false;
		imgIndex = null;
	}

	/**
	 * GamePlay.drawPanel draws the box; the image, colour and alpha arguments are not used.
	 */
	public static void drawTipBox(NumberRenderer g, Image img, int color, int alpha, int x, int y, int w, int h) {
		GamePlay.drawPanel(g, x, y, w, h);
	}

	private static void drawButton(NumberRenderer g, int btnOK, int y, int x2, int y2, int type2) {

	}

	/**
	 * One TextBox is created on first use and reused by every later popup.
	 */
	private static void splitByRect(String q, int w2, int h2) {
		if (text == null) {
			text = new TextBox();
		}
		text.setText(q);
		text.splitByRect(w2, h2, lineSplitStr, colorSplitStr, usePalette, keepStructure);
	}

	/**
	 * The first string is shown at once, and each item closes after max frames. With -1 as the
	 * multi id, endMultiInfo is not called at the end.
	 */
	public static void setMultiInfo(String[] strs, int max) {
		multiId = -1;
		InfoStrs = strs;
		bMulti = true;
		InfoStrsCount = 0;
		MultiMax = max;
		setInfo(InfoStrs[InfoStrsCount], max);
		InfoStrsCount ++;
	}

	public static void setMultiInfo(int multiId, String[] strs, int max) {
		Info.multiId = multiId;
		InfoStrs = strs;
		bMulti = true;
		InfoStrsCount = 0;
		MultiMax = max;
		setInfo(InfoStrs[InfoStrsCount], max);
		InfoStrsCount ++;
	}

	/**
	 * Each frame with no popup up, paint calls this. It shows the next string, or ends the queue
	 * and notifies IInfo when an id was given.
	 */
	private static void paintMultiInfo() {
		if (bMulti) {
			if (InfoStrsCount < InfoStrs.length) {
				setInfo(InfoStrs[InfoStrsCount], MultiMax);
				InfoStrsCount++;
			} else {
				InfoStrs = null;
				InfoStrsCount = 0;
				bMulti = false;
				if (multiId != -1) {
					iInfo.endMultiInfo();
					Debug.print("endMultiInfo");
				}
			}
		}
	}

	/**
	 * Line height from TextUtil with the current margin, truncated to whole pixels. Every box
	 * height and text offset above is built from it.
	 */
	private static int lineHeight() {
		return (int) TextUtil.getLineHeight(lineMargin);
	}
}
