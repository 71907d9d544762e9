/*
 * Runs a modal help screen drawn inside the actor's draw: a dimmed backdrop, the panel, two tabs,
 * a pointer button, then either a seven-slide carousel with page dots or an about image. Tab taps
 * are polled from the Key registry under ids 51 and 53. Arrow and pointer taps arrive through
 * clicked, which only sets flags that draw animates. start must run before the first draw because
 * it builds the pointer and loads the help assets. A tap on the pointer slides the panel out,
 * after which HelpCloseAction sets finished and drawing stops.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Key;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

/** Help/instruction slide viewer — a paged carousel showing tutorial slides,
 *  with a second tab showing the "about" image. Slides advance horizontally
 *  via the arrow buttons.
 */
public class HelpPanel extends DCActor implements ButtonListener {

	/**
	 * Shift of the current slide during a transition, stepped by 25 per drawn frame and reset to 0
	 * once it passes 480 in either direction.
	 */
	private int scrollOffset;
	private int selectedIndex;
	private boolean scrolling;
	private boolean scrollForward;
	private int frameIndex;
	private boolean aboutSelected;
	private Button pointer;
	private GameMain owner;
	boolean helpMode; // true means help type start and false means pause type
	boolean finished;
	private boolean animating = false;

	public HelpPanel(GameMain owner) {
		this.owner = owner;
	}

	/**
	 * Resets the carousel to the first slide at rest and loads the help assets; the tab choice in
	 * aboutSelected is kept from the previous showing.
	 */
	public void start(boolean helpMode) {
		this.helpMode = helpMode;
		pointer = new Button(0, Resources.image3.getImage(33), 0,
				0, 0, 0, 0, 0, this);
		finished = false;
		scrolling = false;
		scrollForward = false;
		scrollOffset = 0;
		selectedIndex = 0;
		GamePlay.loadHelpAssets();
	}

	public void finish() {
		animating = true;
	}

