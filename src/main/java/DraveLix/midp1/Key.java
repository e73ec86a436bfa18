/*
 * Turns the raw key codes a device reports into one fixed set of KEY_ constants, so the rest of
 * the program can treat keys the same way on every handset. keyCode2Key tests the code in a fixed
 * order: digit, star and pound codes first, then the canvas's game action, then a row of raw
 * codes, several of which apply only when getVendor reports a given vendor. getVendor works out
 * the vendor once, from the platform property, vendor-specific system properties and the presence
 * of vendor classes, and keeps the answer in currVendor. getVendorString turns that answer into a
 * label for display.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Canvas;

/** This class is used to recognize keyboards on different phones.
 *
 */
public class Key {

    /** Phone-independent key constants.
     *
     */
    public static final int KEY_UNKNOWN = 0; 
    /**
     * Values run from 1 to 22 with no gaps; KEY_UNKNOWN (0) is what keyCode2Key returns when
     * nothing matches.
     */
    public static final int KEY_0 = 1;
    public static final int KEY_1 = 2;
    public static final int KEY_2 = 3;
    public static final int KEY_3 = 4;
    public static final int KEY_4 = 5;
    public static final int KEY_5 = 6;
    public static final int KEY_6 = 7;
    public static final int KEY_7 = 8;
    public static final int KEY_8 = 9;
    public static final int KEY_9 = 10;
    public static final int KEY_STAR = 11;
    public static final int KEY_POUND = 12;
    public static final int KEY_UP = 13;
    public static final int KEY_RIGHT = 14;
    public static final int KEY_DOWN = 15;
    public static final int KEY_LEFT = 16;
    public static final int KEY_FIRE = 17;
    public static final int KEY_C = 18;
    public static final int KEY_SEND = 19;
    public static final int KEY_BACK = 20;
    public static final int KEY_SOFTLEFT = 21;
    public static final int KEY_SOFTRIGHT = 22;

    /**
     * A negative value means the vendor is not yet detected; getVendor replaces it with one of the
     * VENDOR_ values, which all start at 1.
     */
    private static int currVendor = -1;

    /**
     * VENDOR_UNKNOWN (1) is a real detection result, distinct from the undetected state -1.
     */
    public static final int VENDOR_UNKNOWN = 1;
    public static final int VENDOR_SONYERICSSON = 2;
    public static final int VENDOR_NOKIA = 3;
    public static final int VENDOR_MOTOROLA = 4;
    public static final int VENDOR_SAMSUNG = 5;
    public static final int VENDOR_LG = 6;
    public static final int VENDOR_SIEMENS = 7;
    public static final int VENDOR_RIM = 8;
    public static final int VENDOR_Jbed_FastDAC = 9;

