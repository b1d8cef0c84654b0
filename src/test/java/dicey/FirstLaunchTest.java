/*
 * Plays a first launch on an empty record store: the language menu with English chosen by OK, then
 * the sound question answered No, ending on the main menu.
 */
package dicey;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstLaunchTest extends Phone {

	@Test
	public void languageThenSoundThenMainMenu() throws Exception {
		assertEquals("< English > | < Русский > [OK/]", menu());
		assertEquals("< English >", selected());
		press(LEFT_SOFT);
		assertEquals("Enable sound? [Yes/No]", menu());
		press(RIGHT_SOFT);
		assertEquals("< New game > | < High scores > | < Settings > | < Help > | < About > | < Exit > [Select/Exit]", menu());
		assertEquals("< New game >", selected());
	}
}
