/*
 * Models one calculator keypad button and paints it. Each button holds a key character, a
 * short-press and a long-press function code, its pixel rectangle and a pressed flag. The usual
 * order is: construct with a key code, call setFunctionalities, then setPosSize, after which
 * isPosOn and paint can be used. Labels come from one of three parallel text tables, chosen on
 * each call by the Settings strings mode. The small label font and the padding are static, so they
 * are shared by every button and set by whichever button last called setPosSize.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CalcButton {
    
    /**
     * Bold large system font for the key character. It is created once when the class loads and
     * used by every button in paint.
     */
    private static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    // Color constants
    public static final int COLOR_BUTTON            = 0xB0B0FF;
    /**
     * Colours are 0xRRGGBB ints passed to Graphics.setColor; paint picks between each plain and
     * pressed pair using isPressed.
     */
    public static final int COLOR_BUTTON_PRESSED    = 0xE0E0FF;
    public static final int COLOR_BUTTON_BORDER     = 0x505050;
    public static final int COLOR_BUTTON_TEXT       = 0xE0E0FF;
    public static final int COLOR_BUTTON_TEXT_PRESSED    = 0xD0D0FF;
    public static final int COLOR_BUTTON_ALT_TEXT   = 0x000000;
    
    // Button constants
    public static final int BUTTON_0            = 0;
    /**
     * Digit keys use their own digit as the code, so the constructor can build the shown character
     * as '0' + button.
     */
    public static final int BUTTON_1            = 1;
    public static final int BUTTON_2            = 2;
    public static final int BUTTON_3            = 3;
    public static final int BUTTON_4            = 4;
    public static final int BUTTON_5            = 5;
    public static final int BUTTON_6            = 6;
    public static final int BUTTON_7            = 7;
    public static final int BUTTON_8            = 8;
    public static final int BUTTON_9            = 9;
    /**
     * Only codes 10 to 12 get their own character; every code from 13 up is drawn as 'B'.
     */
    public static final int BUTTON_STAR         = 10;
    public static final int BUTTON_POUND        = 11;
    public static final int BUTTON_C            = 12;
    public static final int BUTTON_BACK         = 13;
    public static final int BUTTON_LEFT         = 14;
    public static final int BUTTON_UP           = 15;
    public static final int BUTTON_RIGHT        = 16;
    public static final int BUTTON_DOWN         = 17;
    public static final int BUTTON_FIRE         = 18;
    public static final int BUTTON_SOFT_LEFT    = 19;
    public static final int BUTTON_SOFT_RIGHT   = 20;
    public static final int BUTTON_SEND         = 21;

    // Functionality constants, indexes
    public static final int FUNCTION_none		= 0;
    /**
     * Each FUNCTION_ value is an index into the three label tables below. FUNCTION_none (0) maps
     * to a null entry, and paint skips drawing any label whose code is FUNCTION_none.
     */
    public static final int FUNCTION_0			= 1;
    public static final int FUNCTION_1			= 2;
    public static final int FUNCTION_2			= 3;
    public static final int FUNCTION_3			= 4;
    public static final int FUNCTION_4			= 5;
    public static final int FUNCTION_5			= 6;
    public static final int FUNCTION_6			= 7;
    public static final int FUNCTION_7			= 8;
    public static final int FUNCTION_8			= 9;
    public static final int FUNCTION_9			= 10;
    public static final int FUNCTION_decimal	= 11;
    public static final int FUNCTION_equals		= 12;
    public static final int FUNCTION_sqrt		= 13;
    public static final int FUNCTION_sqr		= 14;
    public static final int FUNCTION_plus		= 15;
    public static final int FUNCTION_pow		= 16;
    public static final int FUNCTION_inv		= 17;
    public static final int FUNCTION_minus		= 18;
    public static final int FUNCTION_leftbracket= 19;
    public static final int FUNCTION_rightbracket= 20;
    public static final int FUNCTION_times		= 21;
    public static final int FUNCTION_exp		= 22;
    public static final int FUNCTION_plusminus	= 23;
    public static final int FUNCTION_div		= 24;
    public static final int FUNCTION_sin		= 25;
    public static final int FUNCTION_asin		= 26;
    public static final int FUNCTION_cos		= 27;
    public static final int FUNCTION_acos		= 28;
    public static final int FUNCTION_tan		= 29;
    public static final int FUNCTION_atan		= 30;
    public static final int FUNCTION_sinh		= 31;
    public static final int FUNCTION_asinh		= 32;
    public static final int FUNCTION_cosh		= 33;
    public static final int FUNCTION_acosh		= 34;
    public static final int FUNCTION_tanh		= 35;
    public static final int FUNCTION_atanh		= 36;
    public static final int FUNCTION_drg		= 37;
    public static final int FUNCTION_pi			= 38;
    public static final int FUNCTION_fac		= 39;
    public static final int FUNCTION_e_pow		= 40;
    public static final int FUNCTION_ln			= 41;
    public static final int FUNCTION_e			= 42;
    public static final int FUNCTION_10_pow		= 43;
    public static final int FUNCTION_log		= 44;
    public static final int FUNCTION_m1r		= 45;
    public static final int FUNCTION_m1s		= 46;
    public static final int FUNCTION_m1p		= 47;
    public static final int FUNCTION_m1c		= 48;
    public static final int FUNCTION_m2r		= 49;
    public static final int FUNCTION_m2s		= 50;
    public static final int FUNCTION_m2p		= 51;
    public static final int FUNCTION_m2c		= 52;
    public static final int FUNCTION_m3r		= 53;
    public static final int FUNCTION_m3s		= 54;
    public static final int FUNCTION_m3p		= 55;
    public static final int FUNCTION_m3c		= 56;
    public static final int FUNCTION_m4r		= 57;
    public static final int FUNCTION_m4s		= 58;
    public static final int FUNCTION_m4p		= 59;
    public static final int FUNCTION_m4c		= 60;
    public static final int FUNCTION_m5r		= 61;
    public static final int FUNCTION_m5s		= 62;
    public static final int FUNCTION_m5p		= 63;
    public static final int FUNCTION_m5c		= 64;
    public static final int FUNCTION_m6r		= 65;
    public static final int FUNCTION_m6s		= 66;
    public static final int FUNCTION_m6p		= 67;
    public static final int FUNCTION_m6c		= 68;
    public static final int FUNCTION_clear		= 69;
    public static final int FUNCTION_allclear	= 70;
    public static final int FUNCTION_pop		= 71;
    public static final int FUNCTION_redo		= 72;
    public static final int FUNCTION_switchxy	= 73;
    public static final int FUNCTION_percent	= 74;
    public static final int FUNCTION_menu		= 75;
    public static final int FUNCTION_menu_next	= 76;
    public static final int FUNCTION_menu_prev	= 77;
    public static final int FUNCTION_menu_select= 78;
    public static final int FUNCTION_menu_exit	= 79;
    public static final int FUNCTION_inch_to_cm = 80;
    public static final int FUNCTION_cm_to_inch = 81;
    public static final int FUNCTION_feet_to_cm = 82;
    public static final int FUNCTION_cm_to_feet = 83;
    public static final int FUNCTION_yd_to_m	= 84;
    public static final int FUNCTION_m_to_yd	= 85;
    public static final int FUNCTION_mile_to_km = 86;
    public static final int FUNCTION_km_to_mile = 87;
    public static final int FUNCTION_nmile_to_km= 88;
    public static final int FUNCTION_km_to_nmile= 89;
    public static final int FUNCTION_acre_to_hectar = 90;
    public static final int FUNCTION_hectar_to_acre = 91;
    public static final int FUNCTION_mph_to_kmh = 92;
    public static final int FUNCTION_kmh_to_mph = 93;
    public static final int FUNCTION_kmh_to_ms  = 94;
    public static final int FUNCTION_ms_to_kmh  = 95;
    public static final int FUNCTION_mph_to_ms  = 96;
    public static final int FUNCTION_ms_to_mph  = 97;
    public static final int FUNCTION_knot_to_ms = 98;
    public static final int FUNCTION_ms_to_knot = 99;
    public static final int FUNCTION_knot_to_kmh= 100;
    public static final int FUNCTION_kmh_to_knot= 101;
    public static final int FUNCTION_oz_to_g    = 102;
    public static final int FUNCTION_g_to_oz    = 103;
    public static final int FUNCTION_lb_to_kg   = 104;
    public static final int FUNCTION_kg_to_lb   = 105;
    public static final int FUNCTION_usg_to_l   = 106;
    public static final int FUNCTION_l_to_usg   = 107;
    public static final int FUNCTION_mpg_to_l100km  = 108;
    public static final int FUNCTION_l100km_to_mpg  = 109;
    public static final int FUNCTION_hp_to_kw   = 110;
    public static final int FUNCTION_kw_to_hp   = 111;
    public static final int FUNCTION_kcal_to_kj = 112;
    public static final int FUNCTION_kj_to_kcal = 113;
    public static final int FUNCTION_kwh_to_mj  = 114;
    public static final int FUNCTION_mj_to_kwh  = 115;
    public static final int FUNCTION_f_to_c    = 116;
    public static final int FUNCTION_c_to_f    = 117;
    public static final int FUNCTION_c_to_k    = 118;
    public static final int FUNCTION_k_to_c    = 119;
    public static final int FUNCTION_f_to_k    = 120;
    public static final int FUNCTION_k_to_f    = 121;
    public static final int FUNCTION_bar_to_pa  = 122;
    public static final int FUNCTION_pa_to_bar  = 123;
    public static final int FUNCTION_mmhg_to_pa = 124;
    public static final int FUNCTION_pa_to_mmhg = 125;
    public static final int FUNCTION_bar_to_mmhg= 126;    
    public static final int FUNCTION_mmhg_to_bar= 127;
    public static final int FUNCTION_hexa       = 128;
    public static final int FUNCTION_hexb       = 129;
    public static final int FUNCTION_hexc       = 130;
    public static final int FUNCTION_hexd       = 131;
    public static final int FUNCTION_hexe       = 132;
    public static final int FUNCTION_hexf       = 133;
    public static final int FUNCTION_bin        = 134;
    public static final int FUNCTION_oct        = 135;
    public static final int FUNCTION_dec        = 136;
    public static final int FUNCTION_hex        = 137;
    public static final int FUNCTION_fse        = 138;
    public static final int FUNCTION_toarith    = 139;
    public static final int FUNCTION_totriglog  = 140;
    public static final int FUNCTION_tomem      = 141;
    public static final int FUNCTION_tohex      = 142;
    public static final int FUNCTION_toconvert  = 143;
    public static final int FUNCTION_toconvert2 = 144;
    /**
     * CONSTANT_ codes continue the same numbering after the FUNCTION_ codes, so their values never
     * collide with a function code.
     */
    public static final int CONSTANT_SPEED_OF_LIGHT         = 145;
    public static final int CONSTANT_ELECTRIC_CONSTANT      = 146;
    public static final int CONSTANT_MAGNETIC_CONSTANT      = 147;
    public static final int CONSTANT_PLANCK                 = 148;
    public static final int CONSTANT_DIRAC                  = 149;
    public static final int CONSTANT_COULOMB                = 150;
    public static final int CONSTANT_FARADAY                = 151;
    public static final int CONSTANT_ELEMENTARY_CHARGE      = 152;
    public static final int CONSTANT_ELECTRON_MASS          = 153;
    public static final int CONSTANT_PROTON_MASS            = 154;
    public static final int CONSTANT_RYDBERG                = 155;
    public static final int CONSTANT_AVOGADRO               = 156;
    public static final int CONSTANT_GAS_CONSTANT           = 157;
    public static final int CONSTANT_GRAVITATION_CONSTANT   = 158;
    public static final int CONSTANT_GRAVITY                = 159;
    public static final int CONSTANT_SPEED_OF_SOUND         = 160;
    public static final int CONSTANT_EARTH_RADIUS           = 161;

    // Member attribs
    private char buttonChar;
    /**
     * Function code for a short press, used as a label-table index. It stays 0 (FUNCTION_none)
     * until setFunctionalities is called.
     */
    private int functionShort;
    /**
     * Function code for a press-and-hold; same indexing and default as functionShort.
     */
    private int functionLong;
    /**
     * Button rectangle in pixels. All four are 0 until setPosSize or setMenuButtonPosSize runs, so
     * isPosOn matches nothing before then.
     */
    private int width, height, top, left;
    /**
     * Static, so one font serves all buttons; each setPosSize call overwrites it, and the last
     * call wins.
     */
    private static Font altFont;
    /**
     * Static like altFont: a tenth of the height given to the most recent setPosSize call, used as
     * the label inset in paint.
     */
    private static int padding;
    
    // Function texts
    private static final String[] buttonValues = {null, "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "=", "\u221ax", "x\u00B2", "+", "x^y", "1/x", "-", "(", ")", "*", "exp", "\u00B1", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh", "acosh", "tanh", "atanh", "drg", "\u03C0", "n!", "e^x", "ln", "e", "10^x", "log", "m1r", "m1s", "m1+", "m1c", "m2r", "m2s", "m2+", "m2c",  "m3r", "m3s", "m3+", "m3c", "m4r", "m4s", "m4+", "m4c", "m5r", "m5s", "m5+", "m5c", "m6r", "m6s", "m6+", "m6c", "C", "AC", "\u2190", "\u2192", "x\u2194y", "%", "menu", "next", "prev", "ok", "e", "inch\u2198", "\u2196cm", "feet\u2198", "\u2196cm", "yd\u2198", "\u2196m", "mile\u2198", "\u2196km", "n mi\u2198", "\u2196km", "acre\u2198", "\u2196hectar", "mph\u2198", "\u2196km/h", "km/h\u2198", "\u2196m/s", "mph\u2198", "\u2196m/s", "knot\u2198", "\u2196m/s", "knot\u2198", "\u2196km/h", "oz\u2198", "\u2196g", "lb\u2198", "\u2196kg", "USGallon\u2198", "\u2196l", "mpg\u2198", "\u2196l/100km", "hp(M)\u2198", "\u2196kW", "kCal\u2198", "\u2196kJ", "kWh\u2198", "\u2196MJ", "\u00BAF\u2198", "\u2196\u00BAC", "\u00BAC\u2198", "\u2196K", "\u00BAF\u2198", "\u2196K", "bar\u2198", "\u2196Pa", "mm Hg\u2198", "\u2196Pa", "bar\u2198", "\u2196mm Hg", "A", "B", "C", "D", "E", "F", "Bin", "Oct", "Dec", "Hex", "eng/sci"};
    /**
     * Same entries as buttonValues except for the arrow characters around the unit-conversion
     * labels. The three tables must keep the same order and length, because the same index is used
     * in whichever table the mode selects.
     */
    private static final String[] buttonValuesNokia = {null, "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "=", "\u221ax", "x\u00B2", "+", "x^y", "1/x", "-", "(", ")", "*", "exp", "\u00B1", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh", "acosh", "tanh", "atanh", "drg", "\u03C0", "n!", "e^x", "ln", "e", "10^x", "log", "m1r", "m1s", "m1+", "m1c", "m2r", "m2s", "m2+", "m2c",  "m3r", "m3s", "m3+", "m3c", "m4r", "m4s", "m4+", "m4c", "m5r", "m5s", "m5+", "m5c", "m6r", "m6s", "m6+", "m6c", "C", "AC", "\u2190", "\u2192", "x\u2194y", "%", "menu", "next", "prev", "ok", "e", "inch\u2193", "\u2191cm", "feet\u2193", "\u2191cm", "yd\u2193", "\u2191m", "mile\u2193", "\u2191km", "n mi\u2193", "\u2191km", "acre\u2193", "\u2191hectar", "mph\u2193", "\u2191km/h", "km/h\u2193", "\u2191m/s", "mph\u2193", "\u2191m/s", "knot\u2193", "\u2191m/s", "knot\u2193", "\u2191km/h", "oz\u2193", "\u2191g", "lb\u2193", "\u2191kg", "USGallon\u2193", "\u2191l", "mpg\u2193", "\u2191l/100km", "hp(M)\u2193", "\u2191kW", "kCal\u2193", "\u2191kJ", "kWh\u2193", "\u2191MJ", "\u00BAF\u2193", "\u2191\u00BAC", "\u00BAC\u2193", "\u2191K", "\u00BAF\u2193", "\u2191K", "bar\u2193", "\u2191Pa", "mm Hg\u2193", "\u2191Pa", "bar\u2193", "\u2191mm Hg", "A", "B", "C", "D", "E", "F", "Bin", "Oct", "Dec", "Hex", "eng/sci"};
    /**
     * Spells some labels in plain words, for example "sqrt(x)", "x^2", "pi", "undo" and "redo",
     * and has no arrows on conversion labels. It is used for any strings mode other than NICE or
     * NOKIA.
     */
    private static final String[] buttonValuesSafe = {null, "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "=", "sqrt(x)", "x^2", "+", "x^y", "1/x", "-", "(", ")", "*", "exp", "+-", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh", "acosh", "tanh", "atanh", "drg", "pi", "n!", "e^x", "ln", "e", "10^x", "log", "m1r", "m1s", "m1+", "m1c", "m2r", "m2s", "m2+", "m2c",  "m3r", "m3s", "m3+", "m3c", "m4r", "m4s", "m4+", "m4c", "m5r", "m5s", "m5+", "m5c", "m6r", "m6s", "m6+", "m6c", "C", "AC", "undo", "redo", "x<->y", "%", "menu", "next", "prev", "ok", "e", "inch", "cm", "feet", "cm", "yd", "m", "mile", "km", "n mi", "km", "acre", "hectar", "mph", "km/h", "km/h", "m/s", "mph", "m/s", "knot", "m/s", "knot", "km/h", "oz", "g", "lb", "kg", "USGallon", "l", "mpg", "l/100km", "hp(M)", "kW", "kCal", "kJ", "kWh", "MJ", "\u00BAF", "\u00BAC", "\u00BAC", "K", "\u00BAF", "K", "bar", "Pa", "mm Hg", "Pa", "bar", "mm Hg", "A", "B", "C", "D", "E", "F", "Bin", "Oct", "Dec", "Hex", "eng/sci"};
    
    // Is pressed info
    private boolean isPressed = false;
    
    /**
     * Sets only the key character. Functions start as FUNCTION_none, and the position must be set
     * later.
     */
    public CalcButton(int button) {
        // Character shown on the button
        if (button < 10) {
            // For example, BUTTON_7 gives '0' + 7 = '7'.
            buttonChar = (char)('0' + button);
        }
        else if (button == BUTTON_STAR) {
            buttonChar = '*';
        }
        else if (button == BUTTON_POUND) {
            buttonChar = '#';
        }
        else if (button == BUTTON_C) {
            buttonChar = 'C';
        }
        else {
            // Codes BUTTON_BACK through BUTTON_SEND (13 to 21) all end up here.
            buttonChar = 'B';
        }
        top = 0;
        left = 0;
        height = 0;
        width = 0;
    }
    
    /**
     * Only stores the flag; the new colours appear the next time paint runs.
     */
    public void setIsPressed(boolean pressed) {
        // Set pressed status
        isPressed = pressed;
    }
    
    public boolean getIsPressed() {
        return isPressed;
    }
    
    /**
     * Clears the pressed flag on a key repeat, so once a held key starts repeating the next paint
     * uses the unpressed colours.
     */
    public void repeatPressed() {
        // On repeat status, unpress the button
        isPressed = false;
    }
    
    /**
     * The values are later used directly as label-table indexes, so each must be a valid FUNCTION_
     * index; 0 means no function and no label.
     */
    public void setFunctionalities(int functionalityShort, int functionalityLong) {
        // Set functionalities, 0 is no functionality
        functionShort = functionalityShort;
        functionLong = functionalityLong;
    }
    
    /**
     * Reads the mode on every call, so a settings change shows up on the next repaint without
     * rebuilding the buttons. For example, in NOKIA mode with functionShort = FUNCTION_sqr (14),
     * the result is buttonValuesNokia[14].
     */
    public String getShortText() {
        switch (Settings.getSafeStringsMode()) {
        case Settings.SAFE_STRINGS_NICE: 
            return buttonValues[functionShort];
        case Settings.SAFE_STRINGS_NOKIA: 
            return buttonValuesNokia[functionShort];
        // Any mode value other than the two named cases falls back to the plain-text table.
        default:		
            return buttonValuesSafe[functionShort];
        }        
    }
    
    /**
     * Same mode selection as getShortText, applied to the long-press code.
     */
    public String getLongText() {
        switch (Settings.getSafeStringsMode()) {
        case Settings.SAFE_STRINGS_NICE: 
            return buttonValues[functionLong];
        case Settings.SAFE_STRINGS_NOKIA: 
            return buttonValuesNokia[functionLong];
        default:		
            return buttonValuesSafe[functionLong];
        }        
    }
    
    public int getLongFunctionality() {
        return functionLong;
    }
    
    public int getShortFunctionality() {
        return functionShort;
    }
    
    /**
     * Also recomputes the shared padding and the shared small-label font, which affects how every
     * button paints. This call, or a previous one on any button, must have run before paint,
     * because altFont is assigned only here.
     */
    public void setPosSize(int posX, int posY, int buttonWidth, int buttonHeight) {
        top = posY;
        left = posX;
        width = buttonWidth;
        height = buttonHeight;
        // Integer division: a 45-pixel-high button gives padding 4.
        padding = height / 10;
        // Find the largest alternate font, that fits the button
        for (byte i = 6; i > 0; i--) {
            // Tries font sizes 6 down to 1 and keeps the first one that fits. If none fits, the
            // loop ends with i = 1, so altFont holds the size-1 font.
            altFont = Settings.getFont(i, Font.FACE_MONOSPACE);
            // The fit test leaves room for two label lines plus top and bottom padding. For
            // example, with height 40 and padding 4, a font fits when its height is at most 16,
            // since 16 * 2 + 8 = 40.
            if (buttonHeight >= altFont.getHeight() * 2 + 2 * padding) {
                break;
            }
        }
    }
    
    /**
     * Unlike setPosSize, this leaves padding and altFont as they are, so menu buttons paint with
     * values left by the last setPosSize call.
     */
    public void setMenuButtonPosSize(int posX, int posY, int buttonWidth, int buttonHeight) {
        // For the context sensitive menu buttons
        top = posY;
        left = posX;
        width = buttonWidth;
        height = buttonHeight;
    }
    
    public int getTop() {
        return top;
    }
    
    public int getLeft() {
        return left;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    /**
     * The test uses strict inequalities, so the edge pixels do not count as hits. With left = 10
     * and width = 20, only x values from 11 to 29 hit.
     */
    public boolean isPosOn(int x, int y) {
        // Is the position within the button
        if (x > left && x < left + width && y > top && y < top + height) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Draws in this order: background, border, key character, short label, long label. The clip is
     * set to the button rectangle and is not restored, so the caller must reset the clip before
     * drawing anything outside the button.
     */
    protected void paint(Graphics graphics) {
        // Paint the button, draw the texts
        if (isPressed) {
            graphics.setColor(COLOR_BUTTON_PRESSED);
        } else {
            graphics.setColor(COLOR_BUTTON);
        }
        // Clip surface
        graphics.setClip(left, top, width, height);
        // Fill background
        graphics.fillRoundRect(left, top, width - 1, height - 1, width / 2, height / 2);
        // Draw border
        graphics.setColor(COLOR_BUTTON_BORDER);
        // Width and height are reduced by 1 so the right and bottom border lines fall inside the
        // clip. Using half the width and half the height as arc sizes makes the corners strongly
        // rounded.
        graphics.drawRoundRect(left, top, width - 1, height - 1, width / 2, height / 2);
        // Set font
        graphics.setFont(largeFont);
        if (isPressed) {
            graphics.setColor(COLOR_BUTTON_TEXT_PRESSED);
        } else {
            graphics.setColor(COLOR_BUTTON_TEXT);
        }
        // The anchor is the bottom-centre of the glyph, placed half a font height below the
        // button's middle, so the glyph is roughly centred vertically. For example, with top = 0,
        // height = 40 and a font height of 20, the bottom edge is at y = 30.
        graphics.drawChar(buttonChar, left + width/2, top + height/2 + largeFont.getHeight()/2, Graphics.HCENTER | Graphics.BOTTOM);
        // Set font and color for short text
        graphics.setFont(altFont);
        // The same black is used for both labels, whatever the pressed state.
        graphics.setColor(COLOR_BUTTON_ALT_TEXT);
        // Draw short text top, left
        if (this.functionShort != FUNCTION_none) {
            // The short label is anchored at its top-left corner, inset by the shared padding from
            // the button's top-left.
            graphics.drawString(getShortText(), left + padding, top + padding, Graphics.TOP | Graphics.LEFT);
        }
        // Draw long text bottom, right
        if (this.functionLong != FUNCTION_none) {
            // The long label is anchored at its bottom-right corner. The extra -1 on x matches the
            // border, which is drawn at width - 1.
            graphics.drawString(getLongText(), left + width - padding - 1, top + height - padding, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
