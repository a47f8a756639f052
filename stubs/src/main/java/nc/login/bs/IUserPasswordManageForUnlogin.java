/* Stand-in for the platform's password change before login (password recovery). */
package nc.login.bs;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserPasswordManageForUnlogin {

	void changeUserPassWord(UserVO user, String newPassword, String dsName) throws BusinessException;
}
