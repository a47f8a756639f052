/* Stand-in for the browser's JavaScript bridge (compile only; the JDK's own class is used at run time): there is no browser window to reach. */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	protected JSObject() {
	}

	/** Always fails: the applet is not inside a browser page. */
	public static JSObject getWindow(Applet applet) {
		throw new IllegalStateException("not running in a browser: no JavaScript window for " + applet);
	}

	public abstract Object call(String methodName, Object[] args);
}
