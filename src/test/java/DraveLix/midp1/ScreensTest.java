/*
 * Opens the help, phone-info, key-test, settings and about screens through commands, pop-up menu
 * and touch, and checks what each shows. It also checks how Key.keyCode2Key turns host key codes
 * into KEY_ values, both by default and for each vendor. Tests that change the static vendor or
 * the full-screen setting restore or reverse it, because the dashboard and Settings are shared in
 * this JVM.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/**
 * Help and the key test, the key codes, full screen with its pop-up menu, and touch.
 */
public class ScreensTest {

	@Test
	public void helpPhoneInfoKeyTestAndBack() {
		Emu.dash();
		Emu.choose("Help");
		Form help = (Form) Emu.await(Form.class);
		// Phone Info and Help each rewrite this same item, which is why the later checks reread
		// it.
		StringItem text = (StringItem) help.get(0);
		assertTrue(text.getText().startsWith("Please note"));
		Emu.choose("Phone Info");
		assertTrue(text.getText().startsWith("Platform: Unknown\n\nmicroedition.platform: MicroEmulator"));
		Emu.choose("Help");
		assertTrue(text.getText().startsWith("Please note"));

		Emu.choose("Key test");
		keyTestCanvas keys = (keyTestCanvas) Emu.await(keyTestCanvas.class);
		keys.keyPressed('5');
		String[] lines = (String[]) Emu.get(keys, "lines");
		// '5' arrives as its character code, 53.
		assertEquals("Key code: 53", lines[0]);
		assertEquals("KEY value: 6", lines[3]);
		keys.keyPressed(-1);
		lines = (String[]) Emu.get(keys, "lines");
		assertEquals("Game action: UP", lines[2]);
		assertEquals("KEY value: 13", lines[3]);
		Emu.choose("Back");
		Emu.await(DashBoard.class);
	}

	@Test
	public void keyCodesMapInTheirOrder() {
		Emu.start();
		Canvas canvas = new Canvas() {
			public int getGameAction(int keyCode) {
				// A fake game-action mapping, so each case shows whether the key code or its game
				// action decides the result.
				return keyCode == '2' ? UP : keyCode == -6 ? FIRE : keyCode == 999 ? DOWN : 0;
			}

			protected void paint(Graphics g) {
			}
		};
		// The digit code wins over the game action UP that the fake returns for it.
		assertEquals(Key.KEY_2, Key.keyCode2Key('2', canvas));
		// An unknown code falls back to its game action, DOWN.
		assertEquals(Key.KEY_DOWN, Key.keyCode2Key(999, canvas));
		assertEquals(Key.KEY_FIRE, Key.keyCode2Key(-6, canvas));
		assertEquals(Key.KEY_SEND, Key.keyCode2Key(-10, canvas));
		assertEquals(Key.KEY_C, Key.keyCode2Key(-8, canvas));
		assertEquals(Key.KEY_BACK, Key.keyCode2Key(-11, canvas));
		assertEquals(Key.KEY_SOFTRIGHT, Key.keyCode2Key(-7, canvas));
		assertEquals(Key.KEY_UNKNOWN, Key.keyCode2Key(-21, canvas));
		assertEquals(Key.KEY_UNKNOWN, Key.keyCode2Key('q', canvas));
		Object vendor = Emu.get(Key.class, "currVendor");
		try {
			Emu.set(Key.class, "currVendor", new Integer(Key.VENDOR_SAMSUNG));
			// Under this vendor -6 maps to the left soft key before its game action FIRE is looked
			// at.
			assertEquals(Key.KEY_SOFTLEFT, Key.keyCode2Key(-6, canvas));
			Emu.set(Key.class, "currVendor", new Integer(Key.VENDOR_MOTOROLA));
			assertEquals(Key.KEY_SOFTLEFT, Key.keyCode2Key(-21, canvas));
			Emu.set(Key.class, "currVendor", new Integer(Key.VENDOR_RIM));
			assertEquals(Key.KEY_SOFTLEFT, Key.keyCode2Key('q', canvas));
		} finally {
			// The vendor is a static field, so it is put back even when an assertion fails.
			Emu.set(Key.class, "currVendor", vendor);
		}
	}

	private static DashBoard fullScreen(boolean on) {
		Emu.dash();
		Emu.choose("Settings");
		Form f = (Form) Emu.await(Form.class);
		((ChoiceGroup) f.get(0)).setSelectedIndex(4, on);
		Emu.choose("Ok");
		return (DashBoard) Emu.await(DashBoard.class);
	}

	/** opens the pop-up menu and chooses the entry that many steps down */
	private static void menu(DashBoard d, int steps) {
		Emu.press(d, Emu.KEY_SOFTRIGHT);
		Menu menu = (Menu) Emu.await(Menu.class);
		// Starting from the top makes steps count from the first entry, wherever the menu was left
		// last time.
		menu.currItem = 0;
		for (int i = 0; i < steps; i++) {
			menu.keyPressed(Emu.KEY_DOWN);
		}
		menu.keyPressed(Emu.KEY_FIRE);
	}

