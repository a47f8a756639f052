/* Stand-in for the platform's password-level lookup: the security level named by a user's level code. */
package nc.vo.uap.rbac.userpassword;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public final class PasswordSecurityLevelFinder {

	/** The levels by code; a user without a level code gets the first. */
	private static final PasswordSecurityLevelVO[] LEVELS = {
			new PasswordSecurityLevelVO("0", "low", 1, false, false, false),
			new PasswordSecurityLevelVO("1", "medium", 6, true, true, false),
			new PasswordSecurityLevelVO("2", "high", 8, true, true, true) };

	private PasswordSecurityLevelFinder() {
	}

	/** The user's password level (UserVO.pwdlevelcode); throws for a missing user or an unknown code. */
	public static PasswordSecurityLevelVO getPWDLV(UserVO user) throws BusinessException {
		if (user == null) {
			throw new BusinessException("No user given for the password level.");
		}
		String code = user.getPwdlevelcode();
		if (code == null || code.trim().length() == 0) {
			return copy(LEVELS[0]);
		}
		for (PasswordSecurityLevelVO level : LEVELS) {
			if (level.getCode().equals(code.trim())) {
				return copy(level);
			}
		}
		throw new BusinessException("Unknown password level " + code + " of user " + user.getUser_code() + ".");
	}

	private static PasswordSecurityLevelVO copy(PasswordSecurityLevelVO l) {
		return new PasswordSecurityLevelVO(l.getCode(), l.getName(), l.getMinimumLength(), l.isNeedLetter(),
				l.isNeedDigit(), l.isNeedSpecialChar());
	}
}
