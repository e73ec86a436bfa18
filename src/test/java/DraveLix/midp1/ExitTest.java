/*
 * Choosing Exit on the dashboard must end the MIDlet, so the bridge's current MIDlet changes.
 */
package DraveLix.midp1;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() {
		final DraveLix_2 midlet = Emu.start();
		Emu.dash();
		Emu.choose("Exit");
		Emu.until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
