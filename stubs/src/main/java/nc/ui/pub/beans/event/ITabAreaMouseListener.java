/* Stand-in for the platform's component bean library: told of a double click on the empty tab area of a tabbed pane. */
package nc.ui.pub.beans.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface ITabAreaMouseListener extends EventListener {

	void tabAreaDoubleClicked(MouseEvent e);
}
