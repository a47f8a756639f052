/* Stand-in for the Java browser plug-in (absent): with no browser every applet runs in a no-op execution context. */
package sun.plugin2.applet;

import sun.plugin2.applet.context.NoopExecutionContext;

public class Plugin2Manager {

	private static final Applet2ExecutionContext NO_BROWSER = new NoopExecutionContext();

	public static Applet2ExecutionContext getCurrentAppletExecutionContext() {
		return NO_BROWSER;
	}
}
