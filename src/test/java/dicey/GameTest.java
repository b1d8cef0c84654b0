/*
 * Drives whole games with key presses and reads or sets the engine's fields by reflection. It
 * covers rolling and holding dice, cursor moves, placing dice in cells, the time bonus, both game
 * endings, pausing and resuming, and naming a ranking score. Fields are often set just before a
 * key press, so an outcome does not rest on random rolls or the real clock.
 */
package dicey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest extends Phone {

	void roll(Object engine) throws Exception {
		press(LEFT_SOFT);
		waitFor(() -> num(engine, "state") == 0);
	}

	@Test
	public void aTurnRollsHoldsMovesAndPlaces() throws Exception {
		toMainMenu(false);
		Object engine = newGame();
		int[] dice = (int[]) get(engine, "dice");
		boolean[] held = (boolean[]) get(engine, "diceHeld");
		assertEquals(2, num(engine, "rollsLeft"));
		// Keys '1' and '5' toggle the hold on dice 0 and 4, and dice and held are the engine's own
		// arrays, so later reads see each change.
		press('1', '5');
		assertArrayEquals(new boolean[] {true, false, false, false, true}, held);
		int first = dice[0], last = dice[4];
		roll(engine);
		roll(engine);
		assertEquals(0, num(engine, "rollsLeft"));
		assertEquals(first, dice[0]);
		assertEquals(last, dice[4]);
		// With no rolls left, the left soft key keeps state 0, and '1' releases die 0 again.
		press(LEFT_SOFT, '1');
		assertEquals(0, num(engine, "state"));
		assertFalse(held[0]);

		int[] cells = new int[8];
		int i = 0;
		// Right steps 0, 3, 6, 9 and wraps to 0, up wraps from 0 to 2, down goes back to 0, and
		// left wraps from 0 to 9.
		for (int key : new int[] {RIGHT, RIGHT, RIGHT, RIGHT, UP, DOWN, LEFT, RIGHT}) {
			press(key);
			cells[i++] = num(engine, "cursor");
		}
		assertArrayEquals(new int[] {3, 6, 9, 0, 2, 0, 9, 0}, cells);

		// RulesTest shows these dice fit cells 2, 6 and 10 but not 0, so FIRE at cursor 0 places
		// nothing and the total stays 0.
		System.arraycopy(new int[] {2, 2, 2, 4, 5}, 0, dice, 0, 5);
		press(FIRE);
		assertFalse(((boolean[]) get(engine, "slotFilled"))[0]);
		assertEquals(0, num(cls("GameEngine"), "totalScore"));
		press(UP);
		set(engine, "bonus", 5900);
		// Cell 2 scores 90 for these dice with bonus 0 in RulesTest, and 95 here with bonus 5900.
		press(FIRE);
		assertTrue(((boolean[]) get(engine, "slotFilled"))[2]);
		assertEquals(95, ((int[]) get(engine, "slotScore"))[2]);
		assertEquals(95, num(cls("GameEngine"), "totalScore"));
		assertEquals(2, num(engine, "rollsLeft"));
		assertArrayEquals(new boolean[5], held);
	}

	@Test
	public void aFullBoardAddsTheTimeLeftAndTheGameEndsWhenTimeIsUpOrNothingFits() throws Exception {
		toMainMenu(false);
		Object engine = newGame();
		boolean[] filled = (boolean[]) get(engine, "slotFilled");
		Arrays.fill(filled, 0, 11, true);
		System.arraycopy(new int[] {3, 3, 3, 3, 3}, 0, (int[]) get(engine, "dice"), 0, 5);
		set(engine, "bonus", 0);
		// Only cell 11 is open, and from cursor 0 left wraps to 9 and up to 11.
		press(LEFT, UP);
		set(engine, "timeLeft", 120900);
		press(FIRE);
		// The last cell adds its 200 plus 120 from timeLeft 120900, then the whole board is
		// cleared.
		assertEquals(200 + 120, num(cls("GameEngine"), "totalScore"));
		assertArrayEquals(new boolean[12], filled);
		set(engine, "timeLeft", 0);
		waitFor(() -> num(game, "state") == 3);
		assertEquals("Time is up | Score: 320 [OK/]", menu());

		start(true);
		toMainMenu(false);
		engine = newGame();
		Arrays.fill((boolean[]) get(engine, "slotFilled"), 0, 11, true);
		System.arraycopy(new int[] {0, 1, 2, 3, 4}, 0, (int[]) get(engine, "dice"), 0, 5);
		set(engine, "timeLeft", 5900);
		set(engine, "rollsLeft", 0);
		// Dice 0 to 4 fit only cells 9 and 10, which are both filled, so with no rolls left the
		// game ends as Game over, showing 5 with nothing placed and timeLeft at 5900.
		waitFor(() -> num(game, "state") == 3);
		assertEquals("Game over | Score: 5 [OK/]", menu());
	}

	@Test
	public void pauseAndContinueTheSameGameOrStartAFreshOne() throws Exception {
		toMainMenu(false);
		newGame();
		set(cls("GameEngine"), "totalScore", 123);
		press(RIGHT_SOFT);
		assertEquals("Continue [Menu/Select]", menu());
		press(RIGHT_SOFT);
		assertEquals(4, num(game, "state"));
		press(RIGHT_SOFT, LEFT_SOFT, FIRE);
		assertEquals("< Continue > | < New game > [Select/Exit]", menu());
		press(FIRE);
		assertEquals(4, num(game, "state"));
		assertEquals(123, num(cls("GameEngine"), "totalScore"));

		// Putting another screen on the display pauses the game into the Continue screen before
		// the canvas is put back.
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		Displayable canvas = display.getCurrent();
		display.setCurrent(new Form("Incoming call"));
		waitFor(() -> num(game, "state") == 3);
		assertEquals("Continue [Menu/Select]", menu());
		display.setCurrent(canvas);

		int[] dice = (int[]) get(get(game, "engine"), "dice");
		press(RIGHT_SOFT, '1', '2', '3', '4', '5', RIGHT_SOFT, LEFT_SOFT, FIRE, DOWN);
		// Random(7) gives the next game's first roll, and each die is set one face away so a match
		// cannot come from untouched dice. Reseeding makes New game draw the same five values.
		int[] rolled = new int[5];
		set(cls("GameEngine"), "random", new Random(7));
		for (int i = 0; i < 5; i++) {
			rolled[i] = (Integer) call(cls("GameEngine"), "randomDie", 6);
			dice[i] = (rolled[i] + 1) % 6;
		}
		set(cls("GameEngine"), "random", new Random(7));
		press(FIRE);
		waitFor(() -> num(game, "state") == 4);
		// New game resets the total, rerolls all dice despite the old holds and restarts the
		// clock.
		assertEquals(0, num(cls("GameEngine"), "totalScore"));
		assertArrayEquals("held dice are rolled again", rolled, dice);
		assertTrue(num(get(game, "engine"), "timeLeft") > 299000);
	}

	@Test
	public void aRankingScoreIsNamedAndFramedInTheTable() throws Exception {
		toMainMenu(false);
		int[] scores = (int[]) get(cls("GameEngine"), "highScores");
		String[] names = (String[]) get(cls("GameEngine"), "highScoreNames");
		String[] dates = (String[]) get(cls("GameEngine"), "highScoreDates");
		scores[0] = 800;
		names[0] = "Bob";
		dates[0] = "01.01.2026";
		scores[1] = 300;
		names[1] = "Cid";
		dates[1] = "02.01.2026";
		Object engine = newGame();
		set(cls("GameEngine"), "totalScore", 500);
		set(engine, "timeLeft", 0);
		waitFor(() -> num(game, "state") == 3);
		assertEquals("Time is up | Score: 500 [OK/]", menu());
		press(LEFT_SOFT);
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		call(get(display.getCurrent(), "inputField"), "setString", "Ann");
		press(RIGHT_SOFT);
		String today = today();
		String table = "HIGH SCORES | 01.01.2026 Bob 800 | " + today + " Ann 500 | 02.01.2026 Cid 300 | "
			+ today + " Player 0 | " + today + " Player 0";
		assertEquals(table + " [OK/]", menu());
		// Ann's 500 lands second, the lower rows shift down, empty rows read Player 0 with today's
		// date, and the cursor frames the new row.
		assertEquals(today + " Ann 500", ((String[]) get(get(get(game, "menu"), "cursor"), "lines"))[0]);

		press(LEFT_SOFT);
		assertEquals("Play again? [Yes/No]", menu());
		press(RIGHT_SOFT, DOWN, FIRE);
		assertEquals(table + " [/Back]", menu());
		assertNull(get(get(game, "menu"), "cursor"));
	}
}
