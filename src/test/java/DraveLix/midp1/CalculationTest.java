/*
 * Drives the dashboard's calculator through Emu, by key presses and holds or by the function codes
 * that Emu.calc sends, and compares the display text after each step. Every test in this JVM
 * shares one dashboard, so each test starts from an emptied display, and assertResult clears again
 * before every case.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Arithmetics, entry and editing on the dashboard, and the rules of the calculation stack.
 */
public class CalculationTest {

	private DashBoard d;

	@Before
	public void allClear() {
		d = Emu.dash();
		// A held C clears the whole calculation, as clearUndoAndRedo shows when the display ends
		// up empty.
		Emu.hold(d, Emu.KEY_C);
	}

	private void assertResult(String keys, String shown) {
		d.handleFunction(CalcButton.FUNCTION_allclear);
		Emu.calc(d, keys);
		// The keys are the assertion message, so a failing case names its input.
		assertEquals(keys, shown, Emu.shown(d));
	}

	@Test
	public void keysPressedAndHeldCalculate() {
		Emu.press(d, '2');
		Emu.hold(d, '1');
		Emu.press(d, '3');
		Emu.hold(d, '3');
		Emu.press(d, '4');
		assertEquals("2 + 3 * 4", Emu.shown(d));
		Emu.press(d, '#');
		// Equals keeps precedence: 3 * 4 = 12 first, then 2 + 12 = 14, not 20.
		assertEquals("14", Emu.shown(d));
		Emu.hold(d, '5');
		// Held keys act on the result shown: 14 squared is 196, the next hold takes the root back
		// to 14, and the one after gives 1/14.
		assertEquals("196", Emu.shown(d));
		Emu.hold(d, '6');
		assertEquals("14", Emu.shown(d));
		Emu.hold(d, '8');
		assertEquals("0.0714285714285714", Emu.shown(d));
		Emu.press(d, '*');
		Emu.press(d, '5');
		Emu.hold(d, '*');
		Emu.press(d, '2');
		Emu.hold(d, '0');
		assertEquals("-.5e2", Emu.shown(d));
		Emu.press(d, '#');
		// -.5e2 is -0.5 times 10 squared, so equals gives -50.
		assertEquals("-50", Emu.shown(d));
	}

	@Test
	public void precedenceBracketsPercentAndSwap() {
		// 4^2 = 16 binds first, then 3 * 16 = 48 and 2 + 48 = 50.
		assertResult("2+3*4^2=", "50");
		// Division runs left to right: 8 / 4 = 2, then 2 / 2 = 1. Grouping from the right would
		// give 4.
		assertResult("8/4/2=", "1");
		assertResult("(2+3)*4=", "20");
		// Equals closes the bracket that was left open.
		assertResult("2*(3+4=", "14");
		assertResult("0.1+0.2=", "0.3");
		assertResult("200+10%=", "220");
		assertResult("200-10%=", "180");
		assertResult("200*10%=", "20");
		assertResult("50%", "0.5");
		// s exchanges the two operands, so 8 - 2 becomes 2 - 8 = -6.
		assertResult("8-2s=", "-6");
		assertResult("8-(s", "8 - (");
		assertResult("-5+2=", "-3");
	}

	@Test
	public void numberEntry() {
		// A tilde right after e negates the exponent. After the exponent's digits, as in 2.5e1~,
		// it negates the whole number, giving -25 and not 0.25.
		assertResult("1e~3", "1e-3");
		Emu.calc(d, "=");
		assertEquals("0.001", Emu.shown(d));
		assertResult(".5.5", ".55");
		assertResult("2.5e1~=", "-25");
		assertResult("7=~", "-7");
	}

	@Test
	public void clearUndoAndRedo() {
		Emu.calc(d, "12+3");
		Emu.press(d, Emu.KEY_C);
		assertEquals("12 +", Emu.shown(d));
		Emu.press(d, Emu.KEY_LEFT);
		assertEquals("12 + 3", Emu.shown(d));
		Emu.press(d, Emu.KEY_RIGHT);
		assertEquals("12 +", Emu.shown(d));
		Emu.choose("Undo [\u2190]");
		assertEquals("12 + 3", Emu.shown(d));
		Emu.press(d, Emu.KEY_BACK);
		assertEquals("12 +", Emu.shown(d));
		Emu.hold(d, Emu.KEY_C);
		assertEquals("", Emu.shown(d));
		Emu.press(d, Emu.KEY_LEFT);
		assertEquals("", Emu.shown(d));
	}

	@Test
	public void undoReplaysFromTheStartAndKeepsNoRepeatedEquals() {
		Emu.calc(d, "2+3==");
		assertEquals("5", Emu.shown(d));
		d.handleFunction(CalcButton.FUNCTION_pop);
		assertEquals("2 + 3", Emu.shown(d));
		d.handleFunction(CalcButton.FUNCTION_redo);
		assertEquals("5", Emu.shown(d));
		// the angle unit goes back to what it was at the start
		d.handleFunction(CalcButton.FUNCTION_drg);
		d.handleFunction(CalcButton.FUNCTION_pop);
		assertEquals(Settings.DRG_DEG, Settings.getDRG());
		// new input drops what could be redone: redo is then '='
		d.handleFunction(CalcButton.FUNCTION_pop);
		d.handleFunction(CalcButton.FUNCTION_pop);
		// The two pops leave "2 +", so entering 4 gives 2 + 4, and redo then yields 6.
		Emu.calc(d, "4");
		d.handleFunction(CalcButton.FUNCTION_redo);
		assertEquals("6", Emu.shown(d));
	}
}
