/*
 * Logs the current workbench out on the dispatch thread through ClientToolKit and blocks the
 * calling thread until the logout ends, checking a flag every 200 milliseconds.
 */
package nc.login.ui;

import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;

public class RemoveMe {

  // Set by the dispatch thread, polled by the calling thread.
  private volatile boolean finished = false;

  public void removeMe() {
    WorkbenchEnvironment workbenchEnvironment = WorkbenchEnvironment.getInstance();
    final Workbench workbench = workbenchEnvironment.getWorkbench();

    if (workbench == null)
      return;

    if (workbench == null)
      return;

    Runnable run = new Runnable() {
      public void run() {
        // Locking on the class lets only one of these logouts run at a time across instances.
        synchronized (RemoveMe.class) {
          try {
            workbench.logout();
          } finally {
            finished = true;
          }
        }
      }
    };

    ClientToolKit.invokeInDispatchThread(run);

    boolean interrupted = false;
    while (!finished) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    // Reset so the same instance can wait again on a later call.
    finished = false;
    if (interrupted)
      Thread.currentThread().interrupt();
  }
}
