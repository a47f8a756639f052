/* Stand-in for the platform's formatting exception: thrown when a value cannot be formatted. */
package nc.vo.pub.format.exception;

public class FormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormatException(String message) {
		super(message);
	}
}
