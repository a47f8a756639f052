package nc.ui.pub;

import java.util.EventListener;

/**
 * 消息监听器。
 */

public interface MessageListener
	extends EventListener
{

	/**
	 * 接收消息事件。
	 * 
	 * @param event
	 *            nc.ui.pub.MessageEvent
	 */
	public void messageReceived(MessageEvent event);

	 

}
