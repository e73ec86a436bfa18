package DraveLix.midp1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.control.ToneControl;
import javax.microedition.rms.RecordStore;

import ral.Real;

/**
 * various settings functions for the calculator.
 * eg method for load and save, perform the requested action with
 * the appropriate class, ...
 */

public class Settings
		extends Canvas
		implements CommandListener {
	public static final byte FSE_NONE = 1; ///< float style external - no change
	public static final byte FSE_SCI = 2; ///< float style external - scientific format
	public static final byte FSE_ENG = 3; ///< float style external - engineering format
	public static final byte FSE_FIX = 4; ///< float style external - direct format
	public static final byte DRG_DEG = 1; ///< degree - all entries/outputs for sin, cos and tan
	public static final byte DRG_RAD = 2; ///< radian - all entries/outputs for sin, cos and tan	
	public static final byte DRG_GRA = 3; ///< gradian - all entries/outputs for sin, cos and tan	
	public static final byte SAFE_STRINGS_SAFE = 0;
	public static final byte SAFE_STRINGS_NICE = 1;
	public static final byte SAFE_STRINGS_NOKIA = 2;
	private static final String STORE_NAME = "DraveLix.mid1.1"; ///< rms storage
	private static final String STORE_MEMORY_POSTFIX = "_mem"; ///< rms storage for memories
	/**
	 * maximum number of memories
	 */
	private static final int MEMORY_MAX_NUMBER = 4;
	/**
	 * store/restore drg
	 */
	private static final int STORE_DRG = 1;
	/**
	 * store/restore return-to-arithmetic-mode-automatically
	 */
	private static final int STORE_AUTO_ARITHMETIC = 2;
	/// store/restore calc's font size
	private static final int STORE_CALC_FONT_SIZE = 3;
	/// store/restore key repeated vibrate
	private static final int STORE_REPEAT_VIBRATE = 4;
	/// store/restore key repeated sound
	private static final int STORE_REPEAT_SOUND = 5;
	/// store/restore key repeated flash
	private static final int STORE_REPEAT_FLASH = 6;
	/// store/restore display stack flag
	private static final int STORE_DISPLAY_STACK = 7;
	/// store/restore displayWelcome (mention features of this app)
	private static final int STORE_DISPLAY_WELCOME = 8;
	/// store/restore nfse
	private static final int STORE_NFSE = 9;
	/// full screen
	private static final int STORE_FULLSCREEN = 10;
	/// safe strings?
	private static final int STORE_SAFESTRINGS = 11;
	/// use alternative layout?
	private static final int STORE_ALTERNATIVE_LAYOUT = 12;
	private static boolean autoReturnToArithmetic = false;
	private static boolean displayStack = true;
	private static boolean displayWelcome = false;
	private static byte DRG = DRG_DEG;
	private static byte NFSE = FSE_NONE;
	private static byte localNFSE = NFSE;
	private static byte fontSize = 5;
	private static int repeatVibrate = 50;
	private static int repeatSound = 0;
	private static int repeatFlash = 0;
	private static boolean fullscreen = false;
	private static byte safeStrings = 0;
	private static boolean useAlternativeLayout = true;
	private static Real memory[];
	private static Command commandOk;
	private static Command commandCancel;
	private static DashBoard dashBoard;
	private static Display display;
	private static Gauge inpFontSizeGauge;
	private static ChoiceGroup inpSettings;
	private static ChoiceGroup inpSafeStrings;
	private static ChoiceGroup inpNumberFormat;
	private static ChoiceGroup inpRepeatMark;
	private static TextField decimalCount;
	private static boolean isFirstWelcome = false;
	private static boolean hasRepeatEvent;

	public Settings() {
		int vendor = Key.getVendor();

		memory = new Real[MEMORY_MAX_NUMBER];
		for (int i = 0; i < MEMORY_MAX_NUMBER; i++) {
			memory[i] = new Real();
		}

		byte buf[] = new byte[12];
		byte record[];
		try {
			// store/restore rms settings
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() != STORE_ALTERNATIVE_LAYOUT) {
				rs.closeRecordStore();
				// if change from storage, simply delete all records -> create
				// new
				RecordStore.deleteRecordStore(STORE_NAME);
				rs = RecordStore.openRecordStore(STORE_NAME, true);
				isFirstWelcome = true;

				// calculate required font size
				// (all perfect buttons in perfect screen height)
				int width = this.getWidth();
				buf[0] = DRG;
				rs.addRecord(buf, 0, 1);
				buf[0] = (byte) (autoReturnToArithmetic ? 1 : 0);
				rs.addRecord(buf, 0, 1);

				// largest font size whose digit fits 20 times into the screen width
				for (byte f = 6; f > 0; f--) {
					fontSize = f;
					Font font = getFont(Font.FACE_MONOSPACE);
					if (font.charWidth('8') <= width / 20) {
						break;
					}
				}

				buf[0] = fontSize;
				rs.addRecord(buf, 0, 1);
				if (vendor == Key.VENDOR_MOTOROLA){
					repeatVibrate = 0;
				}
				byte[] data = intToBytes(repeatVibrate);
				rs.addRecord(data, 0, data.length);
				if (vendor == Key.VENDOR_MOTOROLA){
					repeatSound = 100;
				}
				data = intToBytes(repeatSound);
				rs.addRecord(data, 0, data.length);
				data = intToBytes(repeatFlash);
				rs.addRecord(data, 0, data.length);

				buf[0] = (byte) (displayStack ? 1 : 0);
				rs.addRecord(buf, 0, 1);

				buf[0] = (byte) (displayWelcome ? 1 : 0);
				rs.addRecord(buf, 0, 1);

				buf[0] = NFSE;
				rs.addRecord(buf, 0, 1);
				
				fullscreen = false;
				buf[0] = (byte) (fullscreen ? 1 : 0);
				rs.addRecord(buf, 0, 1);

				buf[0] = safeStrings;
				rs.addRecord(buf, 0, 1);	
				
				buf[0] = (byte) (useAlternativeLayout ? 1 : 0);
				rs.addRecord(buf, 0, 1);			

			}
			record = rs.getRecord(STORE_DRG);
			DRG = record[0];
			//
			record = rs.getRecord(STORE_AUTO_ARITHMETIC);
			autoReturnToArithmetic = (record[0] == 1);
			//
			record = rs.getRecord(STORE_CALC_FONT_SIZE);
			fontSize = record[0];
			//
			record = rs.getRecord(STORE_REPEAT_VIBRATE);
			repeatVibrate = bytesToInt(record);
			record = rs.getRecord(STORE_REPEAT_SOUND);
			repeatSound = bytesToInt(record);
			record = rs.getRecord(STORE_REPEAT_FLASH);
			repeatFlash = bytesToInt(record);
			//
			record = rs.getRecord(STORE_DISPLAY_STACK);
			displayStack = (record[0] == 1);
			//
			record = rs.getRecord(STORE_DISPLAY_WELCOME);
			displayWelcome = (record[0] == 1);
			//
			record = rs.getRecord(STORE_NFSE);
			NFSE = record[0];
			if (NFSE > FSE_ENG) {
				NFSE = FSE_NONE;
			}
			localNFSE = NFSE;
			//
			record = rs.getRecord(STORE_FULLSCREEN);
			fullscreen = (record[0] == 1);
			// 
			record = rs.getRecord(STORE_SAFESTRINGS);
			safeStrings = record[0];
			//
			record = rs.getRecord(STORE_ALTERNATIVE_LAYOUT);
			useAlternativeLayout = (record[0] == 1);
			//
			
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		try {
			RecordStore rsMem = RecordStore.openRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX, true);

			if (rsMem.getNumRecords() != MEMORY_MAX_NUMBER) {
				rsMem.closeRecordStore();
				// if change from storage, simply delete all records -> create new 
				RecordStore.deleteRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX);
				rsMem = RecordStore.openRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX, true);

				for (int i = 0; i < MEMORY_MAX_NUMBER; i++) {
					memory[i].toBytes(buf, 0);
					rsMem.addRecord(buf, 0, buf.length);
				}
			}
			for (int i = 0; i < MEMORY_MAX_NUMBER; i++) {
				record = rsMem.getRecord(i + 1);
				memory[i].assign(record, 0);
			}
			rsMem.closeRecordStore();
		} catch (Exception e) {
		}
		hasRepeatEvent = hasRepeatEvents();

	}

	/**
	 * translate int into a 4 bye byte array
	 */
	public static byte[] intToBytes(int value) {
		byte[] res = new byte[4];
		res[0] = (byte) (((value & 0xFF000000) >> 24));
		res[1] = (byte) (((value & 0x00FF0000) >> 16));
		res[2] = (byte) (((value & 0x0000FF00) >> 8));
		res[3] = (byte) (value & 0x000000FF);
		return res;
	}

	/**
	 * translate a first four buffer of bytes into a int (inverse of
	 * intToBytes())
	 */
	public static int bytesToInt(byte[] buf) {
		int value = ((buf[0] & 0xFF) << 24) | ((buf[1] & 0xFF) << 16) | ((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF);
		return value;
	}

	public static boolean getAutoReturnToArithmetic() {
		return autoReturnToArithmetic;
	}

	public static void setAutoReturnToArithmetic(boolean returnToArithmeticAutomatically) {
		autoReturnToArithmetic = returnToArithmeticAutomatically;
		setRMSEntry(STORE_NAME, STORE_AUTO_ARITHMETIC, autoReturnToArithmetic);
	}

	/**
	 * angle unit
	 */
	public static void setDRG(byte newDRG) {
		DRG = newDRG;
		setRMSEntry(STORE_NAME, STORE_DRG, DRG);
	}

	/**
	 * angle unit
	 */
	public static byte getDRG() {
		return (DRG);
	}

	/**
	 * return the DRG string
	 */
	public static String getDRGString() {
		switch (DRG) {
			case DRG_DEG:
				return "Deg";
			case DRG_RAD:
				return "Rad";
			case DRG_GRA:
				return "Gra";
			default:
				return "?";
		 }
	 }

	/**
	 * next DRG mode: deg <-> Rad <-> Gra
	 */
	public static byte nextDRG() {
		DRG++;
		if (DRG > DRG_GRA) {
			DRG = DRG_DEG;
		}
		setRMSEntry(STORE_NAME, STORE_DRG, DRG);
		return (DRG);
	}

	/**
	 * decimal format
	 */
	public static byte getNFSE() {
		return (NFSE);
	}

	/**
	 * decimal format
	 */
	public static void setNFSE(byte value) {
		NFSE = value;
		localNFSE = NFSE;
		setRMSEntry(STORE_NAME, STORE_NFSE, NFSE);
		dashBoard.setNumberFormat(NFSE);
	}

	/**
	 * return local decimal format
	 */
	public static byte getLocalNFSE() {
		return localNFSE;
	}

	/**
	 * decimal format
	 */
	public static void setLocalNFSE(byte value) {
		localNFSE = value;
	}

	/**
	 * cycle local format: none -> sci -> eng -> none
	 */
	public static byte nextLocalFSE() {
		switch (localNFSE) {
			case FSE_NONE:
				localNFSE = FSE_SCI;
				break;
			case FSE_SCI:
				localNFSE = FSE_ENG;
				break;
			default:
				localNFSE = FSE_NONE;
				break;
		}
		return (localNFSE);
	}

	/**
	 * return number format string
	 */
	public static String getLocalNFSEString() {
		switch (localNFSE) {
			case FSE_SCI:
				return "Sci";
			case FSE_ENG:
				return "Eng";
			case FSE_FIX:
				return "Fix";
			default:
				if (localNFSE <= 0) {
					return "Fix" + (-localNFSE);
				} else {
					return "";
				}
		}
	}

	/**
	 * get font size for calc's text
	 */
	public static byte getFontSize() {
		return (fontSize);
	}

	/**
	 * sets the font's size
	 * here no update calls are done
	 */
	public static void setFontSize(byte size) {
		fontSize = size;
		setRMSEntry(STORE_NAME, STORE_CALC_FONT_SIZE, fontSize);
	}

	/**
	 * get font
	 */
	public static Font getFont(int fontFace) {
		return getFont(fontSize, fontFace);
	}

	/**
	 * get specified font of face
	 */
	public static Font getFont(byte fontSize, int fontFace) {
		return getFont(fontSize, fontFace, Font.STYLE_PLAIN);
	}

	/**
	 * get specified font of face and style
	 * style is combibiation of STYLE_PLAIN, _BOLD, _ITALIC and _UNDERLINED
	 */
	public static Font getFont(byte fontSize, int fontFace, int fontStyle) {
		if (fontSize > 6) {
			fontSize = 6;
		}
		if (fontSize < 1) {
			fontSize = 1;
		}

		switch (fontSize) {
			case 1:
			default:
				return Font.getFont(fontFace, Font.STYLE_PLAIN | fontStyle, Font.SIZE_SMALL);
			case 2:
				return Font.getFont(fontFace, Font.STYLE_BOLD | fontStyle, Font.SIZE_SMALL);
			case 3:
				return Font.getFont(fontFace, Font.STYLE_PLAIN | fontStyle, Font.SIZE_MEDIUM);
			case 4:
				return Font.getFont(fontFace, Font.STYLE_BOLD | fontStyle, Font.SIZE_MEDIUM);
			case 5:
				return Font.getFont(fontFace, Font.STYLE_PLAIN | fontStyle, Font.SIZE_LARGE);
			case 6:
				return Font.getFont(fontFace, Font.STYLE_BOLD | fontStyle, Font.SIZE_LARGE);
		}
	}

	/**
	 * display recent input stack depending on this flag
	 */
	public static boolean getDoDisplayStack() {
		return (displayStack);
	}

	/**
	 * display recent input stack depending on this flag
	 */
	public static void setDoDisplayStack(boolean doDisplay) {
		displayStack = doDisplay;
		setRMSEntry(STORE_NAME, STORE_DISPLAY_STACK, displayStack);
	}

	/**
	 * display welcome window and mention some features of this application.
	 * this function returns true once after the settings store was newly created.
	 * otherwise the stored flag is returned, which can be changed
	 * via setDoDisplayWelcome()
	 */
	public static boolean getDoDisplayWelcome() {
		if (isFirstWelcome) {
			isFirstWelcome = false;
			return (true);
		}
		return (displayWelcome);
	}

	/**
	 * display welcome window and mention some features of this application
	 */
	public static void setDoDisplayWelcome(boolean doDisplay) {
		displayWelcome = doDisplay;
		setRMSEntry(STORE_NAME, STORE_DISPLAY_WELCOME, displayWelcome);
	}

	/**
	 * full screen?
	 */
	public static boolean getFullScreen() {
		return fullscreen;
	}

	/**
	 * set full screen?
	 */
	public static void setFullScreen(boolean full) {
		fullscreen = full;
		setRMSEntry(STORE_NAME, STORE_FULLSCREEN, fullscreen);
		dashBoard.setFullScreenMode(full);
	}


	public static byte getSafeStringsMode() {
		return safeStrings;
	}

	/**
	 * set displayelements to safe strings?
	 */
	public static void setSafeStringsMode(byte safeStringMode) {
		safeStrings = safeStringMode;
		setRMSEntry(STORE_NAME, STORE_SAFESTRINGS, safeStrings);
		// update, needed?
		dashBoard.repaint();
	}
	
	public static boolean getUseAlternativeLayout() {
		return useAlternativeLayout;
	}

	/**
	 * use alternative button layout?
	 */
	public static void setUseAlternativeLayout(boolean useAlternativeLayout) {
		Settings.useAlternativeLayout = useAlternativeLayout;
		setRMSEntry(STORE_NAME, STORE_ALTERNATIVE_LAYOUT, useAlternativeLayout);
		// update, needed?
		dashBoard.repaint();
	}

	/**
	 * set base
	 */
	public static void setCalcBase(int base) {
		CalcTextBox.setNumberBase(base);
	}

	/**
	 * get base
	 */
	public static int getCalcBase() {
		return CalcTextBox.getNumberBase();
	}

	/**
	 * return text of calc base string, e.g. Hex
	 */
	public static String getCalcBaseString() {
		switch (CalcTextBox.getNumberBase()) {
			case 2:
				return "Bin";
			case 8:
				return "Oct";
			case 10:
				return ""; // don't use
			case 16:
				return "Hex";
			default:
				return CalcTextBox.getNumberBase() + "";
		 }
	 }

	/**
	 * set vibration option for marking?
	 */
	public static void setMarkVibration(boolean vibration) {
		repeatVibrate = (vibration ? 50 : 0);
		setRMSEntry(STORE_NAME, STORE_REPEAT_VIBRATE, repeatVibrate);
	}

	/**
	 * get vibration option for marking?
	 */
	public static boolean getMarkVibration() {
		return repeatVibrate > 0;
	}

	/**
	 * set sound option for marking?
	 */
	public static void setMarkSound(boolean sound) {
		repeatSound = (sound ? 100 : 0);
		setRMSEntry(STORE_NAME, STORE_REPEAT_SOUND, repeatSound);
	}

	/**
	 * get sound option for marking?
	 */
	public static boolean getMarkSound() {
		return repeatSound > 0;
	}

	/**
	 * set flash option for marking?
	 */
	public static void setMarkFlash(boolean flash) {
		repeatFlash = (flash ? 200 : 0);
		setRMSEntry(STORE_NAME, STORE_REPEAT_FLASH, repeatFlash);
	}

	/**
	 * get flash option for marking?
	 */
	public static boolean getMarkFlash() {
		return repeatFlash > 0;
	}

	/**
	 * get stored memory value
	 * MemoryNum = 1..MEMORY_MAX_NUMBER
	 */
	public static Real getMemory(int memoryNum) {
		if ((memoryNum < 1) || (memoryNum > MEMORY_MAX_NUMBER)) {
			return (null);
		}
		return memory[memoryNum - 1];
	}

	/**
	 * store value to memory 
	 * MemoryNum = 1..MEMORY_MAX_NUMBER
	 */
	public static void setMemory(int memoryNum, Real value) {
		if ((memoryNum < 1) || (memoryNum > MEMORY_MAX_NUMBER)) {
			return;
		}
		memory[memoryNum - 1].assign(value);
		setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, memory[memoryNum - 1]);
	}

	/**
	 * add value to memory 
	 * MemoryNum = 1..MEMORY_MAX_NUMBER
	 */
	public static void addMemory(int memoryNum, Real value) {
		if ((memoryNum < 1) || (memoryNum > MEMORY_MAX_NUMBER)) {
			return;
		}
		memory[memoryNum - 1].add(value);
		setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, memory[memoryNum - 1]);
	}

	/**
	 * clear memory (set memory to 0)
	 * MemoryNum = 1..MEMORY_MAX_NUMBER
	 */
	public static void clearMemory(int memoryNum) {
		if ((memoryNum < 1) || (memoryNum > MEMORY_MAX_NUMBER)) {
			return;
		}
		memory[memoryNum - 1].assign(0);
		setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, memory[memoryNum - 1]);
	}

	public static String getMemoryStringShort() {
		// show short content of all memories
		String ret = "";
		for (int i = 1; i <= MEMORY_MAX_NUMBER; i++) {
			ret += "m" + i + ":";
			String tmpStr = getMemory(i).toString();
			if (tmpStr.length() > 5) {
				tmpStr = tmpStr.substring(0, 3) + "..";
			}
			ret += tmpStr + " ";
		}
		return (ret);
	}

	/**
	 * marking of a key repeat: vibration, sound and backlight, as chosen
	 */
	public static void markRepeat(Display display) {
		if (repeatVibrate > 0) {
			display.vibrate(repeatVibrate);
		}
		if (repeatSound > 0) {
			try {
				Manager.playTone(ToneControl.C4, repeatSound, 100);
			} catch (Exception e) {
			}
		}
		if (repeatFlash > 0) {
			display.flashBacklight(repeatFlash);
		}
	}

	public static boolean hasRepeat() {
		// value is determined once in the constructor
		return hasRepeatEvent;
	}

	private static void setRMSEntry(String store, int pos, byte value) {
		byte buf[] = new byte[1];
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			buf[0] = value;
			rs.setRecord(pos, buf, 0, 1);
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private static void setRMSEntry(String store, int pos, int value) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			rs.setRecord(pos, intToBytes(value), 0, 4);
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private static void setRMSEntry(String store, int pos, Real value) {
		byte buf[] = new byte[12];
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			value.toBytes(buf, 0);
			rs.setRecord(pos, buf, 0, buf.length);
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private static void setRMSEntry(String store, int pos, boolean value) {
		byte buf[] = new byte[1];
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			buf[0] = (byte) (value ? 1 : 0);
			rs.setRecord(pos, buf, 0, 1);
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}


	/**
	 * show settings
	 */
	public void show(Display display, DashBoard next) {

		String choiceStrs[] = {"Display welcome screen",
							   "Display call stack",
							   "Automatically return to arithmetic mode",
							   "Use alternative button layout",
							   "Full screen"};
		String safeStringStrs[] = {"Nice looking",
								   "Special for Nokia",
								   "Simple (only standard text)"};
		String numFormatStrs[] = {"Default 12345",
								  "Sci 1.2345e4",
								  "Eng 12.345e3",
								  "Fixed (below) 12345.00"};
		String repeatStrs[] = {"Vibration",
							   "Sound",
							   "Flash backlight"};

		Settings.display = display;
		dashBoard = next;

		Form settingScreen = new Form("Settings");

		inpSettings = new ChoiceGroup("General", ChoiceGroup.MULTIPLE, choiceStrs, null);
		inpSettings.setSelectedIndex(0, getDoDisplayWelcome());
		inpSettings.setSelectedIndex(1, getDoDisplayStack());
		inpSettings.setSelectedIndex(2, getAutoReturnToArithmetic());
		inpSettings.setSelectedIndex(3, getUseAlternativeLayout());
		inpSettings.setSelectedIndex(4, getFullScreen());
		settingScreen.append(inpSettings);

		inpSafeStrings = new ChoiceGroup("Button texts", ChoiceGroup.EXCLUSIVE, safeStringStrs, null);
		settingScreen.append(inpSafeStrings);
		inpSafeStrings.setSelectedIndex(safeStrings == SAFE_STRINGS_NICE ? 0 : safeStrings == SAFE_STRINGS_NOKIA ? 1 : 2, true);

		inpFontSizeGauge = new Gauge("Font size", true, 5, fontSize - 1); // important: minus one
		settingScreen.append(inpFontSizeGauge);

		inpNumberFormat = new ChoiceGroup("Default number format", ChoiceGroup.EXCLUSIVE, numFormatStrs, null);
		settingScreen.append(inpNumberFormat);
		if (NFSE > 0) {
			inpNumberFormat.setSelectedIndex(NFSE - 1, true);
		} else {
			inpNumberFormat.setSelectedIndex(3, true);
		}
		// fix
		decimalCount = new TextField("Decimals (if fixed)", NFSE > 0 ? "" : (-NFSE) + "", 2, TextField.NUMERIC);
		settingScreen.append(decimalCount);

		inpRepeatMark = new ChoiceGroup("Mark a long press", ChoiceGroup.MULTIPLE, repeatStrs, null);
		inpRepeatMark.setSelectedIndex(0, getMarkVibration());
		inpRepeatMark.setSelectedIndex(1, getMarkSound());
		inpRepeatMark.setSelectedIndex(2, getMarkFlash());
		settingScreen.append(inpRepeatMark);

		commandOk = new Command("Ok", Command.OK, 2);
		commandCancel = new Command("Cancel", Command.CANCEL, 3);

		settingScreen.addCommand(commandOk);
		settingScreen.addCommand(commandCancel);

		settingScreen.setCommandListener(this);
		display.setCurrent(settingScreen);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == commandCancel) {
			display.setCurrent(dashBoard);
		} else if (command == commandOk) {
			// check values and store back
			setFontSize((byte) inpFontSizeGauge.getValue());

			setDoDisplayWelcome(inpSettings.isSelected(0));
			setDoDisplayStack(inpSettings.isSelected(1));
			setAutoReturnToArithmetic(inpSettings.isSelected(2));			
			setUseAlternativeLayout(inpSettings.isSelected(3));
			setFullScreen(inpSettings.isSelected(4));
			setMarkVibration(inpRepeatMark.isSelected(0));
			setMarkSound(inpRepeatMark.isSelected(1));
			setMarkFlash(inpRepeatMark.isSelected(2));
			dashBoard.setMode();
			setSafeStringsMode((inpSafeStrings.isSelected(0) ? SAFE_STRINGS_NICE : (inpSafeStrings.isSelected(1) ? SAFE_STRINGS_NOKIA : SAFE_STRINGS_SAFE)));

			setFontSize((byte) (inpFontSizeGauge.getValue() + 1));
			dashBoard.updateCalcFont();
			try {
				// fixed format is stored as negative number of decimals
				setNFSE((byte) (inpNumberFormat.isSelected(0) ? FSE_NONE : (inpNumberFormat.isSelected(1) ? FSE_SCI : (inpNumberFormat.isSelected(2) ? FSE_ENG : -Math.abs(Byte.parseByte(decimalCount.getString()))))));
			} catch (Exception e) {
				// parse error - fixFSE = 0
				setNFSE((byte) 0);
			}
			dashBoard.setNumberFormat(getNFSE());
			dashBoard.sizeChanged(0, 0);
			display.setCurrent(dashBoard);
		}
	}

	public void paint(Graphics graphics) {
	}


}
