/*
 * Receives WorkbenchEvent callbacks when the workbench is entered or logged out.
 */
package nc.desktop.ui;

public interface WorkbenchListener {

	void enterWorkbench(WorkbenchEvent event);

	void logoutWorkbench(WorkbenchEvent event);

}
