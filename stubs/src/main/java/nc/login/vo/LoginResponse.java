/* Stand-in for the platform's login answer: the result code (0 = logged in), the session and the attached properties. */
package nc.login.vo;

import java.io.Serializable;

public class LoginResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int loginResult;

	private NCSession ncSession;

	private AttachedProps attachedProps;

	public int getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public NCSession getNcSession() {
		return ncSession;
	}

	public void setNcSession(NCSession ncSession) {
		this.ncSession = ncSession;
	}

	public AttachedProps getAttachedProps() {
		return attachedProps;
	}

	public void setAttachedProps(AttachedProps attachedProps) {
		this.attachedProps = attachedProps;
	}
}
