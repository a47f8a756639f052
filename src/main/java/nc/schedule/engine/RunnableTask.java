/*
 * Base class for work run by the schedule engine: subclasses implement run(), the engine reads the
 * period, full-interval and cancel flags, and the engine's timer task keeps the running flag and
 * last run time. Cancelling or changing the period fires a property change event, which the
 * registered timer task handles by stopping or rescheduling itself.
 */
package nc.schedule.engine;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class RunnableTask {

	public static final String PROP_CANCEL_CHANGED = "prop_cancel_changed";
	public static final String PROP_PERIOD_CHANGED = "prop_period_changed";
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Package-visible so the engine can clear it when a cancelled task is scheduled again; that
	 * reset fires no event.
	 */
	boolean cancel = false;
	private boolean isRunning = false;
	private boolean isFullInterval = true;
	private String name = null;

	private long period = 1000;
	/**
	 * -1 means no run has finished yet, so the full-interval wait is skipped for the first run.
	 */
	private long lastRunTime = -1;

	public RunnableTask(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	protected final void firePropertyChange(String prop, Object oldValue,
			Object newValue) {
		pcs.firePropertyChange(prop, oldValue, newValue);
	}

	protected final void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	protected final void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}

	public final boolean isFullInterval() {
		return isFullInterval;
	}

	public final void setFullInterval(boolean isFullInterval) {
		this.isFullInterval = isFullInterval;
	}

	final long getLastRunTime() {
		return lastRunTime;
	}

	final void setLastRunTime(long lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public final boolean isCancel() {
		return cancel;
	}

	/**
	 * Fires only on the first call, so listeners see a single false-to-true change.
	 */
	public final void cancel() {
		if (!cancel) {
			boolean oldValue = cancel;
			cancel = true;
			firePropertyChange(PROP_CANCEL_CHANGED, oldValue, cancel);
		}
	}

	public final boolean isRunning() {
		return isRunning;
	}

	final void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public final long getPeriod() {
		return period;
	}

	/**
	 * A negative value becomes 0, which means a one-shot run; an unchanged value fires nothing.
	 */
	public final void setPeriod(long period) {
		if (period < 0) {
			period = 0;
		}
		if (this.period != period) {
			long oldValue = this.period;
			this.period = period;
			firePropertyChange(PROP_PERIOD_CHANGED, oldValue, this.period);
		}
	}

	/**
	 * 在run方法抛出异常时被调用。默认实现为空。
	 * 
	 * @param th
	 *            抛出的异常
	 */
	protected void handleException(Throwable th) {
		// ignore...
	};

	public abstract void run();
}
