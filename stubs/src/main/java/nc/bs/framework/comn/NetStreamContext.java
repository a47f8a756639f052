/* Stand-in for the platform's connection context: the security token (the session id given at login) this client sends with its remote calls. */
package nc.bs.framework.comn;

public final class NetStreamContext {

	private static volatile String token;

	private NetStreamContext() {
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String newToken) {
		token = newToken;
	}

	/** Forgets the token, e.g. at logout. */
	public static void resetAll() {
		token = null;
	}
}
