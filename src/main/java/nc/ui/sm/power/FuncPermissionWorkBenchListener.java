/*
 * On workbench logout, drops the cached permission helper and function-register cache so the next
 * login rebuilds them; entering does nothing.
 */
package nc.ui.sm.power;

import nc.desktop.ui.WorkbenchEvent;
import nc.desktop.ui.WorkbenchListener;

public class FuncPermissionWorkBenchListener implements WorkbenchListener {


	@Override
	public void enterWorkbench(WorkbenchEvent event) {
	}

	
	@Override
	public void logoutWorkbench(WorkbenchEvent event) {
		UserMenuPermissionHelper.clearInstance();
		FuncRegisterCacheAccessor.clearInstance();
	}

}
