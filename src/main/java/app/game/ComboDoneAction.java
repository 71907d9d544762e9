package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrinix.pub.GCanvas;

class ComboDoneAction extends Action {
	final ComboFlyAction owner;

	ComboDoneAction(ComboFlyAction owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float f) {
		owner.gameMain.hasComboFx = false;
		// comboFxIndex must be a valid index into itemStats.
		owner.gameMain.itemStats[owner.gameMain.comboFxIndex].addCount(1);
		// Index 1 reports DJ08, index 2 reports DJ09, and any other index reports DJ10.
		GCanvas.iap.umBonus(owner.gameMain.comboFxIndex==1?"DJ08":(owner.gameMain.comboFxIndex==2?"DJ09":"DJ10"),1,500.0,1);
		// Sets tutorial step 6 after one completed level and step 8 after two. Otherwise the step
		// is unchanged.
		if (GameMain.getCompletedLevels() == 1) {
			Tutorial.setStep(6);
		} else if (GameMain.getCompletedLevels() == 2) {
			Tutorial.setStep(8);
		}
		return true;
	}
}
