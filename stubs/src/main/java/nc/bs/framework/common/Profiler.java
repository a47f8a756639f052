/* Stand-in for the platform's profiler switches: when needRemoteCallStack is on, every remote call logs its id and client call stack. */
package nc.bs.framework.common;

public final class Profiler {

	public static volatile boolean needRemoteCallStack = false;

	private Profiler() {
	}
}
