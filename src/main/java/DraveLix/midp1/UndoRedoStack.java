package DraveLix.midp1;

import java.util.Vector;

/**
 * everytime a key is pressed, we want to store
 * the completed calculation stack
 */

public class UndoRedoStack
		extends Vector {
	/**
	 * ctor
	 */
	public UndoRedoStack() {
	}

	public void clear() {
		super.removeAllElements();
	}

	/**
	 * return top of stack, but do not pop, neither on empty stack
	 */
	public int peek() {
		if (isEmpty()) {
			return (-1);
		} else {
			return (((Integer) super.lastElement()).intValue());
		 }
	 }


	/**
	 * return element at the given position, without popping
	 */
	public int peek(int pos) {
		if ((isEmpty()) || (pos < 0)) {
			return (-1);
		} else {
			return (((Integer) super.elementAt(pos)).intValue());
		 }
	 }


	/**
	 * return top of stack and pop this element from stack,
	 * if available, or return -1
	 */
	public int pop() {
		if (isEmpty()) {
			return (-1);
		}
		int i = peek();
		super.removeElementAt(super.size() - 1); // pop element
		return (i);
	}


	/**
	 * push element to top of stack.
	 */
	public void push(int i) {
		super.addElement(new Integer(i));
	}

	public String toString() {
		return("Undo/Redo stack with " + this.size() + " elements\n");
	}
}
