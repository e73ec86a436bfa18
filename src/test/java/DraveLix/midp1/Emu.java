package DraveLix.midp1;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, on an empty record store (once per test
 * JVM: each test class runs in a JVM of its own), and drives it as its user would.
 */
final class Emu {

	// the host's key codes
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_FIRE = -5;
	static final int KEY_SOFTLEFT = -6;
	static final int KEY_SOFTRIGHT = -7;
	static final int KEY_C = -8;
	static final int KEY_BACK = -11;

	static DraveLix_2 midlet;
	/** the first screen the MIDlet showed */
	static Displayable first;

	static synchronized DraveLix_2 start() {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DraveLix.midp1.DraveLix_2"});
			midlet = (DraveLix_2) MIDletBridge.getCurrentMIDlet();
			first = await(Displayable.class);
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** waits until the screen shown is of the class */
	static Displayable await(Class c) {
		until(() -> c.isInstance(current()));
		return current();
	}

	/** waits until the condition holds */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** the dashboard, past the welcome screen or back from what a test left open */
	static DashBoard dash() {
		start();
		if (current() == first && !(first instanceof DashBoard)) {
			choose("Continue");
		} else if (!(current() instanceof DashBoard)) {
			Display.getDisplay(midlet).setCurrent((DashBoard) get(midlet, "dashBoard"));
		}
		return (DashBoard) await(DashBoard.class);
	}

	/** chooses the command of that label on the screen shown, as the host does */
	static void choose(String label) {
		Displayable d = current();
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** a short press of a key on the dashboard */
	static void press(DashBoard d, int keyCode) {
		d.keyPressed(keyCode);
		d.keyReleased(keyCode);
	}

	/** a long press: the host repeats the key before it is released */
	static void hold(DashBoard d, int keyCode) {
		d.keyPressed(keyCode);
		d.keyRepeated(keyCode);
		d.keyReleased(keyCode);
	}

	/** enters a calculation through the dashboard's functions */
	static void calc(DashBoard d, String keys) {
		String ops = "+15-18*21/24^16(19)20=12.11%74e22~23s73";
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			if (Character.isDigit(c)) {
				d.handleFunction(c - '0' + 1);
			} else {
				int at = ops.indexOf(c) + 1;
				int end = at;
				while (end < ops.length() && Character.isDigit(ops.charAt(end))) {
					end++;
				}
				d.handleFunction(Integer.parseInt(ops.substring(at, end)));
			}
		}
	}

	/** the text of the calculator's display */
	static String shown(DashBoard d) {
		return (String) get(get(d, "calcTextBox"), "text");
	}

	static int mode(DashBoard d) {
		return ((Integer) get(d, "currentMode")).intValue();
	}

	static String header(DashBoard d) {
		return (String) get(get(d, "header"), "text");
	}

	/** a field of the object, or a static one of the class given */
	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Object o, String name) {
		for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	private static Object call(Object o, String name) {
		try {
			Method m = Displayable.class.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
