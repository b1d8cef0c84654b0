package dicey;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SettingsTest extends Phone {

	@Test
	public void withSoundOnTheFourEffectsLoad() throws Exception {
		toMainMenu(true);
		Object[] players = (Object[]) get(get(game, "soundPlayer"), "players");
		for (Object player : players) {
			assertNotNull(player);
		}
	}
}
