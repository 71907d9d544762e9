package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.ParabolaToAction;

class ComboFlyAction extends Action {
	final GameMain gameMain;

	ComboFlyAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.comboFxIndex = gameMain.pickRandomSide();
		gameMain.isLeftSide = false;
		// Earlier actions are cleared so a repeated combo restarts from the fixed start pose.
		gameMain.comboActor.clearActions();
		gameMain.comboActor.setScale(0.2f);
		gameMain.comboActor.setPosition(62, 741);
		gameMain.comboActor.setRotation(0);
		ParabolaToAction parabola = new ParabolaToAction();
		// Indexes 1, 2 and 3 give x of 210, 320 and 430 and arc heights of 60, 90 and 120. Any
		// other index uses the third pair.
		parabola.setPosition(gameMain.comboFxIndex==1?210:(gameMain.comboFxIndex==2?320:430), 780);
		parabola.setHeight(gameMain.comboFxIndex==1?60:(gameMain.comboFxIndex==2?90:120));
		parabola.setDuration(0.8f);
		ComboSideAction sideSel = new ComboSideAction(this);
		ComboDoneAction done = new ComboDoneAction(this);
		Action shake = Actions.parallel(parabola,
			Actions.scaleTo(1f, 1f, 0.8f),
			Actions.rotateBy(360, 0.8f)
		);
		gameMain.comboActor.addAction(
			Actions.sequence(
				shake,
				sideSel,
				Actions.scaleTo(1.1f, 0.7f, 0.2f),
				Actions.scaleTo(1f, 1f, 0.5f, Interpolation.elasticOut),
				done
			)
		);
		// Stays true until the final done action runs and clears it.
		gameMain.hasComboFx = true;
		return true;
	}
}
