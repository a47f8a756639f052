/* Stand-in for the platform's login service: login, logout, session checks and server-side files the login screen reads. */
package nc.login.bs;

import nc.bcmanage.vo.BusiCenterVO;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.login.vo.NCSession;
import nc.vo.pub.BusinessException;

public interface INCLoginService {

	/** The business centres a user can log in to. */
	BusiCenterVO[] getBusiCenterVOs() throws BusinessException;

	/** Checks the request's credentials and, on success (result 0), opens a server session. */
	LoginResponse login(LoginRequest request) throws BusinessException;

	void logout(String sessionId, String dsName) throws BusinessException;

	/** 1 or 2: the session is no longer valid; 3: the server lost its environment for it; anything else: fine. */
	int connectTest(String sessionId, String dsName) throws BusinessException;

	/** Re-creates the server environment of the session; 5 means it can't be. */
	int resumeServerEnvironment(NCSession session) throws BusinessException;

	/** The bytes of a file below the server's home, e.g. "ierp/sf/loginuiconfig.xml". */
	byte[] getServerFileContent(String path) throws BusinessException;
}
