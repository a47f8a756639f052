/* Stand-in for the platform's identity-verification subject: who is verified and the credential the client handler collected. */
package nc.identityverify.vo;

import java.io.Serializable;

public class AuthenSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busiCenterCode;

	private String userCode;

	private String userPWD;

	public void setBusiCenterCode(String busiCenterCode) {
		this.busiCenterCode = busiCenterCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserPWD() {
		return userPWD;
	}

	public void setUserPWD(String userPWD) {
		this.userPWD = userPWD;
	}
}
