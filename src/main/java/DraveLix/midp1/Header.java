/*
 * Draws a one-line title strip across the top of the calculator in an italic proportional font,
 * using a size code two below the configured one. updateText picks a mode-specific text, and
 * setText merges it with the current number base and format strings from Settings.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * draws header of the calculator.
 */
public class Header {

	private int width, height;
	public static final int COLOR_TEXT = 0x000000;
	public static final int COLOR_BACKGROUND = 0xE8E8F0;
	private String text = "";
	private Font textFont;


	public Header() {
		updateSize(0,0);
	}

	/**
	 * Sets the header text according to the given mode.
	 */
	public void updateText(int mode) {
		switch (mode) {
			case DashBoard.CALC_MODE_Arithmetic:	setText(null); break;
			case DashBoard.CALC_MODE_TrigLog:	setText(Settings.getDRGString()); break;
			case DashBoard.CALC_MODE_Mem:	setText(Settings.getMemoryStringShort()); break;
			case DashBoard.CALC_MODE_Convert:	setText("Conversions1"); break;
			case DashBoard.CALC_MODE_Convert2:	setText("Conversions2"); break;
			case DashBoard.CALC_MODE_HexBin:	setText(null); break;
			default:	setText(null); break;
		}
	}

	private void setText(String text) {
		String fse = Settings.getLocalNFSEString();
		String hexbin = Settings.getCalcBaseString();
		// Texts under five characters, or none, are appended to the default title with " - "
		// separators, e.g. "abc" with empty base and format strings gives "DraveLix.m1 - abc";
		// longer texts replace the title entirely.
		if (text == null || text.length() < 5) {
			this.text = "DraveLix.m1";
			if (hexbin != null && hexbin.length() > 0) {
				this.text += " - " + hexbin;
			}
			if (fse != null && fse.length() > 0) {
				this.text += " - " + fse;
			}
			if (text != null) {
				this.text += " - " + text;
			}
		} else {
			this.text = text;
		}
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setWidth(int w) {
		width = w;
	}

	public void updateSize(int width, int height) {
		this.width = width;
		this.height = height;
		textFont = Settings.getFont(
				(byte)(Settings.getFontSize() - 2),
				Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC);
		// The height argument is discarded in favour of the font height; the width stays 0 after
		// the constructor, leaving an empty clip, until setWidth or updateSize supplies it.
		this.height = textFont.getHeight();
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, width, height);
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, width, height);
		g.setColor(COLOR_TEXT);
		g.setFont(textFont);
		if (text != null) {
			g.drawString(text, 0, 0, Graphics.LEFT|Graphics.TOP);
		}
	}

}
