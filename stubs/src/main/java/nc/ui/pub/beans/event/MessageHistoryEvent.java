/* Stand-in for the platform's component bean library: a message shown to the user (error, warning or hint), for the history. */
package nc.ui.pub.beans.event;

import java.util.EventObject;

public class MessageHistoryEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int HINT = 0;

	public static final int WARNING = 1;

	public static final int ERROR = 2;

	private final int eventType;

	private final String message;

	public MessageHistoryEvent(Object source, int eventType, String message) {
		super(source);
		this.eventType = eventType;
		this.message = message;
	}

	public int getEventType() {
		return eventType;
	}

	public String getMessage() {
		return message;
	}
}
