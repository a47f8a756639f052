package nc.funcnode.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;

import nc.bs.logging.Logger;
import nc.funcnode.ui.action.MenuAction;

public class ActionCleaner {

	/**
	 * Schedules doClear to run on the Swing event thread about 30 seconds after the call, without
	 * blocking the caller.
	 */
	public static void cleanWeakReference() {
		// A timer, not a sleeping SwingWorker: ten closes within 30 s would hold the whole SwingWorker pool, and
		// every node's SwingWorkerAction would wait for it.
		Timer timer = new Timer(30000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClear();
				Logger.debug("ActioinCleaner.cleanWeakReference 30s");
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	private static void doClear() {
		new JButton(new MenuAction());
	}
}
