/*
 * From the mode that three KEY_DOWN presses reach, keys store into, add to, recall and clear the
 * first memory. A new Settings must then read each value back from the record store.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import ral.Real;

public class MemoryTest {

	@Test
	public void storeAddRecallClearAndKeep() {
		DashBoard d = Emu.dash();
		Emu.calc(d, "5");
		for (int i = 0; i < 3; i++) {
			Emu.press(d, Emu.KEY_DOWN);
		}
		Emu.press(d, '2');
		Emu.press(d, '3');
		Emu.press(d, '5');
		assertEquals("m1:10 m2:5 m3:0 m4:0 ", Emu.header(d));
		Emu.calc(d, "7");
		Emu.press(d, '1');
		assertEquals("10", Emu.shown(d));

		// a new start reads the memories back from the record store
		Real m1 = Settings.getMemory(1);
		new Settings();
		// A different object proves the value was read again and not kept.
		assertNotSame(m1, Settings.getMemory(1));
		assertEquals("10", Settings.getMemory(1).toString());

		Emu.hold(d, '3');
		assertEquals("m1:0 m2:5 m3:0 m4:0 ", Emu.header(d));
		new Settings();
		assertEquals("0", Settings.getMemory(1).toString());
	}
}
