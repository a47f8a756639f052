/* Stand-in for the application server's server-environment query service: the sessions open on it. */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.login.bs.IServerEnvironmentQueryService;
import nc.login.vo.NCSession;
import nc.login.vo.ServerEnvironment;

public class QuickCodeServices implements IServerEnvironmentQueryService {

	private final StandInServer server;

	public QuickCodeServices(StandInServer server) {
		this.server = server;
	}

	/** The stand-in is the one server, whatever its name: its sessions open on the data source, by session id. */
	public ServerEnvironment getServerEnvironment(String serverName, String dsName) {
		Map<String, NCSession> map = new LinkedHashMap<String, NCSession>();
		for (NCSession session : server.service(SessionServices.class).sessions())
			if (dsName.equals(session.getDsName()))
				map.put(session.getSessionID(), session);
		ServerEnvironment env = new ServerEnvironment();
		env.setSessionMap(map);
		return env;
	}
}
