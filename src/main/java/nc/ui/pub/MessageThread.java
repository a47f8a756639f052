package nc.ui.pub;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;

/**
 * 在 ToftPanel 提示栏中循环显示处理消息的线程。
 */
public class MessageThread
	extends Thread
{
	private ToftPanel m_toftPanel = null;

	/**
	 * The default text is loaded from the resources when the thread object is created.
	 */
	private String m_message = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000091");

	/**
	 * This flag is written and read from different threads, so it is volatile to make a stop
	 * request visible to the loop thread.
	 */
	private volatile boolean m_running = true;

	private int m_sleepSpan = 1000;
	private int m_leng = 40;
	private boolean m_needDialog=false;
	/**
	 * MessageThread 构造子注解。
	*/
	public MessageThread()
	{
		super();
	}
	/**
	 * MessageThread 构造子注解。
	 * @param target java.lang.Runnable
	 */
	public MessageThread(java.lang.Runnable target)
	{
		super(target);
	}
	/**
	 * MessageThread 构造子注解。
	 * @param target java.lang.Runnable
	 * @param name java.lang.String
	 */
	public MessageThread(java.lang.Runnable target, java.lang.String name)
	{
		super(target, name);
	}
	/**
	 * MessageThread 构造子注解。
	 * @param name java.lang.String
	 */
	public MessageThread(java.lang.String name)
	{
		super(name);
	}
	/**
	 * MessageThread 构造子注解。
	 * @param group java.lang.ThreadGroup
	 * @param target java.lang.Runnable
	 */
	public MessageThread(
		java.lang.ThreadGroup group,
		java.lang.Runnable target)
	{
		super(group, target);
	}
	/**
	 * MessageThread 构造子注解。
	 * @param group java.lang.ThreadGroup
	 * @param target java.lang.Runnable
	 * @param name java.lang.String
	 */
	public MessageThread(
		java.lang.ThreadGroup group,
		java.lang.Runnable target,
		java.lang.String name)
	{
		super(group, target, name);
	}
	/**
	 * MessageThread 构造子注解。
	 * @param group java.lang.ThreadGroup
	 * @param name java.lang.String
	 */
	public MessageThread(java.lang.ThreadGroup group, java.lang.String name)
	{
		super(group, name);
	}
	/**
	 * 返回显示的消息。
	 * 
	 * @return String
	 */
	public java.lang.String getMessage()
	{

		return m_message;

	}
	/**
	 * 返回刷新间隔（毫秒）。
	 * 
	 * @return int
	 */
	public int getSleepSpan()
	{

		return m_sleepSpan;

	}
	/**
	 * 返回显示消息的面板。
	 * 
	 * @return nc.ui.pub.ToftPanel
	 */
	public ToftPanel getToftPanel()
	{

		return m_toftPanel;

	}
	/**
	 * 是否以对话框显示。
	 * @return boolean
	 */
	public boolean isDisplayedByDialog() {
		return m_needDialog;
	}
		/**
	 * 是否继续运行。
	 * 
	 * @return boolean
	 */
	public boolean isKeepRunning()
	{

		return m_running;

	}
	/**
	 * 在提示栏中显示消息及逐渐增加的点，直到停止运行。
	 */
	public void run()
	{

		try
			{

				String dotStr = "";

				// The toft panel must be set before start, or this loop throws
				// NullPointerException.
				while (isKeepRunning())
					{
						// The dots grow by one per tick and reset to a single dot once there are
						// more than 40. Example: 41 dots become 1 dot on the next tick.
						if(dotStr.length()>m_leng)
							dotStr = ".";
						else
							dotStr = dotStr+".";

						getToftPanel().showHintMessage(getMessage() + dotStr);

						// Stopping takes effect only after the current sleep ends, unless the
						// thread is interrupted.
						sleep(getSleepSpan());

					}

			}
		catch (java.lang.InterruptedException e)
			{

				// An interrupt ends the thread. It is logged, and the hint is not cleared here.
				Logger.error(e.getMessage(), e);

			}

	}
	/**
	 * 设置是否以对话框显示。
	 * @param displayByDialog boolean
	 */
	public void setDisplayedByDialog(boolean displayByDialog) {
		m_needDialog = displayByDialog;
	}
		/**
	 * 设置是否继续运行，并清空提示信息。
	 * 
	 * @param newRunning
	 *            boolean
	 */
	public void setKeepRunning(boolean newRunning)
	{

		m_running = newRunning;
		// The hint is cleared right away, but the loop may redraw it once more before it sees the
		// flag. A null panel throws here.
		getToftPanel().showHintMessage("");
	}
	/**
	 * 设置显示的消息。
	 * 
	 * @param newMessage
	 *            String
	 */
	public void setMessage(java.lang.String newMessage)
	{

		m_message = newMessage;

	}
	/**
	 * 设置刷新间隔（毫秒）。
	 * 
	 * @param newSleepSpan
	 *            int
	 */
	public void setSleepSpan(int newSleepSpan)
	{

		// The value is passed to sleep, so a negative span throws IllegalArgumentException inside
		// run.
		m_sleepSpan = newSleepSpan;

	}
	/**
	 * 设置显示消息的面板。
	 * 
	 * @param newToftPanel
	 *            nc.ui.pub.ToftPanel
	 */
	public void setToftPanel(ToftPanel newToftPanel)
	{

		m_toftPanel = newToftPanel;

	}
}
