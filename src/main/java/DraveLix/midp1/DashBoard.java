/*
 * Drives a keypad calculator screen. Key codes and touch positions map to CalcButton objects, and
 * each button holds a short-press and a long-press function code that setMode rewrites for six
 * keypad modes. Every chosen function goes through handleFunction, which edits the CalcStack,
 * changes Settings (angle unit, number base, format, memories) or switches mode, then evaluates
 * the stack and refreshes the text box. handleFunction records functions on undoStack; undo
 * rebuilds the state by restoring the angle unit and base saved at the last all clear and
 * replaying that history, and redoStack holds undone functions until a new action discards them. A
 * press highlights the button and starts a Timer; if the timer fires after REPEAT_WAIT the long
 * function runs through Display.callSerially, otherwise the release runs the short one, while
 * touches outside the buttons are read as taps and swipes.
 */
package DraveLix.midp1;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import ral.Real;

/**
 * The display, settings, app and timer fields are static, so constructing another DashBoard
 * replaces the values that every instance and every TimerTaskRepeat read.
 */
public class DashBoard extends Canvas {
	/**
	 * Mode codes 1 to 6 are only tags; nextMode and previousMode cycle them in the order
	 * Arithmetic, TrigLog, HexBin, Mem, Convert, Convert2, not in numeric order.
	 */
	public final static int CALC_MODE_Arithmetic = 1;
	public final static int CALC_MODE_TrigLog = 2;
	public final static int CALC_MODE_Mem = 3;
	public final static int CALC_MODE_Convert = 4;
	public final static int CALC_MODE_Convert2 = 5;
	public final static int CALC_MODE_HexBin = 6;
	/**
	 * Background color as a packed RGB int, the form Graphics.setColor(int) takes; paint fills the
	 * whole canvas with it before drawing anything else.
	 */
	public final static int COLOR_BACKGROUND = 15263984;

	/**
	 * Delay in milliseconds, as Timer.schedule takes it, between a press and the moment the
	 * long-press function fires if the button is still held.
	 */
	private final static int REPEAT_WAIT = 600;

	/**
	 * Static so that TimerTaskRepeat, a static nested class, can reach it to call callSerially.
	 */
	private static Display display = null;
	private static Settings settings = null;

	/**
	 * Canvas size in pixels as last seen by sizeChanged; paint and the swipe logic in
	 * pointerReleased read it.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Size of one keypad button, computed in sizeChanged so four rows and three columns fit the
	 * space left under the header and text box.
	 */
	private int buttonWidth = 0;
	private int buttonHeight = 0;
	/**
	 * Only b0 to b9, bStar and bPound are placed in a grid and painted; the navigation, send and
	 * back buttons are reached only through key codes, and the soft keys are placed over the
	 * bottom menu bar.
	 */
	private CalcButton b0 = null;
	private CalcButton b1 = null;
	private CalcButton b2 = null;
	private CalcButton b3 = null;
	private CalcButton b4 = null;
	private CalcButton b5 = null;
	private CalcButton b6 = null;
	private CalcButton b7 = null;
	private CalcButton b8 = null;
	private CalcButton b9 = null;
	private CalcButton bStar = null;
	private CalcButton bPound = null;
	private CalcButton bC = null;
	private CalcButton bBack = null;
	private CalcButton bUp = null;
	private CalcButton bDown = null;
	private CalcButton bLeft = null;
	private CalcButton bRight = null;
	private CalcButton bFire = null;
	private CalcButton bSoftLeft = null;
	private CalcButton bSoftRight = null;
	private CalcButton bSend = null;

	/**
	 * Always one of the CALC_MODE_ codes; written only by setMode, and read by nextMode,
	 * previousMode, header updates and the auto-return test in handleFunction.
	 */
	private int currentMode;
	/**
	 * Set once the long-press function of the current press has run, so that buttonReleased does
	 * not also run the short function; every new press clears it.
	 */
	private boolean buttonRepeat;
	private CalcStack calcStack;
	private UndoRedoStack undoStack; // functions performed since the last all clear, replayed on undo
	/**
	 * Functions taken off undoStack by undo, newest on top; redo pops from here, and any recorded
	 * action that leaves clearRedo true empties it.
	 */
	private UndoRedoStack redoStack;
	/**
	 * Supplies the commands added in setFullScreenMode and is handed to Menu.show.
	 */
	private static DraveLix_2 app = null;

	private Header header = null;
	private CalcTextBox calcTextBox = null;
	private MenuList menuList = null;
	/**
	 * At most one pending repeat timer: each press replaces it, and repeats and releases cancel it
	 * and set it to null.
	 */
	private static Timer timer = null;
	/**
	 * The button currently held down, or null; buttonRepeated acts only when its argument is this
	 * button, and pointerReleased treats null here as a touch that hit no button.
	 */
	private CalcButton pressedButton = null;
	/**
	 * Where the pointer went down; pressedY is reset to -1 after each release, and pointerReleased
	 * reads gestures only while it is not negative.
	 */
	private int pressedX = -1;
	private int pressedY = -1;
	/**
	 * Angle unit and number base in force at construction or at the last all clear; undo restores
	 * them before replaying the history, so replayed FUNCTION_drg and base changes step from the
	 * same starting values as the first time.
	 */
	private byte startDRG = Settings.getDRG();
	private int startBase = Settings.getCalcBase();
	/**
	 * True while undo or redo feeds functions back through handleFunction, which then leaves
	 * redoStack untouched.
	 */
	private boolean isReUndoing;

