/*
 * Draws a short pop-up command list over the calculator dashboard and carries out the chosen entry
 * when FIRE is pressed. show keeps a single shared Menu, records the app, the settings and which
 * side to use, and hands the menu the dashboard to return to. sizeChanged then lays the list out
 * above the bottom edge, against either the left or the right side. Positions in items, in
 * shortcuts and in the switch in performAction must stay in step.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu extends DisplayList {

    /**
     * Created on the first call to show and reused afterwards; sizeChanged lays out this shared
     * instance.
     */
    protected static Menu menu = null;
    protected static Settings settings;
    protected static DraveLix_2 app;
    protected boolean toLeft;


    public Menu() {
        colorSelectedBackground = DEFAULT_COLOR_LIST;
        displayList = false;
        drawBorder = true;
        items = new String[]{"Arithmetics",
                             "More functions",
                             "Undo",
                             "Constants",
                             "Settings",
                             "Help",
                             "Exit"};
        // Must be exactly as long as items, because sizeChanged indexes both arrays with the same
        // i.
        shortcuts = new String[]{"x-", "\u2193", "\u2190",
                                 "", "",
                                 "", ""};
        padding = 4;
    }

    public static void show(DraveLix_2 mainApp,
            Display display,
            Settings _settings, DashBoard nextScreen, boolean toLeft) {
        app = mainApp;
        settings = _settings;
        if (menu == null) {
            menu = new Menu();
        }
        menu.toLeft = toLeft;
        // Asks for a list font at the settings font size minus 2.
        menu.prepareShow(display, nextScreen, true,
                Settings.getFont((byte) (Settings.getFontSize() - 2), Font.FACE_PROPORTIONAL));
        display.setCurrent(menu);
        // Zero width and height tell sizeChanged to use the canvas's current size, so the layout
        // is computed right after the menu becomes current.
        menu.sizeChanged(0, 0);
    }

    private void performAction() {
        // Cases follow the order of items: 0 to 2 act on the dashboard and return to it, 3 to 5
        // open other screens, and 6 ends the app.
        switch (currItem) {
            case 0:
                ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_Arithmetic);
                switchToNextScreen();
                break;
            case 1:
                ((DashBoard)nextScreen).nextMode();
                switchToNextScreen();
                break;
            case 2:
                ((DashBoard)nextScreen).undo();
                switchToNextScreen();
                break;
            case 3:
                Constants.show(display, (DashBoard)nextScreen);
                break;
            case 4:
                settings.show(display, (DashBoard)nextScreen);
                break;
            case 5:
                Help help = new Help();
                help.show(display, nextScreen);
                break;
            case 6:
                app.exitMIDlet();
                break;
         }
    }


    public void handleKeyPress(int keyNum, boolean alreadyHandled) {
        if (!alreadyHandled &&
                keyNum == Key.KEY_FIRE) {
            performAction();
        }
    }

    protected void sizeChanged(int w, int h) {
        int maxLength = -1;

        // Zero, as show passes it, means the size is not given, so the canvas's own size is used
        // instead.
        if (w == 0) {
            w = getWidth();
        }
        if (h == 0) {
            h = getHeight();
        }
        super.sizeChanged(w, h);

        menu.bottom = h - 10;

        // Find the width of the longest item text
        for (int i=0; i<menu.items.length; i++) {
            if (menu.font.charsWidth(
                    (menu.items[i] + menu.shortcuts[i]).toCharArray(), 0,
                    (menu.items[i] + menu.shortcuts[i]).length()) > maxLength) {
            	maxLength = menu.font.charsWidth(
                        (menu.items[i] + menu.shortcuts[i]).toCharArray(), 0,
                        (menu.items[i] + menu.shortcuts[i]).length());
            }
        }

    	// The list stacks upward from bottom, which sits 10 pixels above the screen edge. With h
    	// 320, seven items, textHeight 20 and padding 4, bottom is 310 and top is 310-140-2-2 =
    	// 166.
    	menu.top = menu.bottom - menu.items.length * menu.textHeight -
                menu.padding / 2 - 2;
        if (menu.top < 0) {
            menu.top = 0;
        }
        // Example: h 120 gives bottom 110, top clamped to 0, and (110-0-2)/20 = 5 visible rows.
        menu.maxItemCount = 
                (menu.bottom - menu.top -
                (menu.drawBorder ? 2 : 0))
                / menu.textHeight;

        // Scrolling
        if (menu.currItem > menu.topItem + menu.maxItemCount - 1) {
            menu.topItem = menu.currItem - menu.maxItemCount + 1;
        }
        // Width is the widest item plus its shortcut, plus three paddings and 2 pixels. maxLength
        // 60 with padding 4 gives 74, so at w 240 a right-hand list spans 166 to 240.
        if (toLeft) {
            menu.left = 0;
            menu.right = menu.left + maxLength + (3 * menu.padding) + 2;
        } else {
            menu.right = w;
            menu.left = menu.right - maxLength - (3 * menu.padding) - 2;
        }
        if (menu.left < 0) {
            menu.left = 0;
        }

    }

    /**
     * Paints the dashboard first, sized to this canvas, then draws the list over it; in the
     * reverse order the dashboard would cover the list.
     */
    public void paint(Graphics g) {
        ((DashBoard)nextScreen).sizeChanged(getWidth(), getHeight());
        ((DashBoard)nextScreen).paint(g);
    	super.paint(g);
    }

}
