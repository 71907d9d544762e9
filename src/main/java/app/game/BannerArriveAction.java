package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BannerArriveAction extends Action {
	@Override
	public boolean act(float f) {
		// Sets only a static flag, so no GameMain reference is held.
		GameMain.bannerBusy = true;
		return true;
	}
}
