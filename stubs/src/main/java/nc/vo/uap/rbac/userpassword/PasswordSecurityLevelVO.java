/* Stand-in for the platform's password security level: the rules a user's new password must meet. */
package nc.vo.uap.rbac.userpassword;

import java.io.Serializable;

public class PasswordSecurityLevelVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private int minimumLength;

	private boolean needLetter;

	private boolean needDigit;

	private boolean needSpecialChar;

	public PasswordSecurityLevelVO() {
	}

	public PasswordSecurityLevelVO(String code, String name, int minimumLength, boolean needLetter,
			boolean needDigit, boolean needSpecialChar) {
		this.code = code;
		this.name = name;
		this.minimumLength = minimumLength;
		this.needLetter = needLetter;
		this.needDigit = needDigit;
		this.needSpecialChar = needSpecialChar;
	}

	public int getMinimumLength() {
		return minimumLength;
	}

	public boolean isNeedLetter() {
		return needLetter;
	}

	public boolean isNeedDigit() {
		return needDigit;
	}

	public boolean isNeedSpecialChar() {
		return needSpecialChar;
	}
}
