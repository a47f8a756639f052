/*
 * Listens to the workbench and clears the shared SQLCache on logout; entering the workbench does
 * nothing.
 */
package nc.ui.bd.ref;

import nc.desktop.ui.WorkbenchEvent;
import nc.desktop.ui.WorkbenchListener;

public class RefCacheClearer implements WorkbenchListener {

  @Override
  public void enterWorkbench(WorkbenchEvent event) {
  }

  @Override
  public void logoutWorkbench(WorkbenchEvent event) {
    SQLCache.getSQLCache().clear();
  }

}
