/*
 * Connects the Timer to one dedicated daemon worker thread per RunnableTask. A Timer tick only
 * sets the task's running flag and notifies on the task's monitor. The worker, waiting on that
 * monitor, then runs the task and clears the flag, so ticks that arrive during a run are skipped.
 * Property change events from the task either cancel this wrapper or replace it with a new one
 * when the period changes.
 */
package nc.schedule.engine;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TimerTask;

import nc.bs.logging.Logger;

class ScheduleTimerTask extends TimerTask {

	private class TimerTaskPropertyChangeHandler implements
			PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			String propName = evt.getPropertyName();
			if (RunnableTask.PROP_CANCEL_CHANGED.equals(propName)) {
				boolean cancel = (Boolean) evt.getNewValue();
				doRunnableTaskCancel(cancel);
			} else if (RunnableTask.PROP_PERIOD_CHANGED.equals(propName)) {
				long newPeriod = (Long) evt.getNewValue();
				doRunnablePeriodChange(newPeriod);
			}
		}
	}

	private class RunImple implements Runnable {
		public void run() {
			try {
				long lastRunTime = runnable.getLastRunTime();
				// Example: with a period of 1000 and the previous run ending 900 ms ago, 950 <
				// 1000, so it sleeps 100 ms. At 960 ms it runs at once; the 50 ms acts as a
				// tolerance.
				if (lastRunTime != -1 && runnable.isFullInterval()) {
					// 保证两次执行之间至少间隔一个完整周期
					long currTime = System.currentTimeMillis();
					long diff = currTime - lastRunTime;
					if (diff + 50 < runnable.getPeriod()) {
						try {
							Thread.sleep(runnable.getPeriod() - diff);
						} catch (Throwable th) {
							// ignore this
						}
					}
				}
				runnable.run();
			} catch (Throwable th) {
				runnable.handleException(th);
				Logger.error(th.getMessage(), th);
			} finally {
				// Always cleared, even after an exception, so the next Timer tick can start
				// another run.
				runnable.setRunning(false);
				runnable.setLastRunTime(System.currentTimeMillis());
			}
		}
	}

	private class WorkThread extends Thread {
		public WorkThread(String name) {
			super(name);
			this.setDaemon(true);
		}

		public void run() {
			while (isCancel == false) {
				try {
					synchronized (runnable) {
						if (runnable.isRunning()) {
							runImple.run();
							// A one-shot task cancels its wrapper after its single run, which also
							// ends this loop.
							if (runnable.getPeriod() == 0) {
								doRunnableTaskCancel(true);
							}
						} else {
							// The timeout makes the loop recheck isCancel at least once a minute.
							runnable.wait(60 * 1000);
						}
					}
				} catch (Throwable th) {
					// ignore this exception
				}
			}
		}
	}

	private RunImple runImple = null;
	private WorkThread workThread = null;
	private RunnableTask runnable = null;
	private ScheduleEngine engine = null;
	private boolean isCancel = false;
	private TimerTaskPropertyChangeHandler propChangeHandler = new TimerTaskPropertyChangeHandler();

	public ScheduleTimerTask(ScheduleEngine engine, RunnableTask runnable) {
		this.runnable = runnable;
		this.engine = engine;
		runnable.addPropertyChangeListener(propChangeHandler);
		runImple = new RunImple();
		String name = runnable.getName();
		if (name == null) {
			name = "schedule RunnableTask@" + runnable.hashCode();
		}
		workThread = new WorkThread(name);
		workThread.start();
	}

	public void run() {
		if (runnable == null || runnable.isRunning()) {
			// 正在执行
			return;
		}
		synchronized (runnable) {
			if (runnable == null || runnable.isRunning()) {
				// 正在执行
				return;
			}
			runnable.setRunning(true);
			runnable.notifyAll();
		}
	}

	private void doRunnableTaskCancel(boolean cancel) {
		if (cancel) {
			isCancel = true;
			synchronized (runnable) {
				runnable.notifyAll();
			}
			runnable.removePropertyChangeListener(propChangeHandler);
			engine.cancelTask(this);
		}
	}

	private void doRunnablePeriodChange(long newPeriod) {
		// The new period also becomes the first delay, so 5000 makes the next run start about 5 s
		// later.
		doRunnableTaskCancel(true);
		engine.schedule(runnable, newPeriod);
	}

	RunnableTask getRunnable() {
		return runnable;
	}

}
