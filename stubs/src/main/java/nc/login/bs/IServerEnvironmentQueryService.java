/* Stand-in for the platform's server-environment query service: the sessions open on a server. */
package nc.login.bs;

import nc.login.vo.ServerEnvironment;
import nc.vo.pub.BusinessException;

public interface IServerEnvironmentQueryService {

	ServerEnvironment getServerEnvironment(String serverName, String dsName) throws BusinessException;
}
