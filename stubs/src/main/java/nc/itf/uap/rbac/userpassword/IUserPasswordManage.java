/* Stand-in for the platform's password service for a logged-in user. */
package nc.itf.uap.rbac.userpassword;

import nc.vo.pub.BusinessException;

public interface IUserPasswordManage {

	/** Throws with a message for the user when the old password is wrong or the new one breaks a rule. */
	void changeUserPassWord(String cuserid, String oldPassword, String newPassword) throws BusinessException;
}
