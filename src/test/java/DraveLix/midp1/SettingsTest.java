/*
 * Sets options on the settings form, confirms with Ok or Cancel, and then checks the dashboard,
 * the static Settings values and a reload from the record store. A device proxy counts the
 * vibrations that mark a long press. Store records are also written directly to check how Settings
 * reads a store of a different shape.
 */
package DraveLix.midp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * The settings form, the record store behind it, and the marking of a long press.
 */
public class SettingsTest {

	private static Form settingsForm() {
		Emu.dash();
		Emu.choose("Settings");
		return (Form) Emu.await(Form.class);
	}

	private static DashBoard ok() {
		Emu.choose("Ok");
		return (DashBoard) Emu.await(DashBoard.class);
	}

	@Test
	public void okSavesEachOptionAndTheDashboardFollows() throws Exception {
		Form f = settingsForm();
		ChoiceGroup general = (ChoiceGroup) f.get(0);
		// Entries 0 to 3 are welcome screen, stack display, return to arithmetics and alternative
		// layout, as the reload checks below confirm.
		general.setSelectedIndex(0, true);
		general.setSelectedIndex(1, false);
		general.setSelectedIndex(2, true);
		general.setSelectedIndex(3, false);
		((ChoiceGroup) f.get(1)).setSelectedIndex(2, true);
		((Gauge) f.get(2)).setValue(2);
		((ChoiceGroup) f.get(3)).setSelectedIndex(1, true);
		DashBoard d = ok();

		d.handleFunction(CalcButton.FUNCTION_allclear);
		Emu.calc(d, "12345=");
		// Format choice 1 is scientific: 12345 is shown as 1.2345e4.
		assertEquals("1.2345e4", Emu.shown(d));
		assertEquals("DraveLix.m1 - Sci", Emu.header(d));
		Emu.calc(d, "+3");
		// With the stack display off, only the number being entered shows, not "12345 + 3".
		assertEquals("3", Emu.shown(d));
		assertEquals("sqrt(x)", ((CalcButton) Emu.get(d, "b1")).getLongText());
		// The gauge value 2 gives a font size of 3.
		assertEquals(3, Settings.getFontSize());

		// a new start reads them back from the record store
		Emu.set(Settings.class, "displayWelcome", Boolean.FALSE);
		Emu.set(Settings.class, "displayStack", Boolean.TRUE);
		Emu.set(Settings.class, "autoReturnToArithmetic", Boolean.FALSE);
		Emu.set(Settings.class, "useAlternativeLayout", Boolean.TRUE);
		Emu.set(Settings.class, "safeStrings", new Byte(Settings.SAFE_STRINGS_NICE));
		Emu.set(Settings.class, "fontSize", new Byte((byte) 5));
		Emu.set(Settings.class, "NFSE", new Byte(Settings.FSE_NONE));
		new Settings();
		assertTrue(Settings.getDoDisplayWelcome());
		assertFalse(Settings.getDoDisplayStack());
		assertTrue(Settings.getAutoReturnToArithmetic());
		assertFalse(Settings.getUseAlternativeLayout());
		assertEquals(Settings.SAFE_STRINGS_SAFE, Settings.getSafeStringsMode());
		assertEquals(3, Settings.getFontSize());
		assertEquals(Settings.FSE_SCI, Settings.getNFSE());
	}

	@Test
	public void cancelKeepsTheOldValues() {
		Form f = settingsForm();
		byte format = Settings.getNFSE();
		boolean stack = Settings.getDoDisplayStack();
		((ChoiceGroup) f.get(3)).setSelectedIndex(format == Settings.FSE_SCI ? 2 : 1, true);
		((ChoiceGroup) f.get(0)).setSelectedIndex(1, !stack);
		Emu.choose("Cancel");
		Emu.await(DashBoard.class);
		assertEquals(format, Settings.getNFSE());
		assertEquals(stack, Settings.getDoDisplayStack());
	}

	private static void assertFormat(int choice, String decimals, String keys, String shown, String header) {
		Form f = settingsForm();
		((ChoiceGroup) f.get(3)).setSelectedIndex(choice, true);
		((TextField) f.get(4)).setString(decimals);
		DashBoard d = ok();
		d.handleFunction(CalcButton.FUNCTION_allclear);
		Emu.calc(d, keys);
		assertEquals(shown, Emu.shown(d));
		assertEquals(header, Emu.header(d));
	}

	@Test
	public void fixedDecimalsAndEngineering() {
		// Fixed with 2 decimals pads 12345 to 12345.00.
		assertFormat(3, "2", "12345=", "12345.00", "DraveLix.m1 - Fix2");
		// Empty decimals count as 0, so 12345.6 rounds to 12346.
		assertFormat(3, "", "12345.6=", "12346", "DraveLix.m1 - Fix0");
		// Engineering keeps the exponent a multiple of 3: 12.345e3.
		assertFormat(2, "", "12345=", "12.345e3", "DraveLix.m1 - Eng");
	}

	private static List vibrations(Runnable r) {
		final Device device = DeviceFactory.getDevice();
		final List calls = new ArrayList();
		// The host's device is swapped for a proxy that records each vibrate argument and forwards
		// every call to the real device.
		Emu.set(DeviceFactory.class, "device", Proxy.newProxyInstance(Device.class.getClassLoader(),
			new Class[] {Device.class}, (proxy, method, args) -> {
				if (method.getName().equals("vibrate")) {
					calls.add(args[0]);
				}
				try {
					return method.invoke(device, args);
				} catch (InvocationTargetException e) {
					// Unwrapping rethrows the device's own exception, not the reflective wrapper.
					throw e.getCause();
				}
			}));
		try {
			r.run();
		} finally {
			// The real device is put back even when the action fails.
			Emu.set(DeviceFactory.class, "device", device);
		}
		return calls;
	}

	@Test
	public void aLongPressIsMarkedAsChosen() {
		final DashBoard d = Emu.dash();
		// A hold vibrates once for 50, and a plain press not at all.
		assertEquals(Arrays.asList(new Integer[] {new Integer(50)}), vibrations(() -> Emu.hold(d, '1')));
		assertEquals(Arrays.asList(), vibrations(() -> Emu.press(d, '1')));

		Form f = settingsForm();
		// Entry 0 of group 5 marks a long press by vibration.
		ChoiceGroup marks = (ChoiceGroup) f.get(5);
		assertTrue(marks.isSelected(0));
		marks.setSelectedIndex(0, false);
		ok();
		assertEquals(Arrays.asList(), vibrations(() -> Emu.hold(d, '1')));
		new Settings();
		assertFalse(Settings.getMarkVibration() || Settings.getMarkSound() || Settings.getMarkFlash());
	}

	@Test
	public void aStoreOfAnotherLayoutIsBuiltAnew() throws Exception {
		Emu.dash();
		RecordStore rs = RecordStore.openRecordStore("DraveLix.mid1.1", false);
		// Record 10 is set and an extra record is added, so the store no longer has the shape
		// Settings writes.
		rs.setRecord(10, new byte[] {1}, 0, 1);
		rs.addRecord(new byte[] {1}, 0, 1);
		rs.closeRecordStore();
		new Settings();
		assertFalse(Settings.getFullScreen());
		rs = RecordStore.openRecordStore("DraveLix.mid1.1", false);
		// After the reload, the store holds 12 records and full screen reads false.
		assertEquals(12, rs.getNumRecords());
		rs.closeRecordStore();
	}
}
