/*
 * A single shared engine hands RunnableTask objects to one daemon java.util.Timer, wrapping each
 * in a ScheduleTimerTask and keeping the wrappers in a synchronized list until they cancel
 * themselves. Before scheduling, it reads by reflection whether the Timer's internal thread still
 * accepts tasks, and builds a fresh Timer when it does not.
 */
package nc.schedule.engine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import nc.bs.logging.Logger;

public class ScheduleEngine {

	private static volatile ScheduleEngine instance = null;

	private List<ScheduleTimerTask> taskList = Collections
			.synchronizedList(new ArrayList<ScheduleTimerTask>());

	private Timer timer = null;

	// 通过反射读取Timer内部线程的状态
	private Field mayScheduleField = null;
	private Object timerThreadObj = null;

	private ScheduleEngine() {
		this.initialized();
	}

	private void initialized() {
		this.createTimer();
	}

	/**
	 * If the reflective lookup fails, the error is only logged, and isTimerValidate then treats
	 * the timer as usable.
	 */
	private void createTimer() {
		timer = new Timer("ScheduleEngine Timer", true);
		try {
			Field threadField = Timer.class.getDeclaredField("thread");
			threadField.setAccessible(true);
			timerThreadObj = threadField.get(timer);
			mayScheduleField = timerThreadObj.getClass().getDeclaredField(
					"newTasksMayBeScheduled");
			mayScheduleField.setAccessible(true);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	private boolean isTimerValidate() {
		try {
			return ((Boolean) mayScheduleField.get(timerThreadObj)).booleanValue();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Double-checked locking, so concurrent first calls build only one engine.
	 */
	public static ScheduleEngine getInstance() {
		if (instance == null) {
			synchronized (ScheduleEngine.class) {
				if (instance == null) {
					instance = new ScheduleEngine();
				}
			}
		}
		return instance;
	}

	/**
	 * Clears an earlier cancel so the task can be scheduled again. A period of 0 gives one run
	 * after the delay; otherwise the Timer repeats with fixed delay. For example, delay 0 and
	 * period 1000 fire at once and then about every second.
	 */
	public void schedule(RunnableTask runnable, long delay) {
		if (runnable.isCancel()) {
			runnable.cancel = false;
		}
		ScheduleTimerTask task = new ScheduleTimerTask(this, runnable);
		long period = runnable.getPeriod();

		// Timer已失效时重新创建
		if (!this.isTimerValidate()) {
			this.createTimer();
		}
		if (period == 0) {
			timer.schedule(task, delay);
		} else {
			timer.schedule(task, delay, period);
		}
		taskList.add(task);
	}

	void cancelTask(ScheduleTimerTask task) {
		taskList.remove(task);
		task.cancel();
	}

	public List<RunnableTask> getAllRunnable() {
		List<RunnableTask> retrList = new ArrayList<RunnableTask>();
		// Copies the list to an array first, so the loop never walks the shared list while other
		// threads add or remove entries.
		ScheduleTimerTask[] tasks = taskList
				.toArray(new ScheduleTimerTask[] {});
		for (int i = 0; i < tasks.length; i++) {
			retrList.add(tasks[i].getRunnable());
		}
		return retrList;
	}

}
