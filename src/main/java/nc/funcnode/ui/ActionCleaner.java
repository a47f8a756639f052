package nc.funcnode.ui;

import javax.swing.JButton;
import javax.swing.SwingWorker;

import nc.bs.logging.Logger;
import nc.funcnode.ui.action.MenuAction;

public class ActionCleaner {

	/**
	 * Schedules doClear to run on the Swing event thread about 30 seconds after the call, without
	 * blocking the caller.
	 */
	public static void cleanWeakReference() {
		SwingWorker sw = new SwingWorker() {
			@Override
			protected void done() {
				doClear();
				Logger.debug("ActioinCleaner.cleanWeakReference 30s");
			}

			@Override
			protected Object doInBackground() throws Exception {
				Logger.debug("begin sleep");
				// Sleeps on the worker thread, so the 30000 ms delay never freezes the UI.
				Thread.sleep(30000);
				Logger.debug("end sleep");
				return null;
			}
		};
		sw.execute();
	}

	private static void doClear() {
		new JButton(new MenuAction());
	}
}
