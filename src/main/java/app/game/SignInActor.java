package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Sign-in calendar with 30 day slots. signInDays holds the number of days claimed, and
 * GamePlay.lastDay holds the day of the month of the last claim.
 */
public class SignInActor extends DCActor implements ButtonListener {
	private Button rewardButton;
	private int year, month, dayOfMonth;
	private Button hintButton;
	private int lastDay;
	private GameMain owner;
	private boolean busy = false;
	boolean rewarded;

	public SignInActor(GameMain owner) {
		this.owner = owner;

		// Only the day of the month is compared, so the same day number in a later month counts as
		// the same day.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Gdx.app.error("LoginActor", "day = " + day);

		// 失效条件：超过30号或者超过1个月
		if ((GamePlay.signInDays >= 30 && GamePlay.lastDay != day)
				|| (GamePlay.signInStart > 0 && System.currentTimeMillis() > addMonthMillis(GamePlay.signInStart))) {
			GamePlay.signInDays = 0;
		}

		// A new period starts now, whether after a reset or on the first launch.
		if (GamePlay.signInDays == 0) {
			GamePlay.signInStart = System.currentTimeMillis();
		}

		GregorianCalendar calendar = new GregorianCalendar();
		// The date shown is the end of the period, 31 days after it started.
		calendar.setTimeInMillis(addMonthMillis(GamePlay.signInStart));
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based.
		month = calendar.get(Calendar.MONTH) + 1;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		Gdx.app.error("LoginActor", String.format("year = %d,month = %d,date = %d", year, month, dayOfMonth));
	}

	public long addMonthMillis(long start) {
		// 31 days is 2,678,400,000 ms. That is more than an int can hold, so the 31L literal keeps
		// the arithmetic in long.
		return start + 31L * 24 * 3600 * 1000;
	}

	public void setupButtons() {
		lastDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Image rewardImage = Resources.image3.getImage(33);
		rewardButton = new Button(0, rewardImage, 0, 0, 0, 0, 0, 0, this);
		rewarded = false;
		Image hintImage = Resources.image3.getImage(30);
		int hintWidth = hintImage.getWidth();
		// The hint image holds two frames stacked vertically, so one frame is half its height.
		int hintHeight = hintImage.getHeight() / 2;
		hintButton = new Button(1, hintImage, 0, 0, hintWidth, hintHeight, 0, 0, 0, 0, 92, 62, this);
		hintButton.setSoundType(-1);
	}

