/* Stand-in for the application server: the caller's invocation info (user, group, session) of the call being served. */
package standin.server;

import java.util.Map;

public final class CallContext {

	private static final ThreadLocal<Map<String, String>> INFO = new ThreadLocal<Map<String, String>>();

	private CallContext() {
	}

	static void set(Map<String, String> info) {
		INFO.set(info);
	}

	public static String get(String key) {
		Map<String, String> info = INFO.get();
		return info == null ? null : info.get(key);
	}
}
