/* Stand-in for the platform's password-level lookup: the security level named by a user's level code, kept on the server. */
package nc.vo.uap.rbac.userpassword;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.userpassword.IPasswordSecurityLevelQuery;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public final class PasswordSecurityLevelFinder {

	private PasswordSecurityLevelFinder() {
	}

	/** The user's password level (UserVO.pwdlevelcode); throws for a missing user or an unknown code. */
	public static PasswordSecurityLevelVO getPWDLV(UserVO user) throws BusinessException {
		if (user == null) {
			throw new BusinessException("No user given for the password level.");
		}
		return NCLocator.getInstance().lookup(IPasswordSecurityLevelQuery.class).getPWDLV(user.getPwdlevelcode());
	}
}