    /** Converts a phone-specific key code to one of the KEY_ constants.
     *
     * @param keyCode the key code reported by the phone
     * @param canvas the canvas used to look up game actions
     * @return the matching KEY_ constant, or KEY_UNKNOWN
     */
    public static int keyCode2Key(final int keyCode, final Canvas canvas) {
        // Checks run top to bottom and the first match wins, so their order settles conflicts.
        // Digits come before game actions, so a code that is both KEY_NUM2 and the canvas's UP
        // action yields KEY_2, never KEY_UP.
        int retVal = KEY_UNKNOWN;
        int gameKey = 0;
        // getGameAction can throw for a code it does not accept. gameKey then stays 0, which
        // matches none of the UP, DOWN, LEFT, RIGHT or FIRE tests below, so only the raw-code
        // checks remain.
        try {
            gameKey = canvas.getGameAction(keyCode);
        } catch (Exception e) { }
		// -10 is tested before anything else, so it maps to KEY_SEND whatever game action it
		// carries.
		if (keyCode == -10) {
            retVal = KEY_SEND;
        } else if ((keyCode == Canvas.KEY_NUM0) ||
                (keyCode == (int) '0')){
            retVal = KEY_0;
        } else if ((keyCode == Canvas.KEY_NUM1) ||
                (keyCode == (int) '1')){
            retVal = KEY_1;
        } else if ((keyCode == Canvas.KEY_NUM2) ||
                (keyCode == (int) '2')){
            retVal = KEY_2;
        } else if ((keyCode == Canvas.KEY_NUM3) ||
                (keyCode == (int) '3')){
            retVal = KEY_3;
        } else if ((keyCode == Canvas.KEY_NUM4) ||
                (keyCode == (int) '4')){
            retVal = KEY_4;
        } else if ((keyCode == Canvas.KEY_NUM5) ||
                (keyCode == (int) '5')){
            retVal = KEY_5;
        } else if ((keyCode == Canvas.KEY_NUM6) ||
                (keyCode == (int) '6')){
            retVal = KEY_6;
        } else if ((keyCode == Canvas.KEY_NUM7) ||
                (keyCode == (int) '7')){
            retVal = KEY_7;
        } else if ((keyCode == Canvas.KEY_NUM8) ||
                (keyCode == (int) '8')){
            retVal = KEY_8;
        } else if ((keyCode == Canvas.KEY_NUM9) ||
                (keyCode == (int) '9')){
            retVal = KEY_9;
        } else if (keyCode == Canvas.KEY_STAR) {
            retVal = KEY_STAR;
        } else if (keyCode == Canvas.KEY_POUND) {
            retVal = KEY_POUND;
        } else if ((getVendor() == VENDOR_RIM) &&
                (keyCode == 8)) {
            retVal = KEY_C;
        } else if (gameKey == Canvas.UP) {
            retVal = KEY_UP;
        } else if (gameKey == Canvas.DOWN) {
            retVal = KEY_DOWN;
        } else if (gameKey == Canvas.LEFT) {
            retVal = KEY_LEFT;
        } else if (gameKey == Canvas.RIGHT) {
            retVal = KEY_RIGHT;
        } else if ((gameKey == Canvas.FIRE) &&
                !(   (getVendor() == VENDOR_SAMSUNG) &&
                     (   (keyCode == -6) ||
                         (keyCode == -7)))) {
            retVal = KEY_FIRE;
        } else if (getVendor() == VENDOR_MOTOROLA &&
                (keyCode == -22 || keyCode == 22)) {
            retVal = KEY_SOFTRIGHT;
        } else if (getVendor() == VENDOR_MOTOROLA &&
                (keyCode == -21 || keyCode == 21)) {
            retVal = KEY_SOFTLEFT;
        } else if ((keyCode == 8) ||
                (keyCode == -12) ||
                (keyCode == -8)) {
            retVal = KEY_C;
        } else if (keyCode == -11){
            retVal = KEY_BACK;
        } else if (keyCode == -7) {
            retVal = KEY_SOFTRIGHT;
        } else if (keyCode == -6) {
            retVal = KEY_SOFTLEFT;
        } else if ((getVendor() == VENDOR_RIM) &&
                (keyCode == 10)) {
            retVal = KEY_SEND;
        } else if ((getVendor() == VENDOR_RIM) &&
                (keyCode == (int) ')')) {
            retVal = KEY_POUND;
        } else if ((getVendor() == VENDOR_RIM) &&
                ((keyCode == (int) ',') ||
                (keyCode == (int) '.'))) {
            retVal = KEY_STAR;
        } else if ((getVendor() == VENDOR_RIM) &&
                ((keyCode == (int) '@') ||
                (keyCode == (int) 'o') || (keyCode == (int) 'O') ||
                (keyCode == (int) 'p') || (keyCode == (int) 'P'))) {
            retVal = KEY_SOFTRIGHT;
        } else if ((getVendor() == VENDOR_RIM) &&
                ((keyCode == (int) 'q') || (keyCode == (int) 'Q'))) {
            retVal = KEY_SOFTLEFT;
        }
        // Still KEY_UNKNOWN here if no branch matched.
        return retVal;
    }

