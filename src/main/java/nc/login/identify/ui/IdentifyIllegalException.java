/*
 * Business exception that carries the numeric verification result along with its translated
 * message. IdentifyAssistant throws it for every result other than 1, so callers can branch on
 * getIntresult.
 */
package nc.login.identify.ui;

import nc.vo.pub.BusinessException;

public class IdentifyIllegalException extends BusinessException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2377507735642406469L;

	private int intresult = 0;

	public IdentifyIllegalException(int intresult, String error) {
		super(error);
		this.intresult = intresult;
	}

	/**
	 * @return intresult
	 */

	public int getIntresult() {
		return intresult;
	}

	/**
	 * @param intresult
	 *            要设置的 intresult
	 */

	public void setIntresult(int intresult) {
		this.intresult = intresult;
	}

}