	/**
	 * Order matters: the stack, header, text box and menu bar must exist before sizeChanged, whose
	 * null check would otherwise skip the layout, and every button must exist before
	 * setFullScreenMode and setMode give them functions.
	 */
	public DashBoard(DraveLix_2 app_, Display display_, Settings settings_) {
		app = app_;
		display = display_;
		settings = settings_;
		calcStack = new CalcStack();
		undoStack = new UndoRedoStack();
		redoStack = new UndoRedoStack();
		header = new Header();
		calcTextBox = new CalcTextBox();
		menuList = new MenuList();
		// Bottom bar labels per vendor code; for each code they match, left text first, the soft
		// key functions setFullScreenMode assigns in full screen.
		switch (Key.getVendor()) {
			case Key.VENDOR_SONYERICSSON:
				menuList.setTexts("=", "Menu");
				break;
			case Key.VENDOR_NOKIA:
				menuList.setTexts("Menu", "Clear");
				break;
			default:
				menuList.setTexts("Clear", "Menu");
				break;
		}
		b1 = new CalcButton(1);
		b2 = new CalcButton(2);
		b3 = new CalcButton(3);
		b4 = new CalcButton(4);
		b5 = new CalcButton(5);
		b6 = new CalcButton(6);
		b7 = new CalcButton(7);
		b8 = new CalcButton(8);
		b9 = new CalcButton(9);
		bStar = new CalcButton(10);
		b0 = new CalcButton(0);
		bPound = new CalcButton(11);
		// Buttons outside the keypad grid get fixed functions here that setMode never changes; the
		// grid buttons, bUp and bDown are set by setMode, and the soft keys by setFullScreenMode.
		bC = new CalcButton(12);
		bC.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_allclear);
		bBack = new CalcButton(13);
		bBack.setFunctionalities(CalcButton.FUNCTION_pop, CalcButton.FUNCTION_none);
		bUp = new CalcButton(15);
		bDown = new CalcButton(17);
		bLeft = new CalcButton(14);
		// Left undoes on a short press and clears everything on a long one; right redoes, which
		// handleFunction turns into equals when nothing is left to redo.
		bLeft.setFunctionalities(CalcButton.FUNCTION_pop, CalcButton.FUNCTION_allclear);
		bRight = new CalcButton(16);
		bRight.setFunctionalities(CalcButton.FUNCTION_redo, CalcButton.FUNCTION_none);
		bFire = new CalcButton(18);
		bFire.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_toarith);
		bSoftLeft = new CalcButton(19);
		bSoftRight = new CalcButton(20);
		bSend = new CalcButton(21);
		bSend.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_none);

		// Calls the override below, so the soft keys get their functions and the commands are
		// added before the first layout; sizeChanged(0, 0) then falls back to getWidth and
		// getHeight.
		setFullScreenMode(Settings.getFullScreen());
		sizeChanged(0, 0);
		setMode(CALC_MODE_Arithmetic);
	}

	/**
	 * Changes how numbers are shown, runs makeAllFinished on the stack as the base and format
	 * switches in handleFunction also do, then redraws the header and text box in the new format.
	 */
	public void setNumberFormat(byte numberFormat) {
		calcTextBox.setNumberFormat(numberFormat);
		header.updateText(currentMode);
		calcStack.makeAllFinished();
		updateCalcTextBox();
		repaint();
	}

	public void updateCalcFont() {
		// just repaint
		repaint();
	}

	/**
	 * Clears one step: on an empty stack it only goes back to Arithmetic mode; while a number is
	 * being typed it drops the last character and removes the element once isEditingNumberEmpty
	 * reports true; any other top element is popped whole. Typing 12 and clearing once leaves 1.
	 */
	private void clear() {
		if (calcStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			StackElement top = calcStack.peek();
			if (top.getCalcType() == StackElement.EditingNumber) {
				// substring(0, length - 1) needs a non-empty value string, since a length of 0
				// would throw StringIndexOutOfBoundsException.
				top.setValueString(top.getValueString().substring(0, top.getValueString().length() - 1));
				if (top.isEditingNumberEmpty()) {
					calcStack.pop();
				}
			} else {
				calcStack.pop();
			}
		}
		updateCalcTextBox();
		repaint();
	}

	/**
	 * handleFunction has already pushed FUNCTION_allclear onto undoStack, and the clear here
	 * removes it with the rest, so the history starts empty after an all clear. The current angle
	 * unit and base become the starting point for later replays.
	 */
	private void allClear() {
		calcStack.clear();
		undoStack.clear();
		setMode(CALC_MODE_Arithmetic);
		startDRG = Settings.getDRG();
		startBase = Settings.getCalcBase();
	}

	/**
	 * The newest recorded function moves to redoStack, the stack is emptied, angle unit and base
	 * go back to startDRG and startBase, and the remaining functions run again from index 0 up.
	 * Each replayed handleFunction pushes a copy above the entries being read, so the loop reads
	 * below the saved size and setSize(sz) cuts the copies off. With history 3, +, 4, undo moves 4
	 * to redoStack, replays 3 and +, the history briefly holds four entries, and setSize(2) leaves
	 * 3, +.
	 */
	public void undo() {
		if (undoStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			// remove one element from the undo stack and redo the rest of the undo stack.
			redoStack.push(undoStack.pop());
			calcStack.clear();
			Settings.setDRG(startDRG);
			Settings.setCalcBase(startBase);
			// Refreshes the header because the angle unit and base may just have changed back.
			header.updateText(currentMode);
			int sz = undoStack.size();
			isReUndoing = true; // we are re-undoing, so keep redoing possible
			for (int i = 0; i < sz; i++) {
				handleFunction(undoStack.peek(i));
			}
			isReUndoing = false;
			undoStack.setSize(sz); // reset top of stack to last element
		}
		// Runs in both branches, so the text box reflects the rebuilt or unchanged stack.
		calcStack.evaluate();
		updateCalcTextBox();
	}

	/**
	 * Runs the most recently undone function again with isReUndoing set so the rest of redoStack
	 * survives; handleFunction records it on undoStack, so a later undo can take it back out.
	 * Evaluation and the text box refresh follow even when there was nothing to redo.
	 */
	private void redo() {
		if (!redoStack.isEmpty()) {
			isReUndoing = true; // we are re-doing, so keep redoing possible
			handleFunction(redoStack.pop());
			isReUndoing = false;
		}
		calcStack.evaluate();
		updateCalcTextBox();
	}

	/**
	 * Overrides Canvas.setFullScreenMode. Soft keys are first reset to FUNCTION_none, so outside
	 * full screen keyCode2Button and position2Button return null for them. Commands are added on
	 * every call; in MIDP, addCommand has no effect for a command already on the screen.
	 */
	public void setFullScreenMode(boolean fullscreen) {
		super.setFullScreenMode(fullscreen);
		bSoftLeft.setFunctionalities(CalcButton.FUNCTION_none, CalcButton.FUNCTION_none);
		bSoftRight.setFunctionalities(CalcButton.FUNCTION_none, CalcButton.FUNCTION_none);
		if (fullscreen) {
			// the soft keys do what the bottom bar names
			switch (Key.getVendor()) {
				case Key.VENDOR_SONYERICSSON:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_none);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
					break;
				case Key.VENDOR_NOKIA:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_none);
					break;
				default:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_none);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
					break;
			}
		}
		if (Key.getVendor() != Key.VENDOR_NOKIA && Key.getVendor() != Key.VENDOR_SAMSUNG) {
			addCommand(app.commandEquals);
		}
		addCommand(app.commandExit);
		addCommand(app.commandToArith);
		addCommand(app.commandNext);
		addCommand(app.commandUndo);
		addCommand(app.commandConstants);
		addCommand(app.commandSettings);
		addCommand(app.commandHelp);
		if (Key.getVendor() != Key.VENDOR_SONYERICSSON) {
			addCommand(app.commandClear);
		}
	}

	/**
	 * Advances Arithmetic, TrigLog, HexBin, Mem, Convert, Convert2 and back to Arithmetic, the
	 * same chain the short press of bDown follows in setMode; an unknown mode stays as it is.
	 * Returns the mode now in force.
	 */
	public int nextMode() {
		switch (currentMode) {
			case CALC_MODE_Arithmetic:
				setMode(CALC_MODE_TrigLog);
				break;
			case CALC_MODE_TrigLog:
				setMode(CALC_MODE_HexBin);
				break;
			case CALC_MODE_Mem:
				setMode(CALC_MODE_Convert);
				break;
			case CALC_MODE_Convert:
				setMode(CALC_MODE_Convert2);
				break;
			case CALC_MODE_Convert2:
				setMode(CALC_MODE_Arithmetic);
				break;
			case CALC_MODE_HexBin:
				setMode(CALC_MODE_Mem);
				break;
		}
		return currentMode;
	}

	/**
	 * Steps the nextMode chain backwards, matching the short press of bUp in each mode.
	 */
	public int previousMode() {
		switch (currentMode) {
			case CALC_MODE_Arithmetic:
				setMode(CALC_MODE_Convert2);
				break;
			case CALC_MODE_TrigLog:
				setMode(CALC_MODE_Arithmetic);
				break;
			case CALC_MODE_Mem:
				setMode(CALC_MODE_HexBin);
				break;
			case CALC_MODE_Convert:
				setMode(CALC_MODE_Mem);
				break;
			case CALC_MODE_Convert2:
				setMode(CALC_MODE_Convert);
				break;
			case CALC_MODE_HexBin:
				setMode(CALC_MODE_TrigLog);
				break;
		}
		return currentMode;
	}

	// assigns the short and long press functions of the keypad for the given mode
	public void setMode(int mode) {
		// Every branch sets all twelve grid buttons plus bUp and bDown, so nothing from the
		// previous mode is left behind; a code matching no branch keeps the old assignments but
		// still becomes currentMode.
		currentMode = mode;
		if (mode == CALC_MODE_Arithmetic) {
			// The layout setting is read only here, so a change takes effect at the next setMode
			// call, such as the no-argument setMode below.
			if (Settings.getUseAlternativeLayout()) {
				b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_plus);
				b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_minus);
				b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_times);
				b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_div);
				b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_sqr);
				b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_sqrt);
				b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_pow);
				b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_inv);
				b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_leftbracket);
				bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
				b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
				bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_rightbracket);
			} else {
				b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_sqrt);
				b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_sqr);
				b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_plus);
				b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_pow);
				b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_inv);
				b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_minus);
				b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_leftbracket);
				b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_rightbracket);
				b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_times);
				// Long press of * adds an exponent marker to a number being typed; long press of 0
				// changes the sign.
				bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
				b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
				bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_div);
			}
			// In every mode a long press of up or down returns to Arithmetic, while the short
			// press moves to the neighbouring mode in the nextMode chain.
			bUp.setFunctionalities(CalcButton.FUNCTION_toconvert2, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_totriglog, CalcButton.FUNCTION_toarith);
		} else if (mode == CALC_MODE_TrigLog) {
			b1.setFunctionalities(CalcButton.FUNCTION_sin, CalcButton.FUNCTION_asin);
			b2.setFunctionalities(CalcButton.FUNCTION_cos, CalcButton.FUNCTION_acos);
			b3.setFunctionalities(CalcButton.FUNCTION_tan, CalcButton.FUNCTION_atan);
			b4.setFunctionalities(CalcButton.FUNCTION_sinh, CalcButton.FUNCTION_asinh);
			b5.setFunctionalities(CalcButton.FUNCTION_cosh, CalcButton.FUNCTION_acosh);
			b6.setFunctionalities(CalcButton.FUNCTION_tanh, CalcButton.FUNCTION_atanh);
			b7.setFunctionalities(CalcButton.FUNCTION_drg, CalcButton.FUNCTION_fse);
			b8.setFunctionalities(CalcButton.FUNCTION_pi, CalcButton.FUNCTION_none);
			b9.setFunctionalities(CalcButton.FUNCTION_fac, CalcButton.FUNCTION_switchxy);
			bStar.setFunctionalities(CalcButton.FUNCTION_e_pow, CalcButton.FUNCTION_ln);
			b0.setFunctionalities(CalcButton.FUNCTION_e, CalcButton.FUNCTION_percent);
			bPound.setFunctionalities(CalcButton.FUNCTION_10_pow, CalcButton.FUNCTION_log);
			bUp.setFunctionalities(CalcButton.FUNCTION_toarith, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_tohex, CalcButton.FUNCTION_toarith);
		} else if (mode == CALC_MODE_Mem) {
			// Only memories 1 to 4 are on the keypad, in rows of recall, store and add, with clear
			// on a long press of the add key; handleFunction also handles 5 and 6.
			b1.setFunctionalities(CalcButton.FUNCTION_m1r, CalcButton.FUNCTION_none);
			b2.setFunctionalities(CalcButton.FUNCTION_m1s, CalcButton.FUNCTION_none);
			b3.setFunctionalities(CalcButton.FUNCTION_m1p, CalcButton.FUNCTION_m1c);
			b4.setFunctionalities(CalcButton.FUNCTION_m2r, CalcButton.FUNCTION_none);
			b5.setFunctionalities(CalcButton.FUNCTION_m2s, CalcButton.FUNCTION_none);
			b6.setFunctionalities(CalcButton.FUNCTION_m2p, CalcButton.FUNCTION_m2c);
			b7.setFunctionalities(CalcButton.FUNCTION_m3r, CalcButton.FUNCTION_none);
			b8.setFunctionalities(CalcButton.FUNCTION_m3s, CalcButton.FUNCTION_none);
			b9.setFunctionalities(CalcButton.FUNCTION_m3p, CalcButton.FUNCTION_m3c);
			bStar.setFunctionalities(CalcButton.FUNCTION_m4r, CalcButton.FUNCTION_none);
			b0.setFunctionalities(CalcButton.FUNCTION_m4s, CalcButton.FUNCTION_none);
			bPound.setFunctionalities(CalcButton.FUNCTION_m4p, CalcButton.FUNCTION_m4c);
			bUp.setFunctionalities(CalcButton.FUNCTION_tohex, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_toconvert, CalcButton.FUNCTION_toarith);
		} else if (mode == CALC_MODE_Convert) {
			b1.setFunctionalities(CalcButton.FUNCTION_inch_to_cm, CalcButton.FUNCTION_cm_to_inch);
			b2.setFunctionalities(CalcButton.FUNCTION_feet_to_cm, CalcButton.FUNCTION_cm_to_feet);
			b3.setFunctionalities(CalcButton.FUNCTION_yd_to_m, CalcButton.FUNCTION_m_to_yd);
			b4.setFunctionalities(CalcButton.FUNCTION_mile_to_km, CalcButton.FUNCTION_km_to_mile);
			b5.setFunctionalities(CalcButton.FUNCTION_nmile_to_km, CalcButton.FUNCTION_km_to_nmile);
			b6.setFunctionalities(CalcButton.FUNCTION_acre_to_hectar, CalcButton.FUNCTION_hectar_to_acre);
			b7.setFunctionalities(CalcButton.FUNCTION_usg_to_l, CalcButton.FUNCTION_l_to_usg);
			b8.setFunctionalities(CalcButton.FUNCTION_oz_to_g, CalcButton.FUNCTION_g_to_oz);
			b9.setFunctionalities(CalcButton.FUNCTION_lb_to_kg, CalcButton.FUNCTION_kg_to_lb);
			bStar.setFunctionalities(CalcButton.FUNCTION_f_to_c, CalcButton.FUNCTION_c_to_f);
			b0.setFunctionalities(CalcButton.FUNCTION_c_to_k, CalcButton.FUNCTION_k_to_c);
			bPound.setFunctionalities(CalcButton.FUNCTION_f_to_k, CalcButton.FUNCTION_k_to_f);
			bUp.setFunctionalities(CalcButton.FUNCTION_tomem, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_toconvert2, CalcButton.FUNCTION_toarith);
		} else if (mode == CALC_MODE_Convert2) {
			b1.setFunctionalities(CalcButton.FUNCTION_kmh_to_ms, CalcButton.FUNCTION_ms_to_kmh);
			b2.setFunctionalities(CalcButton.FUNCTION_mph_to_ms, CalcButton.FUNCTION_ms_to_mph);
			b3.setFunctionalities(CalcButton.FUNCTION_mph_to_kmh, CalcButton.FUNCTION_kmh_to_mph);
			b4.setFunctionalities(CalcButton.FUNCTION_knot_to_ms, CalcButton.FUNCTION_ms_to_knot);
			b5.setFunctionalities(CalcButton.FUNCTION_knot_to_kmh, CalcButton.FUNCTION_kmh_to_knot);
			b6.setFunctionalities(CalcButton.FUNCTION_mpg_to_l100km, CalcButton.FUNCTION_l100km_to_mpg);
			b7.setFunctionalities(CalcButton.FUNCTION_hp_to_kw, CalcButton.FUNCTION_kw_to_hp);
			b8.setFunctionalities(CalcButton.FUNCTION_kcal_to_kj, CalcButton.FUNCTION_kj_to_kcal);
			b9.setFunctionalities(CalcButton.FUNCTION_kwh_to_mj, CalcButton.FUNCTION_mj_to_kwh);
			bStar.setFunctionalities(CalcButton.FUNCTION_bar_to_pa, CalcButton.FUNCTION_pa_to_bar);
			b0.setFunctionalities(CalcButton.FUNCTION_mmhg_to_pa, CalcButton.FUNCTION_pa_to_mmhg);
			bPound.setFunctionalities(CalcButton.FUNCTION_bar_to_mmhg, CalcButton.FUNCTION_mmhg_to_bar);
			bUp.setFunctionalities(CalcButton.FUNCTION_toconvert, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_toarith, CalcButton.FUNCTION_toarith);
		} else if (mode == CALC_MODE_HexBin) {
			// Digits keep their short press; long presses on 1 to 6 enter the letters A to F, and
			// on 7, 8, 9 and # they choose base 2, 8, 10 and 16.
			b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_hexa);
			b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_hexb);
			b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_hexc);
			b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_hexd);
			b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_hexe);
			b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_hexf);
			b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_bin);
			b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_oct);
			b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_dec);
			bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
			b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
			bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_hex);
			bUp.setFunctionalities(CalcButton.FUNCTION_totriglog, CalcButton.FUNCTION_toarith);
			bDown.setFunctionalities(CalcButton.FUNCTION_tomem, CalcButton.FUNCTION_toarith);
		}
		header.updateText(currentMode);
		repaint();
	}

	/**
	 * Reapplies the current mode, so a changed layout setting is picked up.
	 */
	public void setMode() {
		setMode(currentMode);
	}

	/**
	 * Puts a constant or recalled memory value on the stack: a value on top is replaced, anything
	 * else stays below the new value. With 3, + on the stack, pushing pi gives 3, +, pi; with only
	 * 3, it gives pi.
	 */
	private void pushReal(Real value) {
		if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
			calcStack.pop();
		}
		calcStack.push(value);
		updateCalcTextBox();
	}

	/**
	 * Turns a platform key code into a button through Key.keyCode2Key, or null for keys it does
	 * not map. A button whose function for this kind of event (long for repeats, short otherwise)
	 * is FUNCTION_none also yields null, so the key is ignored.
	 */
	private CalcButton keyCode2Button(int keyCode, boolean repeat) {
		CalcButton b = null;
		switch (Key.keyCode2Key(keyCode, this)) {
			case Key.KEY_C:
				b = bC;
				break;
			case Key.KEY_1:
				b = b1;
				break;
			case Key.KEY_2:
				b = b2;
				break;
			case Key.KEY_3:
				b = b3;
				break;
			case Key.KEY_4:
				b = b4;
				break;
			case Key.KEY_5:
				b = b5;
				break;
			case Key.KEY_6:
				b = b6;
				break;
			case Key.KEY_7:
				b = b7;
				break;
			case Key.KEY_8:
				b = b8;
				break;
			case Key.KEY_9:
				b = b9;
				break;
			case Key.KEY_STAR:
				b = bStar;
				break;
			case Key.KEY_0:
				b = b0;
				break;
			case Key.KEY_POUND:
				b = bPound;
				break;
			case Key.KEY_FIRE:
				b = bFire;
				break;
			case Key.KEY_UP:
				b = bUp;
				break;
			case Key.KEY_DOWN:
				b = bDown;
				break;
			case Key.KEY_LEFT:
				b = bLeft;
				break;
			case Key.KEY_RIGHT:
				b = bRight;
				break;
			case Key.KEY_SOFTLEFT:
				b = bSoftLeft;
				break;
			case Key.KEY_SOFTRIGHT:
				b = bSoftRight;
				break;
			case Key.KEY_SEND:
				b = bSend;
				break;
			case Key.KEY_BACK:
				b = bBack;
				break;
		}
		if (b != null && ((repeat && b.getLongFunctionality() == CalcButton.FUNCTION_none)
				|| (!repeat && b.getShortFunctionality() == CalcButton.FUNCTION_none))) {
			b = null;
		}
		return b;
	}
	
	private CalcButton position2Button(int x, int y) {
		// Searched in this order, and the first button whose area contains the point wins; buttons
		// that sizeChanged never positions are in the list too.
		CalcButton[] buttons = { b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, bStar, bPound, bBack, bC, bDown, bFire, bLeft, bRight, bSend, bSoftLeft, bSoftRight, bUp };
		CalcButton b = null;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isPosOn(x, y)) {
				b = buttons[i];
				break;
			}
		}
		// Only the short function is tested, so a soft key left without a function outside full
		// screen is not a touch target.
		if (b != null && b.getShortFunctionality() == CalcButton.FUNCTION_none) {
			b = null;
		}
		return b;
	}

	/**
	 * A null button maps to FUNCTION_none, which handleFunction records but otherwise ignores.
	 */
	private int button2Function(CalcButton currButton, boolean repeat) {
		if (currButton == null) return CalcButton.FUNCTION_none;
		return (repeat ? currButton.getLongFunctionality() : currButton.getShortFunctionality());
	}

	/**
	 * Central dispatcher for function codes from keys, touches, commands, undo replay and redo.
	 * The code is pushed onto undoStack first, and the cases that must not be replayed (mode
	 * switches, menu, memory clears, format cycling, undo, redo) pop it again. clearRedo decides
	 * whether this action discards redoStack. Nothing here repaints directly except through
	 * setMode.
	 */
	public void handleFunction(int function) {
		boolean clearRedo = true;
		// Pushing before the switch makes this very function the top of undoStack while the cases
		// run, which the equals test below relies on.
		undoStack.push(function);
		switch (function) {
			// FUNCTION_none stays in the history, does nothing when replayed and keeps redoStack.
			case CalcButton.FUNCTION_none:
				clearRedo = false;
				break;
			// digits: function 1 is the digit 0, function 10 the digit 9
			case CalcButton.FUNCTION_0:
			case CalcButton.FUNCTION_1:
				addEditingNumber((char)('0' + (function - CalcButton.FUNCTION_0)));
				break;
			case CalcButton.FUNCTION_2:
			case CalcButton.FUNCTION_3:
			case CalcButton.FUNCTION_4:
			case CalcButton.FUNCTION_5:
			case CalcButton.FUNCTION_6:
			case CalcButton.FUNCTION_7:
				if (Settings.getCalcBase() > 2) {
					addEditingNumber((char)('0' + (function - CalcButton.FUNCTION_0)));
				}
				break;
			case CalcButton.FUNCTION_8:
			case CalcButton.FUNCTION_9:
				if (Settings.getCalcBase() > 8) {
					addEditingNumber((char)('0' + (function - CalcButton.FUNCTION_0)));
				}
				break;
			case CalcButton.FUNCTION_decimal:
				addEditingNumber('.');
				break;
			case CalcButton.FUNCTION_equals:
				// peek(size - 2) is the function before this equals. A second equals in a row does
				// nothing and leaves no entry: history 2, +, 3, = stays 2, +, 3, = after another
				// press.
				if (undoStack.peek(undoStack.size() - 2) == CalcButton.FUNCTION_equals) {
					//because undoStack.peek() is always 'equals'
					System.out.println("Not performing equal");
					undoStack.pop(); // no action activated, so don't keep in undostack
				} else {
					calcStack.evaluateEqual();
				}
				break;
			case CalcButton.FUNCTION_rightbracket:
				calcStack.evaluateRP();
				break;
			case CalcButton.FUNCTION_exp:
				// The exponent marker is appended only to a number still being typed; after an
				// operator or a finished result the press changes nothing on the stack.
				if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.EditingNumber) {
					calcStack.peek().addToValueString('e');
				}
				break;
			case CalcButton.FUNCTION_plusminus:
				// Sign change: an empty stack or a non-number on top starts a new number with '-',
				// a number being typed gets '-' appended, and a finished number is negated in
				// place through its Real.
				if (calcStack.isEmpty()) {
					calcStack.push("-");
				} else {
					StackElement top = calcStack.peek();
					if (top.getCalcType() == StackElement.EditingNumber) {
						addEditingNumber('-');
					} else if (top.getCalcType() == StackElement.FinishedNumber) {
						top.getValue().neg();
					} else {
						calcStack.push("-");
					}
				}
				break;
			// Cycles the angle unit in Settings; undo replays this step starting from startDRG, so
			// the unit after an undo matches the replayed history.
			case CalcButton.FUNCTION_drg:
				Settings.nextDRG();
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_pi:
				pushReal(new Real(Real.PI));
				break;
			case CalcButton.FUNCTION_e:
				pushReal(new Real(Real.E));
				break;
			// memory 1 to 6: recall, store, add, clear
			case CalcButton.FUNCTION_m1r:
				// Recall goes through pushReal, so it replaces a value on top instead of stacking
				// on it.
				pushReal(new Real(Settings.getMemory(1)));
				break;
			case CalcButton.FUNCTION_m1s:
				// Store and add act only when the top is a value, and they keep redoStack. They
				// stay in the undo history, so an undo replay writes the memory again from the
				// replayed stack.
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(1, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m1p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(1, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m1c:
				// Clearing a memory is removed from the history so a replay never clears it again;
				// undo does not bring back the old memory value.
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(1);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_m2r:
				pushReal(new Real(Settings.getMemory(2)));
				break;
			case CalcButton.FUNCTION_m2s:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(2, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m2p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(2, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m2c:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(2);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_m3r:
				pushReal(new Real(Settings.getMemory(3)));
				break;
			case CalcButton.FUNCTION_m3s:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(3, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m3p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(3, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m3c:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(3);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_m4r:
				pushReal(new Real(Settings.getMemory(4)));
				break;
			case CalcButton.FUNCTION_m4s:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(4, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m4p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(4, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m4c:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(4);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_m5r:
				pushReal(new Real(Settings.getMemory(5)));
				break;
			case CalcButton.FUNCTION_m5s:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(5, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m5p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(5, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m5c:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(5);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_m6r:
				pushReal(new Real(Settings.getMemory(6)));
				break;
			case CalcButton.FUNCTION_m6s:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(6, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m6p:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(6, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case CalcButton.FUNCTION_m6c:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(6);
				header.updateText(currentMode);
				break;
			// Both clear and all clear stay recorded with clearRedo true; all clear then empties
			// the history itself.
			case CalcButton.FUNCTION_clear:
				clear();
				break;
			case CalcButton.FUNCTION_allclear:
				allClear();
				break;
			case CalcButton.FUNCTION_pop:
				// The pop entry is removed before undo runs, so undo takes away the function
				// recorded before it.
				undoStack.pop();
				clearRedo = false;
				undo();
				break;
			case CalcButton.FUNCTION_redo:
				// The redo entry is removed first. With nothing to redo, the key acts as equals
				// through a nested handleFunction call, which records that equals; otherwise redo
				// runs the next undone function.
				undoStack.pop();
				if (redoStack.isEmpty()) {
					handleFunction(CalcButton.FUNCTION_equals);
				} else {
					clearRedo = false;
					redo();
				}
				break;
			case CalcButton.FUNCTION_switchxy:
				calcStack.switchOperands();
				break;
			case CalcButton.FUNCTION_percent:
				calcStack.evaluatePercent();
				break;
			case CalcButton.FUNCTION_menu:
				// Opening the menu is not recorded and keeps redoStack; the last argument to
				// Menu.show is true for one vendor code only.
				undoStack.pop();
				clearRedo = false;
				Menu.show(app, display, settings, this, Key.getVendor() == Key.VENDOR_NOKIA);
				break;
			// unit conversions
			case CalcButton.FUNCTION_inch_to_cm:
			{
				// Unit conversions scale the top value in place with topMultiply or topDivide and
				// a factor from Constants; each reverse direction applies the same factor the
				// other way.
				calcStack.topMultiply(Constants.cmPerInch);
			}
			break;
			case CalcButton.FUNCTION_cm_to_inch:
			{
				calcStack.topDivide(Constants.cmPerInch);
			}
			break;
			case CalcButton.FUNCTION_feet_to_cm:
			{
				calcStack.topMultiply(Constants.cmPerFoot);
			}
			break;
			case CalcButton.FUNCTION_cm_to_feet:
			{
				calcStack.topDivide(Constants.cmPerFoot);
			}
			break;
			case CalcButton.FUNCTION_yd_to_m:
			{
				calcStack.topMultiply(Constants.mPerYd);
			}
			break;
			case CalcButton.FUNCTION_m_to_yd:
			{
				calcStack.topDivide(Constants.mPerYd);
			}
			break;
			case CalcButton.FUNCTION_mile_to_km:
				if (!calcStack.isEmpty()) {
					try {
						// topMultiply's result is scaled further in place: 10 miles become 10 ×
						// mPerMile metres, then ÷ 1000 gives km. This and similar cases check for
						// an empty stack and drop any exception without a message.
						calcStack.topMultiply(Constants.mPerMile).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_km_to_mile:
				if (!calcStack.isEmpty()) {
					try {
						// Reverse of the case above: x km ÷ mPerMile × 1000 gives miles.
						calcStack.topDivide(Constants.mPerMile).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_nmile_to_km:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.kmPerNmile);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_km_to_nmile:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.kmPerNmile);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_acre_to_hectar:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.hectarPerAcre);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_hectar_to_acre:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.hectarPerAcre);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_mph_to_kmh:
				if (!calcStack.isEmpty()) {
					try {
						// mph to km/h uses the same factor as miles to km, since the per-hour part
						// stays the same.
						calcStack.topMultiply(Constants.mPerMile).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kmh_to_mph:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.mPerMile).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kmh_to_ms:
			{
				// 1 m/s is 3.6 km/h, so 36 km/h becomes 10 m/s.
				calcStack.topDivide(new Real("3.6"));
			}
			break;
			case CalcButton.FUNCTION_ms_to_kmh:
			{
				calcStack.topMultiply(new Real("3.6"));
			}
			break;
			case CalcButton.FUNCTION_mph_to_ms:
				if (!calcStack.isEmpty()) {
					try {
						// Miles per hour to metres per second: × metres per mile, then ÷ 3600
						// seconds per hour.
						calcStack.topMultiply(Constants.mPerMile).div(new Real(3600));
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_ms_to_mph:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.mPerMile).mul(new Real(3600));
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_knot_to_ms:
				if (!calcStack.isEmpty()) {
					try {
						// A knot is one nautical mile per hour: × kmPerNmile gives km/h, and ÷ 3.6
						// gives m/s.
						calcStack.topMultiply(Constants.kmPerNmile).div(new Real("3.6"));
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_ms_to_knot:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.kmPerNmile).mul(new Real("3.6"));
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_knot_to_kmh:
			{
				calcStack.topMultiply(Constants.kmPerNmile);
			}
			break;
			case CalcButton.FUNCTION_kmh_to_knot:
			{
				calcStack.topDivide(Constants.kmPerNmile);
			}
			break;
			case CalcButton.FUNCTION_oz_to_g:
			{
				calcStack.topMultiply(Constants.gPerOz);
			}
			break;
			case CalcButton.FUNCTION_g_to_oz:
			{
				calcStack.topDivide(Constants.gPerOz);
			}
			break;
			case CalcButton.FUNCTION_lb_to_kg:
			{
				calcStack.topMultiply(Constants.kgPerLb);
			}
			break;
			case CalcButton.FUNCTION_kg_to_lb:
			{
				calcStack.topDivide(Constants.kgPerLb);
			}
			break;
			case CalcButton.FUNCTION_usg_to_l:
			{
				calcStack.topMultiply(Constants.lPerUSGallon);
			}
			break;
			case CalcButton.FUNCTION_l_to_usg:
			{
				calcStack.topDivide(Constants.lPerUSGallon);
			}
			break;
			case CalcButton.FUNCTION_mpg_to_l100km:
			{
				// Fuel consumption is not a plain factor, so the value is popped and Constants
				// computes the new one; these act only when popTillNumber returns true.
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.mpgToL100km(calcStack.pop().getValue()));
				}
			}
			break;
			case CalcButton.FUNCTION_l100km_to_mpg:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.L100kmToMpg(calcStack.pop().getValue()));
				}
			}
			break;
			case CalcButton.FUNCTION_hp_to_kw:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.wPerHp).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kw_to_hp:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.wPerHp).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kcal_to_kj:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.jPerKcal).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kj_to_kcal:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.jPerKcal).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case CalcButton.FUNCTION_kwh_to_mj:
			{
				calcStack.topMultiply(Constants.mjPerKwh);
			}
			break;
			case CalcButton.FUNCTION_mj_to_kwh:
			{
				calcStack.topDivide(Constants.mjPerKwh);
			}
			break;
			case CalcButton.FUNCTION_f_to_c:
			{
				// Temperature scales have offsets, so these cases also pop the value and push the
				// result instead of scaling in place.
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.fToC(calcStack.pop().getValue()));
				}
			}
			break;
			case CalcButton.FUNCTION_c_to_f:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.cToF(calcStack.pop().getValue()));
				}
			}
			break;
			case CalcButton.FUNCTION_c_to_k:
			{
				if (calcStack.popTillNumber()) {
					// 25 °C becomes 25 + kAt0C kelvin; the case below subtracts kAt0C.
					calcStack.push(calcStack.pop().getValue().add(Constants.kAt0C));
				}
			}
			break;
			case CalcButton.FUNCTION_k_to_c:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().sub(Constants.kAt0C));
				}
			}
			break;
			case CalcButton.FUNCTION_f_to_k:
			{
				if (calcStack.popTillNumber()) {
					// Kelvin from Fahrenheit goes through Celsius: fToC first, then add kAt0C; the
					// reverse subtracts kAt0C before cToF.
					calcStack.push(Constants.fToC(calcStack.pop().getValue()).add(Constants.kAt0C));
				}
			}
			break;
			case CalcButton.FUNCTION_k_to_f:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.cToF(calcStack.pop().getValue().sub(Constants.kAt0C)));
				}
			}
			break;
			case CalcButton.FUNCTION_bar_to_pa:
			{
				// Pressure factors are plain, but these cases first call popTillNumber and scale
				// only when it returns true.
				if (calcStack.popTillNumber()) {
					calcStack.topMultiply(Constants.paPerBar);
				}
			}
			break;
			case CalcButton.FUNCTION_pa_to_bar:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topDivide(Constants.paPerBar);
				}
			}
			break;
			case CalcButton.FUNCTION_mmhg_to_pa:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topMultiply(Constants.paPerMmhg);
				}
			}
			break;
			case CalcButton.FUNCTION_pa_to_mmhg:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topDivide(Constants.paPerMmhg);
				}
			}
			break;
			case CalcButton.FUNCTION_bar_to_mmhg:
			{
				if (calcStack.popTillNumber()) {
					// Bar to mmHg passes through pascals: × paPerBar, then ÷ paPerMmhg; the
					// reverse swaps the two factors.
					calcStack.push(calcStack.pop().getValue().mul(Constants.paPerBar).div(Constants.paPerMmhg));
				}
			}
			break;
			case CalcButton.FUNCTION_mmhg_to_bar:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().mul(Constants.paPerMmhg).div(Constants.paPerBar));
				}
			}
			break;
			// hexadecimal digits
			case CalcButton.FUNCTION_hexa:
				// Each letter needs a base above its digit value: A is 10 so base 11 or more, F is
				// 15 so base 16; of the bases this class sets, only 16 accepts them.
				if (Settings.getCalcBase() > 10) addEditingNumber('A');
				break;
			case CalcButton.FUNCTION_hexb:
				if (Settings.getCalcBase() > 11) addEditingNumber('B');
				break;
			case CalcButton.FUNCTION_hexc:
				if (Settings.getCalcBase() > 12) addEditingNumber('C');
				break;
			case CalcButton.FUNCTION_hexd:
				if (Settings.getCalcBase() > 13) addEditingNumber('D');
				break;
			case CalcButton.FUNCTION_hexe:
				if (Settings.getCalcBase() > 14) addEditingNumber('E');
				break;
			case CalcButton.FUNCTION_hexf:
				if (Settings.getCalcBase() > 15) addEditingNumber('F');
				break;
			case CalcButton.FUNCTION_bin:
				// Every stack element is finished before the base changes, then the header shows
				// the new base; base switches stay in the undo history and replay from startBase.
				calcStack.makeAllFinished();
				Settings.setCalcBase(2);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_oct:
				calcStack.makeAllFinished();
				Settings.setCalcBase(8);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_dec:
				calcStack.makeAllFinished();
				Settings.setCalcBase(10);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_hex:
				calcStack.makeAllFinished();
				Settings.setCalcBase(16);
				header.updateText(currentMode);
				break;
			case CalcButton.FUNCTION_fse:
				// Cycles the number format and applies it to the text box at once; it leaves the
				// history but still clears redoStack, and undo does not restore the format.
				undoStack.pop();
				Settings.nextLocalFSE();
				calcTextBox.setNumberFormat(Settings.getLocalNFSE());
				header.updateText(currentMode);
				calcStack.makeAllFinished();
				break;
			// mode switches
			case CalcButton.FUNCTION_toarith:
				// Mode switches are dropped from the history and keep redoStack, so undo and redo
				// never replay a mode change.
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Arithmetic);
				break;
			case CalcButton.FUNCTION_totriglog:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_TrigLog);
				break;
			case CalcButton.FUNCTION_tomem:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Mem);
				break;
			case CalcButton.FUNCTION_tohex:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_HexBin);
				break;
			case CalcButton.FUNCTION_toconvert:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Convert);
				break;
			case CalcButton.FUNCTION_toconvert2:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Convert2);
				break;
			default:
				// Constants are recognised by value, so every code from CONSTANT_SPEED_OF_LIGHT to
				// CONSTANT_EARTH_RADIUS counts as a constant; all other codes go to
				// addFunctionToStack.
				if (function >= CalcButton.CONSTANT_SPEED_OF_LIGHT && function <= CalcButton.CONSTANT_EARTH_RADIUS) { // constants
					pushReal(new Real(Constants.constantValue(function)));
				} else { // Operators and functions with bracket
					addFunctionToStack(function);
				}
				break;
		}
		// Runs after every function, even FUNCTION_none, so the stack is evaluated and the display
		// is current before the mode check.
		calcStack.evaluate();
		updateCalcTextBox();
		// With auto return on, any function outside Arithmetic mode sends the keypad back to it,
		// except the mode switches, settings changes and undo listed here.
		if (currentMode != CALC_MODE_Arithmetic && Settings.getAutoReturnToArithmetic()
				// don't return to Arithmetic-mode if function was: change to (something)
				&& (function != CalcButton.FUNCTION_toarith
						&& function != CalcButton.FUNCTION_tomem
						&& function != CalcButton.FUNCTION_totriglog
						&& function != CalcButton.FUNCTION_toconvert
						&& function != CalcButton.FUNCTION_toconvert2
						&& function != CalcButton.FUNCTION_tohex
				   // don't return to Arithmetic-mode if function was: to change some setting ...
						&& function != CalcButton.FUNCTION_drg
						&& function != CalcButton.FUNCTION_fse
						&& function != CalcButton.FUNCTION_bin
						&& function != CalcButton.FUNCTION_oct
						&& function != CalcButton.FUNCTION_dec
						&& function != CalcButton.FUNCTION_hex
				   // don't return to Arithmetic-mode if function was: undo
						&& function != CalcButton.FUNCTION_pop)) {
			setMode(CALC_MODE_Arithmetic);
		}
		// A new action wipes the undone functions, except during undo and redo replay, where
		// isReUndoing is true.
		if (clearRedo && !isReUndoing) {
			redoStack.clear();
		}
	}

	/**
	 * A character extends the number being typed; a finished number on top, such as a result, is
	 * replaced by a new one; after an operator or on an empty stack a new number starts. With 3, +
	 * on the stack, pressing 4 then 2 gives 3, +, 42.
	 */
	private void addEditingNumber(char ch) {
		if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.EditingNumber) {
			calcStack.peek().addToValueString(ch);
		} else {
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.FinishedNumber) {
				calcStack.pop();
			}
			calcStack.push(String.valueOf(ch));
		}
	}

	private void addFunctionToStack(int function) {
		// Priority 5 functions act at once on the top number, 4 is the left bracket, and
		// everything else goes to the binary operator branch; priorities 1 to 3 are not compared
		// in this class.
		int prio = getFunctionPrio(function);
		if (prio == 5) {
			// The top number is popped, and the computed result is pushed in its place.
			if (calcStack.popTillNumber()) {
				StackElement top = calcStack.pop();
				calcStack.push(calculateDirectFunction(top.getValue(), function));
			}
		} else if (prio == 4) {
			// A left bracket is accepted only on an empty stack or after a non-value, so pressing
			// ( straight after 3 does nothing.
			if (calcStack.isEmpty() || !calcStack.peek().isValue()) {
				calcStack.push(StackElement.LeftParanthesis);
			}
		} else {
			// Binary operators are pushed only when popTillNumber returns true; a code in this
			// branch that is none of the five operators still calls popTillNumber but pushes
			// nothing.
			if (calcStack.popTillNumber()) {
				switch (function) {
					case CalcButton.FUNCTION_plus:
						calcStack.push(StackElement.CalcAddition);
						break;
					case CalcButton.FUNCTION_pow:
						calcStack.push(StackElement.CalcRaised);
						break;
					case CalcButton.FUNCTION_minus:
						calcStack.push(StackElement.CalcSubtraction);
						break;
					case CalcButton.FUNCTION_times:
						calcStack.push(StackElement.CalcMultiplication);
						break;
					case CalcButton.FUNCTION_div:
						calcStack.push(StackElement.CalcDivision);
						break;
				}
			} else if (function == CalcButton.FUNCTION_minus && calcStack.isEmpty()) {
				// minus on an empty stack starts a negative number
				calcStack.push("-");
			}
		}
	}

	/**
	 * Returns 0 for any code not listed, and addFunctionToStack handles such codes in its binary
	 * operator branch.
	 */
	private int getFunctionPrio(int function) {
		switch (function) {
			case CalcButton.FUNCTION_plus:
			case CalcButton.FUNCTION_minus:
				return 1;
			case CalcButton.FUNCTION_times:
			case CalcButton.FUNCTION_div:
				return 2;
			case CalcButton.FUNCTION_pow:
				return 3;
			case CalcButton.FUNCTION_leftbracket:
				return 4;
			case CalcButton.FUNCTION_sqrt:
			case CalcButton.FUNCTION_sqr:
			case CalcButton.FUNCTION_inv:
			case CalcButton.FUNCTION_sin:
			case CalcButton.FUNCTION_asin:
			case CalcButton.FUNCTION_cos:
			case CalcButton.FUNCTION_acos:
			case CalcButton.FUNCTION_tan:
			case CalcButton.FUNCTION_atan:
			case CalcButton.FUNCTION_sinh:
			case CalcButton.FUNCTION_asinh:
			case CalcButton.FUNCTION_cosh:
			case CalcButton.FUNCTION_acosh:
			case CalcButton.FUNCTION_tanh:
			case CalcButton.FUNCTION_atanh:
			case CalcButton.FUNCTION_fac:
			case CalcButton.FUNCTION_e_pow:
			case CalcButton.FUNCTION_ln:
			case CalcButton.FUNCTION_10_pow:
			case CalcButton.FUNCTION_log:
				return 5;
		}
		return 0;
	}

	/**
	 * Changes value in place through Real's mutating methods and returns it. Inputs of the
	 * circular and hyperbolic functions are converted to radians first, and results of their
	 * inverses are converted back to the current unit. In degrees, sin 30 becomes sin(30 × π /
	 * 180) = 0.5, and asin 0.5 gives π/6 × 180 / π = 30.
	 */
	private Real calculateDirectFunction(Real value, int function) {
		switch (function) {
			case CalcButton.FUNCTION_sin:
				toRadians(value).sin();
				return value;
			case CalcButton.FUNCTION_cos:
				toRadians(value).cos();
				return value;
			case CalcButton.FUNCTION_tan:
				toRadians(value).tan();
				return value;
			case CalcButton.FUNCTION_asin:
				value.asin();
				return fromRadians(value);
			case CalcButton.FUNCTION_acos:
				value.acos();
				return fromRadians(value);
			case CalcButton.FUNCTION_atan:
				value.atan();
				return fromRadians(value);
			case CalcButton.FUNCTION_sinh:
				toRadians(value).sinh();
				return value;
			case CalcButton.FUNCTION_cosh:
				toRadians(value).cosh();
				return value;
			case CalcButton.FUNCTION_tanh:
				toRadians(value).tanh();
				return value;
			case CalcButton.FUNCTION_asinh:
				value.asinh();
				return fromRadians(value);
			case CalcButton.FUNCTION_acosh:
				value.acosh();
				return fromRadians(value);
			case CalcButton.FUNCTION_atanh:
				value.atanh();
				return fromRadians(value);
			case CalcButton.FUNCTION_ln:
				value.ln();
				return value;
			case CalcButton.FUNCTION_e_pow:
				value.exp();
				return value;
			case CalcButton.FUNCTION_log:
				value.log10();
				return value;
			case CalcButton.FUNCTION_10_pow:
				value.exp10();
				return value;
			case CalcButton.FUNCTION_sqrt:
				value.sqrt();
				return value;
			case CalcButton.FUNCTION_sqr:
				value.sqr();
				return value;
			case CalcButton.FUNCTION_inv:
			{
				// 1/x is computed in a new Real and written back into value with assign, because
				// div works on the object it is called on.
				Real nv = new Real(1);
				nv.div(value);
				value.assign(nv);
				return value;
			}
			case CalcButton.FUNCTION_fac:
				value.fact();
				return value;
		}
		// An unknown code returns the value unchanged.
		return value;
	}

	// DRG 1 is degrees, 3 is grads, anything else radians
	private Real toRadians(Real val) {
		// Converts in place and returns the same object: degrees × π / 180, grads × π / 200, other
		// units untouched. 90 degrees and 100 grads both become π/2.
		if (Settings.getDRG() == Settings.DRG_DEG) {
			val.mul(Real.PI);
			val.div(180);
		} else if (Settings.getDRG() == Settings.DRG_GRA) {
			val.mul(Real.PI);
			val.div(200);
		}
		return val;
	}

	private Real fromRadians(Real val) {
		// Inverse of toRadians: radians × 180 / π for degrees, × 200 / π for grads; π radians read
		// 180 in degrees and 200 in grads.
		if (Settings.getDRG() == Settings.DRG_DEG) {
			val.mul(180);
			val.div(Real.PI);
		} else if (Settings.getDRG() == Settings.DRG_GRA) {
			val.mul(200);
			val.div(Real.PI);
		}
		return val;
	}

	/**
	 * Public entry for an equals that does not come from the keypad; handleFunction does not
	 * repaint, so this method does.
	 */
	public void equals() {
		handleFunction(CalcButton.FUNCTION_equals);
		repaint();
	}

	private void updateCalcTextBox() {
		// The text box shows the whole stack or only its top element, as the display setting
		// chooses.
		if (Settings.getDoDisplayStack()) {
			calcTextBox.setContent(calcStack);
		} else {
			calcTextBox.setContent(calcStack.peek());
		}
	}

	public void keyPressed(int keyCode) {
		// Press and release both look buttons up with repeat false, so they map the same key to
		// the same button.
		buttonPressed(keyCode2Button(keyCode, false), true);
	}

	public void keyReleased(int keyCode) {
		buttonReleased(keyCode2Button(keyCode, false));
	}
	
	public void keyRepeated(int keyCode) {
		// Platform repeats map with repeat true; buttonRepeated fires the long function only once
		// per press, whichever of this event or the timer comes first.
		buttonRepeated(keyCode2Button(keyCode, true));
	}

	public void pointerPressed (int x, int y) {
		// The start point is kept for swipe detection even when the touch misses every button.
		pressedX = x;
		pressedY = y;
		CalcButton currButton = position2Button(x, y);
		if (currButton == null) {
			// pressedButton stays null here, which makes pointerReleased treat the touch as a
			// possible gesture.
			super.pointerPressed(x, y);
		} else {
			buttonPressed(currButton, false);
		}
	}

	public void pointerDragged (int x, int y) {
		// Sliding off the pressed button cancels the press: buttonReleased(null) stops the timer
		// and clears pressedButton without running any function.
		CalcButton currButton = position2Button(x, y);
		if (currButton != pressedButton) {
			buttonReleased(null);
		}
	}

	public void pointerReleased (int x, int y) {
		// Movement under 7 pixels on both axes counts as a tap; 0.15 is an angle tolerance in
		// radians around the screen diagonal.
		int SAME_REGION = 7;
		Real DIVIDE_SIGN_ANGLE = new Real("0.15");
		int absX = Math.abs(pressedX - x);
		int absY = Math.abs(pressedY - y);
		CalcButton currButton = position2Button(x, y);
		// Read before buttonReleased below, which sets pressedButton to null.
		boolean buttonHit = (pressedButton != null);
		if (currButton != null) {
			// A release over a button runs its short function only if the press started on a
			// button and was not cancelled by dragging off it.
			buttonReleased(currButton);
		}
		// gestures outside the buttons: tap, diagonal swipe or straight swipe (pressedY is -1 without a press here)
		if (!buttonHit && pressedY >= 0 && pressedY < height - menuList.getHeight()) {
			if (absX < SAME_REGION && absY < SAME_REGION) {
				handleFunction(CalcButton.FUNCTION_toarith);
			} else {
				// Angles are atan of rise over run, in radians. On a 240 × 320 screen the diagonal
				// is atan(320/240) ≈ 0.93; a swipe 50 across and 60 down gives atan(1.2) ≈ 0.88,
				// between 0.5 and 1, so it clears all. A swipe 100 across and 20 down gives
				// atan(0.2) ≈ 0.20 and is taken as horizontal.
				Real rAng = new Real(absY).div(new Real(absX)).atan();
				Real rSAng = new Real(height).div(new Real(width)).atan();
				if (absX > SAME_REGION && absY > SAME_REGION
					&& ((rAng.lessThan(new Real(1)) && rAng.greaterThan(new Real("0.5")))
					|| rAng.sub(rSAng).absLessThan(DIVIDE_SIGN_ANGLE))
				) {
					handleFunction(CalcButton.FUNCTION_allclear);
					// An all-clear swipe is followed by the same Settings.markRepeat call a long
					// press makes.
					Settings.markRepeat(display);
				} else if (absX > absY) {
					// Straight swipes run the short function the matching arrow button has now:
					// right redoes, left undoes, and up and down change mode as setMode assigned
					// them.
					if (x > pressedX) {
						handleFunction(button2Function(bRight, false));
					} else {
						handleFunction(button2Function(bLeft, false));
					}
				} else {
					if (y > pressedY) {
						handleFunction(button2Function(bDown, false));
					} else {
						handleFunction(button2Function(bUp, false));
					}
				}
			}
			// repaint followed by serviceRepaints draws the result before the method returns.
			repaint();
			serviceRepaints();
		}
		pressedY = -1;
	}

	/**
	 * Highlights the button and draws it at once with serviceRepaints, then starts a fresh
	 * one-shot timer; no function runs here. The short function waits for the release, and the
	 * long one for the timer or a platform key repeat.
	 */
	private void buttonPressed(CalcButton currButton, boolean isKey) {
		buttonRepeat = false;
		if (currButton != null) {
			pressedButton = currButton;
			currButton.setIsPressed(true);
			repaint(currButton.getLeft(), currButton.getTop(), currButton.getWidth(), currButton.getHeight());
			serviceRepaints();
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTaskRepeat(this, currButton), REPEAT_WAIT);
		}
	}

	private void buttonRepeated(CalcButton currButton) {
		// The timer is cancelled so it cannot fire again; the long function then runs only if the
		// same button is still held and has not repeated yet, and setting buttonRepeat makes the
		// coming release skip the short function.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (pressedButton == currButton && currButton != null && !buttonRepeat) {
			buttonRepeat = true;
			handleFunction(button2Function(currButton, true));
			currButton.repeatPressed();
			Settings.markRepeat(display);
			repaint();
			serviceRepaints();
		}
	}

	private void buttonReleased(CalcButton currButton) {
		// Stops any pending repeat, unhighlights both the released and the held button, and runs
		// the released button's short function only when a press is active and no long function
		// ran. Passing null only cancels the press.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (currButton != null) {
			currButton.setIsPressed(false);
			if (!buttonRepeat && pressedButton != null) {
				handleFunction(button2Function(currButton, false));
			}
		}
		if (pressedButton != null) {
			pressedButton.setIsPressed(false);
			pressedButton = null;
		}
		repaint();
	}

	/**
	 * Only the twelve grid buttons are drawn; the bottom bar appears only in full screen, where
	 * its labels name the soft key functions.
	 */
	public void paint(Graphics g) {
		g.setColor(DashBoard.COLOR_BACKGROUND);
		g.fillRect(0, 0, width, height);
		header.paint(g);
		calcTextBox.paint(g);
		if (Settings.getFullScreen()) {
			menuList.paint(g);
		}
		b1.paint(g);
		b2.paint(g);
		b3.paint(g);
		b4.paint(g);
		b5.paint(g);
		b6.paint(g);
		b7.paint(g);
		b8.paint(g);
		b9.paint(g);
		bStar.paint(g);
		b0.paint(g);
		bPound.paint(g);
	}

	protected void sizeChanged(int w, int h) {
		Real real = new Real();
		// Zero sizes, as passed by the constructor, fall back to the canvas's current size.
		width = (w > 0 ? w : getWidth());
		height = (h > 0 ? h : getHeight());
		// Skips the layout until header, text box and menu bar exist.
		if (header != null && calcTextBox != null && menuList != null) {
			header.updateSize(width, height);
			int localTop = header.getHeight();
			calcTextBox.updateSize(localTop, width);
			localTop += calcTextBox.getHeight();
			menuList.updateSize(width, height);
			int localHeight;
			// Outside full screen the menu bar takes no room from the keypad.
			if (Settings.getFullScreen()) {
				localHeight = height - localTop - menuList.getHeight();
			} else {
				localHeight = height - localTop;
			}
			// Rows and columns share the free space after 7 pixels are taken vertically and 4
			// horizontally. With width 244, height 320, a header of 20, a text box of 53 and a
			// 20-pixel bar, localHeight is 227, so buttons are 55 high and 80 wide, and the rows
			// start at y 75, 131, 187 and 243.
			buttonHeight = real.assign(localHeight - 7).div(4).toInteger();
			buttonWidth = real.assign(width - 4).div(3).toInteger();
			// Half of the width left after three button widths becomes the left margin; the two
			// 1-pixel column gaps come out of the other half, so width 244 gives columns at x 2,
			// 83 and 164.
			int localLeft = real.assign(width - buttonWidth * 3).div(2).toInteger();
			localTop += 2;
			b1.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
			b2.setPosSize(localLeft + 1 + buttonWidth, localTop, buttonWidth, buttonHeight);
			b3.setPosSize(localLeft + 2 + 2 * buttonWidth, localTop, buttonWidth, buttonHeight);
			localTop += buttonHeight + 1;
			b4.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
			b5.setPosSize(localLeft + 1 + buttonWidth, localTop, buttonWidth, buttonHeight);
			b6.setPosSize(localLeft + 2 + 2 * buttonWidth, localTop, buttonWidth, buttonHeight);
			localTop += buttonHeight + 1;
			b7.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
			b8.setPosSize(localLeft + 1 + buttonWidth, localTop, buttonWidth, buttonHeight);
			b9.setPosSize(localLeft + 2 + 2 * buttonWidth, localTop, buttonWidth, buttonHeight);
			localTop += buttonHeight + 1;
			bStar.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
			b0.setPosSize(localLeft + 1 + buttonWidth, localTop, buttonWidth, buttonHeight);
			bPound.setPosSize(localLeft + 2 + 2 * buttonWidth, localTop, buttonWidth, buttonHeight);
			// The soft keys cover the left and right halves of the bottom bar area in both screen
			// modes.
			bSoftLeft.setMenuButtonPosSize(0, height - menuList.getHeight(), width / 2, menuList.getHeight());
			bSoftRight.setMenuButtonPosSize(width / 2, height - menuList.getHeight(), width / 2, menuList.getHeight());
		}
	}	

	/**
	 * One-shot task that turns a press still held after REPEAT_WAIT into a long press.
	 */
	static class TimerTaskRepeat extends TimerTask {
		private DashBoard dashBoard = null;
		private CalcButton currButton = null;

		public TimerTaskRepeat(DashBoard dashBoard, CalcButton currButton) {
			this.dashBoard = dashBoard;
			this.currButton = currButton;
		}

		public void run() {
			// Cancelling itself keeps the task from ever running again.
			cancel();
			// on the thread that gets the keys, so that a release now waits for it
			display.callSerially(new Runnable() {
				public void run() {
					// buttonRepeated compares currButton with pressedButton, so a release that
					// happens before this runs turns the call into nothing.
					dashBoard.buttonRepeated(currButton);
				}
			});
		}
	}

}
