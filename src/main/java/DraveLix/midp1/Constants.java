/*
 * Offers a selectable list of physical constants and holds unit-conversion factors with conversion
 * helpers that work in place. A single cached list instance is built on first show. Each row pairs
 * a description with a value string, both looked up by the same id from constantList. Choosing a
 * row hands that id to the DashBoard screen passed to show and then switches back to that screen.
 */
package DraveLix.midp1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import ral.Real;

/**
 * Instance of a list of constants.
 */
public class Constants extends DisplayList {

	/**
	 * Built from raw internal parts rather than decimal strings; these shared instances serve as
	 * operands for the conversion helpers below.
	 */
	public static final Real cmPerInch = new Real(0, 1073741825, 5856841243402782638L);
	public static final Real cmPerFoot = new Real(0, 1073741828, 8785261865104173957L);
	public static final Real mPerYd = new Real("0.9144");
	public static final Real mPerMile = new Real(0, 1073741834, 7247841038710943515L);
	public static final Real hectarPerAcre = new Real("0.40468564224");
	public static final Real kmPerNmile = new Real(0, 1073741824, 8540842506127522398L);
	public static final Real lPerUSGallon = new Real(0, 1073741825, 8728565336025025807L);
	public static final Real kgPerLb = new Real(0, 1073741822, 8367302363177370209L);
	public static final Real wPerHp = new Real("735.49875");
	public static final Real jPerKcal = new Real(0, 1073741836, 4713917729968698163L);
	public static final Real mjPerKwh = new Real(0, 1073741825, 8301034833169298227L);
	public static final Real kAt0C = new Real("273.15");
	public static final Real gPerOz = new Real("28.34952");
	public static final Real paPerBar = new Real(100000);
	public static final Real paPerMmhg = new Real("133.322387415");

	/**
	 * Converts mpg(us) to l/100km in place: l100km = lPerUSGallon / mPerMile
	 * * 100000 / mpg.
	 */
	public static Real mpgToL100km(Real mpg) {
		// Computes 1/mpg first, then scales by litres per gallon over metres per mile and by
		// 100000, and finally copies the result into the argument, which is also returned.
		Real v = new Real(Real.ONE);
		v.div(mpg);
		v.mul(lPerUSGallon);
		v.div(mPerMile);
		v.mul(100000);
		mpg.assign(v);
		return mpg;
	}

	public static Real L100kmToMpg(Real l) {
		// The mapping x to k/x is its own inverse, so the same routine converts l/100km back to
		// mpg, again overwriting the argument.
		return mpgToL100km(l);
	}

	public static Real fToC(Real f) {
		// Modifies the argument in place, e.g. 212 becomes 180, then 20, then 100.
		f.sub(32);
		f.div(9);
		f.mul(5);
		return f;
	}

	public static Real cToF(Real c) {
		// Also in place, e.g. 100 becomes 900, then 180, then 212.
		c.mul(9);
		c.div(5);
		c.add(32);
		return c;
	}
	
	/**
	 * Created on first show and reused afterwards, so the last selection stays put between visits.
	 */
	public static Constants list = null;

	/**
	 * Ids in display order; each one needs a case in both constantDescription and constantValue,
	 * or its row reads with null.
	 */
	protected static int[] constantList = new int[] {
		145,
		146,
		147,
		148,
		149,
		150,
		151,
		152,
		153,
		154,
		155,
		156,
		157,
		158,
		159,
		160,
		161
	};
			

	private static String constantDescription(int constant) {
		switch (constant) {
			case 145: return "Speed of light c [m/s]";
			case 146: return "Electric constant \u03b50 [F/m]";
			case 147: return "Magnetic constant \u03bc0 [N/A\u00b2]";
			case 148: return "Planck's constant h [J\u00b7s]";
			case 149: return "Dirac's constant \u0127 [J\u00b7s]";
			case 150: return "Coulomb's constant K [Nm\u00b2/C\u00b2]";
			case 151: return "Faraday constant F [C/mol]";
			case 152: return "Elementary charge e [C]";
			case 153: return "Electron mass me [kg]";
			case 154: return "Proton mass mp [kg]";
			case 155: return "Rydberg constant R [m\u02c9\u00b9]";
			case 156: return "Avogadro's number NA [mol\u02c9\u00b9]";
			case 157: return "Gas constant R [J/(K\u00b7mol)]";
			case 158: return "Gravitation constant G [m\u00b3/(kg\u00b7s\u00b2)]";
			case 159: return "Gravity g [m/s\u00b2]";
			case 160: return "Speed of sound [m/s]";
			case 161: return "Earth radius [km]";
		}
		return null;
	}

	public static String constantValue(int constant) {
		switch (constant) {
			case 145: return "299792458";
			case 146: return "8.854187817e-12";
			case 147: return "1.256637061e-6";
			case 148: return "6.62606896e-34";
			case 149: return "1.054571628e-34";
			case 150: return "8.987551787e9";
			case 151: return "96485.3383";
			case 152: return "1.602176487e-19";
			case 153: return "9.10938215e-31";
			case 154: return "1.6726217129e-27";
			case 155: return "10973731.568525";
			case 156: return "6.02214179e23";
			case 157: return "8.314472";
			case 158: return "6.67428e-11";
			case 159: return "9.80665";
			case 160: return "344";
			case 161: return "6372.7976";
		}
		return null;
	}

	
	public Constants() {
		colorSelectedBackground = DEFAULT_COLOR_LIST;
		drawBorder = true;
		items = new String[constantList.length];
		for (int i = 0; i < items.length; i++) {
			// Rows read like "Speed of sound [m/s] (344)".
			items[i] = constantDescription(constantList[i]) + " (" + constantValue(constantList[i]) + ")";
		}
		leftButtonText = "Select";
	}

	/**
	 * Shows a list of constants.
	 */
	public static void show(Display display, Canvas nextScreen) {
		if (list == null) {
			list = new Constants();
		}
		list.prepareShow(display,nextScreen,true);
		display.setCurrent(list);
		// sizeChanged reads the font set by prepareShow, so this layout call must come after it;
		// the arguments are ignored because the layout uses the canvas's own size.
		list.sizeChanged(0,0);
	}

	protected void handleKeyPress(int keyNum, boolean alreadyHandled) {
		// Soft-left arrives here unhandled because DisplayList.keyPressed skips its switch for
		// that key while the button row is shown; a tap on a row also arrives as KEY_FIRE.
		if (!alreadyHandled && (keyNum == Key.KEY_FIRE
								|| keyNum == Key.KEY_SOFTLEFT)) {
			((DashBoard)nextScreen).handleFunction(constantList[currItem]);
			switchToNextScreen();
		}
	}
}
