/* Stand-in for the platform's server-environment service: server time and the nodes a session has open. */
package nc.login.bs;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;

public interface IServerEnvironmentService {

	UFDateTime getServerTime() throws BusinessException;

	void unregisterOpenNode(String serverName, String dsName, String sessionId, String funcode, String ownModule)
			throws BusinessException;
}
