package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ComboSideAction extends Action {
	final ComboFlyAction owner;

	ComboSideAction(ComboFlyAction owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float f) {
		// Runs after the arc, so isLeftSide becomes true only when the flight ends.
		owner.gameMain.isLeftSide = true;
		return true;
	}
}
