/*
 * Draws and handles clicks for the buttons of the Info popup. Info builds each Button with one
 * instance of this listener, so draw paints a button's face and clicked receives the button id.
 * Both methods work on Info's package-private statics: id, type, skillIndex, canLevelUp, imgShare,
 * keyYes and keyNo. OK and cancel set the result flags and start Info's closing animation, and
 * Info.paint reports the result once the box has shrunk. Other ids share a screenshot, open a
 * follow-up popup or send the player to a level.
 */
package com.belrinix.pub;

import app.game.Resources;
import app.game.ShopActor;
import app.game.Tutorial;
import app.game.GamePlay;
import app.game.GameMain;

import com.badlogic.gdx.Gdx;
import com.belrinix.ui.ButtonListener;

class BtnClicklistener implements ButtonListener {
	/**
	 * Only BTN_ID_UPBYTOOTH gets a face from this method; any other id reaches default and nothing
	 * is drawn here.
	 */
	@Override
	public void draw(int id, float x, float y, float s) {
		switch (id) {
		case Info.BTN_ID_UPBYTOOTH:{
			// The number printed on the button is getSkillLevelAt(skillIndex), at 0.85 of the
			// button scale.
			int cost = GamePlay.gameModel.getSkillLevelAt(Info.skillIndex);
			// Whether the upgrade can be done picks both the button frame (6 or 7) and the pair of
			// digit frames the number is drawn with.
			if(!Info.canLevelUp){
				Resources.image15.getFrame(6);
				GCanvas.g.drawImage(Resources.image15.currentImage, x, y, Resources.image15.currentImage.Width * s, Resources.image15.currentImage.Height * s, 3, 0);
				GCanvas.g.drawNumber(Resources.image3.getFrame(90), 0.85f * s, Resources.image3.getFrame(94), cost, x, y, 3, false, 10, -3);
			}else{
				Resources.image15.getFrame(7);
				GCanvas.g.drawImage(Resources.image15.currentImage, x, y, Resources.image15.currentImage.Width * s, Resources.image15.currentImage.Height * s, 3, 0);

				GCanvas.g.drawNumber(Resources.image3.getFrame(93), 0.85f * s, Resources.image3.getFrame(95), cost, x, y, 3, false, 10, -3);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void clicked(int id) {
		switch (id) {
		/* "确定"按钮 */
		case Info.BTN_ID_OK:
			// OK on the skill panel is ignored while the upgrade cannot be done. Costs are read
			// for the current level, so materials must be deducted before upgradeSkillLevel changes
			// that level.
			if(Info.id == 20){
				if(!Info.canLevelUp){
					break;
				}
		        // This is the same faceTools row the skill panel in Info.paint draws: ten rows per
		        // skill, offset by the current level. Only a prerequisite index above zero is
		        // charged, and each one lowers that item's stock by its matching required amount.
		        int index = Info.skillIndex * 10 + GamePlay.gameModel.getSkillLevel(Info.skillIndex);
		        if(GamePlay.gameModel.faceTools[index].getPrereqOne()> 0)
		        	GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqOne()].addStock(-GamePlay.gameModel.faceTools[index].getMinScore());
		        if(GamePlay.gameModel.faceTools[index].getPrereqTwo()> 0)
		        	GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqTwo()].addStock(-GamePlay.gameModel.faceTools[index].getMinStars());
		        if(GamePlay.gameModel.faceTools[index].getPrereqThree()> 0)
		        	GamePlay.gameModel.itemGrid[GamePlay.gameModel.faceTools[index].getPrereqThree()].addStock(-GamePlay.gameModel.faceTools[index].getMinGold());
		        GamePlay.gameModel.upgradeSkillLevel(Info.skillIndex);
		        ShopActor.pendingIndex = Info.skillIndex;
			}

			// A custom popup hands OK to IInfo and does not close itself here. Every other type
			// closes through clearInfo. keyYes is set in both cases, so once the box has shrunk,
			// paint calls iInfo.keyOK for any id other than -1.
			if (Info.type == Info.TYPE_CUSTOM) {
				Info.iInfo.customBtnOKClick();
			} else {
				Gdx.app.log("Info", "Clicked : id = "+id);
				Info.clearInfo();
			}
			Info.keyYes = true;
			Info.keyNo = false;
			break;
		/* "取消"按钮 */
		case Info.BTN_ID_CANCEL:
		case Info.BTN_ID_X: {
			// During tutorial step 20, or while popup 23 is shown, cancel and X are ignored and
			// the popup stays open.
			if(Tutorial.currentId == 20 || Info.getID() == 23){
				break;
			}
			if (Info.type == Info.TYPE_CUSTOM) {
				Info.iInfo.customBtnCloseClick();
			}
			Info.clearInfo();
			Info.keyNo = true;
			Info.keyYes = false;
			break;
		}
		case Info.BTN_ID_SHARE:{
			// The second argument tells the share call whether the screenshot was loaded when the
			// share panel opened.
			GCanvas.share.shareWX(GamePlay.shareText, Info.imgShare == null?false:true);
			break;
		}
		// 1951 is BTN_ID_SHARE + 1, the second of the two share buttons that setCustom_1Info
		// creates for id 0.
		case 1951:
			GCanvas.share.shareQZone(GamePlay.shareText);
			break;
		case Info.BTN_ID_UPBYTOOTH :{
			// Outside tutorial step 20, and only when the upgrade cannot be done, a TYPE_INFO
			// popup with id 21 replaces the panel. Its count of -1 keeps it open until a button is
			// pressed.
			if(Tutorial.currentId != 20){
			if(!Info.canLevelUp){
				System.out.println("一键升级By Tooth");
				Info.setInfo(21, GamePlay.getFormatted("Skill_UP_USE_TOOTH", new Object[] {Integer.valueOf(GamePlay.gameModel.getSkillLevelAt(Info.skillIndex)) }), -1);
			}
			}
			break;
		}
		case Info.BTN_ID_GOLEVEL1:
		case Info.BTN_ID_GOLEVEL2:
		case Info.BTN_ID_GOLEVEL3:
			if(Tutorial.currentId != 20){
			// The clicked button chooses which of the row's three prerequisite materials to
			// follow. Its item level and the current rank go to setSkillParams, tutorial step 20
			// is queued, and the popup starts closing.
			int index = Info.skillIndex * 10 + GamePlay.gameModel.getSkillLevel(Info.skillIndex);
			int mapInfoIndex;
			if(id == Info.BTN_ID_GOLEVEL1)
				mapInfoIndex = GamePlay.gameModel.faceTools[index].getPrereqOne();
			else if(id == Info.BTN_ID_GOLEVEL2)
				mapInfoIndex = GamePlay.gameModel.faceTools[index].getPrereqTwo();
			else
				mapInfoIndex = GamePlay.gameModel.faceTools[index].getPrereqThree();
			
			System.out.println("传送至产出材料"+mapInfoIndex+"的关卡");
			GameMain.setPendingTutorialStep(20);
			GamePlay.gameModel.setSkillParams(GamePlay.gameModel.getItemLevel(mapInfoIndex),GamePlay.gameModel.rank,true);
			Info.clearInfo();
			}
			break;
		default:
			break;
		}
	}
}
