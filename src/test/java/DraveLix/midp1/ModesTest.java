/*
 * Exercises each keypad mode on the shared dashboard, by keys or by calling function codes
 * directly. It also checks the header that names the mode, the angle unit and the number format.
 * Settings are static and outlive a test, so the setup resets the angle unit, and tests that
 * change other settings set them back at their end.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The keypad's modes: trig/log, conversions, hex/bin, switching, and the constants list.
 */
public class ModesTest {

	private DashBoard d;

	@Before
	public void allClear() {
		d = Emu.dash();
		d.handleFunction(CalcButton.FUNCTION_allclear);
		Settings.setDRG(Settings.DRG_DEG);
	}

	/**
	 * The function runs on the number just entered. The message holds both the keys and the
	 * function code.
	 */
	private void assertFunction(String keys, int function, String shown) {
		d.handleFunction(CalcButton.FUNCTION_allclear);
		Emu.calc(d, keys);
		d.handleFunction(function);
		assertEquals(keys + " " + function, shown, Emu.shown(d));
	}

	@Test
	public void trigAndLogKeys() {
		Emu.calc(d, "30");
		Emu.press(d, Emu.KEY_DOWN);
		// In this mode a short press of 1 gives sin 30° = 0.5, and a hold gives the inverse, back
		// to 30.
		assertEquals("DraveLix.m1 - Deg", Emu.header(d));
		Emu.press(d, '1');
		assertEquals("0.5", Emu.shown(d));
		Emu.hold(d, '1');
		assertEquals("30", Emu.shown(d));
		Emu.press(d, '7');
		assertEquals("DraveLix.m1 - Rad", Emu.header(d));
		Emu.press(d, '8');
		assertEquals("3.14159265358979", Emu.shown(d));
		// Holding 7 switches to the scientific format. Two more holds bring back the plain form
		// that the next value shows.
		Emu.hold(d, '7');
		assertEquals("DraveLix.m1 - Sci - Rad", Emu.header(d));
		assertEquals("3.14159265358979e0", Emu.shown(d));
		Emu.hold(d, '7');
		Emu.hold(d, '7');
		Emu.press(d, '0');
		assertEquals("2.71828182845905", Emu.shown(d));
		Emu.hold(d, '*');
		// Holding * on e gives 1, its natural log. The press and hold of # then go 1 to 10 and
		// back to 1.
		assertEquals("1", Emu.shown(d));
		Emu.press(d, '#');
		assertEquals("10", Emu.shown(d));
		Emu.hold(d, '#');
		assertEquals("1", Emu.shown(d));
	}

	@Test
	public void functionsFollowTheAngleUnit() {
		assertFunction("100", CalcButton.FUNCTION_sqrt, "10");
		assertFunction("5", CalcButton.FUNCTION_fac, "120");
		assertFunction("2", CalcButton.FUNCTION_e_pow, "7.38905609893065");
		assertFunction("1", CalcButton.FUNCTION_atan, "45");
		// In degrees, cos 60 = 0.5 and atan 1 = 45.
		assertFunction("60", CalcButton.FUNCTION_cos, "0.5");
		Settings.setDRG(Settings.DRG_GRA);
		// 100 grads is a right angle, so its sine is 1 and asin 1 gives back 100.
		assertFunction("100", CalcButton.FUNCTION_sin, "1");
		assertFunction("1", CalcButton.FUNCTION_asin, "100");
		Settings.setDRG(Settings.DRG_RAD);
		assertFunction("0", CalcButton.FUNCTION_cosh, "1");
		// "1~" enters -1, and acos(-1) in radians is pi.
		assertFunction("1~", CalcButton.FUNCTION_acos, "3.14159265358979");
		Settings.setDRG(Settings.DRG_DEG);
	}

