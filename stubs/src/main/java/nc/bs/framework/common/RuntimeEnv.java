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

	public String getProperty(String key) {
		return System.getProperty(key);
	}
}
