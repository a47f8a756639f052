/*
 * Listener notified with a ButtonEvent through buttonClicked.
 */
package nc.ui.pub;

import java.util.EventListener;

public interface IButtonListener extends EventListener {
	public void buttonClicked(nc.ui.pub.ButtonEvent e);
}
