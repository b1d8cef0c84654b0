package dicey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.time.Instant;

import org.junit.Test;

public class RulesTest extends Phone {

	/** The cells the dice (faces 0 to 5) fit, each with its score, as "cell:score ..." */
	String fits(int... dice) throws Exception {
		Object engine = get(game, "engine");
		System.arraycopy(dice, 0, (int[]) get(engine, "dice"), 0, 5);
		StringBuilder fits = new StringBuilder();
		for (int cell = 0; cell < 12; cell++) {
			if ((Boolean) call(engine, "canPlace", cell)) {
				set(engine, "cursor", cell);
				fits.append(fits.length() > 0 ? " " : "").append(cell).append(':').append(call(engine, "computeScore", cell));
			}
		}
		return fits.toString();
	}

	@Test
	public void whichCellsTheDiceFitAndWhatEachScores() throws Exception {
		set(get(game, "engine"), "bonus", 0);
		assertEquals("2:90 6:60 10:200", fits(2, 2, 2, 4, 5));
		assertEquals("3:120 6:80 8:160 10:160", fits(1, 1, 3, 3, 3));
		assertEquals("4:200 6:200 7:200 10:210", fits(4, 4, 0, 4, 4));
		assertEquals("9:150 10:150", fits(4, 0, 3, 1, 2));
		assertEquals("5:240 6:240 7:240 10:300 11:300", fits(5, 5, 5, 5, 5));
		assertEquals("10:160", fits(0, 1, 2, 3, 5));
	}

	@Test
	public void aHighScoreLandsInItsRankAndMovesTheLowerRowsDown() throws Exception {
		Class<?> engine = cls("GameEngine");
		int[] scores = (int[]) get(engine, "highScores");
		String[] names = (String[]) get(engine, "highScoreNames");
		System.arraycopy(new int[] {800, 300, 200, 150, 0}, 0, scores, 0, 5);
		System.arraycopy(new String[] {"A", "B", "C", "D", "E"}, 0, names, 0, 5);
		assertEquals(1, call(engine, "insertHighScore", 500));
		assertArrayEquals(new int[] {800, 500, 300, 200, 150}, scores);
		assertArrayEquals(new String[] {"A", "B", "B", "C", "D"}, names);
		assertEquals(-1, call(engine, "insertHighScore", 100));
		assertArrayEquals(new int[] {800, 500, 300, 200, 150}, scores);
	}

	@Test
	public void aStringTableMustBeThereWithAllItsStrings() throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream("target/test-classes/short.lng"))) {
			out.writeUTF("NoYes");
			out.writeUTF("\u0002\u0003");
		}
		for (String[] file : new String[][] {{"/none.lng", "/none.lng: File not found"}, {"/short.lng", "Wrong string count: 2"}}) {
			try {
				call(cls("StringTable"), "load", file[0]);
				fail(file[0]);
			} catch (IOException e) {
				assertEquals(file[1], e.getMessage());
			}
		}
	}

	@Test
	public void theFontMeasuresTextAndTheWrapperBreaksAWideLineAtItsSpaces() throws Exception {
		Object font = get(cls("GameManager"), "font");
		int sum = 0;
		for (char c : "Yes No".toCharArray()) {
			sum += (Integer) call(font, "charWidth", c);
		}
		assertEquals(sum, call(font, "stringWidth", "Yes No"));
		assertEquals(call(font, "charWidth", ' '), call(font, "charWidth", '\u20ac'));

		String text = "Roll the dice with the left soft key, up to three times a turn.";
		String[] lines = (String[]) call(cls("TextWrapper"), "wrapText", text, font, 113);
		assertTrue(lines.length > 1);
		assertEquals(text, String.join(" ", lines));
		for (String line : lines) {
			assertTrue(line, (Integer) call(font, "stringWidth", line) < 113);
		}
	}

	@Test
	public void theFontFileReaderDecodesUtf8() throws Exception {
		byte[] bytes = {'A', (byte) 0xD0, (byte) 0x96, (byte) 0x80, (byte) 0xF0, (byte) 0x9F, (byte) 0x8E, (byte) 0xB2, 'B'};
		Reader reader = (Reader) cls("Utf8Reader").getConstructor(DataInputStream.class)
			.newInstance(new DataInputStream(new ByteArrayInputStream(bytes)));
		StringBuilder text = new StringBuilder();
		for (int c; (c = reader.read()) >= 0; ) {
			text.append((char) c);
		}
		assertEquals("A\u0416\uFFFD\uD83C\uDFB2B", text.toString());
	}

	@Test
	public void datesAcrossALeapYear() throws Exception {
		for (String day : new String[] {"2024-02-28", "2024-02-29", "2024-03-01", "2024-12-31", "2025-01-01", "2025-03-01"}) {
			String[] ymd = day.split("-");
			for (String time : new String[] {"T00:00:00Z", "T12:00:00Z"}) {
				long msec = Instant.parse(day + time).toEpochMilli();
				assertEquals(day + time, ymd[2] + "." + ymd[1] + "." + ymd[0], call(cls("DateUtil"), "formatDate", msec));
			}
		}
	}
}
