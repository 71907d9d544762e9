package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.Image;

class TitleFlashAction extends Action {
	final GamePlay gamePlay;
	private final int val$x;
	private final int val$y;
	@Override
	public boolean act(float f) {
		// The background flag is raised first. Then the overlay is added at 0.7 alpha, and both
		// sounds play together.
		gamePlay.showBackground = true;
		Image image = Resources.image8.getImage(4);
		DCActor png = image.actor;
		png.setPosition((float) val$x, (float) val$y);
		png.setScale(1);
		png.setAnchor(3);
		png.setColor(1.0F, 1.0F, 1.0F, 0.7F);
		// A centred origin makes scaling pivot around the middle of the image.
		png.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		gamePlay.stage.addActor(png);
		AudioManager.playSound(17);
		AudioManager.playSound(18);
		return true;
	}
	TitleFlashAction(GamePlay gamePlay, int x, int y) {
		this.gamePlay = gamePlay;
		this.val$x = x;
		this.val$y = y;
	}
}
