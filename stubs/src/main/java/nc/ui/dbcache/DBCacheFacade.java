/* Stand-in for the platform's client database cache: switched on when the desktop logs in and off when it logs out. */
package nc.ui.dbcache;

public class DBCacheFacade {

	public static void logInDesktop() {
		DBCacheEnv.setCacheEnabled(true);
	}

	public static void logOutDesktop() {
		DBCacheEnv.setCacheEnabled(false);
	}
}
