package DraveLix.midp1;

import ral.Real;

/**
 * class for stack elements. holds the number in string and
 * calcType and connects to Real class.
 * the stack's edit mode uses elements of this class for holding
 * the form and translate it into a Real.
 * the display mode uses elements of this class for holding
 * the form and translate it into a Real-String, or Operation-String
 */

public class StackElement {
	public final static int EditingNumber    = 1;
	public final static int FinishedNumber   = 2;
	public final static int LeftParanthesis  = 3;
	public final static int CalcAddition       = 4;
	public final static int CalcSubtraction    = 5;
	public final static int CalcMultiplication = 6;
	public final static int CalcDivision       = 7;
	public final static int CalcRaised         = 8;

	private Real   value;
	private String valueString = null;
	private int    calcType;

	public StackElement(int calcType) {
		this.calcType = calcType;
	}

	public StackElement(Real value) {
		this.calcType = FinishedNumber;
		this.value = value;
	}

	public StackElement(String valueString) {
		this.calcType = EditingNumber;
		this.valueString = valueString;
	}

	public int getCalcType() {
		return(calcType);
	}

	public Real getValue() {
		switch (calcType) {
			case FinishedNumber:
				return(value);
			case EditingNumber:
				return(new Real(valueString, Settings.getCalcBase()));
			default:
				return(null);
		}
	}

	public int getPriority() {
		switch (calcType) {
			case EditingNumber:
			case FinishedNumber:
				return(0);
			case CalcAddition:
			case CalcSubtraction:
				return(1);
			case CalcMultiplication:
			case CalcDivision:
				return(2);
			case CalcRaised:
				return(3);
			case LeftParanthesis:
				return(-1);
		}
		return(0);
	}

	/**
	 * return content in english.
	 */
	public String toString() {
		return(toString(null));
	}

	/**
	 * return content of element in string
	 * if format is null, then use setting its own default format.
	 */
	public String toString(Real.NumberFormat format) {
		switch (calcType) {
			case EditingNumber:
				return(valueString);
			case FinishedNumber:
				if (format == null) {
					return(value.toString());
				} else {
					return(value.toString(format));
				}
			case LeftParanthesis:
				return("(");
			case CalcAddition:
				return("+");
			case CalcSubtraction:
				return("-");
			case CalcMultiplication:
				return("*");
			case CalcDivision:
				return("/");
			case CalcRaised:
				return("^");
		}
		return("");
	}

	public void addToValueString(char ch) {
		if (((valueString.indexOf(ch) >= 0) && ((ch == 'e') || (ch == '.'))) ||	// only a . or e inside a number
			((ch == '.') && (valueString.indexOf("e") > 0))) {					// or e..: no more point behind the e
			return;
		} else if (ch == '-') {
			if (valueString.indexOf("e") == valueString.length() - 1) {
				// e was found at end
				valueString += ch;
			} else if (valueString.indexOf("-") == 0) {
				// starts with -, so trim first char
				valueString = valueString.substring(1);
			} else {
				// not found, add at first
				valueString = "-" + valueString;
			}
			return;
		}
		// std case
		valueString += ch;
	}

	public void addToValueString(int i) {
		valueString += i;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public String getValueString() {
		return(valueString);
	}

	public boolean isValue() {
		if ((calcType == EditingNumber) && !valueString.equals("-") ||
			(calcType == FinishedNumber)) {
			return(true);
		} else {
			return(false);
		}
	}

	public boolean isEditingNumberEmpty() {
		if ((calcType == EditingNumber) && (valueString.length() == 0)) {
			return(true);
		} else {
			return(false);
		}
	}

}
