/*
 * IFuncWindow extends this, so every function window supplies a TaskGroupFactory.
 */
package nc.ui.pub;

import nc.ui.sm.task.TaskGroupFactory;

public interface ITaskGroupable {
  public TaskGroupFactory getTaskGroupFactory();
}
