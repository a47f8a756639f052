/* Stand-in for the platform's remote-call counter: how many remote calls this client has in flight. */
package nc.bs.framework.comn.cli;

import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteCallStatistic {

	private static final AtomicInteger inFlight = new AtomicInteger();

	private RemoteCallStatistic() {
	}

	public static int getRemoteCount() {
		return inFlight.get();
	}

	public static void callStarted() {
		inFlight.incrementAndGet();
	}

	public static void callEnded() {
		inFlight.decrementAndGet();
	}
}
