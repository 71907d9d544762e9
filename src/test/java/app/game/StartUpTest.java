package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ScreenUtils;
import com.belrinix.bin.BinFile;
import com.belrinix.bin.BinFullCache;
import com.belrinix.bin.BinImageCache;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.NinePic;
import com.belrinix.pub.Text;

/** J1: the game started through the desktop launcher shows the logo, the loading screen, then the cover. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartUpTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 120000)
	public void logoThenLoadingThenCover() {
		List<Integer> modes = new ArrayList<Integer>();
		GameDriver.boot("StartUpTest", false);
		Pixmap loading = null;
		// The cover may hand over to the daily sign-in (13) a few seconds later: stop at the cover.
		long end = System.currentTimeMillis() + 90000;
		while (GamePlay.screenMode != 1 && System.currentTimeMillis() < end) {
			int mode = GamePlay.screenMode;
			if (mode > 0 && (modes.isEmpty() || modes.get(modes.size() - 1) != mode))
				modes.add(mode);
			if (mode == 4 && loading == null)
				loading = GameDriver.screenshot();
			GameDriver.sleep(10);
		}
		modes.add(GamePlay.screenMode);
		assertEquals("screenMode", "[2, 4, 1]", modes.toString());
		assertTrue("the loading screen was seen", loading != null);

		// The cover's own art: the fill colour of its first mode button (bin mod_cn, entry 0).
		int story = GameDriver.texel(GameDriver.onGame(() -> Resources.image17.getImage(0)), 2, 2);
		GameDriver.waitFor("the cover's buttons", 3000, () -> GamePlay.screenMode != 1
				|| GameDriver.countOnScreen(story) > 2000);
		Pixmap cover = GameDriver.screenshot();
		GameDriver.save(loading, "loading");
		GameDriver.save(cover, "cover");
		assertEquals("still on the cover", 1, GamePlay.screenMode);
		assertTrue("the cover is drawn", GameDriver.count(cover, story) > 2000);
		assertEquals("the cover's art is not on the loading screen", 0, GameDriver.count(loading, story));

		// The engine's part draws, on a cleared screen: a texture red on its left half and green on
		// its right; a nine-piece image red with a blue centre tile.
		int[] drawn = GameDriver.onGame(() -> {
			Pixmap halves = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
			halves.setColor(Color.RED);
			halves.fill();
			halves.setColor(Color.GREEN);
			halves.fillRectangle(32, 0, 32, 32);
			TextureAtlas atlas = new TextureAtlas();
			atlas.addRegion("01", new Texture(halves), 32, 0, 32, 32);
			Image entry = Image.createImage(atlas, null, 1);
			Image whole = Image.createImage(halves);
			Pixmap tiles = new Pixmap(48, 48, Pixmap.Format.RGBA8888);
			tiles.setColor(Color.RED);
			tiles.fill();
			tiles.setColor(Color.BLUE);
			tiles.fillRectangle(16, 16, 16, 16);
			NinePic nine = new NinePic();
			nine.setImage(Image.createImage(tiles));
			nine.setZoom(0.5f, 0.5f);

			GCanvas.g.resetClip();
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// the atlas entry (the green half), turned by 0 degrees, at (20, 20)
			GCanvas.g.drawPartImageRotation(entry, 0, 0, 32, 32, 20, 20, 32, 32, 0, false, false);
			// the green half through the sprite cache at (100, 20): 32 wide
			GCanvas.g.cache.beginCache();
			GCanvas.g.cache.addPart(whole, 100, 20, 32, 0, 32, 32, 20);
			int cache = GCanvas.g.cache.endCache();
			GCanvas.g.cache.begin();
			GCanvas.g.cache.draw(cache);
			GCanvas.g.cache.end();
			// the green half as an actor anchored top left at (260, 20), mirrored: right of 260
			DCActor actor = whole.createActor(32, 0, 32, 32);
			actor.setPosition(260, 20);
			actor.setScaleX(-1);
			GCanvas.g.batch.begin();
			actor.draw(GCanvas.g.batch, 1);
			GCanvas.g.batch.end();
			// the nine-piece at half size in 100 x 100 at (300, 20): corners 8 wide, its centre from 308
			nine.draw(GCanvas.g, 300, 20, 100, 100);
			return new int[] { pixel(36, 36), pixel(148, 36), pixel(276, 36), pixel(312, 70) };
		});
		assertArrayEquals("atlas part, cached part's right, mirrored actor, nine-piece centre",
				new int[] { 0x00ff00ff, 0x000000ff, 0x00ff00ff, 0x0000ffff }, drawn);

		// The app closed and opened again while the process and its statics live (a phone's
		// activity): create() after dispose() makes a new game and renderer, on the new input.
		Object[] old = { GamePlay.gameModel, GCanvas.g };
		GameDriver.onGame(() -> {
			ApplicationListener canvas = Gdx.app.getApplicationListener();
			canvas.dispose();
			Gdx.input.setInputProcessor(null); // the new activity's input has none yet
			canvas.create();
		});
		assertNotSame("a new game", old[0], GamePlay.gameModel);
		assertNotSame("a new renderer", old[1], GCanvas.g);
		assertTrue("the input goes to the canvas", Gdx.input.getInputProcessor() instanceof InputMultiplexer
				&& ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains((GCanvas) Gdx.app.getApplicationListener(), true));
	}

	/** The colour at (x, y) of the layout, read from what was just drawn. */
	private static int pixel(int x, int y) {
		Pixmap p = ScreenUtils.getFrameBufferPixmap((int) (x * GCanvas.zoomW), (int) ((853 - y) * GCanvas.zoomH), 1, 1);
		int c = p.getPixel(0, 0);
		p.dispose();
		return c;
	}

	/** The stream of an asset that hands out at most 64 bytes a read, as compressed or network streams may. */
	private static DataInputStream trickle(InputStream in) {
		return new DataInputStream(new FilterInputStream(in) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 64));
			}
		});
	}

	/** Bins and string tables read through such a stream hold what a whole read gives. */
	@Test(timeout = 30000)
	public void readsBinsAndTablesWholeInShortReads() {
		GameDriver.onGame(() -> {
			BinFile rdata = BinFile.load("rdata"), ui = BinFile.load("ui"), raw = BinFile.load("raw");
			DataInputStream in = trickle(Gdx.files.internal("bin/rdata").read());
			in.readInt();
			in.readByte();
			BinFullCache frames = new BinFullCache();
			frames.readBody(in);
			assertArrayEquals("the frame groups (rdata)", rdata.getData(), frames.getData());
			DataInputStream in2 = trickle(Gdx.files.internal("bin/ui").read());
			in2.readInt();
			in2.readByte();
			BinImageCache images = new BinImageCache() {{ readHeader(in2, -1); }};
			assertArrayEquals("the images (ui)", ui.getData(), images.getData());
			Text whole = new Text(), part = new Text();
			whole.setText(raw.openStream(2));
			part.setText(trickle(raw.openStream(2)));
			assertTrue("the item table has rows", whole.lines > 0);
			assertEquals("its rows", whole.lines, part.lines);
			for (int i = 0; i < whole.lines; i++)
				assertEquals("row " + i, whole.getString(i), part.getString(i));
			rdata.unloadAll();
			ui.unloadAll();
			raw.unloadAll();
			return null;
		});
	}
}
