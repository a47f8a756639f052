/* Stand-in for the platform formula engine's parse/evaluation exception. */
package nc.vo.pub.formulaset.core;

public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
