/* Stand-in for the Java browser plug-in (absent): the context of an applet that runs outside any browser. */
package sun.plugin2.applet.context;

import sun.plugin2.applet.Applet2ExecutionContext;

public class NoopExecutionContext implements Applet2ExecutionContext {
}
