package dicey;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Starts the built suite jar in MicroEmulator's headless host and plays it with a phone's key codes. */
public abstract class Phone {
	/**
	 * MicroEmulator's key codes for the soft keys, fire and the arrows.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	/**
	 * Static, so the headless host starts once for the whole JVM and every later test reuses it.
	 */
	private static boolean hostStarted;
	/** The running game's GameManager */
	Object game;

	@Before
	public void startOnFreshStore() throws Exception {
		start(true);
	}

	/** Ends the running MIDlet, if any, and starts the suite jar again, on the same record store or on an empty one */
	void start(boolean freshStore) throws Exception {
		if (!hostStarted) {
			// The test classes go on the app classpath, so the game can load files written there,
			// such as short.lng.
			Headless.main(new String[] {"--quiet", "--appclasspath", "target/test-classes", "target/dicey.jar"});
			hostStarted = true;
		} else {
			// Only the game is destroyed; if the emulator's own launcher is showing, there is
			// nothing to end.
			if (MIDletBridge.getCurrentMIDlet().getClass().getName().startsWith("ru.")) {
				MIDletBridge.getMIDletAccess().destroyApp(true);
			}
			if (freshStore) {
				((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
			}
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		game = get(get(MIDletBridge.getCurrentMIDlet(), "canvas"), "screen");
		// Ready once the game's manager shows its first menu.
		waitFor(() -> num(game, "state") == 3);
	}

	/** The phone's buttons with these key codes pressed and released in turn, each given time to act */
	void press(int... keyCodes) throws Exception {
		J2SEInputMethod keys = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (int code : keyCodes) {
			for (Object button : DeviceFactory.getDevice().getButtons()) {
				if (((J2SEButton) button).getKeyCode() == code) {
					// Pressed and released at once, with no character typed.
					keys.buttonPressed((J2SEButton) button, '\0');
					keys.buttonReleased((J2SEButton) button, '\0');
				}
			}
			// Gives the game loop time to read the key in a frame, then waits until the menu's
			// state returns to 0.
			Thread.sleep(200);
			Object menu = get(game, "menu");
			waitFor(() -> num(menu, "state") == 0);
		}
	}

	/** A class of the game's, as the MIDlet's class loader loaded it */
	Class<?> cls(String name) throws Exception {
		// The MIDlet's loader must be used. A class loaded by the test's loader would be another
		// class, with its own statics.
		return game.getClass().getClassLoader().loadClass("unnamed." + name);
	}

	/** The Music, Sound and Language settings in the saved record: 1 is on, and Russian */
	static byte[] savedSettings() throws Exception {
		RecordStore store = MIDletBridge.getRecordStoreManager().openRecordStore("g2mDiceyStorage", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		// The settings are the last three bytes of record 1, in the order Music, Sound, Language.
		return Arrays.copyOfRange(record, record.length - 3, record.length);
	}

	/** Today's date as the game writes it */
	static String today() {
		// UTC, to match the dates the game writes.
		return DateTimeFormatter.ofPattern("dd.MM.yyyy").format(LocalDate.now(ZoneOffset.UTC));
	}

	/** The menu's items as shown, one string an item, joined with " | ", and its two labels */
	String menu() throws Exception {
		Object menu = get(game, "menu");
		StringBuilder text = new StringBuilder();
		for (Object item : (Vector<?>) get(menu, "elements")) {
			// Only LinesItem elements add text.
			if (item.getClass().getName().endsWith("LinesItem")) {
				text.append(text.length() > 0 ? " | " : "").append(String.join(" ", (String[]) get(item, "lines")));
			}
		}
		String[] labels = (String[]) get(menu, "labels");
		return text + " [" + labels[0] + "/" + labels[1] + "]";
	}

	/** The item the one-item menu shows now */
	String selected() throws Exception {
		Object menu = get(game, "menu");
		// selectedIndices maps the position selected onto an index in elements.
		int at = ((int[]) get(menu, "selectedIndices"))[num(menu, "selectedIndex")];
		return String.join(" ", (String[]) get(((Vector<?>) get(menu, "elements")).elementAt(at), "lines"));
	}

	/** The first launch's questions answered: English, sound on or off; the main menu shows */
	void toMainMenu(boolean sound) throws Exception {
		press(FIRE, sound ? LEFT_SOFT : RIGHT_SOFT);
	}

	/** Main menu, New game: a fresh game runs */
	Object newGame() throws Exception {
		press(FIRE);
		waitFor(() -> num(game, "state") == 4 && num(get(game, "engine"), "state") == 0);
		return get(game, "engine");
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times, 50 ms apart, about 10 seconds. The final call decides the assert.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	static Field field(Object on, String name) throws Exception {
		// Walks up through the superclasses with no stop. A name that no class declares ends in a
		// NullPointerException once the walk passes Object.
		for (Class<?> c = on instanceof Class ? (Class<?>) on : on.getClass(); ; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
	}

	/** A field of an object of the game's, or a static one of a class */
	static Object get(Object on, String name) throws Exception {
		return field(on, name).get(on);
	}

	static int num(Object on, String name) throws Exception {
		// Fits int fields only. Any other type fails the cast.
		return (Integer) get(on, name);
	}

	static void set(Object on, String name, Object value) throws Exception {
		field(on, name).set(on, value);
	}

	/** A method of an object of the game's, or a static one of a class; what it throws is thrown */
	static Object call(Object on, String name, Object... args) throws Exception {
		// getMethods sees only public methods, inherited ones included. The first one with a
		// matching name and argument count is called, whatever its parameter types.
		for (Method m : (on instanceof Class ? (Class<?>) on : on.getClass()).getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(on, args);
				} catch (InvocationTargetException e) {
					// Unwrapped, so a test sees the game's own exception, as RulesTest does with
					// IOException.
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
