/*
 * FuncNodeStarter's LinkAdapter calls dealLinkEvent for links raised by ToftPanels.
 */
package nc.ui.pub;

import java.util.EventListener;

public interface LinkListener extends EventListener {

	public void dealLinkEvent(LinkEvent e);
}
