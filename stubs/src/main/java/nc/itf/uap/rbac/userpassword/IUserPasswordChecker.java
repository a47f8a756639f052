/* Stand-in for the platform's password-policy service: checks a new password against the user's security level. */
package nc.itf.uap.rbac.userpassword;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public interface IUserPasswordChecker {

	/** Throws with a message for the user when the password breaks a rule. */
	void checkNewpassword(UserVO user, String newPassword, PasswordSecurityLevelVO level, int userType)
			throws BusinessException;
}
