/* Stand-in for the platform's client database cache: whether the cache is on (it is on while a desktop session is logged in). */
package nc.ui.dbcache;

public class DBCacheEnv {

	private static volatile boolean cacheEnabled = false;

	public static boolean isCacheEnabled() {
		return cacheEnabled;
	}

	static void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
	}
}
