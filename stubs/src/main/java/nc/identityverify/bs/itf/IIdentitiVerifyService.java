/* Stand-in for the platform's identity-verification service: verification modes and the check of a user's credentials. */
package nc.identityverify.bs.itf;

import nc.identityverify.vo.AuthenSubject;
import nc.identityverify.vo.IAConfEntry;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IIdentitiVerifyService {

	IAConfEntry getAvailableConfEntryByCode(String iaCode) throws BusinessException;

	/** The verification mode configured for the user. */
	IAConfEntry getIAModeVOByUser(String userCode) throws BusinessException;

	/** 1 when verified; another value is a result code for the mode's message handler. */
	int identityVerify(AuthenSubject subject, UserVO loginUser, IAConfEntry confEntry) throws BusinessException;
}
