package DraveLix.midp1;

import java.util.Vector;

import ral.Real;

/**
 * Class to hold the stack containing all the currents calculation steps and
 * values.
 * 
 */
public class CalcStack extends Vector {

	/**
	 * Remove all elements
	 */
	public void clear() {
		super.removeAllElements();
	}

	/**
	 * Gets the element at the top of the stack.
	 * 
	 * @return top element, null if stack is empty
	 */
	public StackElement peek() {
		if (this.isEmpty()) {
			return null;
		}
		return (StackElement)super.lastElement();
	}

	/**
	 * Removes and returns the top element of the stack.
	 * 
	 * @return top element, null if stack is empty
	 */
	public StackElement pop() {
		if (this.isEmpty()) {
			return null;
		}
		StackElement se = this.peek();
		super.removeElementAt(super.size() - 1);
		return se;
	}

	/**
	 * Pushes a StackElement to top of stack
	 */
	public void push(StackElement stackElement) {
		super.addElement(stackElement);
	}
	
	public void push(int calcType) {
		super.addElement(new StackElement(calcType));
	}

	public void push(Real value) {
		super.addElement(new StackElement(value));
	}

	public void push(String valueString) {
		super.addElement(new StackElement(valueString));
	}

	/**
	 * Removes elements from the top of the stack until a value is reached and
	 * multiplies that value by the parameter.
	 * 
	 * @return result, null if the stack holds no value.
	 */
	public Real topMultiply(Real val) {
		if (!popTillNumber()) {
			return null;
		}
		if (peek().getCalcType() == StackElement.EditingNumber) {
			push(pop().getValue());
		}
		peek().getValue().mul(val);
		return peek().getValue();
	}

	/**
	 * Removes elements from the top of the stack until a value is reached and
	 * divides that value by the parameter.
	 * 
	 * @return result, null if the stack holds no value.
	 */
	public Real topDivide(Real val) {
		if (!popTillNumber()) {
			return null;
		}
		if (peek().getCalcType() == StackElement.EditingNumber) {
			push(pop().getValue());
		}
		peek().getValue().div(val);
		return peek().getValue();
	}

	/**
	 * Removes all elements from stack until a value or the empty stack is
	 * reached. If an empty stack is reached, false is returned, else true.
	 * 
	 * @return false if empty stack reached, true otherwise.
	 */
	public boolean popTillNumber() {
		StackElement top = peek();
		while (true) {
			if (isEmpty()) {
				return false;
			}
			if (top.isValue()) {
				return true;
			}
			pop();
			top = peek(); // Move one entry further
		}
	}

	/**
	 * Replaces all numbers being edited in the stack by finished values. This is
	 * needed to allow the user to access the result again.
	 */
	public void makeAllFinished() {
		for (int i = 0; i < size(); i++) {
			if (((StackElement)elementAt(i)).getCalcType() == StackElement.EditingNumber) {
				setElementAt(new StackElement(((StackElement)elementAt(i)).getValue()), i);
			}
		}
	}

	private int getPrevPrio() {
		if (size() < 4) {
			return 0;
		}
		return fromEnd(3).getPriority();
	}
	
	/**
	 * encodes calcStack in a String with newlines.
	 * 
	 * @return String representation of calcStack
	 */
	public String toString() {
		return toString(null);
	}

	public String toString(Real.NumberFormat format) {
		String ret = "";
		for (int i = 0; i < size(); i++) {
			if (format == null) {
				ret += elementAt(i).toString() + "\n";
			} else {
				ret += ((StackElement)elementAt(i)).toString(format);
				if (i < size() - 1) {
					ret += " ";
				}
			}
		}
		return ret;
	}

	public void evaluateEqual() {
		popTillNumber();

		while (size() > 1) {
			evaluateRP();
		}
		if (size() > 0 && peek().getCalcType() == StackElement.EditingNumber) {
			push(pop().getValue());
		}
	}

