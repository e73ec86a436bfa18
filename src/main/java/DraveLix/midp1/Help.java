/*
 * Shows a text form with usage help. The user can swap that text for a dump of device system
 * properties and free memory, open a key-test canvas, or go back to the screen the form was opened
 * from. show builds a fresh form on every call and keeps the display, the return screen and the
 * text item in static fields. commandAction and setHelpText then read those fields, so show must
 * run before either of them. Both Back commands, and any command not recognised, lead back to the
 * saved return screen.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Handles commands only for the form it builds itself, because show registers this instance as
 * that form's listener.
 */
public class Help implements CommandListener {

    /**
     * All fields are static, so a second show replaces the form and commands of the first, and
     * commandAction compares commands by identity against the latest set.
     */
    private static Form helpScreen;
	private static Command commandHelpExit1;
    private static Command commandHelpExit2;
    private static Command commandHelpInfo;
    private static Command commandHelpKeyTest;
    private static Command commandHelpHelp;
    private static Display display;
    private static Displayable nextScreen;
    private static StringItem text;

    /**
     * Order matters here: text is created before setHelpText writes to it, and the listener is set
     * before the form becomes current. In MIDP a lower priority number ranks higher, so Help (3)
     * comes before Phone Info (4) and Key test (5).
     */
    public void show(final Display display, final Displayable nextScreen) {
        Help.display = display;
        Help.nextScreen = nextScreen;
        helpScreen = new Form("DraveLix.m1 1.17");
        text = new StringItem(null, null);
        setHelpText();
        helpScreen.append(text);
        // There are two Back commands, one of type CANCEL and one of type OK, and commandAction
        // treats both alike through its final else branch.
        commandHelpExit1 = new Command("Back", Command.CANCEL, 2);
        helpScreen.addCommand(commandHelpExit1);
        commandHelpExit2 = new Command("Back", Command.OK, 2);
        helpScreen.addCommand(commandHelpExit2);
        commandHelpHelp = new Command("Help", Command.SCREEN, 3);
        helpScreen.addCommand(commandHelpHelp);
        commandHelpInfo = new Command("Phone Info", Command.SCREEN, 4);
        helpScreen.addCommand(commandHelpInfo);
        commandHelpKeyTest = new Command("Key test", Command.SCREEN, 5);
        helpScreen.addCommand(commandHelpKeyTest);
        helpScreen.setCommandListener(this);
        display.setCurrent(helpScreen);
    }

    public void commandAction(final Command c, final Displayable disp) {
        if (c == commandHelpInfo) {
            // Replaces the help text in place. System.getProperty returns null for a property the
            // device does not define, and string concatenation prints that as the word null. Free
            // memory is the runtime's byte count at the moment the command is chosen.
            text.setText("Platform: " + Key.getVendorString() +
                    "\n\nmicroedition.platform: " + System.getProperty("microedition.platform") +
                    "\nmicroedition.configuration: " + System.getProperty("microedition.configuration") +
                    "\nmicroedition.profiles: " + System.getProperty("microedition.profiles") +
                    "\nmicroedition.encoding: " + System.getProperty("microedition.encoding") +
                    "\nmicroedition.locale: " + System.getProperty("microedition.locale") +
                    "\nmicroedition.pim.version: " + System.getProperty("microedition.pim.version") +
                    "\nmicroedition.io.file.FileConnection.version: " +
                    System.getProperty("microedition.io.file.FileConnection.version") +
                    "\nfile.separator: " + System.getProperty("file.separator") +
                    "\nmicroedition.hostname: " + System.getProperty("microedition.hostname") +
                    "\nmicroedition.commports: " + System.getProperty("microedition.commports") +
                    "\nwireless.messaging.sms.smsc: " + System.getProperty("wireless.messaging.sms.smsc") +
                    "\nIMEI: " + System.getProperty("IMEI") +
                    "\nphone.imei: " + System.getProperty("phone.imei") +
                    "\ncom.nokia.IMEI: " + System.getProperty("com.nokia.IMEI") +
                    "\ncom.sonyericsson.imei: " + System.getProperty("com.sonyericsson.imei") +
                    "\ncom.motorola.IMEI: " + System.getProperty("com.motorola.IMEI") +
                    "\ncom.samsung.imei: " + System.getProperty("com.samsung.imei") +
                    "\ncom.siemens.imei: " + System.getProperty("com.siemens.imei") +
                    "\n\nFree memory: " + Runtime.getRuntime().freeMemory());
        } else if (c == commandHelpHelp) {
            // Restores the help text after Phone Info replaced it.
            setHelpText();
        } else if (c == commandHelpKeyTest) {
            // Builds a new keyTestCanvas on every choice, and this branch does not make the help
            // form current again.
            display.setCurrent(new keyTestCanvas());
        } else {
            // Covers both Back commands and any other command, returning to the screen that was
            // passed to show.
            display.setCurrent(nextScreen);
        }
    }

    /**
     * Writes into the shared text item, so it depends on show having created it first; called
     * earlier, it throws a NullPointerException.
     */
    public void setHelpText() {
        text.setText("Please note that most buttons have two functions denoted by the two black texts," +
                " press to utilize the top left function, press and hold to utilize the bottom right function.\n\n" +
                "To delete, press the \"C\" or \"Clear\" button, or press and hold the \"C\" or \"Clear\" button" +
                " to perform an \"All Clear\".\n" +
                "To undo the last key press, press the \"left\" or the \"back\" button, then press the \"right\" button to redo.\n" +
                "Note that the undo history is deleted when an \"All Clear\" operation is performed.\n\n" +
                "To switch to trigonometric, logaritmic, memory, hexadecimal/binary or conversion functions, press \"Down\"," +
                " or \"Up\". To return to basic arithmetics, press and hold the \"Fire\" or \"Center\" button.\n\n" +
                "If some of the buttons have strange, square-looking figures, your mobile doesn't support some of the characters" +
                " used. To resolve this, go to settings and select \"Safe button strings\".\n\n" +
                "The application was originally aimed at mobile phones with buttons. If you have a touch screen phone," +
                " you may tap on the buttons on the screen." +
                " Instead of pressing the \"Left\" button you may draw a backwards line which undoes the last key press," +
                " instead of pressing the Right/up/Down buttons you may draw lines in the corresponding directions." +
                " To return to basic arithmetics screen, tap on the screen outside any button," +
                " and to perform an \"All clear\", draw a slanting line.\n\n" +
                "Made by Alex Smith, alex.smith@mail.example\n\n" +
                "Using REAL library from http://real-java.sourceforge.net\n");
    }
}
