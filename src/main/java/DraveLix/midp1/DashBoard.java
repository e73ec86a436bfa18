package DraveLix.midp1;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import ral.Real;

public class DashBoard extends Canvas {
	public final static int CALC_MODE_Arithmetic = 1;
	public final static int CALC_MODE_TrigLog = 2;
	public final static int CALC_MODE_Mem = 3;
	public final static int CALC_MODE_Convert = 4;
	public final static int CALC_MODE_Convert2 = 5;
	public final static int CALC_MODE_HexBin = 6;
	public final static int COLOR_BACKGROUND = 15263984;

	private final static int REPEAT_WAIT = 600;

	private static Display display = null;
	private static Settings settings = null;

	private int width = 0;
	private int height = 0;
	private int buttonWidth = 0;
	private int buttonHeight = 0;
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

	private int currentMode;
	private boolean buttonRepeat;
	private CalcStack calcStack;
	private UndoRedoStack undoStack; // functions performed since the last all clear, replayed on undo
	private UndoRedoStack redoStack;
	private static DraveLix_2 app = null;

	private Header header = null;
	private CalcTextBox calcTextBox = null;
	private MenuList menuList = null;
	private static Timer timer = null;
	private CalcButton pressedButton = null;
	private int pressedX = -1;
	private int pressedY = -1;
	private byte startDRG = Settings.getDRG();
	private int startBase = Settings.getCalcBase();
	private boolean isReUndoing;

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
		switch (Key.getVendor()) {
			case 2:
				menuList.setTexts("=", "Menu");
				break;
			case 3:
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
		bC = new CalcButton(12);
		bC.setFunctionalities(69, 70);
		bBack = new CalcButton(13);
		bBack.setFunctionalities(71, 0);
		bUp = new CalcButton(15);
		bDown = new CalcButton(17);
		bLeft = new CalcButton(14);
		bLeft.setFunctionalities(71, 70);
		bRight = new CalcButton(16);
		bRight.setFunctionalities(72, 0);
		bFire = new CalcButton(18);
		bFire.setFunctionalities(12, 139);
		bSoftLeft = new CalcButton(19);
		bSoftRight = new CalcButton(20);
		bSend = new CalcButton(21);
		bSend.setFunctionalities(12, 0);

		setFullScreenMode(Settings.getFullScreen());
		sizeChanged(0, 0);
		setMode(CALC_MODE_Arithmetic);
	}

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