    /** Returns the vendor that makes your phone
     *
     * @return one of the VENDOR_ constants
     */
    public static int getVendor() {
        // Detection runs only while currVendor is negative; once a value is stored there, later
        // calls return it without probing again.
        if (currVendor < 0){
            String res = System.getProperty("microedition.platform");
            // A missing or empty platform property skips the text match and goes straight to the
            // other probes.
            if (res != null &&
                    res.length() > 0){
                // The string is lower-cased so the substring tests ignore case. The first
                // substring found wins, so a string holding both "sony" and "lg" gives
                // VENDOR_SONYERICSSON.
                res = res.toLowerCase();
                if (res.indexOf("sony") >= 0) {
                    currVendor = VENDOR_SONYERICSSON;
                } else if (res.indexOf("nokia") >= 0) {
                    currVendor = VENDOR_NOKIA;
                } else if (res.indexOf("motorola") >= 0) {
                    currVendor = VENDOR_MOTOROLA;
                } else if (res.indexOf("samsung") >= 0) {
                    currVendor = VENDOR_SAMSUNG;
                } else if (res.indexOf("siemens") >= 0) {
                    currVendor = VENDOR_SIEMENS;
                } else if (res.indexOf("lg") >= 0) {
                    currVendor = VENDOR_LG;
                } else if (res.indexOf("rim") >= 0) {
                    currVendor = VENDOR_RIM;
                } else if (res.indexOf("jbed-fastdac") >= 0) {
                    currVendor = VENDOR_Jbed_FastDAC;
                }
            }
            // Here the mere presence of a vendor-specific IMEI property decides the vendor; the
            // property's value is never read.
            if (currVendor < 0) {
                if (System.getProperty("com.nokia.IMEI") != null) {
                    currVendor = VENDOR_NOKIA;
                } else if (System.getProperty("com.sonyericsson.imei") != null) {
                    currVendor = VENDOR_SONYERICSSON;
                } else if (System.getProperty("com.motorola.IMEI") != null) {
                    currVendor = VENDOR_MOTOROLA;
                } else if (System.getProperty("com.samsung.imei") != null) {
                    currVendor = VENDOR_SAMSUNG;
                } else if (System.getProperty("com.siemens.imei") != null) {
                    currVendor = VENDOR_SIEMENS;
                }
            }
            // Class.forName throws ClassNotFoundException when the class is absent, and the empty
            // catch lets detection move on to the next probe.
            if (currVendor < 0) {
                try {
                    Class.forName("com.samsung.util.Vibration");
                    currVendor = VENDOR_SAMSUNG;
                } catch (Exception e) { }
            }
            // Each nested try checks one more class for the same vendor, so any one of the four
            // being present is enough.
            if (currVendor < 0) {
                try {
                    Class.forName("com.motorola.multimedia.Vibrator");
                    currVendor = VENDOR_MOTOROLA;
                } catch (Exception e1) {
                    try {
                        Class.forName("com.motorola.multimedia.Lighting");
                        currVendor = VENDOR_MOTOROLA;
                    } catch (Exception e2) {
                        try {
                            Class.forName("com.motorola.graphics.j3d.Effect3D");
                            currVendor = VENDOR_MOTOROLA;
                        } catch (Exception e3) {
                            try {
                                Class.forName("com.motorola.multimedia.FunLight");
                                currVendor = VENDOR_MOTOROLA;
                            } catch (Exception e4) { }
                        }
                    }
                }
            }
            if (currVendor < 0) {
                try {
                    Class.forName("mmpp.media.MediaPlayer");
                    currVendor = VENDOR_LG;
                } catch (Exception e1) {
                    try {
                        Class.forName("mmpp.phone.Phone");
                        currVendor = VENDOR_LG;
                    } catch (Exception e2) {
                        try {
                            Class.forName("mmpp.lang.MathFP");
                            currVendor = VENDOR_LG;
                        } catch (Exception e3) {
                            try {
                                Class.forName("mmpp.media.BackLight");
                                currVendor = VENDOR_LG;
                            } catch (Exception e4) { }
                        }
                    }
                }
            }
            // This probe catches Throwable rather than only Exception, so errors raised while
            // loading the class also fall through.
            if (currVendor < 0) {
                try {
                    Class.forName("com.siemens.mp.io.File");
                    return VENDOR_SIEMENS;
                } catch (Throwable e1) { }
            }
            // Nothing matched; storing VENDOR_UNKNOWN (1) makes later calls skip all the probes.
            if (currVendor < 0) {
                currVendor = VENDOR_UNKNOWN;
            }
        }
        return currVendor;
    }

    /** Returns the vendor of your phone as a human-readable text.
     *
     * @return the vendor name
     */
    public static String getVendorString() {
        // VENDOR_UNKNOWN has no case of its own and, like any other unlisted value, falls through
        // to "Unknown".
        switch(getVendor()) {
            case VENDOR_LG: {
                return "LG";
            }
            case VENDOR_MOTOROLA: {
                return "Motorola";
            }
            case VENDOR_NOKIA: {
                return "Nokia";
            }
            case VENDOR_Jbed_FastDAC: {
                return "Jbed-FastDAC";
            }
            case VENDOR_RIM: {
                return "Research In Motion (RIM)";
            }            
            case VENDOR_SAMSUNG: {
                return "Samsung";
            }
           case VENDOR_SIEMENS: {
                return "Siemens";
            }
            case VENDOR_SONYERICSSON: {
                return "SonyEricsson";
            }
        }
        return "Unknown";
    }
}
