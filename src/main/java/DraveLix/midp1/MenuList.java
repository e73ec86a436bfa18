/*
 * Draws a one-line bar at the bottom of the screen with one text on the left and one on the right.
 * updateSize sets the bar's width and bottom edge and derives its height from the settings font.
 * setTexts supplies the two strings that paint then draws.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuList {

    public static final int COLOR_BACKGROUND = 8947950;
    public static final int COLOR_TEXT       = 0;
    public static final int COLOR_BORDER     = 8421504;

    private Font textFont;
    private int top;
    private int bottom;
    private int width;
    private int height;
    private String textLeft;
    private String textRight;



    public MenuList() {
        // With zero sizes the bar has no width until updateSize is called again with real values.
        updateSize(0, 0);
    }

    public void setTexts(String leftText, String rightText) {
        textLeft = leftText;
        textRight = rightText;
    }

    public int getHeight() {
        return height;
    }

    public void updateSize(int w, int bottom) {

        this.width = w;

        textFont = Settings.getFont(Settings.getFontSize(), Font.FACE_MONOSPACE);
        // Height is one text line plus 2 pixels, and top is measured up from the given bottom.
        height = textFont.getHeight() + 2;
        top = bottom - height;
        this.bottom = bottom;
    }

    protected void paint(Graphics g) {
        // The clip stays set to the bar after paint returns.
        g.setClip(0, top, width, height);
        g.setColor(COLOR_BACKGROUND);
        g.fillRect(0, top, width, height);
        g.setColor(MenuList.COLOR_BORDER);
        g.drawLine(0, top, width, top);
        g.setColor(MenuList.COLOR_TEXT);
        g.setFont(textFont);
        g.drawString(textLeft, 5, bottom, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(textRight, width - 5, bottom, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
