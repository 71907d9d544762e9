/*
 * Shows a horizontally scrolling strip of five face columns and handles unlock, camera and
 * selection taps. The constructor builds a stage, registers it for input and creates the scroll
 * widget with this panel as painter; drawArea paints each column and its slot button, and release
 * must run for the widget to act and draw. Slot button k reads levelState[k + 1] and price
 * facePrices[k]. Column toggles use Key ids 256..260 polled inside drawArea.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

/** Horizontally scrolling row of face slots. Each slot is drawn by its state:
 *    - state 3: a crop of the stored face image with a frame
 *    - state 2: placeholder icons
 *    - state 1: locked icon only
 */
public class ShopPanel implements PaneRenderer, ButtonListener {

	private GameScene gameState;
	private Stage stage;
	private final int baseIndex = 0;
	public ScrollWidget scrollList = null;
	private PaneRenderer listener = null;
	private final int itemHeight = 47 * 4;
	private Button[] slots;

	public ShopPanel(GameScene gameState) {
		// The stage must exist first because initList passes it to ScrollWidget.create.
		initStage();
		initList();

		this.gameState = gameState;

		slots = new Button[4];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Button(i + baseIndex, 0, 0, this, null);
			slots[i].setSoundType(-1);
		}
	}

	public void release() {
		stage.act();
		stage.draw();
	}

	private void initStage() {
		if (stage == null)
			stage = GCanvas.createStage();
		stage.clear();
		GCanvas.addInputProcessor(stage);

	}
	
	public void detachInput() {
		GCanvas.removeInputProcessor(stage);
	}

	public float getScrollPosition() {
		return scrollList.getScrollX();
	}

	private void initList() {
		listener = this;
		// A 328x175 viewport over 546x175 content leaves 218 px of horizontal scroll and none
		// vertically.
		scrollList = ScrollWidget.create(76, itemHeight, 328, 175 , stage, listener);
		scrollList.setContentSize(546, 175);
		scrollList.setScrollingDisabled(false, true);
		scrollList.setOverscroll(true, false);
		scrollList.setVerticalBarSize(30, 200);
		scrollList.setVerticalKnobSize(30, 50);
	}
	
	@Override
	public void drawArea(int x, int y, int w, int h, int alpha) {
		int xx, yy, i;
		// Columns sit 110 px apart: column i is centred at x + 47 + 110i, so column 4 lands at x +
		// 487 inside the 546 px content.
		for (i = 0; i < 5; i++) {
			xx = x + 47 + 110 * i;
			yy = y + 47 + 22;
			if (i == 0) {
				GCanvas.g.drawImage(Resources.image15.getImage(35), xx, yy, 3);
				GCanvas.g.drawImage(Resources.image15.getImage(50 - 6), xx, yy, 3);
			} else {
				switch (gameState.levelState[i]) {
					case 1:
						GCanvas.g.drawImage(Resources.image15.getImage(i + 15 - 1), xx, yy, 3);
						break;
					case 2:
						GCanvas.g.drawImage(Resources.image15.getImage(50 - 15), xx, yy, 3);
						GCanvas.g.drawImage(Resources.image15.getImage(i + 11 - 1), xx, yy, 3);
						break;
					case 3:
						Image img = gameState.game.faceImages[i - 1];
						int left = 15;
						int sw = img.getWidth() - 2 * left;
						// Trims 15 px from each side and the top 50 rows, drawn at 0.2242268 of
						// the full image size; e.g. a 400x400 face gives a 370x350 crop drawn
						// about 89.7x89.7.
						GCanvas.g.drawPartImage(img, left, 50,
								sw, img.getHeight() - 50, 
								xx, yy, img.getWidth() * 0.2242268f, 0.2242268f * img.getHeight(), 3, 0);
						
						GCanvas.g.drawImage(Resources.image15.getImage(50 - 14), xx, yy, 3);
						GCanvas.g.drawImage(Resources.image15.getImage(i + 11 - 1), xx + 47 + 10, yy + 50, 50.0f, 50.0f, 40, 0);
						break;
				}
				// slots[i - 1] serves column i, which is why button ids 0..3 map to levels 1..4.
				slots[i - 1].setCenter(xx, yy + 47 + 28);
				slots[i - 1].setBounds(xx + 76 - 47, 47 + 4 * 47 + yy + 28 - 22, 95, 45);
				slots[i - 1].draw(GCanvas.g);
			}
			GCanvas.g.drawImage(Resources.image15.getImage(50 - 2), xx + 38 - 5, yy - 45 - 4, 3);
			
			// Toggle hit area for column i, id 256 + i, a 40x40 box at xx + 90, yy + 116.
			Key.AddBtnAndRemoveOld(256 + i, xx + 76 + 19 - 5, yy + 188 - 32 - 40, 40, 40);
			if (gameState.cleared[i]) {
				GCanvas.g.drawImage(Resources.image15.getImage(50 - 16), xx + 38 - 5 + 8 - 3, yy - 45 - 4 - 3, 3);
			}
		}
		if(Key.iKeyUp >= 256 && Key.iKeyUp < 256 + 5) {
			int iPos = Key.iKeyUp - 256;
			 Gdx.app.error("11", "iSel = " + iPos);
			// Columns 1..4 toggle only in state 3; column 0 may always toggle. A set flag stays on
			// while countCleared() returns 1, while an unset flag can always be set.
			if(iPos > 0 && gameState.levelState[iPos] != 3) {
				 Gdx.app.error("11", "aaa");
			} else if(!gameState.cleared[iPos] || gameState.countCleared() != 1) {
				gameState.cleared[iPos] = !gameState.cleared[iPos];
			}
		}
	}

	@Override
	public void drawBackground(int x, int y, int w, int h, int alpha) {
	}

	@Override
	public void drawBarH(int x, int y, int w, int h, int alpha) {
	}

	@Override
	public void drawKnobH(int x, int y, int w, int h, int alpha) {
	}

	@Override
	public void drawBarV(int x, int y, int w, int h, int alpha) {
		 GCanvas.g.setColor(0xfff2d4);
         GCanvas.g.fillRect(w / 2 + x - 1, y, 2, h - 10);
	}

	@Override
	public void drawKnobV(int x, int y, int w, int h, int alpha) {
		Image imgScollHorizon = Resources.image6.getImage(0);
		GCanvas.g.drawImage(imgScollHorizon, w / 2 + x, h / 2 + y,
				imgScollHorizon.getWidth(), h, 3, 0);
	}
	
	@Override
	public void draw(int id, float x, float y, float scaleRatio) {
		switch(id) {
		default:
			if (id >= 0 && id <= 4) {
				Image img = Resources.image15.getImage(37);
				int imgW = img.getWidth();
				int imgH = img.getHeight();
				
                GCanvas.g.drawImage(img, x, y, imgW * scaleRatio, imgH * scaleRatio, 3, 0);
                
                // id 0..4 reads levelState[id + 1] but the price at facePrices[id].
                switch(gameState.levelState[id + baseIndex + 1]) {
                case 1:
                	// Locked slots show the price centred on both axes (flags 3) from a 10-glyph
                	// digit sheet with a -4 gap, so neighbouring digits overlap by 4 px.
                	GCanvas.g.drawNumber(Resources.image3.getImage(96), 0.75f * scaleRatio, Resources.image3.getImage(76), GameConstants.facePrices[id + baseIndex], x, y, 3, false, 10, -4);
                	break;
                case 2:
                	img = Resources.image15.getImage(50 - 10);
                	imgW = img.getWidth();
    				imgH = img.getHeight();
    				GCanvas.g.drawImage(img, x, y, imgW * scaleRatio, imgH * scaleRatio, 3, 0);
                	break;
                case 3:
                	img = Resources.image15.getImage(50);
                	imgW = img.getWidth();
    				imgH = img.getHeight();
    				GCanvas.g.drawImage(img, x, y, imgW * scaleRatio, imgH * scaleRatio, 3, 0);
                	break;
                }
			}
			break;
		}
	}
	
	private void openCamera() {
		GCanvas.iap.openCamera();
	}
    
	@Override
	public void clicked(int id) {
		// While a tutorial step is active, only button 0 reacts, and only in steps 14 and 15;
		// other taps are ignored.
		if(Tutorial.currentId >= 0) {
			// TUTORIAL
			if(Tutorial.currentId == 14) {
				if(id == 0) {
                    // Buys the first face at facePrices[0]; with too few coins nothing is bought,
                    // but the tutorial still moves to step 15.
                    if(GameMain.getCoins() >= GameConstants.facePrices[0]) {
                    	GameMain.addCoins(-GameConstants.facePrices[0]);
                        GCanvas.iap.umBuy("DJ102", 1, GameConstants.facePrices[0]);
                        gameState.levelState[1] = 2;
                        Key.ClearBtn();
                        gameState.saveProgress();
                    }
					Tutorial.setStep(-1);
					Tutorial.setStep(15);
					gameState.game.saveData();
				}
			} else if(Tutorial.currentId == 15)	{
				if(id == 0) {
					// Stores 0 in pendingAction before opening the camera, then ends the tutorial
					// with step -1.
					gameState.game.pendingAction = 0;
					openCamera();
					Tutorial.setStep(-1);
				}
			}
		} else {
			if(id >= 0 && id <= 4) {
				// Converts the button id into a level index; the price for level id is at
				// facePrices[id - 1].
				id = id + baseIndex + 1;
				switch(gameState.levelState[id]) {
				case 1:
					// A locked level can be bought only once isChainOpen allows it; otherwise a
					// sequence-unlock message is shown and nothing is charged.
					if(!gameState.isChainOpen(id)){
                		Info.setCustom_1Info(-1, GamePlay.getText("Face_Unlock_Sequ"));
					} else {
						// E.g. button 2 becomes level 3, costs facePrices[2] and on success moves
						// to state 2 with progress saved; too few coins shows a tip instead.
						if(GameMain.getCoins() >= GameConstants.facePrices[id - 1]) {
							GameMain.addCoins(-GameConstants.facePrices[id - 1]);
							GCanvas.iap.umBuy("DJ102", 1, GameConstants.facePrices[id - 1]);
		                    gameState.levelState[id] = 2;
		                    gameState.saveProgress();
						} else {
							Info.setInfo(5, GamePlay.getText("Tooth_Tip"), -1);
						}
					}
					break;
				case 2:
					// States 2 and 3 both open the camera, storing id - 1, the original button
					// index, in pendingAction first.
					gameState.game.pendingAction = id - 1;
					openCamera();
					break;
				case 3:
					gameState.game.pendingAction = id - 1;
					openCamera();
					break;
				}
			}
		}
	}
}