	public void evaluateRP() {
		push(StackElement.CalcAddition);
		evaluate();
		pop(); // Remove the pushed operator again
		if (size() > 1 && fromEnd(2).getCalcType() == StackElement.LeftParanthesis) {
			StackElement se = pop();
			pop();
			push(se);
		}
	}

	public void evaluatePercent() {
		if (isEmpty()) {
			return;
		}
		if (peek().isValue()) {
			if (size() > 2 && fromEnd(3).isValue()) {
				if (fromEnd(2).getCalcType() == StackElement.CalcAddition || fromEnd(2).getCalcType() == StackElement.CalcSubtraction) {
					// x + y% -> x*(1+y%), or x - y% -> x*(1-y%)
					Real v2 = pop().getValue();
					StackElement se = pop();
					Real v1 = pop().getValue();
					v2.div(100);
					if (se.getCalcType() == StackElement.CalcSubtraction) {
						v2.neg();
					}
					v2.add(1);
					v1.mul(v2);
					push(v1);
					return;
				} else if (fromEnd(2).getCalcType() == StackElement.CalcMultiplication) {
					// x * y% -> x*y/100
					Real v2 = pop().getValue();
					pop();
					Real v1 = pop().getValue();
					v2.div(100);
					v1.mul(v2);
					push(v1);
					return;
				}
			}
			// x% -> x/100
			Real v1 = pop().getValue();
			v1.div(100);
			push(v1);
		}
	}

	public void evaluate() {
		if (isEmpty()) {
			return;
		}
		StackElement top = peek();
		switch (top.getCalcType()) {
			case StackElement.EditingNumber:
			case StackElement.FinishedNumber:
			case StackElement.LeftParanthesis:
				return;
		}
		while (size() >= 4 && getPrevPrio() >= top.getPriority()) {
			Real v1, v2;
			StackElement se;
			pop();
			v1 = pop().getValue();
			se = pop();
			v2 = pop().getValue();
			push(performOperation(v2,se,v1));
			push(top);
		}
	}

	private Real performOperation(Real v1, StackElement stackElement, Real v2) {
		switch (stackElement.getCalcType()) {
		case StackElement.CalcAddition:
			v1.add(v2);
			return v1;
		case StackElement.CalcSubtraction:
			v1.sub(v2);
			return v1;
		case StackElement.CalcMultiplication:
			v1.mul(v2);
			return v1;
		case StackElement.CalcDivision:
			v1.div(v2);
			return v1;
		case StackElement.CalcRaised:
			v1.pow(v2);
			return v1;
		}
		return null;
	}

	/**
	 * Pick a stack element from end. Note: Indexing starts with 1!
	 * Parameter 1 means last element in stack! num <= 0 or num > size will lead
	 * to null being returned!
	 * 
	 * @return null if num <= 0 or num > size.
	 */
	public StackElement fromEnd(int num) {
		if (num < 1 || size() < num) {
			return null;
		}
		return (StackElement)elementAt(size() - num);
	}
	
	public void switchOperands() {
		// Loop backward to find the top-most value. If a left parenthesis
		// comes first, nothing is swapped.
		int topValueIndex = -1, prevValueIndex = -1;
		for (int i = size() - 1; i >= 0; i--) {
			if (((StackElement)elementAt(i)).getCalcType() == StackElement.LeftParanthesis) {
				return;
			} else if (((StackElement)elementAt(i)).isValue()) {
				topValueIndex = i;
				break;
			}
		}
		// Loop backward ignoring ops. Stop on first value.
		for (int i = topValueIndex - 1; i >= 0; i--) {
			if (((StackElement)elementAt(i)).isValue()) {
				prevValueIndex = i;
				break;
			}
		}
		// Only proceed if two values were found.
		if (topValueIndex > 0 && prevValueIndex >= 0) {
			StackElement tmpSE = (StackElement)elementAt(topValueIndex);
			setElementAt(elementAt(prevValueIndex), topValueIndex);
			setElementAt(tmpSE, prevValueIndex);
		}
	}

}
