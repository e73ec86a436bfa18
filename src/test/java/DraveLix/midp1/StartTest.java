/*
 * On a fresh record store the first screen is the welcome form, titled with the version, and
 * Continue leads to the dashboard.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StartTest {

	@Test
	public void firstRunWelcomesAndContinueShowsTheDashboard() {
		Emu.start();
		assertTrue(Emu.first instanceof Form);
		assertEquals("DraveLix.m1 1.17", Emu.first.getTitle());
		Emu.choose("Continue");
		Emu.await(DashBoard.class);
	}
}
