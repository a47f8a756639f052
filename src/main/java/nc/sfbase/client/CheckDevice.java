/*
 * Turns os.name and the client's launch settings into the integer device and login codes that
 * operation logs use.
 */
package nc.sfbase.client;

/**
 * 检查客户端所在的设备和登录方式，用于操作日志。
 */
public class CheckDevice {

	public static final int DEVICE_OTHER = 0;
	public static final int DEVICE_WINDOWS = 1;
	public static final int DEVICE_MAC = 2;
	public static final int DEVICE_LINUX = 3;

	public static final int LOGIN_BROWSER = 1;
	public static final int LOGIN_STANDALONE = 2;
	public static final int LOGIN_PORTAL = 3;

	/**
	 * 按操作系统区分的设备类型。
	 */
	public static int check() {
		// The empty default makes a missing property give DEVICE_OTHER; lowercasing lets names
		// such as "Windows 10" or "Mac OS X" match the prefixes, and "linux" may appear anywhere
		// in the name.
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			return DEVICE_WINDOWS;
		} else if (os.startsWith("mac")) {
			return DEVICE_MAC;
		} else if (os.indexOf("linux") != -1) {
			return DEVICE_LINUX;
		}
		return DEVICE_OTHER;
	}

	/**
	 * 登录方式：门户、浏览器中的Applet或独立窗口（NCApplet写入nc.client.container）。
	 */
	public static int checkLoginType() {
		// The portal check comes first, so a portal client counts as portal whatever the container
		// property says.
		if (ClientToolKit.isPortalClient()) {
			return LOGIN_PORTAL;
		}
		// The literal must match exactly; any other value, or no value, means standalone.
		if ("naviagetor".equals(System.getProperty("nc.client.container"))) {
			return LOGIN_BROWSER;
		}
		return LOGIN_STANDALONE;
	}
}
