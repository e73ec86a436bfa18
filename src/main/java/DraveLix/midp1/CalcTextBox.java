/*
 * Draws a one-line, right-aligned readout of either a single stack element or a whole calculation
 * stack, using one static number format shared by every instance. Settings supply the font and the
 * format code. updateSize must run with the real width so the format's maximum width matches the
 * characters that fit, and setContent must run before paint to refresh the text.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ral.Real;

/**
 * draws the the text field at the top of the display used by the calculator.
 */
public class CalcTextBox {
	
	private Font textFont;
	private int width, height;
	private int top;
	/**
	 * Static, so a base or format change made through any instance or through the static setters
	 * affects every box.
	 */
	private static Real.NumberFormat format = new Real.NumberFormat();
	private String text = "";

	public CalcTextBox() {
		setNumberFormat(Settings.getNFSE());
		updateSize(0,0);			
	}

	public int getHeight() {
		return height;
	}

	public void setNumberFormat(int numberFormat) {
		format.fse = internalFormatToRealFormat(numberFormat);
		// Zero or negative codes carry the digit count negated, e.g. -4 gives precision 4;
		// positive codes fall back to 16 digits.
		if (numberFormat <= 0) {
			format.precision = -numberFormat;
		} else {
			format.precision = 16;
		}
	}
	
	public static int getNumberBase() {
		return format.base;
	}
	
	public static void setNumberBase(int base) {
		format.base = base;
	}
	
	public void updateSize(int top, int width) {
		Real mw = new Real();
		this.top = top;
		this.width = width;
		textFont = Settings.getFont(Font.FACE_MONOSPACE);
		height = textFont.getHeight() + 2;
		// Counts the digit-width characters that fit inside a one-pixel margin on each side, e.g.
		// width 130 with digit width 6 gives floor(128/6) = 21.
		format.maxwidth = mw.assign(width-2).div(textFont.charWidth('0')).floor().toInteger();
	}
	
	private int internalFormatToRealFormat(int internalFormat) {
		switch (internalFormat) {
			case Settings.FSE_NONE:	return 0;
			case Settings.FSE_SCI:	return 2;
			case Settings.FSE_ENG:	return 3;
			case Settings.FSE_FIX:	return 1;
			// Non-positive values carry the precision
			default:
				if (internalFormat <= 0) {
					return 1;
				} else {
					return 0;
				}
		}
	}
		

	/* *
	 * Modifies the graphics.clip attribute and the colour.
	 */
	protected void paint(Graphics g) {
		g.setClip(0, top,width, height);
		g.setColor(0x00ffffff);
		g.fillRect(0,top,width,height);
		g.setColor(0x00000000);
		// Starting at x -1 and spanning width+1 puts both vertical edges outside the clip set
		// above, so only the top and bottom lines appear.
		g.drawRect(-1, top, width+1, height-1);
		g.setFont(textFont);
		if (text != null) {
			g.drawString(text, width-1, top+2, Graphics.RIGHT|Graphics.TOP);
		}
	}
	
	public void setContent(StackElement top) {
		if (top == null ) {
			text = "";
		} else {
			text = top.toString(format);
		}
	}

	public void setContent(CalcStack calcStack) {
		if (calcStack == null) {
			text = "";
		} else {
			text = calcStack.toString(format);
		}
	}

}
