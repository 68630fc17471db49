/*
 * Drives Jumpy with key presses only: number keys 1, 2 and 5 on the menu open help, about and the
 * game, then 5 in the game sets upFlag and star ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Jumpy on the keypad phone stand-in (stubs/keypad/device.xml): no pointer, keys only.
public class JumpyKeypadTest {

	@Test
	public void keysWorkTheMenuAndTheGame() throws InterruptedException {
		Jumpy jumpy = JumpyTest.start("--classpath", "file:stubs/", "--device", "keypad/device.xml");
		MainMenu menu = jumpy.menu;
		assertFalse(menu.hasPointerEvents());
		// Key calls run on the test thread, so the shown screen is read through JumpyTest.current,
		// which first lets the display drain its queue.
		menu.keyPressed(Canvas.KEY_NUM1);
		assertSame(menu.help, JumpyTest.current(jumpy));
		menu.keyPressed(Canvas.KEY_NUM2);
		assertSame(menu.about, JumpyTest.current(jumpy));
		menu.keyPressed(Canvas.KEY_NUM5);
		GamePlay game = menu.game;
		assertSame(game, JumpyTest.current(jumpy));
		assertTrue(JumpyTest.waitFor(2000, () -> game.ticks > 3));
		game.keyPressed(Canvas.KEY_NUM5);
		assertTrue(game.upFlag);
		game.keyPressed(Canvas.KEY_STAR);
		assertTrue(JumpyTest.waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() != jumpy));
	}
}
