package dicey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagesTest extends Phone {

	@Test
	public void helpAndAboutShowTheirTextAndGoBack() throws Exception {
		toMainMenu(false);
		press(DOWN, DOWN, DOWN, FIRE);
		assertTrue(menu(), menu().startsWith("Roll the dice with the left soft key") && menu().endsWith("[/Back]"));
		press(LEFT_SOFT, FIRE, RIGHT_SOFT);
		assertEquals("< Help >", selected());
		press(DOWN, FIRE);
		assertEquals("Dicey 1.0 A dice game for phones. Lanvetia [/Back]", menu());
		press(RIGHT_SOFT);
		assertEquals("< About >", selected());
	}
}
