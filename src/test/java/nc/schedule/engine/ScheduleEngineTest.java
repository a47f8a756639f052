/*
 * Checks ScheduleEngine while a client is logged in. Login puts a ClientConnectTestRunnable
 * heartbeat among the engine's runnables, and logout removes it. A periodic task that sleeps 120
 * ms with a 100 ms period runs at least three times in 1.2 s. Its runs never overlap, and each one
 * starts at least 50 ms after the previous one ended.
 */
package nc.schedule.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import nc.desktop.ui.ClientConnectTestRunnable;
import nc.testsupport.TestClient;

public class ScheduleEngineTest {

	@Test
	public void tasksRunBesideTheHeartbeatNeverOverlappingAndAFullPeriodApart() throws Exception {
		TestClient.login("demo", "demo");
		ScheduleEngine engine = ScheduleEngine.getInstance();
		assertTrue(hasHeartbeat(engine));
		AtomicInteger running = new AtomicInteger();
		List<long[]> runs = new ArrayList<long[]>();
		RunnableTask slow = new RunnableTask("slow task") {
			public void run() {
				long start = System.currentTimeMillis();
				// incrementAndGet gives 1 only when no other run of this task is still in
				// progress.
				assertEquals(1, running.incrementAndGet());
				try {
					Thread.sleep(120);
				} catch (InterruptedException e) {
				}
				running.decrementAndGet();
				// The engine's thread adds to runs while the test thread reads it, so both sides
				// lock the list.
				synchronized (runs) {
					runs.add(new long[] { start, System.currentTimeMillis() });
				}
			}

			// If the engine reports an error here, the counter becomes 99 and the later check
			// running.get() <= 1 fails.
			protected void handleException(Throwable th) {
				running.set(99);
			}
		};
		slow.setPeriod(100);
		engine.schedule(slow, 0);
		Thread.sleep(1200);
		slow.cancel();
		assertFalse(engine.getAllRunnable().contains(slow));
		assertTrue(running.get() <= 1);
		synchronized (runs) {
			// One cycle takes about 120 ms of work plus the 100 ms period, so 1200 ms leaves room
			// for more than three runs.
			assertTrue(runs.size() >= 3);
			// Each start minus the previous end must be at least 50 ms, which is the 100 ms period
			// less 50 ms of slack. For example, a run that ends at 1000 and a next run that starts
			// at 1060 pass.
			for (int i = 1; i < runs.size(); i++)
				assertTrue(runs.get(i)[0] - runs.get(i - 1)[1] >= 100 - 50);
		}
		TestClient.logout();
		assertFalse(hasHeartbeat(engine));
	}

	private static boolean hasHeartbeat(ScheduleEngine engine) {
		for (RunnableTask task : engine.getAllRunnable())
			if (task instanceof ClientConnectTestRunnable)
				return true;
		return false;
	}
}
