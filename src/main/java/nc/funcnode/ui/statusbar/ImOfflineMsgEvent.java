/*
 * Carries the offline-message flag to listeners, with ImLoginOfflineMsgPuller as the event source.
 */
package nc.funcnode.ui.statusbar;

import java.util.EventObject;

public class ImOfflineMsgEvent extends EventObject {

	boolean isHasOfflineMsg = false;
	private static final long serialVersionUID = -5003171308219523885L;

	
	public boolean isHasOfflineMsg() {
		return isHasOfflineMsg;
	}

	public void setHasOfflineMsg(boolean isHasOfflineMsg) {
		this.isHasOfflineMsg = isHasOfflineMsg;
	}

	public ImOfflineMsgEvent(Object source) {
		super(source);
	}

    /**
     * A null Boolean throws NullPointerException when unboxed.
     */
    public ImOfflineMsgEvent(Object source,Boolean isHasOfflineMsg) {
		super(source);
		this.isHasOfflineMsg = isHasOfflineMsg.booleanValue();
	}

}
