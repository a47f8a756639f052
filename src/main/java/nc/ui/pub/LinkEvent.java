package nc.ui.pub;

import java.awt.AWTEvent;

/**
 * The AWT event id carries the operate id, and the user object is kept apart.
 */
public class LinkEvent extends AWTEvent {
	private Object userObj = null;

	public LinkEvent(ToftPanel tp, int operateId, Object userObject) {
		super(tp, operateId);
		userObj = userObject;
	}

	public int getOperateID() {
		// Same value as getID, which is the operate id given to the constructor.
		return super.getID();
	}

	/**
	 * @return the source as a ToftPanel, or null if it is not one
	 */
	public ToftPanel getToftPanel() {
		Object obj = getSource();
		ToftPanel tp = null;
		if (obj instanceof ToftPanel) {
			tp = (ToftPanel)obj;
		}
		return tp;
	}

	public Object getUserObject() {
		return userObj;
	}
}