	@Override
	public void draw(Batch g, float parentAlpha) {
		if(!finished) {
			GCanvas.g.fillAlphaRect(0, 0, 480, 854, 0, 75);
			GCanvas.g.batchEnd();
			
			float px = getX();
			float py = getY();

			Image image = Resources.image2.getImage(4);
			int width = image.getWidth();
			int height = image.getHeight();
			float scaleW = getScaleX() * width;
			float scaleH = getScaleY() * height;
			GCanvas.g.drawImage(image, px, py + 0, scaleW, scaleH, 33, 0);

			GCanvas.g.drawImage(Resources.image2.getImage(3), px, py - 30 + 0, 33);

			float top = py - 600 - 10;
			int left = 165;
			int right = 315;

			Image img = Resources.image4.getImage(20 + 1);
			Image img2 = Resources.image4.getImage(20 + 0);
			int w = img.getWidth();
			int h = img.getHeight();

			// Each tab sprite holds two halves, top for the left tab and bottom for the right, and
			// the active tab takes img2; e.g. with aboutSelected false the left tab uses img2 and
			// the right uses img.
			int c = aboutSelected ? 0 : 1;
			GCanvas.g.drawPartImage(c == 0 ? img : img2, left, top, 0, 0, w, h / 2, 3);
			c = c == 0 ? 1 : 0;
			GCanvas.g.drawPartImage(c == 0 ? img : img2, right, top, 0, h / 2, w, h / 2, 3);

			// register the two tab buttons
			int x = left - w / 2;
			int y2 = (int) top - 37;
			// Hit boxes are re-registered on every draw, 75 high starting 37 above top, and the
			// switch below reads Key.iKeyPress in the same frame.
			Key.AddBtnAndRemoveOld(51, x, y2, w, 75);

			x = right - w / 2;
			Key.AddBtnAndRemoveOld(53, x, y2, w, 75);

			switch (Key.iKeyPress) {
				/* left tab */
				case 51:
					aboutSelected = false;
					AudioManager.playSound(5);
					break;
				/* right tab */
				case 53:
					aboutSelected = true;
					AudioManager.playSound(5);
					break;
			}

			x = (int) (200 + px);
			y2 = (int) (top - 66 + 8);
			pointer.setCenter(x, y2);
			pointer.setBounds(x - 40, y2 - 40, 80, 80);
			pointer.draw(GCanvas.g);

			int y = (int) py - 20 - 550;

			if (!aboutSelected) {
				// page indicator
				img = Resources.image3.getImage(79);
				img2 = Resources.image3.getImage(78);

				int iNumImages = 7;
				w = img.getWidth();
				// Row width of seven dots with 22 px gaps; e.g. dots 20 wide give 140 + 132 = 272,
				// so x = 104 and the first dot is centred at 114.
				int tot = w * iNumImages + (iNumImages - 1) * 22;

				x = 240 - tot / 2;
				y = (int) py - 50;
				for (int i = 0; i < iNumImages; ++i) {
					GCanvas.g.drawImage(selectedIndex == i ? img2 : img, x + w / 2 + (w + 22) * i, y - 10, 3);
				}

				y -= 250;

				if (scrolling) {
					GCanvas.g.setClip(40, 155, 400, 543);
					if (scrollForward) {
						GCanvas.g.drawImage(Resources.image12.getImage(selectedIndex + 0), scrollOffset + 240, y, 3);
						GCanvas.g.drawImage(Resources.image11.getImage(selectedIndex + 0 + 2), scrollOffset + 240, y, 3);

						GCanvas.g.drawImage(Resources.image12.getImage((selectedIndex + 1) % iNumImages + 0), scrollOffset + 720, y, 3);
						GCanvas.g.drawImage(Resources.image11.getImage((selectedIndex + 1) % iNumImages + 0 + 2), scrollOffset + 720, y, 3);

						// The offset first drops below -480 on the 20th step (-500); the next
						// slide, drawn at offset + 720, is then near the centre and becomes
						// current at offset 0.
						scrollOffset -= 8 * 3 + 1;
						if (scrollOffset < -480) {
							scrollOffset = 0;
							scrolling = false;
							selectedIndex++;
							if (selectedIndex > 6) {
								selectedIndex = 0;
							}
						}
					} else {
						GCanvas.g.drawImage(Resources.image12.getImage(selectedIndex + 0), scrollOffset + 240, y, 3);
						GCanvas.g.drawImage(Resources.image11.getImage(selectedIndex + 0 + 2), scrollOffset + 240, y, 3);

						// The previous index wraps as (selectedIndex + 6) % 7, so from slide 0
						// slide 6 comes in from the left.
						GCanvas.g.drawImage(Resources.image12.getImage((selectedIndex - 1 + iNumImages) % iNumImages + 0), scrollOffset - 240, y, 3);
						GCanvas.g.drawImage(Resources.image11.getImage((selectedIndex - 1 + iNumImages) % iNumImages + 0 + 2), scrollOffset - 240, y, 3);

						scrollOffset += 8 * 3 + 1;
						if (scrollOffset > 480) {
							scrollOffset = 0;
							scrolling = false;
							selectedIndex--;
							if (selectedIndex < 0) {
								selectedIndex = 6;
							}
						}
					}
					GCanvas.g.setClip(0, 0, 480, 854);
				} else {
					GCanvas.g.drawImage(Resources.image12.getImage(selectedIndex + 0), 240.0f, y, 3);
					GCanvas.g.drawImage(Resources.image11.getImage(selectedIndex + 0 + 2), 240.0f, y, 3);
				}
			} else {
				if (Resources.image19 == null)
					Resources.image19 = BinFile.load("about");
				img = Resources.image19.getImage(0);
				y += 100;
				GCanvas.g.drawPartImage(img, 240.0f, y, 0, 0, img.getWidth(), 282, 17);
			}
			
			// Runs an empty batch pass with the buffer flag set, then reopens the batch ended at
			// the start of draw so the caller gets an open batch back.
			GCanvas.g.setBuffer(true);
			GCanvas.g.batch.begin();
			GCanvas.g.batch.end();
			GCanvas.g.setBuffer(false);
			GCanvas.g.batchBegin();
		}
	}

	@Override
	public void draw(int id, float x, float y, float scale) {
		switch (id) {
		case 801:
		case 802: {
			Image img = Resources.image3.getImage(8);
			// frameIndex / 8 is 0..3, so the offset changes every 8 draw calls; the left arrow
			// negates it so the two arrows move in opposite directions.
			int off = GamePlay.bounceOffsets[frameIndex / 8];
			int dx = id == 801 ? -off : off;
			GCanvas.g.drawImage(img, dx + x, y, img.getWidth() * scale, img.getHeight() * scale, 3, id == 802 ? 2 : 0);

			frameIndex = (frameIndex + 1) % 32;
			break;
		}
		}
	}

	/**
	 * clearActions drops any earlier move so repeated taps do not queue two closes; the panel
	 * moves to y = -50 over 0.5 s and only then runs HelpCloseAction.
	 */
	public void slideOut() {
		HelpCloseAction slide = new HelpCloseAction(this);
		clearActions();
		addAction(Actions.sequence(Actions.moveTo(getX(), -50, 0.5f, Interpolation.linear),
				slide));
		animating = false;
	}

	@Override
	public void clicked(int id) {
		switch (id) {
		case 0: // ACK
			slideOut();
			break;

		case 801: // scroll left
			scrolling = true;
			scrollForward = false;
			break;
		case 802: // scroll right
			scrolling = true;
			scrollForward = true;
			break;
		}
	}
}
