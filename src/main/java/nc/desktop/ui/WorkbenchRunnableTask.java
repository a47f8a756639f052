/*
 * Base for workbench scheduled tasks; it only passes the task name to RunnableTask.
 */
package nc.desktop.ui;

import nc.schedule.engine.RunnableTask;

public abstract class WorkbenchRunnableTask extends RunnableTask {

	public WorkbenchRunnableTask(String name) {
		super(name);
	}

}
