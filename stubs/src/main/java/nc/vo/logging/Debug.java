/* Stand-in for the platform's legacy debug switches: process-wide "debug output on" and "error output on" flags. */
package nc.vo.logging;

public final class Debug {

	private static volatile boolean debuggable = false;

	private static volatile boolean errorable = true;

	private Debug() {
	}

	public static void setDebuggable(boolean b) {
		debuggable = b;
	}

	public static void setErrorable(boolean b) {
		errorable = b;
	}
}
