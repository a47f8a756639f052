/*
 * AWT event whose source is a Workbench, with ids for entering and logging out. getWorkbench()
 * returns null when the source is not a Workbench.
 */
package nc.desktop.ui;

import java.awt.AWTEvent;

public class WorkbenchEvent extends AWTEvent {

	private static final long serialVersionUID = -6886600042589391899L;

	public static final int ENTERWORKBENCH = 0;

	public static final int LOGOUTWORKBENCH = 1;

	public WorkbenchEvent(Workbench workbench, int id) {
		super(workbench, id);
	}

	public Workbench getWorkbench() {
		Object obj = getSource();
		if (obj instanceof Workbench) {
			return (Workbench) obj;
		}
		return null;
	}
}
