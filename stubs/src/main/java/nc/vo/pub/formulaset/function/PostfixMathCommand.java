/* Stand-in for the platform formula engine's function base class: a function that pops its arguments from a stack and pushes its result. */
package nc.vo.pub.formulaset.function;

import java.util.Stack;

import nc.vo.pub.formulaset.core.ParseException;

public abstract class PostfixMathCommand {

	/** The number of arguments the function takes; -1 means any number. */
	protected int numberOfParameters = 0;

	/** The function's category in the formula editor. */
	protected int functionType = 0;

	/** The description shown in the formula editor. */
	protected String functionDesc = null;

	/** Pops the arguments (the last one first) and pushes the result. */
	public abstract void run(Stack inStack) throws ParseException;

	/** Fails unless the stack holds at least the arguments the function takes. */
	protected void checkStack(Stack inStack) throws ParseException {
		if (inStack == null) {
			throw new ParseException("Stack argument null");
		}
		if (numberOfParameters > 0 && inStack.size() < numberOfParameters) {
			throw new ParseException("Stack holds " + inStack.size() + " arguments, "
					+ numberOfParameters + " expected");
		}
	}
}
