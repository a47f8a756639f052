/*
 * Checked exception whose four constructors only forward a message and/or cause to Exception, so
 * callers must catch or declare it.
 */
package nc.funcnode.ui;

/**
 * 节点打开前校验异常
 */
public class PreOpenCheckException extends Exception {

	private static final long serialVersionUID = -2493216316969057577L;

	public PreOpenCheckException() {
		super();
	}

	public PreOpenCheckException(String message) {
		super(message);
	}

	public PreOpenCheckException(Throwable cause) {
		super(cause);
	}

	public PreOpenCheckException(String message, Throwable cause) {
		super(message, cause);
	}

}
