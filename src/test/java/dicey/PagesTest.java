/*
 * Walks the main menu's Help and About pages and back, then the Exit question: No returns to the
 * menu, Yes ends the MIDlet and writes the settings.
 */
package dicey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PagesTest extends Phone {

	@Test
	public void helpAndAboutShowTheirTextAndGoBack() throws Exception {
		toMainMenu(false);
		// Three steps down from New game reach Help.
		press(DOWN, DOWN, DOWN, FIRE);
		assertTrue(menu(), menu().startsWith("Roll the dice with the left soft key") && menu().endsWith("[/Back]"));
		press(LEFT_SOFT, FIRE, RIGHT_SOFT);
		assertEquals("< Help >", selected());
		press(DOWN, FIRE);
		assertEquals("Dicey 1.0 A dice game for phones. Lanvetia [/Back]", menu());
		press(RIGHT_SOFT);
		assertEquals("< About >", selected());
	}

	@Test
	public void exitAsksThenNoGoesBackAndYesSavesAndEnds() throws Exception {
		toMainMenu(true);
		// Answering Yes to sound leaves the stored settings at 0,0,0 until Exit, which writes
		// Music and Sound on.
		assertArrayEquals(new byte[] {0, 0, 0}, savedSettings());
		press(RIGHT_SOFT);
		assertEquals("Exit the game? [Yes/No]", menu());
		press(RIGHT_SOFT);
		assertEquals("< New game >", selected());
		press(UP, FIRE);
		assertEquals("Exit the game? [Yes/No]", menu());
		Object midlet = MIDletBridge.getCurrentMIDlet();
		press(LEFT_SOFT);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertArrayEquals(new byte[] {1, 1, 0}, savedSettings());
	}
}
