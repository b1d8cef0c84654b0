/*
 * Checks the Settings menu and the saved record. Each Select flips one setting and writes it at
 * once, and switching the language relabels the whole menu in Russian. The high-score table and
 * the settings are restored after a restart on the same store, and with sound on every player
 * loads.
 */
package dicey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SettingsTest extends Phone {

	@Test
	public void eachSettingSwitchesOnSelectAndIsSaved() throws Exception {
		toMainMenu(false);
		press(DOWN, DOWN, FIRE);
		assertEquals("< Music: Off > | < Sound: Off > | < Language: English > [Select/Back]", menu());
		press(FIRE);
		assertEquals("< Music: On >", selected());
		assertArrayEquals(new byte[] {1, 0, 0}, savedSettings());
		press(DOWN, FIRE);
		assertEquals("< Sound: On >", selected());
		assertArrayEquals(new byte[] {1, 1, 0}, savedSettings());
		press(DOWN, FIRE);
		assertEquals("< Музыка: Вкл > | < Звук: Вкл > | < Язык: Русский > [Выбор/Назад]", menu());
		assertArrayEquals(new byte[] {1, 1, 1}, savedSettings());
	}

	@Test
	public void theTableAndTheSettingsComeBackOnTheNextStart() throws Exception {
		// On first launch, DOWN and FIRE choose Russian and the left soft key answers Yes to
		// sound.
		press(DOWN, FIRE, LEFT_SOFT);
		((int[]) get(cls("GameEngine"), "highScores"))[0] = 700;
		((String[]) get(cls("GameEngine"), "highScoreNames"))[0] = "Ann";
		((String[]) get(cls("GameEngine"), "highScoreDates"))[0] = "02.03.2026";
		// Restarting on the same store ends the MIDlet first, and the seeded row is there
		// afterwards, read back with the Russian labels and both sounds on.
		start(false);
		assertEquals("< Новая игра >", selected());
		press(DOWN, FIRE);
		String today = today();
		assertEquals("РЕКОРДЫ | 02.03.2026 Ann 700 | " + today + " Player 0 | " + today + " Player 0 | "
			+ today + " Player 0 | " + today + " Player 0 [/Назад]", menu());
		assertArrayEquals(new byte[] {1, 1, 1}, savedSettings());
	}

	@Test
	public void withSoundOnTheFourEffectsLoad() throws Exception {
		toMainMenu(true);
		Object[] players = (Object[]) get(get(game, "soundPlayer"), "players");
		for (Object player : players) {
			assertNotNull(player);
		}
	}
}