	/**
	 * Called when the slide-in ends (SignInShownAction); dismiss clears the flag again.
	 */
	public void show() {
		busy = true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!rewarded) {
			GCanvas.g.fillAlphaRect(0, 0, 480, 854, 0, 75);
			// The outer batch is ended here and restarted by batchBegin at the end of draw, so the
			// caller's batch state is unchanged.
			GCanvas.g.batchEnd();
			float offsetX = getX();
			float offsetY = getY();
			Image bg = Resources.image2.getImage(4);
			int width = bg.getWidth();
			int height = bg.getHeight();
			float sx = getScaleX() * width;
			float sy = getScaleY() * height;
			GCanvas.g.drawImage(bg, offsetX + 0, offsetY + 0, sx, sy, 33, 0);
			float startY = offsetY - 600 - 10;
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			Image tooth_bg_unfilled = Resources.image8.getImage(22);
			// The grid is 5 columns by 6 rows, with cells 85 px apart across and 95 px down. Day 8
			// (i=7) sits at x=205, y=startY+95.
			for (int i = 0; i < 30; i++) {
				GCanvas.g.drawImage(tooth_bg_unfilled, (i % 5) * 85 + 35, startY + (i / 5) * 95, 20);
			}
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			Image lightImg = Resources.image8.getImage(18);
			// Day numbers are drawn only on unclaimed cells. Claimed cells get the filled marker
			// in the next pass.
			for (int i = 0; i < 30; i++) {
				if (i >= GamePlay.signInDays) {
					GCanvas.g.drawNumber(null, 1.0F, lightImg, i + 1, (i % 5) * 85 + 35 + 35,
							startY + (i / 5) * 95 + 10, 3, false, 10, 0);
				}
			}
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			Image tooth_bg_filled = Resources.image8.getImage(23);
			for (int i = 0; i < 30; i++) {
				if (i < GamePlay.signInDays) {
					GCanvas.g.drawImage(tooth_bg_filled, (i % 5) * 85 + 35 + 35 + 4,
							startY + (i / 5) * 95 + 3, 3);
				}
			}
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			for (int i = 0; i < 30; i++) {
				int positionX = (i % 5) * 85 + 35 + 35;
				float positionY = startY + (i / 5) * 95 + 49;
				boolean isFill = false;
				if (i < GamePlay.signInDays) {
					isFill = true;
				}
				// mapId selects the reward icon for each day. Each type has a claimed image and an
				// unclaimed image.
				switch (TableLoader.mapId[i]) {
				case 0:
					GCanvas.g.drawImage(Resources.image3.getImage((isFill ? 97 : 96)), positionX, positionY,
							3);
					break;
				case 1:
					GCanvas.g.drawImage(Resources.image8.getImage((isFill ? 15 : 14)), positionX, positionY,
							3);
					break;
				case 2: {
					Image shellImage = Resources.image3.getImage((isFill ? 54 : 53));
					GCanvas.g.drawImage(shellImage, positionX, positionY,
							shellImage.getWidth() * 0.5f, shellImage.getHeight() * 0.5f, 3, 0);
				}
					break;
				case 3: {
					Image shillImage = Resources.image3.getImage((isFill ? 51 : 50));
					GCanvas.g.drawImage(shillImage, positionX, positionY,
							shillImage.getWidth() * 0.5f, shillImage.getHeight() * 0.5f, 3, 0);
				}
					break;
				case 4: {
					Image tltImage = Resources.image3.getImage((isFill ? 57 : 56));
					GCanvas.g.drawImage(tltImage, positionX, positionY, tltImage.getWidth() * 0.5f,
							tltImage.getHeight() * 0.5f, 3, 0);
				}
					break;
				}
			}
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			Image fontOrange = Resources.image3.getImage(77);
			for (int i = 0; i < 30; i++) {
				// Amounts are shown for every reward type except 1. They shift 3 px left for two
				// digits and 10 px left for three. Orange is used for claimed days, grey for
				// unclaimed.
				if (TableLoader.mapId[i] != 1 && i < GamePlay.signInDays) {
					GCanvas.g.drawNumber(null, 0.7f, fontOrange, TableLoader.mapSize[i],
							(i % 5) * 85 + 35 + 35 + 20
									- (TableLoader.mapSize[i] > 99 ? 10 : (TableLoader.mapSize[i] > 9 ? 3 : 0)),
							64 + startY + (i / 5) * 95, 3, false, 10, -3);
				}
			}
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			Image fontGrey = Resources.image3.getImage(76);
			for (int i = 0; i < 30; i++) {
				if (TableLoader.mapId[i] != 1 && i >= GamePlay.signInDays) {
					GCanvas.g.drawNumber(null, 0.7f, fontGrey, TableLoader.mapSize[i],
							(i % 5) * 85 + 35 + 35 + 20
									- (TableLoader.mapSize[i] > 99 ? 10 : (TableLoader.mapSize[i] > 9 ? 3 : 0)),
							64 + startY + (i / 5) * 95, 3, false, 10, -3);
				}
			}
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			int rewardX = (int) (offsetX + 200);
			int buttonY = (int) (startY - 66 + 8);
			rewardButton.setCenter(rewardX, buttonY);
			rewardButton.setBounds(rewardX - 40, buttonY - 40, 80, 80);
			rewardButton.draw(GCanvas.g);
			// Claiming is offered only if nothing was claimed today and not all 30 days are used.
			if (lastDay != GamePlay.lastDay && GamePlay.signInDays < 30) {
				hintButton.setCenter(240, 610 + (int) startY);
				hintButton.updateBounds();
				hintButton.draw(GCanvas.g);
			}
			float dateTextY = startY - 60 - 12;
			GCanvas.g.drawImage(Resources.image8.getImage(26), 240.0F, dateTextY - 5, 17);
			drawDate(GCanvas.g, Resources.image8.getImage(17), year, month, dayOfMonth, 240,
					dateTextY + 25, 17, -5, 20);
			GCanvas.g.batchBegin();
		}
	}

	@Override
	public void draw(int index, float x, float y, float scale) {
	}

	/**
	 * Slides the panel to y -50 over 0.5 s, then hides it and switches to mode 1. Busy is cleared
	 * at once, not when the slide ends.
	 */
	public void dismiss() {
		clearActions();
		addAction(
				Actions.sequence(Actions.moveTo(getX(), -50, 0.5f, Interpolation.linear), new Action() {

					@Override
					public boolean act(float delta) {
						rewarded = true;
						GamePlay.requestMode(1);
						return true;
					}

				}));
		busy = false;
	}

	@Override
	public void clicked(int id) {
		switch (id) {
		case 0:
			dismiss();
			break;
		case 1: {
			// The reward for the next unclaimed day comes from slot signInDays.
			int count = TableLoader.mapSize[GamePlay.signInDays];
			switch (TableLoader.mapId[GamePlay.signInDays]) {
			case 0:
				GameMain.addCoins(count);
				Info.setCustom_1Info(25, GamePlay.getFormatted("Get_Tooth", count));
				break;
			case 1: {
				int hasNum = 0;
				for (int i = 0; i < owner.itemGrid.length; i++) {
					if (owner.itemGrid[i].getCount() > 0) {
						hasNum++;
					}
				}
				Gdx.app.error("Login", "hasNum = " + hasNum);
				// Falls back to slot 42 when no owned item is picked
				int itemIndex = 42;
				// Walks the owned items in order and takes the one at which the running count
				// reaches the random index.
				if (hasNum > 0) {
					int index = Tools.NextInt(1, hasNum);
					int y = 0;
					for (int i = 0; i < owner.itemGrid.length; i++) {
						if (owner.itemGrid[i].getCount() > 0)
						{
							y++;
							if (y >= index)	{
								itemIndex = i;
								break;
							}
						}
					}
				}
				Gdx.app.error("LoginActor", "itemIndex = " + itemIndex);
				owner.itemGrid[itemIndex].addCount(count);
				Info.setCustom_1Info(26, "", 1, itemIndex, count);
			}
				break;
			case 2:
				owner.itemStats[2].addCount(1);
				Info.setCustom_1Info(26, "", 2, count);
				break;
			case 3:
				owner.itemStats[1].addCount(1);
				Info.setCustom_1Info(26, "", 3, count);
				break;
			case 4:
				owner.itemStats[0].addCount(1);
				Info.setCustom_1Info(26, "", 4, count);
				break;
			}
			// The claim day and the counter are read again by the constructor and by draw to
			// decide resets and the hint button.
			GamePlay.lastDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			GamePlay.signInDays++;
		}
			break;
		default:
			break;
		}

	}

	// Draws year, month and day right to left from an 11-glyph strip (digits 0-9, then the separator)
	private void drawDate(NumberRenderer g, Image img, int year, int month, int date, float x, float y, int anchor,
			int nDispace, int lineDispace) {
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		// The strip has 11 equal glyphs. Digits are taken with %10 from right to left, so month
		// and day always show two digits, for example 3 as "03". The year shows four.
		int charWidth = img.getWidth() / 11;
		int imgHeight = img.getHeight();
		int totalWidth = charWidth * (4 + 2 + 2) + lineDispace * 2 + nDispace * 9;
		// Bit 1 centers horizontally and bit 2 centers vertically. The anchor 17 used in draw sets
		// only bit 1.
		if ((anchor & 1) != 0)
			x -= totalWidth / 2;
		if ((anchor & 2) != 0)
			y -= imgHeight / 2;
		float cx = x + totalWidth - (charWidth + nDispace);
		for (int i = 0; i < 2; i++) {
			g.drawPartImage(img, cx, y, date % 10 * charWidth, 0, charWidth, imgHeight, 20);
			date /= 10;
			cx -= (i == 1 ? lineDispace + nDispace : charWidth + nDispace);
		}
		g.drawPartImage(img, cx, y, charWidth * 10, 0, charWidth, imgHeight, 20);
		cx -= (charWidth + nDispace);

		for (int i = 0; i < 2; i++) {
			g.drawPartImage(img, cx, y, month % 10 * charWidth, 0, charWidth, imgHeight, 20);
			month /= 10;
			cx -= (i == 1 ? lineDispace + nDispace : charWidth + nDispace);
		}
		g.drawPartImage(img, cx, y, charWidth * 10, 0, charWidth, imgHeight, 20);
		cx -= (charWidth + nDispace);

		for (int i = 0; i < 4; i++) {
			g.drawPartImage(img, cx, y, year % 10 * charWidth, 0, charWidth, imgHeight, 20);
			year /= 10;
			cx -= (charWidth + nDispace);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
	}
}