	@Test
	public void conversions() {
		Emu.press(d, Emu.KEY_UP);
		Emu.press(d, '2');
		Emu.hold(d, '4');
		assertEquals("", Emu.shown(d));
		Emu.calc(d, "36");
		Emu.press(d, '1');
		assertEquals("10", Emu.shown(d));
		Emu.press(d, Emu.KEY_UP);
		assertEquals("Conversions1", Emu.header(d));
		// A press and a hold of the same key convert one way and back: 10 becomes 25.4 and then
		// returns to 10.
		Emu.press(d, '1');
		assertEquals("25.4", Emu.shown(d));
		Emu.hold(d, '1');
		assertEquals("10", Emu.shown(d));
		// 100 * 1.609344 = 160.9344.
		assertFunction("100", CalcButton.FUNCTION_mph_to_kmh, "160.9344");
		// (212 - 32) * 5 / 9 = 100.
		assertFunction("212", CalcButton.FUNCTION_f_to_c, "100");
		assertFunction("0", CalcButton.FUNCTION_c_to_k, "273.15");
		assertFunction("10", CalcButton.FUNCTION_l100km_to_mpg, "23.5214584327527");
		assertFunction("2", CalcButton.FUNCTION_bar_to_pa, "200000");
		assertFunction("1", CalcButton.FUNCTION_mmhg_to_pa, "133.322387415");
	}

	@Test
	public void hexBinBases() {
		Emu.press(d, Emu.KEY_DOWN);
		Emu.press(d, Emu.KEY_DOWN);
		// After two KEY_DOWN presses, holding # sets the hex base that the header names.
		Emu.hold(d, '#');
		assertEquals("DraveLix.m1 - Hex", Emu.header(d));
		Emu.hold(d, '1');
		Emu.press(d, '1');
		// The hold of 1 enters A and the press enters 1, making A1.
		assertEquals("A1", Emu.shown(d));
		Emu.hold(d, '9');
		// 0xA1 = 10 * 16 + 1 = 161, shown in decimal.
		assertEquals("161", Emu.shown(d));
		Emu.hold(d, '7');
		// 161 in binary is 10100001.
		assertEquals("10100001", Emu.shown(d));
		Emu.press(d, '3');
		Emu.hold(d, '1');
		// Neither keystroke changes the binary number shown.
		assertEquals("10100001", Emu.shown(d));
		Emu.hold(d, '8');
		// 241 in octal is 2 * 64 + 4 * 8 + 1 = 161.
		assertEquals("241", Emu.shown(d));
		// Holding 9 returns to the decimal base, since later tests use the same dashboard.
		Emu.hold(d, '9');
	}

	@Test
	public void modeSwitching() {
		// The mode numbers that successive KEY_DOWN presses reach, starting from mode 1. KEY_UP
		// walks the same cycle backwards, from the second to last entry down to mode 2.
		int[] down = {2, 6, 3, 4, 5, 1};
		for (int i = 0; i < down.length; i++) {
			Emu.press(d, Emu.KEY_DOWN);
			assertEquals(down[i], Emu.mode(d));
		}
		for (int i = down.length - 2; i >= 0; i--) {
			Emu.press(d, Emu.KEY_UP);
			assertEquals(down[i], Emu.mode(d));
		}
		// A held FIRE goes back to mode 1 from mode 2.
		Emu.hold(d, Emu.KEY_FIRE);
		assertEquals(1, Emu.mode(d));
		Emu.choose("More functions [\u2193]");
		assertEquals(2, Emu.mode(d));
		Emu.choose("Arithmetics [x-]");
		assertEquals(1, Emu.mode(d));

		Settings.setAutoReturnToArithmetic(true);
		Emu.press(d, Emu.KEY_DOWN);
		// Pressing 7 changes the angle unit and leaves the mode as it is. Only the later press of
		// 8 returns to arithmetics.
		Emu.press(d, '7');
		assertEquals(2, Emu.mode(d));
		Emu.press(d, '7');
		Emu.press(d, '7');
		Emu.press(d, '8');
		assertEquals(1, Emu.mode(d));
		// The switch is static and would carry into later tests.
		Settings.setAutoReturnToArithmetic(false);
	}

	@Test
	public void constantsList() {
		Emu.choose("Constants");
		Constants list = (Constants) Emu.await(Constants.class);
		list.keyPressed(Emu.KEY_DOWN);
		// The press goes down one entry from the top and inserts that constant.
		list.keyPressed(Emu.KEY_FIRE);
		Emu.await(DashBoard.class);
		assertEquals("8.854187817e-12", Emu.shown(d));
		Emu.choose("Constants");
		Emu.await(Constants.class);
		// The same list object keeps its selection from the first opening, so one step up reaches
		// the top entry.
		list.keyPressed(Emu.KEY_UP);
		list.keyPressed(Emu.KEY_FIRE);
		Emu.await(DashBoard.class);
		assertEquals("299792458", Emu.shown(d));
	}
}
