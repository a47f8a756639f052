/*
 * Callback that ImLoginOfflineMsgPuller invokes with each offline-message flag update.
 */
package nc.funcnode.ui.statusbar;

import java.util.EventListener;

public interface ImOfflineMsgListener extends EventListener {
	public void fireOfflineMsgChanged(ImOfflineMsgEvent event);
}
