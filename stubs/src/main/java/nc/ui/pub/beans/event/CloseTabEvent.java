/* Stand-in for the platform's component bean library: asks to close the tab at an index of a tabbed pane. */
package nc.ui.pub.beans.event;

import java.util.EventObject;

public class CloseTabEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int tabIndex;

	public CloseTabEvent(Object source, int tabIndex) {
		super(source);
		this.tabIndex = tabIndex;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
