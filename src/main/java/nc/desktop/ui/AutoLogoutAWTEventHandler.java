/*
 * Resets the owning AutoLogoutThread's idle start time to the current clock whenever the AWT event
 * queue dispatches a mouse or keyboard event.
 */
package nc.desktop.ui;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class AutoLogoutAWTEventHandler implements AWTEventListener {
	private AutoLogoutThread thread = null;

	public AutoLogoutAWTEventHandler(AutoLogoutThread t) {
		thread = t;
	}

	@Override
    public void eventDispatched(AWTEvent event) {
		if ( event instanceof MouseEvent
			|| event instanceof KeyEvent) {
			thread.setStartTime(System.currentTimeMillis());
		}	
    }

}
