/* Stand-in for the platform's component bean library: told when a tab's close button is used. */
package nc.ui.pub.beans.event;

import java.util.EventListener;

public interface CloseTabListener extends EventListener {

	void closeTab(CloseTabEvent e);
}
