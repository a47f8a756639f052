/*
 * Runs a daemon loop that logs the workbench out once no mouse or key activity has been seen for
 * the configured number of milliseconds. The constructor stores itself in a static field and
 * builds the event handler. run installs that handler as a global AWT listener, which keeps moving
 * m_timestart forward, and then checks the idle time every half second. A timeout is put off while
 * remote calls are still pending. An unexpected error while the thread is still enabled starts a
 * fresh thread with the same timeout.
 */
package nc.desktop.ui;

import java.awt.AWTEvent;
import java.awt.Toolkit;

import nc.bs.framework.comn.cli.RemoteCallStatistic;
import nc.bs.logging.Logger;

public class AutoLogoutThread extends Thread {
	public final static Object lock = new Object();
	private volatile static AutoLogoutThread thread = null;
	private long 	m_autoLogoutTime = 0;
	// 启动时刻
	private volatile long 	m_timestart		= 0;
	// 是否运行
	private boolean m_isAlive = true;
	private AutoLogoutAWTEventHandler eventHandler = null;

	public AutoLogoutThread(long autoLogoutTime) {
		super("autoLogoutThread");
		setDaemon(true);
		m_autoLogoutTime = autoLogoutTime;
		eventHandler = new AutoLogoutAWTEventHandler(this);
		thread = this;
	}

	public void grabEvent() {
		Toolkit.getDefaultToolkit().addAWTEventListener( eventHandler, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK	); 
	}

	public void ungrabEvent() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(eventHandler);
	}

	public void kill() {
		m_isAlive = false;
		ungrabEvent();
	}

	public void run() {
		
		// A zero or negative timeout disables auto-logout: the thread returns before the try
		// block, so no listener is ever installed.
		boolean autoLogout = m_autoLogoutTime > 0;
		if( !autoLogout )
			return;
		
		try {

			grabEvent();

			Logger.debug("started autologout thread ......");

			m_timestart = System.currentTimeMillis();

			while (!interrupted() && m_isAlive ) {

				sleep(500);

				Workbench wb =WorkbenchEnvironment.getInstance().getWorkbench();
				if (wb == null)
					return;
					
				long now = System.currentTimeMillis();
				long diff = now - m_timestart;
				// Example: with a 600000 ms timeout and the last event 600400 ms ago, diff exceeds
				// the limit; if two remote calls are pending, the check repeats after a further
				// 1000 ms instead of logging out.
				if ( diff > m_autoLogoutTime) {
					int remoteCount = RemoteCallStatistic.getRemoteCount();
					if (remoteCount > 0) {
						Logger.debug("exist remotecall , can't logout , pls wait a moment");
						sleep(1000);
						continue;						
					}
					wb.logout(true);
					return;
				}
			}
		} catch (Throwable ex) {
			// Only an error that arrives while the thread is still enabled spawns a replacement;
			// the finally block still kills this instance and removes its listener.
			if (m_isAlive ) {
				Logger.debug("authlogout thread be Interrupted, will restarted...");	               
				new AutoLogoutThread(m_autoLogoutTime).start();
				return;

			}
		}finally{
			
			kill();
			Logger.debug("authlogout thread finished");
		}
	
	}

	public void setStartTime(long startTime) {
		m_timestart = startTime;
		
	}

	/**
	 * Targets the most recently constructed instance, because every constructor overwrites the
	 * static field.
	 */
	public static void setStartTimeToCurThread(long currentTimeMillis) {
		if (thread!=null)
			thread.setStartTime(currentTimeMillis);
    }
}
