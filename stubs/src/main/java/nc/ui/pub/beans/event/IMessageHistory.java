/* Stand-in for the platform's component bean library: keeps the history of messages shown to the user. */
package nc.ui.pub.beans.event;

public interface IMessageHistory {

	void dispatchMessage(MessageHistoryEvent msgHisEvent);
}
