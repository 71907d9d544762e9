/*
 * Runs a three-tab shop screen: tab 0 draws four purchase rows straight onto the canvas, while
 * tabs 1 and 2 put a scroll list on a private Stage and draw their rows through the PaneRenderer
 * callbacks, mainly drawArea. buildTab rebuilds the per-tab arrays items, rowVisible and
 * rowEnabled, and both the draw path and the click path read those arrays by row index. Row
 * buttons use ids from 380 upward, and hit areas registered through Key use ids 300 to 305 for
 * skill toggles and 1000 to 1002 for tab headers. clicked checks tutorial and lock state before it
 * starts a payment, a skill upgrade or an info message. exit slides the actor away and then
 * releases what initialize loaded.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

public class ShopActor extends DCActor implements PaneRenderer, ButtonListener {
    /**
     * Row count of the current tab, set by buildTab to 4, 8 or 6; being static it is shared by
     * every instance, and clicked uses it to bound the accepted button ids.
     */
    private static int itemCount = 4;

	private GameMain profile;
    /**
     * Skill index whose slot should spawn the fever press effect on its next draw; drawSlot resets
     * it to -1 when it uses it, so each value set triggers a single effect.
     */
    public static int pendingIndex = -1;

    /**
     * Selected tab, 0 to 2; draw switches on it every frame, so it must match the arrays built by
     * the last buildTab.
     */
    private int tab;
    private Button[] items;
    private Button hint;
    /**
     * Set once the exit animation finishes; while it is set, draw returns before touching the
     * canvas batch.
     */
    boolean exiting;
    Stage stage;
    private boolean locked = false;
    /**
     * Number of true entries in rowVisible; tab 0 divides its 539 pixel area by it, and createList
     * sizes the scroll content with it.
     */
    private int visibleCount = 0;
    /**
     * Per-row flags rebuilt by buildTab: rowVisible decides which rows take space in the layout,
     * and rowEnabled decides whether the row's button is drawn; both are indexed like items.
     */
    private boolean[] rowVisible;
    private boolean[] rowEnabled;
    public ScrollWidget list = null;
    private PaneRenderer listener = null;
    /**
     * Screen y of the list panel; drawArea and drawSlot add it, together with xOffset, to
     * list-local coordinates when they register hit boxes.
     */
    private final int panelHeight =197;
	/**
	 * Visible height of the scroll list viewport.
	 */
	private int listLength = 555;
	public ShopActor(GameMain profile)
	{
		this.profile = profile;
	}

    public void initialize() {
        // Resources load only when absent, so repeated calls reuse what is already loaded; release
        // nulls image7 and the title font, so this check reloads them next time.
        if (Resources.image7 == null) {
            Resources.image7 = BinFile.load("shop");
        }

        if (GamePlay.fontTitle == null) {
            GamePlay.fontTitle = new FontMeter(GamePlay.skillFiles[GamePlay.languageIndex]);
        }

        if (Resources.image15 == null) {
            Resources.image15 = BinFile.load("start");
        }
        exiting = false;
        // The hint button gets id 0, which clicked treats as the close action.
        hint = new Button(0, Resources.image3.getImage(33), 0, 0, 0, 0, 0, 0, this);

        // Rebuilds the last selected tab; tab keeps its value across release and initialize.
        buildTab(tab);
    }

    public void release() {

        // Nulling the statics after unloading lets initialize detect that they need reloading, and
        // makes a second call skip the unload.
        if (Resources.image7 != null) {

            Resources.image7.unload(true);
            Resources.image7 = null;
        }

        if (GamePlay.fontTitle != null) {
            GamePlay.fontTitle.dispose();
            GamePlay.fontTitle = null;
        }
    }

    /**
     * Only stores the index; nothing is rebuilt until refresh or buildTab runs.
     */
    public void setTab(int index) {
        tab = index;
    }

    public void refresh() {
        buildTab(tab);
    }

    /**
     * Opens tab index and rebuilds it, so rows changed by a purchase (skill levels, hand tier,
     * faces) show their new state.
     */
    public void show(int index) {
        setTab(index);
        refresh();
    }

    public void buildTab(int index) {

        // Drops the previous tab's stage input and Key hit areas first, so the old tab's buttons
        // stop responding; tabs 1 and 2 add the stage back in initStage, while tab 0 draws its
        // rows directly and adds no stage input.
        GCanvas.removeInputProcessor(stage);
        Key.ClearBtn();

        switch (index) {
            case 0:
                // Tab 0 has four rows, each always visible and enabled, so visibleCount ends at 4.
                itemCount = 4;
                visibleCount = 0;
                rowVisible = new boolean[itemCount];
                items = new Button[itemCount];
                rowEnabled = new boolean[itemCount];

                for (int j = 0; j < items.length; j++) {
                    // Button id is 380 plus the row, the range clicked maps back to rows; the
                    // icons are image7 frames 38 to 41.
                    items[j] = new Button(j + 380, Resources.image7.getImage(38 + j), 0, 0, this, null);
                    rowEnabled[j] = true;
                }

                for (int k = 0; k < rowVisible.length; k++) {
                    rowVisible[k] = true;

                    if (rowVisible[k]) {
                        visibleCount++;
                    }
                }
                break;
            case 1:

                // Tab 1: rows 0 and 1 are purchases, and rows 2 to 7 are the six skills, with
                // skill index equal to row minus 2.
                itemCount = 8;
                visibleCount = 0;
                rowVisible = new boolean[itemCount];
                items = new Button[itemCount];
                rowEnabled = new boolean[itemCount];
                
                // Button image per row: 26 and 25 for the first two rows, and 28 for all six skill
                // rows.
                int[] abIndex = new int[]{26,25,28,28,28,28,28,28};
                for (int j = 0; j < items.length; j++) {
                    items[j] = new Button(j + 380, Resources.image7.getImage(abIndex[j]), Resources.image7.getImage(6), 0, 0, this, null);
                    // A skill row loses its button once the skill is maxed.
                    rowEnabled[j] = isSlotAvailable(j);

                    // skill rows stay pressed while the skill is still locked
                    if ((j >= 2 && j <= 7) &&
                            !profile.isSkillUnlocked(j - 2)) {
                        items[j].setPressed(true);
                    } else {
                        items[j].setPressed(false);
                    }
                }

   
                for (int k = 0; k < rowVisible.length; k++) {
                    // Rows 0 and 1 hide once isAllPassed is true; skill rows stay visible.
                    rowVisible[k] = isRowAvailable(k);

                    if (rowVisible[k]) {
                        visibleCount++;
                    }
                }
                // The stage must be ready before createList places the new list on it, and
                // visibleCount must already be final because it sets the content height.
                initStage();
                this.createList();
                break;
            case 2:

                // Tab 2 has six rows, and each row's button frame comes from itemIconId.
                itemCount = 6;
                visibleCount = 0;
                items = new Button[itemCount];
                rowEnabled = new boolean[itemCount];

                for (int j = 0; j < items.length; j++) {
                    items[j] = new Button(j + 380, Resources.image7.getImage(itemIconId(j)), Resources.image7.getImage(23), 0, 0, this, null);
                    rowEnabled[j] = canShowItem(j);

                    // Rows 2 to 4 are shown pressed until enough levels are completed, as
                    // isUnlocked decides.
                    if ((j == 2) || (j == 4) || (j == 3)) {
                        if (isUnlocked(j)) {
                            items[j].setPressed(false);
                        } else {
                            items[j].setPressed(true);
                        }
                    } else {
                        items[j].setPressed(false);
                    }
                }

                // Here visibility is built after the buttons; row 1 hides when the clamped tooth
                // level is 3 or more, the same test that disables its button.
                rowVisible = new boolean[itemCount];
                for (int k = 0; k < rowVisible.length; k++) {
                    rowVisible[k] = isItemEnabled(k);

                    if (rowVisible[k]) {
                        visibleCount++;
                    }
                }
                initStage();
                this.createList();
                break;
        }

        for (int m = 0; m < items.length; m++) {
            items[m].setSoundType(-1);
        }
    }

    /**
     * Maps a tab 2 row to its image7 button frame: row 0 gives 28, rows 1 and 5 give 27, rows 2 to
     * 4 keep the starting value 22, row 6 gives 26, and anything else gives 0.
     */
    private int itemIconId(int i) {
        int j = 22;
        switch (i) {
            default:
                j = 0;
                break;
            case 0:
                j = 28;
                break;

            case 1:
                j = 27;
                break;

            case 2:
            case 3:
            case 4:
                break;

            case 5:
                j = 27;
                break;

            case 6:
                j = 26;
                break;
        }
        return j;
    }

    public void unlock() {
        // Only sets the flag; exit clears it again.
        locked = true;
    }

    @Override
    public void draw(Batch g, float f) {

        // Returning before batchEnd leaves the outer batch untouched once the shop has gone.
        if (exiting) {
            return;
        }

        // The outer batch is ended for the whole method and restarted at its end, because
        // GCanvas.g and the stage run their own begin and end calls in between; a return after
        // this line would leave the batch ended.
        GCanvas.g.batchEnd();
        float x = getX();
        float y = getY();
        
        Image image = Resources.image2.getImage(4);
        int imageW = image.getWidth();
        int imageH = image.getHeight();
        float width = imageW * getScaleX();
        float height = imageH * getScaleY();
        // The background panel is scaled by the actor's scale, so scale actions on the actor
        // resize it.
        GCanvas.g.drawImage(image, x, y + 0.0f, width, height, 33, 0);
        
        GCanvas.g.drawImage(Resources.image2.getImage(0), x, y - 30.0f + 0.0f, 33);

        // Row layout is measured from top, 664 pixels below the actor's y.
        float top = y - 664;
        GCanvas.g.drawImage(Resources.image7.getImage(42), x, top - 5, 17);
        // tab headers, the selected one uses the highlighted image
        for (int t = 0; t < 3; t++) {
            // An unselected tab t uses frame 2t+1 and the selected one uses 2t, so with tab 1
            // selected the frames are 1, 2 and 5; headers sit 132 pixels apart, starting 217 left
            // of x.
            GCanvas.g.drawImage(Resources.image7.getImage((t * 2 + 1) - (tab == t ? 1 : 0)), x - 217.0f+ t*132,
                    top - 5 +22, 36);
                       
            // Each header registers a 115 by 42 hit area with id 1000 plus t, which is read back
            // through Key.iKeyPress just below.
            Key.AddBtnAndRemoveOld(1000 + t, (int)x+(-217+t*132), (int) top - 5 - 42, 115, 42);
        }
        
        // Only values 0 to 2 count as header presses; other ids, such as the skill toggles 300 to
        // 305, fall outside that range.
        int pressedTab = Key.iKeyPress - 1000;
        if ((pressedTab >= 0 && pressedTab <= 2)) {

            // Tabs cannot be switched while a tutorial runs or an info box is open; the sound
            // still plays when the pressed tab is already selected.
            if (Tutorial.currentId == -1 && !Info.isShown()) {
                if (tab != pressedTab) {
                    tab = pressedTab;
                    refresh();
                }
                AudioManager.playSound(5);
            }
        }
        
        // The hint button sits 200 pixels right of x, with an 80 by 80 hit box centered on it.
        int ci = (int) (x + 200);
        int cj = (int) (top + 8);
        hint.setCenter(ci , cj);
        hint.setBounds(ci -40, cj-40, 80, 80);
        hint.draw(GCanvas.g);
        GCanvas.g.setFont(GamePlay.fontTitle);

        switch (tab) {
            case 0:
            	
                // Rows share 539 pixels evenly: with the four rows of tab 0, rowHeight is 134, and
                // the first row's center lies at top plus 85 plus 67.
                int rowHeight = 539 / visibleCount;
                float itemScale;
                // Icon scale shrinks as more rows share the space; four rows give 0.75.
                if(visibleCount >= 6)
                	itemScale = 0.6f;
                else if(visibleCount >= 4)
                	itemScale = 0.75f;
                else
                	itemScale = 0.8f;
                
                float posX = x ;
                float posY = top + 85 + rowHeight / 2;
                int mt = rowHeight;
              
                
                for (int j = 0; j < itemCount; j++) {
                    if (rowVisible[j]) {

            
                    	// getItemImage returns null for rows it does not map; tab 0 only asks for
                    	// rows 0 to 3, and each of those has an image.
                    	Image image_u = getItemImage(j);
                    	
                    	GCanvas.g.drawImage(image_u, posX - 150, posY, image_u.getWidth() * itemScale,
                    	        image_u.getHeight() * itemScale, 3, 0);
                        
                        if (j != 8) {
                            // Number from GameMain.bonusScores for this row, drawn to the right of
                            // the icon.
                            GCanvas.g.drawNumber(null, 0.9F, Resources.image3.getImage(75), GameMain.bonusScores[j], posX - 93, posY, 6, false, 10, -4);
                        }

                        items[j].setCenter(posX + 140, posY);
                        // Bounds are refreshed after the center moves, so the hit area follows the
                        // row.
                        items[j].updateBounds();
                        
                        items[j].draw(GCanvas.g);

                        // Only visible rows advance posY, so hidden rows leave no gap.
                        posY += mt;
                        
                    }
                }
                
                // Separators go between rows, giving visibleCount minus one lines, each on the
                // boundary below its row; buffered drawing is switched on around its own batch
                // pass.
                GCanvas.g.setBuffer(true);
                GCanvas.g.batch.begin();
                for (int row = 0; row < visibleCount - 1; row++) {
                    GCanvas.g.drawImage(Resources.image3.getImage(86), x, (top + 85 + rowHeight) + row * rowHeight,
                            3);
                }
                
                GCanvas.g.batch.end();
                GCanvas.g.setBuffer(false);
                break;
            case 1:
            	// Recomputed each frame from getY, so the list moves with the actor, including
            	// during the exit slide.
            	list.setY(854-(this.getY()-35));
                // The stage's act and draw run here, so the list only updates while this actor
                // draws.
                stage.act();
                stage.draw();
                break;
            case 2:
            	
            	list.setY(854-(this.getY()-35));

                stage.act();
                stage.draw();
                break;
            default:
                break;
        }
        
   
        GCanvas.g.batchBegin();
    }
    
    /**
     * Tab 0 row icons: row 0 comes from image3, rows 1 to 3 from image7 frames 35 to 37, row 8
     * from image3 frame 24, and any other row gets null.
     */
    private Image getItemImage(int j) {
    	Image image_u = null;
    	switch(j)
        {
    	
        	case 0:
        		image_u = Resources.image3.getImage(98);
        		break;
        
        	case 1:
        		
        		image_u = Resources.image7.getImage(35);
        		break;
        	case 2:
        		image_u = Resources.image7.getImage(36);

        		break;
        	case 3:
        		image_u = Resources.image7.getImage(37);

        		break;
        		
        	case 8:
        		image_u = Resources.image3.getImage(24);
        		break;
        	default:
        		break;
        }
    	
    	return image_u;
    }

    /**
     * Interface override that draws nothing; the list rows are drawn in drawArea.
     */
    @Override
    public void draw(int id, float x, float y, float scale) {
    }

    public void exit() {
        // Any running action is cleared first, so the slide starts from the current position.
        clearActions();
        // Slides to y -50 over half a second, then runs a one-shot action that picks the next step
        // and tears the shop down; returning true ends that action after one call.
        addAction(Actions.sequence(
                Actions.moveTo(getX(), -50.0F, 0.5F, Interpolation.linear),
               
                new Action() {
                    public boolean act(float delta) {

                        int i = GameMain.totalTeeth;
                        // A value of -1 leads to requestMode(1); any other value is passed on as
                        // the pending tutorial step, and a value of 2 also clears levelEnded
                        // first.
                        if (i == -1) {

                            GamePlay.requestMode(1);
                        } else {

                            if (i == 2) {
                                GameMain.levelEnded = false;
                            }
                            GameMain.setPendingTutorialStep(i);
                        }

                        // exiting is set before release, so draw stops using image7 and the stage
                        // from the next frame on.
                        exiting = true;
                        GCanvas.removeInputProcessor(stage);
                        release();
                        return true;
                    }
                }
        ));
        // Runs right away, not after the slide.
        locked = false;
    }

    @Override
    public void clicked(int id) {
        // Id 0 is the hint button; it ends tutorial 20 at step 3 or tutorial 23 at step 1, and it
        // only closes the shop when no tutorial is current after that.
        switch (id) {
            default:
                break;
            case 0:
                if (Tutorial.currentId == 20 && Tutorial.stepIndex == 3) {
                    Tutorial.setStep(-1);
                    Tutorial.completed[20] = true;
                    GameMain.hideBanner();
                }

                if (Tutorial.currentId == 23 && Tutorial.stepIndex == 1) {
                    Tutorial.setStep(-1);
                    Tutorial.completed[23] = true;
                    GameMain.hideBanner();
                }

                if (Tutorial.currentId == -1) {
                    exit();
                }
                break;
        }

        // Row buttons carry ids from 380 onward; the upper bound uses the current tab's itemCount,
        // so the range is 380 to 383 in tab 0, up to 387 in tab 1 and up to 385 in tab 2.
        if (id >= 380 && id < itemCount + 380) {
            Gdx.app.error("ShopActor", "clicked : id=" + id);
            switch (tab) {
                case 0:

                    switch (id) {
                        default:
                            break;
                        case 380:
                            // Tab 0 rows map straight to payment ids 0 to 3.
                            GCanvas.iap.pay(0);
                            break;

                        case 381:
                            GCanvas.iap.pay(1);
                            break;

                        case 382:
                            GCanvas.iap.pay(2);
                            break;

                        case 383:
                            GCanvas.iap.pay(3);
                            break;
                    }
                    break;
                case 1:
                    switch (id) {
                        case 380:
                            // Rows 0 and 1 are ignored during tutorial 20, and they only sell, as
                            // payment 4 or 5, after that tutorial is completed.
                            if (Tutorial.currentId != 20) {
                                if (!Tutorial.completed[20]) {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Skill1_Locked"));
                                } else {
                                    GCanvas.iap.pay(4);
                                }
                            }
                            break;

                        case 381:
                            if (Tutorial.currentId != 20) {
                                if (!Tutorial.completed[20]) {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Skill1_Locked"));
                                } else {
                                    GCanvas.iap.pay(5);
                                }
                            }
                            break;

                        case 382:
                        case 383:
                        case 384:
                        case 385:
                        case 386:
                        case 387:
                            // during tutorial 20 only the first skill may be bought, at step 0
                            if (Tutorial.currentId == 20) {
                                if (Tutorial.stepIndex == 0) {
                                    if (id != 382) {
                                        return;
                                    }

                                } else if (Tutorial.stepIndex == 2 || Tutorial.stepIndex == 3) {
                                    // Steps 2 and 3 reject every skill row, while step 1 lets all
                                    // of them through to the checks below.
                                    return;
                                }
                            }

                            {
                                // Id 382 maps to skill 0 and id 387 to skill 5.
                                int j1 = id - 380 - 2;
                                if (!this.profile.isSkillUnlocked(j1)) {
                                    // For a locked skill, the message shows the level it unlocks
                                    // at, taken from skillUnlockLevels.
                                    Info.setCustom_1Info(-1, GamePlay.getFormatted("Shop_Skill_Locked", new Object[]{GameMain.skillUnlockLevels[j1]}));
                                } else {
                                    this.profile.controller.showSkillUp(j1);
                                }
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (id) {

                        case 380:
                        {
                            // In tutorial 23 the upgrade works only at step 0, which it then moves
                            // to step 1; other tutorials do not block it.
                            if (Tutorial.currentId == 23 && Tutorial.stepIndex > 0) {
                                break;
                            }
                            this.profile.upgradeTooth(true);
                            if (Tutorial.currentId == 23 && Tutorial.stepIndex == 0) {
                                Tutorial.stepIndex = 1;
                                GameMain.showBanner(430, 154);
                            }
                        }
                            break;
                        case 381:
                            // The remaining tab 2 rows do nothing during tutorial 23.
                            if (Tutorial.currentId != 23) {
                                GCanvas.iap.pay(6);
                            }
                            break;
                        case 382:
                            if (Tutorial.currentId != 23) {
                                // Item rows check the unlock level first, then whether any
                                // purchases remain; rows 2, 3 and 4 use payments 7, 8 and 9 and
                                // report the locked level as 1, 2 or 3.
                                if (!isUnlocked(2)) {
                                    Info.setCustom_1Info(-1, GamePlay.getFormatted("Shop_Item_Locked", new Object[]{1}));
                                } else if (getRemainingCount(2) <= 0) {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Buy_Item_Max"));
                                } else {
                                    GCanvas.iap.pay(7);
                                }
                            }
                            break;
                        case 383:
                            if (Tutorial.currentId != 23) {
                                if (!isUnlocked(3)) {
                                    Info.setCustom_1Info(-1, GamePlay.getFormatted("Shop_Item_Locked", new Object[]{2}));
                                } else if (getRemainingCount(3) <= 0) {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Buy_Item_Max"));
                                } else {
                                    GCanvas.iap.pay(8);
                                }
                            }
                            break;

                        case 384:
                            if (Tutorial.currentId != 23) {
                                if (!isUnlocked(4)) {
                                    Info.setCustom_1Info(-1, GamePlay.getFormatted("Shop_Item_Locked", new Object[]{3}));
                                } else if (getRemainingCount(4) <= 0) {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Buy_Item_Max"));
                                } else {
                                    GCanvas.iap.pay(9);
                                }
                            }
                            break;

                        case 385:
                            if (Tutorial.currentId != 23) {
                                // The bundle payment 10 needs all three item counts below their
                                // cap.
                                if (canBuyAll()) {
                                    GCanvas.iap.pay(10);
                                } else {
                                    Info.setCustom_1Info(-1, GamePlay.getText("Buy_Item_Max"));
                                }
                            }
                            break;

                        case 386:
                            if (Tutorial.currentId != 23) {
                                GamePlay.faceUnlocked = true;
                                GCanvas.iap.pay(11);
                            }
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void initStage() {
        // The stage is created once and then reused; clear empties it of the previous list before
        // a new one is added.
        if (stage == null) {
            stage = GCanvas.createStage();
        }
        stage.clear();
        // Re-adds the input that buildTab removed.
        GCanvas.addInputProcessor(stage);
    }

    public void setListActive(boolean flag) {
        // The first argument keeps horizontal scrolling off; a flag of true also turns vertical
        // scrolling off.
        list.setScrollingDisabled(true, flag);
    }

	private void createList() {
		listener = this;
		// The list panel starts at xOffset, with width 480 minus twice xOffset, which is 386
		// pixels, and height listLength, and this actor draws its content.
		list = ScrollWidget.create(xOffset, panelHeight, 480 - xOffset*2, listLength, stage, listener);
		// Content height is one ROW_SPACE per visible row, matching how drawArea advances y; seven
		// visible rows give 987 pixels to scroll through a 555 pixel view.
		int totalLength = visibleCount * (ROW_SPACE);
		list.setContentSize(480 - xOffset*2, totalLength);
		list.setScrollingDisabled(true, false);
		list.setOverscroll(false, false);
		list.setVerticalBarSize(30, 200);
		list.setVerticalKnobSize(30, 50);

	}

	/**
	 * Row layout constants in list coordinates: DrawIconX is the button's x within a row, IconYOff
	 * the vertical center offset, and ROW_SPACE the row pitch.
	 */
	private final int DrawIconX = 333;
	private int xOffset = 47;
	private final int IconYOff = 70 ;
	private final int ROW_SPACE = 141;

	
	/**
	 * Draws every visible row into the list from x, y, advancing y by ROW_SPACE per visible row;
	 * then, in tab 1, it handles presses of the skill toggle hit areas that drawSlot registered.
	 * It is the only place that reads ids 300 to 305, so toggles only respond while the list is
	 * drawn.
	 */
	@Override
	public void drawArea(int x, int y, int width,int areaHeight, int index) {
		
		int ItemSpaceY = ROW_SPACE;
		for (int i = 0; i < itemCount; i++) {
            if (rowVisible[i]) {
            	if (rowEnabled[i]) 
            	{	
            		items[i].setCenter(x + DrawIconX,  y + IconYOff);
                    // The hit box adds xOffset and panelHeight to the list-local position to put
                    // it in screen space, while the drawn center stays list-local.
                    items[i].setBounds(x + DrawIconX + this.xOffset - items[i].getImageWidth()/2,  y + IconYOff + panelHeight-items[i].getImageHeight()/2, 
                                   items[i].getImageWidth(),items[i].getImageHeight());
                    items[i].draw(GCanvas.g);
                    // A maxed skill's rowEnabled is cleared after this frame's draw, so its button
                    // disappears from the next frame and stays gone until the tab is rebuilt.
                    if(tab == 1)
                    {
                        // hide the buy button once the skill is maxed
	            		switch(i)
	                    {
	                    	case 2:
	                    		if(profile.isSkillMaxed(0))
	                    			rowEnabled[i] = false;
	                    		break;
	                    	case 3:
	                    		if(profile.isSkillMaxed(1))
	                    			rowEnabled[i] = false;
	                    		break;
	                    	case 4:
	                    		if(profile.isSkillMaxed(2))
	                    			rowEnabled[i] = false;
	                    		break;
	                    	case 5:
	                    		if(profile.isSkillMaxed(3))
	                    			rowEnabled[i] = false;
	                    		break;
	                    	case 6:
	                    		if(profile.isSkillMaxed(4))
	                    			rowEnabled[i] = false;
	                    		break;
	                    	case 7:
	                    		if(profile.isSkillMaxed(5))
	                    			rowEnabled[i] = false;
	                    		break;
	                    		
	                    }
                    }
            	}
                // Row content is drawn whether or not the button is enabled.
                if(tab == 2)
        		{
        			drawRowContent(x, y, width, areaHeight, index, i);
        		}
                else
                {
                	drawSlot(x, y, width, areaHeight, index, i);
                }
                

                // A separator goes below each row except the last index; if the last row is
                // hidden, the previous visible row still draws one.
                if (i < itemCount - 1) {
                    GCanvas.g.drawImage(Resources.image3.getImage(86), width/2 + x,
                            y + ItemSpaceY, 3);
                    
                }
                y += ItemSpaceY;
            }
        }
        // Effects spawned by drawSlot are drawn after the rows, so they sit on top.
        if (tab ==1 && Resources.feverPressEffects != null) {
            Resources.feverPressEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
        }
		switch(tab)
		{
			case 1:
				// toggles whether a skill is equipped
				if(!Info.isShown() && Key.iKeyPress >= 300  && Key.iKeyPress < 306)
				{
			        AudioManager.playSound(5);
	               // Id 300 plus n toggles skill n.
	               int skillIndex = Key.iKeyPress-300;
	                if (Tutorial.currentId == 20) {
                        // Tutorial 20 allows a toggle only at step 2 and only for skill 0, which
                        // advances the tutorial to step 3.
                        if (Tutorial.stepIndex == 0) {
                            return;
                        } else if (Tutorial.stepIndex == 1) {
                            return;
                        } else if (Tutorial.stepIndex == 2) {
                            if (skillIndex != 0) {
                                return;
                            } else {
                                Tutorial.stepIndex = 3;
                                GameMain.showBanner(430, 154);
                            }

                        } else if (Tutorial.stepIndex == 3) {
                            return;
                        }
                    }
	                // With three skills equipped, only unequipping an already equipped skill is
	                // allowed; a fourth is refused.
	                if (profile.countEquippedSkills() == 3 && !profile.isSkillEquipped(skillIndex)) {
	                    Info.setCustom_1Info(-1, GamePlay.getText("Skill_Use_Max"));
	                } else if (!this.profile.isSkillUnlocked(skillIndex)) {
	                    Info.setCustom_1Info(-1, GamePlay.getFormatted("Shop_Skill_Locked", new Object[]{GameMain.skillUnlockLevels[skillIndex]}));
	                } else {
	                    this.profile.setSkillEquipped(skillIndex, !this.profile.isSkillEquipped(skillIndex));
	                    // Any successful toggle ends tutorial 18.
	                    if (Tutorial.currentId == 18) {
	                        Tutorial.setStep(-1);
	                    }
	                }
				
				}
		}
	}
	@Override
	public void drawBarH(int x, int y, int width, int areaHeight, int index) {
	}
	@Override
	public void drawKnobH(int x, int y, int width, int areaHeight, int index) {
		
	}
	@Override
	public void drawBarV(int x, int y, int width, int areaHeight, int index) {
        GCanvas.g.setColor(0xBB4B0B);
        GCanvas.g.fillRect(width/2 + x + 30,  y,2, areaHeight - 10);
	}
	@Override
	public void drawKnobV(int x, int y, int width, int areaHeight, int index) {
        Image image = Resources.image7.getImage(21);
        GCanvas.g.drawImage(image, width / 2 + x + 30,  areaHeight/2 + y, image.getWidth(), areaHeight, 3,0);
        
	}
	@Override
	public void drawBackground(int x, int y, int width, int areaHeight, int index) {
		
	}
	
	/**
	 * Decides whether a tab 2 row gets a button: row 0 keeps it until max level, row 1 while the
	 * clamped tooth level is under 3, and other rows always.
	 */
	private boolean canShowItem(int j) {
        boolean flag = true;
        switch (j) {
            default:
                break;
            case 0:
                flag = !GameMain.isMaxLevel();
                break;
            case (1):
                Gdx.app.error("ShopActor","aaa = "+GameMain.clampRow(GameMain.getToothLevel()));
                flag = !(GameMain.clampRow(GameMain.getToothLevel()) >= 3);
                break;

            
        }
        return flag;
    }

	/**
	 * Tab 2 row visibility: row 1 hides at a clamped tooth level of 3 or more, row 6 hides when
	 * the controller reports sold out, and other rows show.
	 */
	private boolean isItemEnabled(int j) {
        boolean flag = true;
        switch (j) {
            default:
                break;
            case 1:
                flag = !(GameMain.clampRow(GameMain.getToothLevel()) >= 3);
                break;

            case 6:
                flag = !profile.controller.isSoldOut();
                break;
        }
        return flag;
    }

    /**
     * Purchases left for an item row are 99 minus the matching stat's power, floored at 0; a power
     * of 40 leaves 59, and any power over 99 leaves 0. Rows 2, 3 and 4 read itemStats 1, 2 and 0,
     * and other rows give 0.
     */
    private int getRemainingCount(int index) {
        int j = 0;
        switch (index) {
            default:
                break;
            case 2:
                j = 99 - profile.itemStats[1].getPower();
                break;
            case 3:
                j = 99 - profile.itemStats[2].getPower();
                break;
            case 4:
                j = 99 - profile.itemStats[0].getPower();
                break;
        }
        return j >= 0 ? j : 0;
    }
	
/**
 * True only when each of the three item rows has a purchase left.
 */
private boolean canBuyAll() {
    return getRemainingCount(2) > 0 && getRemainingCount(3) > 0 && getRemainingCount(4) > 0;
}

/**
 * Row 2 needs one completed level, row 3 two, rows 4 and 5 three, and row 6 a completed tutorial
 * 15; other rows count as unlocked.
 */
private boolean isUnlocked(int index) {
    boolean flag = true;
    switch (index) {
        default:
            break;

        case 2:
            if (GameMain.getCompletedLevels() < 1) {
                flag = false;
            }
            break;
        case 3:
            if (GameMain.getCompletedLevels() < 2) {
                flag = false;
            }
            break;

        case 4:
            if (GameMain.getCompletedLevels() < 3) {
                flag = false;
            }
            break;
        case 5:
            if (GameMain.getCompletedLevels() < 3) {
                flag = false;
            }
            break;
        case (6):
            flag = Tutorial.completed[15];
            break;
    }
    return flag;
}
/**
 * Draws the content of tab 2 row i at list position x, y.
 */
private void drawRowContent(int x, int y, int width, int areaHeight, int index, int i) {
    switch (i) {
    default:
        break;
    case 0:
    	
        // The tooth icon frame is 16 plus the clamped level; the level number shown is one above
        // the stored level.
        GCanvas.g.drawImage(Resources.image7.getImage(GameMain.clampRow(GameMain.getToothLevel()) + 16), x + 54, y + IconYOff, 3);
        
        GCanvas.g.drawNumber(Resources.image15.getImage(22), 1.0F, Resources.image15.getImage(29), GameMain.getToothLevel() + 1, x + 54, y + IconYOff + 69, 33, false, 10, 0);

        GCanvas.g.drawImage(Resources.image7.getImage(11), x + 98, y + IconYOff, 6);
        Image image = Resources.image7.getImage(12);
        // The star strip holds nine frames side by side, and each star takes its own frame.
        int imgW = image.getWidth() / 9;

        int starCount = GameMain.getToothLevel();
        
        GCanvas.g.setBuffer(true);
        GCanvas.g.batch.begin();
        // The number of stars shown is the level mod 9 plus one: level 10 shows two and level 8
        // shows nine; after the first, they step 17 pixels apart.
        for (int star = 0; star < starCount % 9 + 1; star++) {
            GCanvas.g.drawPartImage(image, (x + 98 + 4) + (star == 0 ? 21 : 17) * star, y + IconYOff, imgW * star, 0, imgW,
                    image.getHeight(), 6);
        }
        GCanvas.g.batch.end();
        GCanvas.g.setBuffer(false);
        
        int toothLevel = GameMain.getToothLevel();
        int toothPart = 0;
        // Frame choice: a positive multiple of 8 draws the full width of frame 43 (toothPart 2),
        // an odd level draws the right half, and other even levels the left half; level 16 gives
        // 2, level 5 gives 1 and level 4 gives 0.
        if (toothLevel > 0 && toothLevel % 8 == 0) {
            toothPart = 2;
            
        } else if (toothLevel % 2 == 0) {
            toothPart = 0;
        } else {
            toothPart = 1;
        }
        
        if (!GameMain.isMaxLevel()) {
            Image image1 = Resources.image7.getImage(43);
            int imgW1 = image1.getWidth();
            int imgH1 = image1.getHeight();

            GCanvas.g.drawPartImage(image1, width/2 + x, y + IconYOff + 30, toothPart == 1 ? imgW1 / 2 : 0, 0, toothPart == 2 ? imgW1 : imgW1 / 2, imgH1, 17);
        }

        // The cost only shows while the upgrade button is enabled, that is, below max level.
        if (rowEnabled[i]) {
            GCanvas.g.drawNumber(Resources.image3.getImage(96), 1.0F,Resources.image3.getImage(76), GameMain.getUpgradeCost(), x + DrawIconX, y + IconYOff + 34, 3, false, 10, -6);
        }
        break;

    case 1:
    	
        // Frame 13 plus the clamped tooth level.
        GCanvas.g.drawImage(Resources.image7.getImage(GameMain.clampRow(GameMain.getToothLevel()) + 13), x + 2, y + IconYOff, 6);
        
        GCanvas.g.drawImage(Resources.image7.getImage(20), x + 2 + 50, y + IconYOff + 20, 17);
        
        break;

    case 2:
    case 3:
    case 4:
        // Item icons are image3 frames 50, 53 and 56 for rows 2, 3 and 4.
        GCanvas.g.drawImage(Resources.image3.getImage(i==2?50:i==3?53:56), x + 49, y + IconYOff, 3);

        int remaining = getRemainingCount(i);
        Image image1 = Resources.image7.getImage(31);
        int imgW4 = image1.getWidth();
        int lineHeight = image1.getHeight() / 4;

        // The count strip is split into four rows of equal height, and the source y is remaining
        // times one such row.
        GCanvas.g.drawPartImage(image1, width/2 + x, y + IconYOff +50, 0, remaining * lineHeight, imgW4, lineHeight, 3);

        image1 = Resources.image7.getImage(32);
        GCanvas.g.drawImage(image1, x + 49 + 23, y + IconYOff+27, 3);

        // The names of rows 2 and 3 are split after the seventh character onto two lines, while
        // row 4 prints on one line.
        if ((i == 2) || (i == 3)) {
            String text = GamePlay.getText(i==2?"Item_1":"Item_2");
            GCanvas.g.drawString(text.substring(0, 7), x + 93, y +IconYOff-15, 6);
            GCanvas.g.drawString(text.substring(7), x + 93, y +IconYOff+15, 6);
        } else {

            GCanvas.g.drawString(GamePlay.getText("Item_3"), x + 93, y +IconYOff, 6);
        }
        break;

    case 5:
    case 6:
    
        // Row 6 uses frame 29 and row 5 frame 10.
        GCanvas.g.drawImage(Resources.image7.getImage((i==6?29:10)), x + 2, y +IconYOff, 6);
        break;
    }
}
/**
 * Tab 1 button enablement: skill rows 2 to 7 lose it when the skill is maxed, while rows 0, 1 and
 * any other row keep it.
 */
private boolean isSlotAvailable(int row) {
    boolean enabled = true;
    switch (row) {
        case 0:
        case 1:
        default:
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            if (this.profile.isSkillMaxed(row - 2)) {
                enabled = false;
            }
            break;

    }
    return enabled;
}


/**
 * Tab 1 row visibility: rows 0 and 1 hide once isAllPassed is true, and all other rows show.
 */
private boolean isRowAvailable(int row) {
    boolean enabled = true;
    switch (row) {
        case 0:
        case 1:
            if (profile.isAllPassed()) {
                enabled = false;
            }
            break;

        default:
            break;
    }
    return enabled;
}
/**
 * Draws the content of tab 1 row j; for skill rows it also registers the equip toggle hit area
 * that drawArea reads.
 */
private void drawSlot(int x, int y, int width, int areaHeight, int index, int j) {
    switch (j) {
        default:
            break;
        case 0:
        case 1:
            // Rows 0 and 1 show frames 7 and 8.
            GCanvas.g.drawImage(Resources.image7.getImage(j==0?7:8), x + 2, y + IconYOff, 6);
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            int skillId = j - 2;
            
            // Skill icons are image15 frames 51 to 56.
            GCanvas.g.drawImage(Resources.image15.getImage(skillId + 51), x + 40, y + IconYOff, 3);
            
                // getImage also sets currentImage, which is drawn next
                if (profile.isSkillMaxed(skillId)) {
                    Resources.image15.getImage(23);
                    GCanvas.g.drawImage(Resources.image15.currentImage, x + 40, y + IconYOff + 60, 33);
                } else {

                    Resources.image15.getImage(22);
                    GCanvas.g.drawImage(Resources.image15.currentImage, x + 40, y + IconYOff + 60, 33);
                    // The charge bar starts right after the base image, overlapping it by one
                    // pixel.
                    int chargeBarX = Resources.image15.currentImage.getWidth();
                    Resources.image15.getImage(29);
                    
                    // The bar image is cut into ten slices, and slice level plus one is shown;
                    // skill level 2 takes the slice starting at three tenths of its width.
                    GCanvas.g.drawPartImage(Resources.image15.currentImage, chargeBarX + (x + 40) - 1, y + IconYOff + 60, (Resources.image15.currentImage.getWidth() * (profile.getSkillLevel(skillId) + 1)) / 10, 0,
                            Resources.image15.currentImage.getWidth() / 10, Resources.image15.currentImage.getHeight(), 36);

                }

            // Consumes pendingIndex so the effect is created once, for the matching skill.
            if (pendingIndex == skillId && Resources.feverPressEffects != null) {
                pendingIndex = -1;

                Resources.feverPressEffects.create(x + 40, y + IconYOff);
            }

            
            Resources.image15.getImage(46);
            GCanvas.g.drawImage(Resources.image15.currentImage, x + 40 + 40 - 9, y + IconYOff - 40, 3);

            // A 40 by 40 box centered on the toggle icon, shifted by xOffset and panelHeight into
            // screen coordinates like the row buttons.
            Key.AddBtnAndRemoveOld(300+skillId, xOffset + x + 40 + 40 - 9 - 20, panelHeight + y + IconYOff - 40 - 20, 40, 40);

            // The equipped mark is drawn over the toggle icon.
            if (profile.isSkillEquipped(skillId)) {
                Resources.image15.getImage(34);
                GCanvas.g.drawImage(Resources.image15.currentImage, x + 40 + 40 + 8 - 9, y + IconYOff - 40 - 5, 3);
            }

            String text = profile.getSkillText(skillId);
            // Skill text is split after its sixth character across two lines.
            GCanvas.g.drawString(text.substring(0, 6), x + 40 + 70, y + IconYOff-15, 6);
            GCanvas.g.drawString(text.substring(6), x + 40 + 70, y +IconYOff+15, 6);

            break;

    }
}
       
}
