/* Stand-in for the platform's client authenticator: remembers, for the session, which identity checks the user has passed. */
package nc.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthenticatorSingle {

	private static final AuthenticatorSingle instance = new AuthenticatorSingle();

	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	private AuthenticatorSingle() {
	}

	public static AuthenticatorSingle getInstance() {
		return instance;
	}

	/** Forgets every check, e.g. at logout. */
	public void clearCache() {
		cache.clear();
	}
}
