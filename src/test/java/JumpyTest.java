/*
 * Runs Jumpy headless inside the test JVM, taps or keys its canvases directly, and checks the
 * resulting screens and game fields. The game loop runs on its own thread, so results are polled
 * with waitFor, and screen changes are read through current. Some tests write fields such as ticks
 * to jump the game clock ahead.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Jumpy on MicroEmulator's 240x320 touch screen, started in-process as the phone starts it.
public class JumpyTest {
	/**
	 * Set by menu(), which every test reaches directly or through game(), so stopLoops always has
	 * an instance to stop.
	 */
	Jumpy jumpy;

	static Jumpy start(String... device) {
		// The Jumpy cast in start and the shared static fields need Jumpy to come from the test's
		// own class loader, so the system loader is requested.
		List<String> args = new ArrayList<>(Arrays.asList("--quiet", "--appclassloader", "system", "--resizableDevice", "240", "320"));
		args.addAll(Arrays.asList(device));
		// The MIDlet class name goes last, after any device options.
		args.add("Jumpy");
		// start relies on Jumpy being the current MIDlet once main returns.
		Headless.main(args.toArray(new String[0]));
		return (Jumpy) MIDletBridge.getCurrentMIDlet();
	}
	/**
	 * Polls every 2 ms and checks the condition before the clock, so a condition already true
	 * returns true even with millis 0; otherwise it returns false once millis have passed.
	 */
	static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(2)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}
	// the screen shown once the display has handled every event queued before
	static Displayable current(Jumpy jumpy) throws InterruptedException {
		CountDownLatch handled = new CountDownLatch(1);
		// callSerially runs only after the events already queued, so getCurrent reflects screen
		// changes made by earlier key or pointer calls.
		Display.getDisplay(jumpy).callSerially(handled::countDown);
		// If the 2-second wait runs out, the screen is read anyway.
		handled.await(2, TimeUnit.SECONDS);
		return Display.getDisplay(jumpy).getCurrent();
	}
	MainMenu menu() {
		jumpy = start();
		return jumpy.menu;
	}
	GamePlay game() throws InterruptedException {
		MainMenu menu = menu();
		// A tap 20 px below gameTitleY, at x 100, lands on the game title.
		menu.pointerPressed(100, menu.gameTitleY + 20);
		assertTrue(waitFor(2000, () -> menu.game.ticks > 0));
		return menu.game;
	}
	@After
	public void stopLoops() {
		// Stops both loops so they do not keep running into later tests in the same JVM.
		jumpy.menu.running = false;
		jumpy.menu.game.stop();
	}

	@Test
	public void startShowsTheMenuThroughTheStartAd() throws InterruptedException {
		// Both statics outlive earlier tests, so they are cleared here; the stub's showAtStart
		// sets startMainApp back to true.
		VservManager.startMainApp = false;
		Jumpy.isStartInstanceRunning = false;
		MainMenu menu = menu();
		assertSame(menu, current(jumpy));
		assertTrue(VservManager.startMainApp);
	}
	@Test
	public void menuHelp() throws InterruptedException {
		MainMenu menu = menu();
		menu.pointerPressed(10, 10);
		assertSame(menu.help, current(jumpy));
	}
	@Test
	public void menuAbout() throws InterruptedException {
		MainMenu menu = menu();
		menu.pointerPressed(115, 10);
		assertSame(menu.about, current(jumpy));
	}
	@Test
	public void tapOnTheTitleStartsTheGame() throws InterruptedException {
		GamePlay game = game();
		assertSame(game, current(jumpy));
		int ticks = game.ticks;
		assertTrue(waitFor(2000, () -> game.ticks > ticks + 3));
	}
	@Test
	public void tapSwitchesLanes() throws InterruptedException {
		GamePlay game = game();
		game.pointerPressed(120, 150);
		assertTrue(game.upFlag);
		// 250 - walkingframeHeight, climbed in steps of 10
		assertTrue(waitFor(2000, () -> game.ypos == 200));
		game.pointerPressed(120, 150);
		assertFalse(game.upFlag);
		assertTrue(waitFor(2000, () -> game.ypos == 250));
	}
	@Test
	public void hitShowsTheExplosionThenRestartsTheRound() throws InterruptedException {
		GamePlay game = game();
		game.pointerPressed(120, 150);
		assertTrue(waitFor(2000, () -> game.ypos == 200));
		// Jumping ticks to 600 makes gameTime 40 and enemySpeed 7, so a hit comes quickly.
		game.ticks = 600;
		assertTrue(waitFor(5000, () -> game.collision));
		assertTrue(waitFor(2000, () -> game.boomsy.getRefPixelY() == 200 && game.boomsy.getRefPixelX() == game.xpos));
		int ticks = game.ticks;
		// During the explosion a tap still sets upFlag, and timer keeps counting while ticks stay
		// frozen.
		game.pointerPressed(120, 150);
		assertTrue(game.upFlag);
		int timer = game.timer;
		assertTrue(waitFor(2000, () -> game.timer > timer + 3));
		assertEquals(ticks, game.ticks);
		// the new round runs on at once, with nothing left of the hit
		assertTrue(waitFor(8000, () -> game.timer >= 80));
		assertTrue(waitFor(2000, () -> game.ticks >= 5 && game.ticks < 15));
		assertFalse(game.collision);
		assertFalse(game.upFlag);
		assertEquals(250, game.ypos);
		assertEquals(0, game.gameTime);
		assertTrue(game.enemy1xpos > 200 && game.enemy4xpos > 480);
	}
	@Test
	public void gameHelp() throws InterruptedException {
		GamePlay game = game();
		game.pointerPressed(10, 10);
		assertSame(game.help, current(jumpy));
	}
	@Test
	public void closeIconEndsJumpy() throws InterruptedException {
		MainMenu menu = menu();
		menu.pointerPressed(225, 10);
		assertTrue(waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() != jumpy));
		// The first instance has ended, so game() starts a new Jumpy to check the game screen's
		// close icon.
		game().pointerPressed(225, 10);
		assertTrue(waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() != jumpy));
	}

	@Test
	public void enemiesSpeedUpWithTheClock() throws InterruptedException {
		GamePlay game = game();
		// Pairs of ticks and expected speed: gameTime is ticks / 15, so 150 gives 10 and speed 3,
		// while the last pair, 135, gives 9 and shows the speed falls back to 2.
		int[][] ticksToSpeed = {{150, 3}, {300, 5}, {600, 7}, {135, 2}};
		for (int[] c : ticksToSpeed) {
			game.ticks = c[0];
			assertTrue(waitFor(1000, () -> game.gameTime == c[0] / 15 && game.enemySpeed == c[1]));
		}
	}
	@Test
	public void enemiesSwitchIntoJumpysLaneAndComeBackInWaves() throws InterruptedException {
		GamePlay game = game();
		game.pointerPressed(120, 150);
		// Once Jumpy is in the upper lane, enemy1 moves to y 186 and cannot switch again.
		assertTrue(waitFor(5000, () -> !game.enemy1CanSwitch && game.enemy1ypos == 186));
		assertTrue(game.shift1 >= 80 && game.shift1 <= 120);
		game.pointerPressed(120, 150);
		assertTrue(waitFor(2000, () -> game.ypos == 250));
		// Places enemy2 in the upper lane so it has to switch down to Jumpy's lower lane at 250.
		game.enemy2ypos = 186;
		game.ticks = 600;
		assertTrue(waitFor(5000, () -> !game.enemy2CanSwitch && game.enemy2ypos == 250));
		assertTrue(game.shift2 >= 80 && game.shift2 <= 120);
		// Pushing enemy4 off the left edge starts a new wave, which puts enemy2 back past x 300
		// and able to switch again.
		game.enemy4xpos = -40;
		assertTrue(waitFor(2000, () -> game.enemy2CanSwitch && game.enemy2xpos > 300 && game.enemy4xpos > 480));
	}
	@Test
	public void harmlessMistakesChangeNothing() throws InterruptedException {
		MainMenu menu = menu();
		// An empty spot on the touch menu, and key 5, must leave the menu shown and running.
		menu.pointerPressed(120, 100);
		menu.keyPressed(Canvas.KEY_NUM5);
		assertSame(menu, current(jumpy));
		assertTrue(menu.running);
	}
}
