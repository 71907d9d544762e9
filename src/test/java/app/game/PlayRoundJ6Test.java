/*
 * Four tests run in name order against one running game. Test a plays level 1 well through Player,
 * noting on each frame the x of single rings, the best combo and whether fever ran, then checks
 * ParabolaToAction's half-way positions. Test b goes from a's results back to the level select and
 * plays the first enemy badly until the round is lost. Tests c and d check a ProgressBar and a
 * disabled Button on the game thread, with renderers that record what they are asked to draw.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.ParabolaToAction;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;

/** J6: a round of the first level played well is won, one played badly is lost. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayRoundJ6Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 240000)
	public void a_wellPlayedRoundDefeatsTheEnemy() {
		Player.toLevelSelect("PlayRoundJ6Test");
		Player.startLevel();
		GameMain game = GamePlay.gameModel;
		Fighter enemy = game.currentEnemy();
		// most[0] is the best combo seen, most[1] becomes 1 once cameraBusy (fever) is seen, and
		// most[2] marks the screenshot as taken; an array lets the lambda write them.
		int[] most = new int[3];
		// A TreeSet keeps each x once and sorted, so a failing message lists them in order.
		java.util.Set<Integer> singles = new java.util.TreeSet<Integer>();
		Player.playUntil(true, () -> {
			Object arc = Player.get(game, "currentArc");
			// getClass() == Target.class counts only plain Target rings, not subclasses of Target.
			if (arc != null && arc.getClass() == Target.class)
				singles.add(((Target) arc).getX());
			most[0] = Math.max(most[0], GameMain.combo);
			most[1] = Math.max(most[1], GameMain.cameraBusy ? 1 : 0);
			// The screenshot is taken once, on the first frame in play with the score over 500.
			if (GameMain.mode == 1 && most[2] == 0 && GameMain.score > 500) {
				most[2] = 1;
				GameDriver.save(GameDriver.screenshot(), "play");
			}
			// Play goes on while mode is 1; any other mode ends the loop.
			return GameMain.mode != 1;
		}, 180000);
		assertEquals("round over banner", 18, GameMain.mode);
		assertTrue("won", game.isLevelOver);
		assertTrue("the enemy is defeated", enemy.isDead());
		assertTrue("perfect hits", GameMain.beatCrit > 0);
		assertTrue("score", GameMain.score > 0);
		assertTrue("a combo", most[0] >= 50);
		// feverTaps is static in Player, so it counts wheel taps made so far in this JVM.
		assertTrue("fever, its wheels hit", most[1] == 1 && Player.feverTaps > 0);
		assertTrue("the gauge held", game.actionQueue.getRatio() > 0f);
		// single rings: the tips' one at 162, the others 128 to 160 on the left, 320 to 352 on the right
		for (int x : singles)
			assertTrue("a single ring at x " + x + " of " + singles, x == 162 || x >= 128 && x <= 160 || x >= 320 && x <= 352);
		assertTrue("single rings on both sides: " + singles, singles.stream().anyMatch(x -> x < 240) && singles.stream().anyMatch(x -> x > 240));

		// the combo's jump (as ComboFlyAction sets it) to the left, straight up, and from just off
		// the left edge: half-way through it the actor is half-way across, 60 above its start
		float[][] jumps = { { 300, 100 }, { 200, 200 }, { -20, 60 } };
		for (float[] j : jumps) {
			Actor actor = new Actor();
			actor.setPosition(j[0], 700);
			ParabolaToAction jump = new ParabolaToAction();
			jump.setPosition(j[1], 700);
			jump.setHeight(60);
			jump.setDuration(0.8f);
			actor.addAction(jump);
			// Half of the 0.8 s duration passes. {300, 100} expects x 200, {200, 200} expects 200
			// and {-20, 60} expects 20, while each expects y 700 - 60 = 640.
			actor.act(0.4f);
			assertEquals("x half-way from " + j[0] + " to " + j[1], (j[0] + j[1]) / 2, actor.getX(), 0.01f);
			assertEquals("y half-way from " + j[0] + " to " + j[1], 640, actor.getY(), 0.01f);
		}
	}

	@Test(timeout = 240000)
	public void b_badlyPlayedRoundEmptiesTheGaugeAndIsLost() {
		// The results screen (mode 2) follows the banner that test a ended on.
		GameDriver.waitFor("the results", 30000, () -> GameMain.mode == 2);
		GameDriver.sleep(3000);
		GameDriver.key(com.badlogic.gdx.Input.Keys.ESCAPE);
		GameDriver.waitFor("the level select", 30000, () -> GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(800);
		// Button -3 brings selectLevel back to 0, so the first enemy is played again.
		GameDriver.tapButton(-3);
		GameDriver.waitFor("the first enemy", 5000, () -> GamePlay.gameModel.controller.selectLevel == 0);
		GameDriver.sleep(800);
		Player.startLevel();
		GameMain game = GamePlay.gameModel;
		// Playing badly taps rings while they are still large, so each tap misses.
		Player.playUntil(false, () -> GameMain.mode != 1, 180000);
		assertEquals("round over banner", 18, GameMain.mode);
		assertFalse("lost", game.isLevelOver);
		assertTrue("misses", GameMain.beatMiss > 0);
		assertEquals("the gauge is empty", 0f, game.actionQueue.getRatio(), 0f);
		assertFalse("the enemy stands", game.currentEnemy().isDead());
		// Only this round has been lost so far, since test a's round was won.
		assertEquals("one failure counted", 1, game.failCount);
	}

	@Test(timeout = 30000)
	public void c_gaugeBarRisesAllTheWay() {
		// the gauge's bar, emptied, then set to a full gauge: it ends at full width
		int[] width = new int[1];
		GameDriver.onGame(() -> {
			ProgressBar bar = new ProgressBar(0, 844, 480, 10, 65280);
			bar.setTarget(0);
			// 60 update calls follow each setTarget, the time the test gives the bar to reach its
			// target.
			for (int i = 0; i < 60; i++)
				bar.update();
			bar.setTarget(480);
			for (int i = 0; i < 60; i++)
				bar.update();
			bar.draw(new NumberRenderer() {
				@Override
				public void fillAlphaRect(int x, int y, int w, int h, int color, int alpha) {
					// Only the fill drawn at alpha 100 is recorded, so other fills drawn at other
					// alphas are ignored.
					if (alpha == 100)
						width[0] = w;
				}
			}, 0);
		});
		assertEquals("the bar's width", 480, width[0]);
	}

	@Test(timeout = 30000)
	public void d_disabledButtonTakesItsAlpha() {
		// the super fever button (no pressed image), disabled and drawn at alpha 100
		float alpha = GameDriver.onGame(() -> {
			Image image = Resources.image3.getImage(19);
			Button button = new Button(834, image, 240, 152, 0, 0, 0, 0, null, null);
			button.setEnabled(false);
			button.drawWithAlpha(GCanvas.g, 100);
			// ca holds the alpha as a float, so 100 becomes 100 / 255 ≈ 0.392.
			float a = image.ca;
			// The image comes from Resources and is shared, so its alpha is put back to 255 for
			// later draws.
			image.setAlpha(255);
			return a;
		});
		assertEquals("its image's alpha", 100 / 255f, alpha, 0.001f);
	}
}
