/* Stand-in for the Java browser plug-in (absent): an applet's execution context; it has no requestCustomSecurityManager, so NCAppletConfig leaves the security setup alone. */
package sun.plugin2.applet;

public interface Applet2ExecutionContext {
}