	@Test
	public void fullScreenBarSoftKeysAndMenu() {
		final DashBoard d = fullScreen(true);
		Object bar = Emu.get(d, "menuList");
		assertEquals("Clear", Emu.get(bar, "textLeft"));
		assertEquals("Menu", Emu.get(bar, "textRight"));
		// The new height arrives asynchronously after the switch, so the test waits for it before
		// it taps by coordinates.
		Emu.until(() -> d.getHeight() == 220);
		Emu.calc(d, "12");
		Emu.press(d, Emu.KEY_SOFTLEFT);
		// The left soft key clears the last digit, leaving 1.
		assertEquals("1", Emu.shown(d));

		menu(d, 2);
		Emu.await(DashBoard.class);
		// The third menu entry brings the cleared digit back.
		assertEquals("12", Emu.shown(d));
		menu(d, 1);
		Emu.await(DashBoard.class);
		assertEquals(2, Emu.mode(d));
		menu(d, 0);
		Emu.await(DashBoard.class);
		assertEquals(1, Emu.mode(d));
		menu(d, 3);
		Constants list = (Constants) Emu.await(Constants.class);
		list.keyPressed(Emu.KEY_SOFTRIGHT);
		Emu.await(DashBoard.class);
		// The right soft key leaves the list without inserting, while the left one inserts the top
		// constant.
		assertEquals("12", Emu.shown(d));
		menu(d, 3);
		Emu.await(Constants.class);
		list.keyPressed(Emu.KEY_SOFTLEFT);
		Emu.await(DashBoard.class);
		assertEquals("299792458", Emu.shown(d));
		menu(d, 4);
		assertEquals("Settings", Emu.await(Form.class).getTitle());
		Emu.choose("Cancel");
		menu(d, 5);
		assertEquals("DraveLix.m1 1.17", Emu.await(Form.class).getTitle());
		Emu.choose("Back");

		// a tap on "Menu" in the bar
		Emu.await(DashBoard.class);
		// With a height of 220, this point lies on the "Menu" label of the bottom bar.
		d.pointerPressed(170, 217);
		d.pointerReleased(170, 217);
		Emu.await(Menu.class);
		Emu.press(d, Emu.KEY_SOFTRIGHT);

		Emu.set(Settings.class, "fullscreen", Boolean.FALSE);
		new Settings();
		// Resetting the static field and reading the store again shows that full screen was saved.
		assertTrue(Settings.getFullScreen());
		fullScreen(false);
		// With full screen off, the right soft key has no short function left, and the dashboard
		// carries commands such as Help again.
		assertEquals(0, ((CalcButton) Emu.get(d, "bSoftRight")).getShortFunctionality());
		Emu.choose("Help");
		Emu.await(Form.class);
	}

	/**
	 * Presses at one point and releases at another, with no movement in between.
	 */
	private static void drag(DashBoard d, int x1, int y1, int x2, int y2) {
		d.pointerPressed(x1, y1);
		d.pointerReleased(x2, y2);
	}

	@Test
	public void tapsAndLines() {
		DashBoard d = Emu.dash();
		d.handleFunction(CalcButton.FUNCTION_allclear);
		CalcButton b5 = (CalcButton) Emu.get(d, "b5");
		// The centre of key 5, so a tap there enters 5.
		int x = b5.getLeft() + b5.getWidth() / 2;
		int y = b5.getTop() + b5.getHeight() / 2;
		drag(d, x, y, x, y);
		Emu.calc(d, "+");
		drag(d, x, y, x, y);
		assertEquals("5 + 5", Emu.shown(d));
		// A stroke right to left along the top removes the last entry, and the reverse stroke
		// restores it.
		drag(d, 150, 3, 20, 6);
		assertEquals("5 +", Emu.shown(d));
		drag(d, 20, 3, 150, 6);
		assertEquals("5 + 5", Emu.shown(d));
		// A stroke downward switches to mode 2, and a tap at the top returns to mode 1.
		drag(d, 50, 2, 55, 120);
		assertEquals(2, Emu.mode(d));
		drag(d, 50, 2, 50, 2);
		assertEquals(1, Emu.mode(d));
		// A diagonal stroke clears everything.
		drag(d, 2, 2, 90, 90);
		assertEquals("", Emu.shown(d));

		// a tap on Cancel in the constants list: the keypad gets its release
		Emu.calc(d, "7");
		Emu.choose("Constants");
		Constants list = (Constants) Emu.await(Constants.class);
		list.pointerPressed(list.getWidth() - 5, list.getHeight() - 3);
		Emu.await(DashBoard.class);
		d.pointerReleased(list.getWidth() - 5, list.getHeight() - 3);
		// That release neither enters anything nor changes the mode.
		assertEquals("7", Emu.shown(d));
		assertEquals(1, Emu.mode(d));
	}
}
