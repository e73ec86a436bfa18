package DraveLix.midp1;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DraveLix_2 extends MIDlet implements CommandListener {

	// Application name
	public static final String APPLICATION_NAME = "DraveLix.m1";
	// Version number, only informative
	public static final String VERSION = "1.17";

	private Display display = null;
	private Settings settings = null;		// Main settings
	private boolean midletPaused = false;	// Application paused status
	private DashBoard dashBoard = null;		// Show the dashboard
	// Commands, functionality depends on current binded canvas
	public Command commandCont = null;			// Cmd for displaying the dashboard
	public Command commandHelpExit = null;		// Cmd to return to dashboard
	public Command commandExit;					// Cmd for exiting the application
	public Command commandToArith;				// Cmd for returning to arithmetics screen
	public Command commandNext;					// Cmd for changing to next screen
	public Command commandSettings;				// Cmd for viewing the settings screen
	public Command commandEquals;				// Cmd for =
	public Command commandConstants;			// Cmd for displaying the constants screen
	public Command commandHelp;					// Cmd for displaying the help screen
	public Command commandClear;				// Cmd for clearing buffer
	public Command commandUndo;					// Cmd for undo

	// Starts the midlet, gets called from startApp when not paused
	public void startMIDlet() {
		// Init db by listing the record stores
		RecordStore.listRecordStores();
		// Get display
		display = getDisplay();
		settings = new Settings();
		if (Settings.getDoDisplayWelcome()) {
			// Display welcome screen if settings say so
			Form welcomeScreen = new Form(APPLICATION_NAME + " "
				+ VERSION);
			StringItem text = new StringItem(null, null);
			text
				.setText("Thank you for using "
					+ APPLICATION_NAME
					+ "!\n\nPlease note that most buttons have two functions, press and hold to utilize the bottom right function.\n\nTo disable this start-up screen, go to settings and unselect the \"Display welcome screen\" option.\n\nMade by Alex Sample, developer@mail.example\n\nUsing REAL library from http://real-java.sourceforge.net");
			welcomeScreen.append(text);
			commandCont = new Command("Continue", Command.OK, 1);
			welcomeScreen.addCommand(commandCont);
			welcomeScreen.setCommandListener(this);
			display.setCurrent(welcomeScreen);
		} else {
			// No welcome screen, display dashboard
			displayDashboard();
		}
	}

	// Resume the midlet after a pause
	public void resumeMIDlet() {
		// Called if midlet is paused and then resumed
	}

	// Reacts on commands
	public void commandAction(Command c, Displayable s) {
		if (c == commandExit) {
			exitMIDlet();
		}
		// Dashboard commands
		else if (c == commandToArith) {
			// Arithmetics mode
			dashBoard.setMode(DashBoard.CALC_MODE_Arithmetic);
		} else if (c == commandNext) {
			dashBoard.nextMode();
		} else if (c == commandEquals) {
			dashBoard.equals();
		}
		// Welcome screen, go to dashboard
		else if (c == commandCont) {
			displayDashboard();
		}
		// Return to dashboard
		else if (c == commandHelpExit) {
			if (dashBoard != null) {
				display.setCurrent(dashBoard);
			}
		}
		//  Help screen
		else if (c == this.commandHelp) {
			Help help = new Help();
			help.show(display, dashBoard);
		}
		// Constants screen
		else if (c == this.commandConstants) {
			Constants.show(display, dashBoard);
		}
		// Settings screen
		else if (c == commandSettings) {
			settings.show(display, dashBoard);
		}
		// Dashboard commands
		else if (c == this.commandClear) {
			if (dashBoard != null) {
				dashBoard.handleFunction(CalcButton.FUNCTION_clear);
			}
		}
		else if (c == this.commandUndo) {
			if (dashBoard != null) {
			    dashBoard.undo();			    
			}
		}
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	// Clean up, prepare for exit
	public void exitMIDlet() {
		destroyApp(true);
		notifyDestroyed();
	}

	// Main, basic run method
	public void startApp() {
		if (midletPaused) {
			resumeMIDlet();
		} else {
			startMIDlet();
		}
		// Always set paused to false
		midletPaused = false;
	}

	// Pause
	public void pauseApp() {
		midletPaused = true;
	}

	// Perform on application exit
	public void destroyApp(boolean unconditional) {
	    // Cleanup if required
	}

	private void displayDashboard() {
		// Create neccessary commands
		commandEquals = new Command("=", Command.OK, 2);
		commandToArith = new Command("Arithmetics [x-]",
			Command.SCREEN, 3);
		commandNext = new Command("More functions [\u2193]",
			Command.SCREEN, 4);
		commandUndo = new Command("Undo [\u2190]", Command.SCREEN, 8);
		commandConstants = new Command("Constants", Command.SCREEN,
			9);
		commandSettings = new Command("Settings", Command.SCREEN,
			11);
		commandHelp = new Command("Help", Command.SCREEN, 15);
		commandExit = new Command("Exit", Command.SCREEN, 20);
		commandClear = new Command("Clear", Command.EXIT, 1);
		// Creat dashboard and display it
		dashBoard = new DashBoard(this, display, settings);
		dashBoard.setCommandListener(this);
		display.setCurrent(dashBoard);
	}

}
