/* Stand-in for the platform's runtime environment: develop-mode flag (-Dnc.runMode=develop) and runtime properties (system properties). */
package nc.bs.framework.common;

public class RuntimeEnv {

	public static final String RUN_MODE_PROPERTY = "nc.runMode";

	private static final RuntimeEnv instance = new RuntimeEnv();

	private RuntimeEnv() {
	}

	public static RuntimeEnv getInstance() {
		return instance;
	}

	public boolean isDevelopMode() {
		return "develop".equalsIgnoreCase(System.getProperty(RUN_MODE_PROPERTY, "").trim());
	}

	/** A system property; "nc.server.location" defaults to the server stand-in's home folder on the class path. */
	public String getProperty(String key) {
		String value = System.getProperty(key);
		java.net.URL home = RuntimeEnv.class.getClassLoader().getResource("standin/home");
		if (value == null && "nc.server.location".equals(key) && home != null && "file".equals(home.getProtocol()))
			value = new java.io.File(home.getPath()).getPath();
		return value;
	}
}
