/* Stand-in for the platform's one-time identity token: lets the logged-in user log in again (e.g. into another group) without a password. */
package nc.login.bs;

import java.io.Serializable;

public class LoginToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userCode;

	private final String token;

	public LoginToken(String userCode, String token) {
		this.userCode = userCode;
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
