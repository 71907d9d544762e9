/*
 * Shows the leaderboard panel. While loading is true, draw() spins an indicator and advances a
 * state machine one step per frame. It uploads the player's best record or star total when that
 * beats the stored value, then queries the board and waits for the result. On success it builds a
 * font from the returned names and a ScrollWidget on its own Stage. The widget calls back into
 * drawArea and the bar/knob methods through PaneRenderer to paint the rows. start() resets the
 * machine. The close button leads to slideOut, which animates the panel away and releases the
 * stage input and font.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

public class ScoresActor extends DCActor implements PaneRenderer, ButtonListener {
	/**
	 * Rows shown; overwritten with the server's count on success and set to 0 on failure or
	 * timeout.
	 */
	public static int scoreCount = 50;
	private Button panel;
	boolean fromGame;
	private int mode;
	private String statusText;
	private float elapsed;
	Stage stage;
	private int spinAngle;
	private final int initialOffset;
	private boolean loading;
	private int state;
	private float savedY;
	private boolean shown;
	private final float resultDelay;
	public ScrollWidget scoreTable;
	private PaneRenderer listener;
	private final int tableLeft;
	private int tableTop;
	private int tableOffset;
	private GameMain gameScreen;

	public ScoresActor(GameMain gameScreen) {
		this.initialOffset = 0;
		this.loading = true;
		this.state = 0;
		this.savedY = -1.0F;
		this.shown = false;
		this.resultDelay = 1.5F;
		this.scoreTable = null;
		this.listener = null;
		this.tableLeft = 484;
		this.tableTop = 545;
		this.tableOffset = 40;
		this.gameScreen = gameScreen;
	}

	public void start(boolean fromGame, int mode) {
		this.fromGame = fromGame;
		this.mode = mode;
		// Button id 0 is the one clicked() reacts to by calling slideOut.
		this.panel = new Button(0, Resources.image3.getImage(33), 0, 0, 0, 0, 0, 0,
				this);
		this.state = 0;
		this.loading = true;
		this.elapsed = 0.0F;
	}

	public void show() {
		this.shown = true;
		this.savedY = getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is ended first so GCanvas drawing and the Stage draw can manage their own
		// batches; it is begun again at the end.
		GCanvas.g.batchEnd();
		float x = getX();
		float y = getY();
		Image bg = Resources.image2.getImage(4);
		float width = bg.getWidth();
		float height = bg.getHeight();
		float scaledWidth = getScaleX() * width;
		float scaledHeight = height * getScaleY();
		GCanvas.g.drawImage(bg, x, 0.0F + y, scaledWidth, scaledHeight,
				33, 0);
		float startX = x;
		// startY works out to y - 612, so the header follows the actor while it moves.
		float startY = 50.0F + (y - 662.0F);
		GCanvas.g.drawImage(Resources.image6.getImage(2), startX, startY, 3);
		GCanvas.g.drawImage(Resources.image6.getImage(this.mode == 0 ? 11 : 12),
				startX, startY, 3);
		// imageHeight is startY - 37; the close button gets an 80x80 hit box centred 200 px right
		// of startX at that height.
		int imageHeight = (int) (13.0F + startY - 50.0F);
		int panelWidth = (int) (startX + 200.0F);
		this.panel.setCenter(panelWidth, imageHeight);
		this.panel.setBounds(panelWidth - 40, imageHeight - 40, 80, 80);
		this.panel.draw(GCanvas.g);
		if (!this.loading) {
			if (scoreCount == 0) {
				GCanvas.g.drawImage(Resources.image6.getImage(3), 240.0F,
						startY + 230.0F, 17);
			} else {
				this.scoreTable
						.setY(854.0F - (getY() - 570.0F + this.tableTop));
				this.stage.draw();
				this.stage.act();
				int myRanking = GCanvas.iap.getCurRank();
				// A positive rank past the listed rows is drawn under the panel, since drawArea
				// only highlights ranks inside the list.
				if (myRanking > 0 && myRanking > scoreCount) {
					GCanvas.g.drawImage(Resources.image6.getImage(5), 240.0F,
							y - 25.0F, 17);
					GCanvas.g.drawNumber(null, 1.0F,
							Resources.image6.getImage(8), myRanking, 260.0F,
							y - 25.0F + 35.0F, 6, false, 10, 0);
				}
			}
		} else {
			Image spinner = Resources.image3.getImage(64);
			GCanvas.g
					.drawImageRotation(spinner, 240.0F, y - height / 2.0F,
							spinner.getWidth() * 1.4F, spinner.getHeight() * 1.4F,
							spinner.getWidth() * 1.4F / 2.0F, 1.4F
									* spinner.getHeight() / 2.0F, this.spinAngle,
							3, false, false);
			// Turns 5 degrees per frame and wraps, so 355 becomes 0 instead of growing without
			// bound.
			this.spinAngle += 5;
			this.spinAngle %= 360;
			// 0 upload, 1 wait for upload, 2 query, 3 wait for query,
			// 4 loaded, 5 failed, 6 timed out
			switch (this.state) {
			case 0:
				if (this.mode == 0) {
					if (GameMain.getBestRecord() > 0
							&& GameMain.getBestRecord() > GameMain.bonusCount) {
						GCanvas.iap.uploadScore(GameMain.cameraPath,
								GameMain.infoText, GameMain.getBestRecord());
						this.state = 1;
					} else {
						this.state = 2;
					}
				} else {
					int totalStars = this.gameScreen.getTotalPoints();
					if (totalStars > 0 && totalStars > GameMain.bestLevel) {
						GCanvas.iap.uploadStar(GameMain.cameraPath,
								GameMain.hintText, totalStars);
						this.state = 1;
					} else {
						this.state = 2;
					}
				}
				break;
			case 1:
				this.elapsed += Gdx.graphics.getDeltaTime();
				// Waits at least 1.5 s, then until the upload reports any non-zero result, success
				// or not.
				if (this.elapsed >= 1.5F && GCanvas.iap.getUploadResult() != 0) {
					this.state = 2;
				}
				break;
			case 2:
				this.elapsed = 0.0F;
				GCanvas.iap.queryScore(this.mode);
				this.state = 3;
				break;
			case 3:
				this.elapsed += Gdx.graphics.getDeltaTime();
				if (this.elapsed >= 1.5F) {
					switch (GCanvas.iap.getQueryResult()) {
					case 0:
						// Result 0 means still pending; after 12 s in total it gives up as a
						// timeout.
						if (this.elapsed >= 12.0F) {
							this.state = 6;
						}
						break;
					case 1:
						this.state = 4;
						break;
					case 2:
						this.state = 5;
						break;
					}
				}
				break;
			case 4: 
				ScoresActor.scoreCount = GCanvas.iap.getScoreNum();
				Gdx.app.error("ScoresActor",
						"getScore NUM = " + ScoresActor.scoreCount);
				String allNames = "";
				// All names are joined into one string and handed to buildFont.
				for (int i = 0; i < ScoresActor.scoreCount; ++i) {
					allNames = String.valueOf(allNames)
							+ GCanvas.iap.getScoresName()[i];
				}
				// The font has to exist before the table, because drawArea draws the names with
				// fontSmall. An empty board draws no names and has no glyphs to build a font from.
				if (allNames.length() > 0) {
					this.buildFont(allNames);
				}
				this.initStage();
				this.setupTable();
				this.loading = false;
				// state returns to 0 with loading false, so the machine stops until start() sets
				// loading again.
				this.state = 0;
				this.statusText = null;
				break;
			case 5:
				ScoresActor.scoreCount = 0;
				this.loading = false;
				this.state = 0;
				this.statusText = "\u52a0\u8f7d\u5931\u8d25";
				break;
			case 6:
				ScoresActor.scoreCount = 0;
				this.loading = false;
				this.state = 0;
				this.statusText = "\u8fde\u63a5\u8d85\u65f6";// \u8fde\u63a5\u8d85\u65f6 connect
															// timeout
				break;
			}
		}
		GCanvas.g.batchBegin();
	}

	private void buildFont(final String allNames) {
		// The game ships the font in its assets, so every system has it.
		String fontPath = "font/DroidSansFallback.ttf";
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal(fontPath));
		GamePlay.fontSmall = new FontMeter(generator, 24, allNames);
		GamePlay.fontSmall.setColor(-1149435649);
		// The generator is released once fontSmall is built; fontSmall itself is disposed in
		// slideOut.
		generator.dispose();
	}

	private void initStage() {
		// The Stage is kept across shows and only cleared, so earlier table actors do not pile up.
		if (this.stage == null) {
			this.stage = GCanvas.createStage();
		}
		this.stage.clear();
		// Paired with the removeInputProcessor in slideOut; without it the table could not be
		// scrolled.
		GCanvas.addInputProcessor(this.stage);
	}

	private void setupTable() {
		this.listener = this;
		this.scoreTable = ScrollWidget.create(this.tableOffset, 484, 420,
				this.tableTop, this.stage, this.listener);
		// Each row is 112 px, the same step drawArea uses, so 50 rows give 5600 px of content.
		int tableHeight = ScoresActor.scoreCount * 112;
		this.scoreTable.setContentSize(480, tableHeight);
		// Only vertical scrolling is enabled, which is why the horizontal bar and knob callbacks
		// draw nothing.
		this.scoreTable.setScrollingDisabled(true, false);
		this.scoreTable.setOverscroll(false, false);
		this.scoreTable.setVerticalBarSize(30, 200);
		this.scoreTable.setVerticalKnobSize(30, 50);
	}

	@Override
	public void drawArea(int x, int y, int width, int height, int index) {
		// Rows are painted one layer at a time, each in its own begin/end pass: backgrounds,
		// medals, rank numbers, names, then scores.
		GCanvas.g.setFont(GamePlay.fontSmall);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		for (int i = 0; i < ScoresActor.scoreCount; ++i) {
			GCanvas.g.drawImage(Resources.image6.getImage(1), x, y + 50
					+ i * 112, 6);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		Image medal = Resources.image6.getImage(4);
		for (int j = 0; j < ScoresActor.scoreCount; ++j) {
			// The medal image is a strip of four frames: rows 0 to 2 take frames 0 to 2, and every
			// later row takes frame 3, e.g. row 5 starts at 3 * width / 4.
			int src_x = Math.min(j, 3) * medal.getWidth() / 4;
			int src_y = 0;
			int src_w = medal.getWidth() / 4;
			int src_h = medal.getHeight();
			GCanvas.g.drawPartImage(medal, x + 75, y + 50 + j * 112,
					src_x, src_y, src_w, src_h, 3);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		for (int k = 0; k < ScoresActor.scoreCount; ++k) {
			int dstY = y + 50 + k * 112;
			// Ranks 1 to 3 are shown by their medal frame alone; from the fourth row on, the
			// number k + 1 is drawn.
			if (k > 2) {
				GCanvas.g.drawNumber(null, 1.0F,
						Resources.image6.getImage(9), k + 1, x + 75, dstY + 2, 3,
						false, 10, -4);
			}
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		for (int l = 0; l < ScoresActor.scoreCount; ++l) {
			GCanvas.g.drawString(GCanvas.iap.getScoresName()[l],
					x + 145, y + 50 + l * 112 - 5, 36);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		// The top three scores use image 6; the loop below draws the rest with image 7.
		for (int m = 0; m < Math.min(3, ScoresActor.scoreCount); ++m) {
			GCanvas.g.drawNumber(null, 1.0F,
					Resources.image6.getImage(6), GCanvas.iap.getScores()[m], x + 145,
					y + 50 + m * 112 + 2, 20, false, 10, -4);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();
		for (int n = 3; n < ScoresActor.scoreCount; ++n) {
			int dstY = y + 50 + n * 112;
			GCanvas.g.drawNumber(null, 1.0F, Resources.image6
					.getImage(n > 2 ? 7 : 6), GCanvas.iap.getScores()[n], x + 145,
					dstY + 2, 20, false, 10, -4);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
		final int rank = GCanvas.iap.getCurRank();
		// A rank outside the listed rows gets no highlight here; draw() shows ranks past the list
		// below the panel.
		if (rank < 0 || rank >= ScoresActor.scoreCount) {
			return;
		}
		for (int n = 0; n < ScoresActor.scoreCount; ++n) {
			int dstY = n * 112 + y;
			if (rank == n) {
				GCanvas.g.drawImage(Resources.image6.getImage(10),
						(float) (width / 2 + x + 193 - 10), dstY - 2, 24);
			}
		}
	}

	@Override
	public void drawBackground(int x, int y, int width, int height, int index) {
	}

	@Override
	public void drawBarH(int x, int y, int width, int height, int index) {
	}

	@Override
	public void drawKnobH(int x, int y, int width, int height, int index) {
	}

	@Override
	public void drawBarV(int x, int y, final int width, final int height,
			int index) {
		GCanvas.g.setColor(16773844);
		// A 2 px line centred in the bar area, 10 px shorter than the bar.
		GCanvas.g.fillRect(x + width / 2 - 1, y, 2, height - 10);
	}

	@Override
	public void drawKnobV(int x, int y, final int width, final int height,
			int index) {
		final Image img = Resources.image6.getImage(0);
		// The knob image is centred in the knob area and stretched to the knob's height.
		GCanvas.g.drawImage(img, x + width / 2, y + height / 2,
				img.getWidth(), height, 3, 0);
	}

	@Override
	public void draw(int index, float tx, float ty, float scale) {
		
	}

	public void slideOut() {
		this.clearActions();
		// Slides to y = -50 over 0.5 s, then runs a one-shot action; returning true ends it after
		// a single call.
		final Action action = Actions.sequence(Actions.moveTo(
				this.getX(), -50.0F, 0.5F, Interpolation.linear),
				new Action() {
					public boolean act(final float delta) {
						// Coming from a game returns to gameplay mode 1; otherwise the main screen
						// continues at tutorial step 2.
						if (fromGame) {
							GamePlay.requestMode(1);
						} else {
							GameMain.levelEnded = false;
							GameMain.setPendingTutorialStep(2);
						}
						GCanvas.removeInputProcessor(ScoresActor.this.stage);
						if (GamePlay.fontSmall != null) {
							GamePlay.fontSmall.dispose();
							GamePlay.fontSmall = null;
						}
						Gdx.app.error("ScoresActor", "close()...");
						return true;
					}
				});
		this.addAction(action);
		// Cleared at once, not when the slide finishes.
		this.shown = false;
	}

	@Override
	public void clicked(int buttonId) {
		switch (buttonId) {
		case 0:
			slideOut();
			break;
		}
	}
}
