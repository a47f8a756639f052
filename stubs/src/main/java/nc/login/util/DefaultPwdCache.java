/* Stand-in for the platform's cache of the system default password (the one reset users get, which a new password may not be). */
package nc.login.util;

public final class DefaultPwdCache {

	/** System property that holds the default password; unset means there is none. */
	public static final String PROPERTY = "nc.login.defaultpwd";

	private static DefaultPwdCache instance;

	private String defaultPwd;

	private DefaultPwdCache() {
		defaultPwd = System.getProperty(PROPERTY);
	}

	/** The cache, read once from the system property. */
	public static synchronized DefaultPwdCache getInstance() {
		if (instance == null) {
			instance = new DefaultPwdCache();
		}
		return instance;
	}

	/** The default password; null if there is none. */
	public static String getDefaultPwd() {
		return getInstance().defaultPwd;
	}
}
