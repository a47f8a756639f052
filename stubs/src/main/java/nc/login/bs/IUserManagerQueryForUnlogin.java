/* Stand-in for the platform's user queries that work before login (password recovery). */
package nc.login.bs;

import java.util.Collection;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserManagerQueryForUnlogin {

	/** 0 when the user with this code has this e-mail address; another value says why not. */
	int queryUserByUserCode(String userCode, String email, String dsName) throws BusinessException;

	UserVO[] queryUserByClause(String whereClause, String dsName) throws BusinessException;

	/** The digests (UserPassWordCheckerTool.digest) of the user's earlier and current passwords, for the "don't reuse" rule. */
	Collection getOldePwdCollection(String cuserid, String dsName) throws BusinessException;
}
