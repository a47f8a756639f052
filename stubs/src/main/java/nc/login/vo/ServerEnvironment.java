/* Stand-in for the platform's server environment: the sessions online, by session id. */
package nc.login.vo;

import java.io.Serializable;
import java.util.Map;

public class ServerEnvironment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, NCSession> sessionMap;

	public Map<String, NCSession> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(Map<String, NCSession> sessionMap) {
		this.sessionMap = sessionMap;
	}
}