	private void clear() {
		if (calcStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			StackElement top = calcStack.peek();
			if (top.getCalcType() == 1) {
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

	private void allClear() {
		calcStack.clear();
		undoStack.clear();
		setMode(CALC_MODE_Arithmetic);
		startDRG = Settings.getDRG();
		startBase = Settings.getCalcBase();
	}

	public void undo() {
		if (undoStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			// remove one element from the undo stack and redo the rest of the undo stack.
			redoStack.push(undoStack.pop());
			calcStack.clear();
			Settings.setDRG(startDRG);
			Settings.setCalcBase(startBase);
			header.updateText(currentMode);
			int sz = undoStack.size();
			isReUndoing = true; // we are re-undoing, so keep redoing possible
			for (int i = 0; i < sz; i++) {
				handleFunction(undoStack.peek(i));
			}
			isReUndoing = false;
			undoStack.setSize(sz); // reset top of stack to last element
		}
		calcStack.evaluate();
		updateCalcTextBox();
	}

	private void redo() {
		if (!redoStack.isEmpty()) {
			isReUndoing = true; // we are re-doing, so keep redoing possible
			handleFunction(redoStack.pop());
			isReUndoing = false;
		}
		calcStack.evaluate();
		updateCalcTextBox();
	}

	public void setFullScreenMode(boolean fullscreen) {
		super.setFullScreenMode(fullscreen);
		bSoftLeft.setFunctionalities(0, 0);
		bSoftRight.setFunctionalities(0, 0);
		if (fullscreen) {
			// the soft keys do what the bottom bar names
			switch (Key.getVendor()) {
				case 2:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_equals, 0);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, 0);
					break;
				case 3:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_menu, 0);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_clear, 0);
					break;
				default:
					bSoftLeft.setFunctionalities(CalcButton.FUNCTION_clear, 0);
					bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, 0);
					break;
			}
		}
		if (Key.getVendor() != 3 && Key.getVendor() != 5) {
			addCommand(app.commandEquals);
		}
		addCommand(app.commandExit);
		addCommand(app.commandToArith);
		addCommand(app.commandNext);
		addCommand(app.commandUndo);
		addCommand(app.commandConstants);
		addCommand(app.commandSettings);
		addCommand(app.commandHelp);
		if (Key.getVendor() != 2) {
			addCommand(app.commandClear);
		}
	}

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
		currentMode = mode;
		if (mode == CALC_MODE_Arithmetic) {
			if (Settings.getUseAlternativeLayout()) {
				b1.setFunctionalities(2, 15);
				b2.setFunctionalities(3, 18);
				b3.setFunctionalities(4, 21);
				b4.setFunctionalities(5, 24);
				b5.setFunctionalities(6, 14);
				b6.setFunctionalities(7, 13);
				b7.setFunctionalities(8, 16);
				b8.setFunctionalities(9, 17);
				b9.setFunctionalities(10, 19);
				bStar.setFunctionalities(11, 22);
				b0.setFunctionalities(1, 23);
				bPound.setFunctionalities(12, 20);
			} else {
				b1.setFunctionalities(2, 13);
				b2.setFunctionalities(3, 14);
				b3.setFunctionalities(4, 15);
				b4.setFunctionalities(5, 16);
				b5.setFunctionalities(6, 17);
				b6.setFunctionalities(7, 18);
				b7.setFunctionalities(8, 19);
				b8.setFunctionalities(9, 20);
				b9.setFunctionalities(10, 21);
				bStar.setFunctionalities(11, 22);
				b0.setFunctionalities(1, 23);
				bPound.setFunctionalities(12, 24);
			}
			bUp.setFunctionalities(144, 139);
			bDown.setFunctionalities(140, 139);
		} else if (mode == CALC_MODE_TrigLog) {
			b1.setFunctionalities(25, 26);
			b2.setFunctionalities(27, 28);
			b3.setFunctionalities(29, 30);
			b4.setFunctionalities(31, 32);
			b5.setFunctionalities(33, 34);
			b6.setFunctionalities(35, 36);
			b7.setFunctionalities(37, 138);
			b8.setFunctionalities(38, 0);
			b9.setFunctionalities(39, 73);
			bStar.setFunctionalities(40, 41);
			b0.setFunctionalities(42, 74);
			bPound.setFunctionalities(43, 44);
			bUp.setFunctionalities(139, 139);
			bDown.setFunctionalities(142, 139);
		} else if (mode == CALC_MODE_Mem) {
			b1.setFunctionalities(45, 0);
			b2.setFunctionalities(46, 0);
			b3.setFunctionalities(47, 48);
			b4.setFunctionalities(49, 0);
			b5.setFunctionalities(50, 0);
			b6.setFunctionalities(51, 52);
			b7.setFunctionalities(53, 0);
			b8.setFunctionalities(54, 0);
			b9.setFunctionalities(55, 56);
			bStar.setFunctionalities(57, 0);
			b0.setFunctionalities(58, 0);
			bPound.setFunctionalities(59, 60);
			bUp.setFunctionalities(142, 139);
			bDown.setFunctionalities(143, 139);
		} else if (mode == CALC_MODE_Convert) {
			b1.setFunctionalities(80, 81);
			b2.setFunctionalities(82, 83);
			b3.setFunctionalities(84, 85);
			b4.setFunctionalities(86, 87);
			b5.setFunctionalities(88, 89);
			b6.setFunctionalities(90, 91);
			b7.setFunctionalities(106, 107);
			b8.setFunctionalities(102, 103);
			b9.setFunctionalities(104, 105);
			bStar.setFunctionalities(116, 117);
			b0.setFunctionalities(118, 119);
			bPound.setFunctionalities(120, 121);
			bUp.setFunctionalities(141, 139);
			bDown.setFunctionalities(144, 139);
		} else if (mode == CALC_MODE_Convert2) {
			b1.setFunctionalities(94, 95);
			b2.setFunctionalities(96, 97);
			b3.setFunctionalities(92, 93);
			b4.setFunctionalities(98, 99);
			b5.setFunctionalities(100, 101);
			b6.setFunctionalities(108, 109);
			b7.setFunctionalities(110, 111);
			b8.setFunctionalities(112, 113);
			b9.setFunctionalities(114, 115);
			bStar.setFunctionalities(122, 123);
			b0.setFunctionalities(124, 125);
			bPound.setFunctionalities(126, 127);
			bUp.setFunctionalities(143, 139);
			bDown.setFunctionalities(139, 139);
		} else if (mode == CALC_MODE_HexBin) {
			b1.setFunctionalities(2, 128);
			b2.setFunctionalities(3, 129);
			b3.setFunctionalities(4, 130);
			b4.setFunctionalities(5, 131);
			b5.setFunctionalities(6, 132);
			b6.setFunctionalities(7, 133);
			b7.setFunctionalities(8, 134);
			b8.setFunctionalities(9, 135);
			b9.setFunctionalities(10, 136);
			bStar.setFunctionalities(11, 22);
			b0.setFunctionalities(1, 23);
			bPound.setFunctionalities(12, 137);
			bUp.setFunctionalities(140, 139);
			bDown.setFunctionalities(141, 139);
		}
		header.updateText(currentMode);
		repaint();
	}

	public void setMode() {
		setMode(currentMode);
	}

	private void pushReal(Real value) {
		if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
			calcStack.pop();
		}
		calcStack.push(value);
		updateCalcTextBox();
	}

	private CalcButton keyCode2Button(int keyCode, boolean repeat) {
		CalcButton b = null;
		switch (Key.keyCode2Key(keyCode, this)) {
			case 18:
				b = bC;
				break;
			case 2:
				b = b1;
				break;
			case 3:
				b = b2;
				break;
			case 4:
				b = b3;
				break;
			case 5:
				b = b4;
				break;
			case 6:
				b = b5;
				break;
			case 7:
				b = b6;
				break;
			case 8:
				b = b7;
				break;
			case 9:
				b = b8;
				break;
			case 10:
				b = b9;
				break;
			case 11:
				b = bStar;
				break;
			case 1:
				b = b0;
				break;
			case 12:
				b = bPound;
				break;
			case 17:
				b = bFire;
				break;
			case 13:
				b = bUp;
				break;
			case 15:
				b = bDown;
				break;
			case 16:
				b = bLeft;
				break;
			case 14:
				b = bRight;
				break;
			case 21:
				b = bSoftLeft;
				break;
			case 22:
				b = bSoftRight;
				break;
			case 19:
				b = bSend;
				break;
			case 20:
				b = bBack;
				break;
		}
		if (b != null && ((repeat && b.getLongFunctionality() == 0)
				|| (!repeat && b.getShortFunctionality() == 0))) {
			b = null;
		}
		return b;
	}
	
	private CalcButton position2Button(int x, int y) {
		CalcButton[] buttons = { b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, bStar, bPound, bBack, bC, bDown, bFire, bLeft, bRight, bSend, bSoftLeft, bSoftRight, bUp };
		CalcButton b = null;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isPosOn(x, y)) {
				b = buttons[i];
				break;
			}
		}
		if (b != null && b.getShortFunctionality() == 0) {
			b = null;
		}
		return b;
	}

	private int button2Function(CalcButton currButton, boolean repeat) {
		if (currButton == null) return 0;
		return (repeat ? currButton.getLongFunctionality() : currButton.getShortFunctionality());
	}

	public void handleFunction(int function) {
		boolean clearRedo = true;
		undoStack.push(function);
		switch (function) {
			case 0:
				clearRedo = false;
				break;
			// digits: function 1 is the digit 0, function 10 the digit 9
			case 1:
			case 2:
				addEditingNumber((char)('0' + (function - 1)));
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				if (Settings.getCalcBase() > 2) {
					addEditingNumber((char)('0' + (function - 1)));
				}
				break;
			case 9:
			case 10:
				if (Settings.getCalcBase() > 8) {
					addEditingNumber((char)('0' + (function - 1)));
				}
				break;
			case 11:
				addEditingNumber('.');
				break;
			case 12:
				if (undoStack.peek(undoStack.size() - 2) == 12) {
					//because undoStack.peek() is always 'equals'
					System.out.println("Not performing equal");
					undoStack.pop(); // no action activated, so don't keep in undostack
				} else {
					calcStack.evaluateEqual();
				}
				break;
			case 20:
				calcStack.evaluateRP();
				break;
			case 22:
				if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 1) {
					calcStack.peek().addToValueString('e');
				}
				break;
			case 23:
				if (calcStack.isEmpty()) {
					calcStack.push("-");
				} else {
					StackElement top = calcStack.peek();
					if (top.getCalcType() == 1) {
						addEditingNumber('-');
					} else if (top.getCalcType() == 2) {
						top.getValue().neg();
					} else {
						calcStack.push("-");
					}
				}
				break;
			case 37:
				Settings.nextDRG();
				header.updateText(currentMode);
				break;
			case 38:
				pushReal(new Real(Real.PI));
				break;
			case 42:
				pushReal(new Real(Real.E));
				break;
			// memory 1 to 6: recall, store, add, clear
			case 45:
				pushReal(new Real(Settings.getMemory(1)));
				break;
			case 46:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(1, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 47:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(1, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 48:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(1);
				header.updateText(currentMode);
				break;
			case 49:
				pushReal(new Real(Settings.getMemory(2)));
				break;
			case 50:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(2, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 51:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(2, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 52:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(2);
				header.updateText(currentMode);
				break;
			case 53:
				pushReal(new Real(Settings.getMemory(3)));
				break;
			case 54:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(3, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 55:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(3, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 56:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(3);
				header.updateText(currentMode);
				break;
			case 57:
				pushReal(new Real(Settings.getMemory(4)));
				break;
			case 58:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(4, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 59:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(4, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 60:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(4);
				header.updateText(currentMode);
				break;
			case 61:
				pushReal(new Real(Settings.getMemory(5)));
				break;
			case 62:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(5, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 63:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(5, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 64:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(5);
				header.updateText(currentMode);
				break;
			case 65:
				pushReal(new Real(Settings.getMemory(6)));
				break;
			case 66:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.setMemory(6, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 67:
				clearRedo = false;
				if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
					Settings.addMemory(6, calcStack.peek().getValue());
					header.updateText(currentMode);
				}
				break;
			case 68:
				undoStack.pop();
				clearRedo = false;
				Settings.clearMemory(6);
				header.updateText(currentMode);
				break;
			case 69:
				clear();
				break;
			case 70:
				allClear();
				break;
			case 71:
				undoStack.pop();
				clearRedo = false;
				undo();
				break;
			case 72:
				undoStack.pop();
				if (redoStack.isEmpty()) {
					handleFunction(12);
				} else {
					clearRedo = false;
					redo();
				}
				break;
			case 73:
				calcStack.switchOperands();
				break;
			case 74:
				calcStack.evaluatePercent();
				break;
			case 75:
				undoStack.pop();
				clearRedo = false;
				Menu.show(app, display, settings, this, Key.getVendor() == 3);
				break;
			// unit conversions
			case 80:
			{
				calcStack.topMultiply(Constants.cmPerInch);
			}
			break;
			case 81:
			{
				calcStack.topDivide(Constants.cmPerInch);
			}
			break;
			case 82:
			{
				calcStack.topMultiply(Constants.cmPerFoot);
			}
			break;
			case 83:
			{
				calcStack.topDivide(Constants.cmPerFoot);
			}
			break;
			case 84:
			{
				calcStack.topMultiply(Constants.mPerYd);
			}
			break;
			case 85:
			{
				calcStack.topDivide(Constants.mPerYd);
			}
			break;
			case 86:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.mPerMile).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 87:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.mPerMile).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 88:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.kmPerNmile);
					} catch (Exception e) {}
					;
				}
				break;
			case 89:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.kmPerNmile);
					} catch (Exception e) {}
					;
				}
				break;
			case 90:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.hectarPerAcre);
					} catch (Exception e) {}
					;
				}
				break;
			case 91:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.hectarPerAcre);
					} catch (Exception e) {}
					;
				}
				break;
			case 92:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.mPerMile).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 93:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.mPerMile).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 94:
			{
				calcStack.topDivide(new Real("3.6"));
			}
			break;
			case 95:
			{
				calcStack.topMultiply(new Real("3.6"));
			}
			break;
			case 96:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.mPerMile).div(new Real(3600));
					} catch (Exception e) {}
					;
				}
				break;
			case 97:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.mPerMile).mul(new Real(3600));
					} catch (Exception e) {}
					;
				}
				break;
			case 98:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.kmPerNmile).div(new Real("3.6"));
					} catch (Exception e) {}
					;
				}
				break;
			case 99:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.kmPerNmile).mul(new Real("3.6"));
					} catch (Exception e) {}
					;
				}
				break;
			case 100:
			{
				calcStack.topMultiply(Constants.kmPerNmile);
			}
			break;
			case 101:
			{
				calcStack.topDivide(Constants.kmPerNmile);
			}
			break;
			case 102:
			{
				calcStack.topMultiply(Constants.gPerOz);
			}
			break;
			case 103:
			{
				calcStack.topDivide(Constants.gPerOz);
			}
			break;
			case 104:
			{
				calcStack.topMultiply(Constants.kgPerLb);
			}
			break;
			case 105:
			{
				calcStack.topDivide(Constants.kgPerLb);
			}
			break;
			case 106:
			{
				calcStack.topMultiply(Constants.lPerUSGallon);
			}
			break;
			case 107:
			{
				calcStack.topDivide(Constants.lPerUSGallon);
			}
			break;
			case 108:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.mpgToL100km(calcStack.pop().getValue()));
				}
			}
			break;
			case 109:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.L100kmToMpg(calcStack.pop().getValue()));
				}
			}
			break;
			case 110:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.wPerHp).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 111:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.wPerHp).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 112:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topMultiply(Constants.jPerKcal).div(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 113:
				if (!calcStack.isEmpty()) {
					try {
						calcStack.topDivide(Constants.jPerKcal).mul(1000);
					} catch (Exception e) {}
					;
				}
				break;
			case 114:
			{
				calcStack.topMultiply(Constants.mjPerKwh);
			}
			break;
			case 115:
			{
				calcStack.topDivide(Constants.mjPerKwh);
			}
			break;
			case 116:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.fToC(calcStack.pop().getValue()));
				}
			}
			break;
			case 117:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.cToF(calcStack.pop().getValue()));
				}
			}
			break;
			case 118:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().add(Constants.kAt0C));
				}
			}
			break;
			case 119:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().sub(Constants.kAt0C));
				}
			}
			break;
			case 120:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.fToC(calcStack.pop().getValue()).add(Constants.kAt0C));
				}
			}
			break;
			case 121:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(Constants.cToF(calcStack.pop().getValue().sub(Constants.kAt0C)));
				}
			}
			break;
			case 122:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topMultiply(Constants.paPerBar);
				}
			}
			break;
			case 123:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topDivide(Constants.paPerBar);
				}
			}
			break;
			case 124:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topMultiply(Constants.paPerMmhg);
				}
			}
			break;
			case 125:
			{
				if (calcStack.popTillNumber()) {
					calcStack.topDivide(Constants.paPerMmhg);
				}
			}
			break;
			case 126:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().mul(Constants.paPerBar).div(Constants.paPerMmhg));
				}
			}
			break;
			case 127:
			{
				if (calcStack.popTillNumber()) {
					calcStack.push(calcStack.pop().getValue().mul(Constants.paPerMmhg).div(Constants.paPerBar));
				}
			}
			break;
			// hexadecimal digits
			case 128:
				if (Settings.getCalcBase() > 10) addEditingNumber('A');
				break;
			case 129:
				if (Settings.getCalcBase() > 11) addEditingNumber('B');
				break;
			case 130:
				if (Settings.getCalcBase() > 12) addEditingNumber('C');
				break;
			case 131:
				if (Settings.getCalcBase() > 13) addEditingNumber('D');
				break;
			case 132:
				if (Settings.getCalcBase() > 14) addEditingNumber('E');
				break;
			case 133:
				if (Settings.getCalcBase() > 15) addEditingNumber('F');
				break;
			case 134:
				calcStack.makeAllFinished();
				Settings.setCalcBase(2);
				header.updateText(currentMode);
				break;
			case 135:
				calcStack.makeAllFinished();
				Settings.setCalcBase(8);
				header.updateText(currentMode);
				break;
			case 136:
				calcStack.makeAllFinished();
				Settings.setCalcBase(10);
				header.updateText(currentMode);
				break;
			case 137:
				calcStack.makeAllFinished();
				Settings.setCalcBase(16);
				header.updateText(currentMode);
				break;
			case 138:
				undoStack.pop();
				Settings.nextLocalFSE();
				calcTextBox.setNumberFormat(Settings.getLocalNFSE());
				header.updateText(currentMode);
				calcStack.makeAllFinished();
				break;
			// mode switches
			case 139:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Arithmetic);
				break;
			case 140:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_TrigLog);
				break;
			case 141:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Mem);
				break;
			case 142:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_HexBin);
				break;
			case 143:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Convert);
				break;
			case 144:
				undoStack.pop();
				clearRedo = false;
				setMode(CALC_MODE_Convert2);
				break;
			default:
				if (function >= 145 && function <= 161) { // constants
					pushReal(new Real(Constants.constantValue(function)));
				} else { // Operators and functions with bracket
					addFunctionToStack(function);
				}
				break;
		}
		calcStack.evaluate();
		updateCalcTextBox();
		if (currentMode != CALC_MODE_Arithmetic && Settings.getAutoReturnToArithmetic()
				// don't return to Arithmetic-mode if function was: change to (something)
				&& (function != 139
						&& function != 141
						&& function != 140
						&& function != 143
						&& function != 144
						&& function != 142
				   // don't return to Arithmetic-mode if function was: to change some setting ...
						&& function != 37
						&& function != 138
						&& function != 134
						&& function != 135
						&& function != 136
						&& function != 137
				   // don't return to Arithmetic-mode if function was: undo
						&& function != 71)) {
			setMode(CALC_MODE_Arithmetic);
		}
		if (clearRedo && !isReUndoing) {
			redoStack.clear();
		}
	}

	private void addEditingNumber(char ch) {
		if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 1) {
			calcStack.peek().addToValueString(ch);
		} else {
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 2) {
				calcStack.pop();
			}
			calcStack.push(String.valueOf(ch));
		}
	}

	private void addFunctionToStack(int function) {
		int prio = getFunctionPrio(function);
		if (prio == 5) {
			if (calcStack.popTillNumber()) {
				StackElement top = calcStack.pop();
				calcStack.push(calculateDirectFunction(top.getValue(), function));
			}
		} else if (prio == 4) {
			if (calcStack.isEmpty() || !calcStack.peek().isValue()) {
				calcStack.push(3);
			}
		} else {
			if (calcStack.popTillNumber()) {
				switch (function) {
					case 15:
						calcStack.push(4);
						break;
					case 16:
						calcStack.push(8);
						break;
					case 18:
						calcStack.push(5);
						break;
					case 21:
						calcStack.push(6);
						break;
					case 24:
						calcStack.push(7);
						break;
				}
			} else if (function == 18 && calcStack.isEmpty()) {
				// minus on an empty stack starts a negative number
				calcStack.push("-");
			}
		}
	}

	private int getFunctionPrio(int function) {
		switch (function) {
			case 15:
			case 18:
				return 1;
			case 21:
			case 24:
				return 2;
			case 16:
				return 3;
			case 19:
				return 4;
			case 13:
			case 14:
			case 17:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 39:
			case 40:
			case 41:
			case 43:
			case 44:
				return 5;
		}
		return 0;
	}

	private Real calculateDirectFunction(Real value, int function) {
		switch (function) {
			case 25:
				toRadians(value).sin();
				return value;
			case 27:
				toRadians(value).cos();
				return value;
			case 29:
				toRadians(value).tan();
				return value;
			case 26:
				value.asin();
				return fromRadians(value);
			case 28:
				value.acos();
				return fromRadians(value);
			case 30:
				value.atan();
				return fromRadians(value);
			case 31:
				toRadians(value).sinh();
				return value;
			case 33:
				toRadians(value).cosh();
				return value;
			case 35:
				toRadians(value).tanh();
				return value;
			case 32:
				value.asinh();
				return fromRadians(value);
			case 34:
				value.acosh();
				return fromRadians(value);
			case 36:
				value.atanh();
				return fromRadians(value);
			case 41:
				value.ln();
				return value;
			case 40:
				value.exp();
				return value;
			case 44:
				value.log10();
				return value;
			case 43:
				value.exp10();
				return value;
			case 13:
				value.sqrt();
				return value;
			case 14:
				value.sqr();
				return value;
			case 17:
			{
				Real nv = new Real(1);
				nv.div(value);
				value.assign(nv);
				return value;
			}
			case 39:
				value.fact();
				return value;
		}
		return value;
	}

	// DRG 1 is degrees, 3 is grads, anything else radians
	private Real toRadians(Real val) {
		if (Settings.getDRG() == 1) {
			val.mul(Real.PI);
			val.div(180);
		} else if (Settings.getDRG() == 3) {
			val.mul(Real.PI);
			val.div(200);
		}
		return val;
	}

	private Real fromRadians(Real val) {
		if (Settings.getDRG() == 1) {
			val.mul(180);
			val.div(Real.PI);
		} else if (Settings.getDRG() == 3) {
			val.mul(200);
			val.div(Real.PI);
		}
		return val;
	}

	public void equals() {
		handleFunction(12);
		repaint();
	}

	private void updateCalcTextBox() {
		if (Settings.getDoDisplayStack()) {
			calcTextBox.setContent(calcStack);
		} else {
			calcTextBox.setContent(calcStack.peek());
		}
	}

	public void keyPressed(int keyCode) {
		buttonPressed(keyCode2Button(keyCode, false), true);
	}

	public void keyReleased(int keyCode) {
		buttonReleased(keyCode2Button(keyCode, false));
	}
	
	public void keyRepeated(int keyCode) {
		buttonRepeated(keyCode2Button(keyCode, true));
	}

	public void pointerPressed (int x, int y) {
		pressedX = x;
		pressedY = y;
		CalcButton currButton = position2Button(x, y);
		if (currButton == null) {
			super.pointerPressed(x, y);
		} else {
			buttonPressed(currButton, false);
		}
	}

	public void pointerDragged (int x, int y) {
		CalcButton currButton = position2Button(x, y);
		if (currButton != pressedButton) {
			buttonReleased(null);
		}
	}

	public void pointerReleased (int x, int y) {
		int SAME_REGION = 7;
		Real DIVIDE_SIGN_ANGLE = new Real("0.15");
		int absX = Math.abs(pressedX - x);
		int absY = Math.abs(pressedY - y);
		CalcButton currButton = position2Button(x, y);
		boolean buttonHit = (pressedButton != null);
		if (currButton != null) {
			buttonReleased(currButton);
		}
		// gestures outside the buttons: tap, diagonal swipe or straight swipe (pressedY is -1 without a press here)
		if (!buttonHit && pressedY >= 0 && pressedY < height - menuList.getHeight()) {
			if (absX < SAME_REGION && absY < SAME_REGION) {
				handleFunction(139);
			} else {
				Real rAng = new Real(absY).div(new Real(absX)).atan();
				Real rSAng = new Real(height).div(new Real(width)).atan();
				if (absX > SAME_REGION && absY > SAME_REGION
					&& ((rAng.lessThan(new Real(1)) && rAng.greaterThan(new Real("0.5")))
					|| rAng.sub(rSAng).absLessThan(DIVIDE_SIGN_ANGLE))
				) {
					handleFunction(70);
					Settings.markRepeat(display);
				} else if (absX > absY) {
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
			repaint();
			serviceRepaints();
		}
		pressedY = -1;
	}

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
			timer.schedule(new TimerTaskRepeat(this, currButton), (long)REPEAT_WAIT);
		}
	}

	private void buttonRepeated(CalcButton currButton) {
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
		width = (w > 0 ? w : getWidth());
		height = (h > 0 ? h : getHeight());
		if (header != null && calcTextBox != null && menuList != null) {
			header.updateSize(width, height);
			int localTop = header.getHeight();
			calcTextBox.updateSize(localTop, width);
			localTop += calcTextBox.getHeight();
			menuList.updateSize(width, height);
			int localHeight;
			if (Settings.getFullScreen()) {
				localHeight = height - localTop - menuList.getHeight();
			} else {
				localHeight = height - localTop;
			}
			buttonHeight = real.assign(localHeight - 7).div(4).toInteger();
			buttonWidth = real.assign(width - 4).div(3).toInteger();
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
			bSoftLeft.setMenuButtonPosSize(0, height - menuList.getHeight(), width / 2, menuList.getHeight());
			bSoftRight.setMenuButtonPosSize(width / 2, height - menuList.getHeight(), width / 2, menuList.getHeight());
		}
	}	

	static class TimerTaskRepeat extends TimerTask {
		private DashBoard dashBoard = null;
		private CalcButton currButton = null;

		public TimerTaskRepeat(DashBoard dashBoard, CalcButton currButton) {
			this.dashBoard = dashBoard;
			this.currButton = currButton;
		}

		public void run() {
			cancel();
			// on the thread that gets the keys, so that a release now waits for it
			display.callSerially(new Runnable() {
				public void run() {
					dashBoard.buttonRepeated(currButton);
				}
			});
		}
	}

}
