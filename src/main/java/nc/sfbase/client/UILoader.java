/*
 * Shows the NC login screen in the hosting applet. The constructor refreshes the style first, then
 * replaces the applet's content with a new LoginUI. The swap always runs on the event dispatch
 * thread: directly when already there, otherwise through invokeAndWait, so a caller on another
 * thread returns only after the swap.
 */
package nc.sfbase.client;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.login.ui.LoginUI;
import nc.ui.pub.style.Style;

/**
 * NC标准界面加载器：NCApplet按类名创建它，构造时在Applet中显示登录界面。
 */
public class UILoader {

	public UILoader() {
		Style.refreshStyle();
		showNCLoginUI();
	}

	/**
	 * 在Applet的内容面板中显示登录界面，替换原有内容（注销、切换集团失败时也用它）。
	 */
	public static void showNCLoginUI() {
		Runnable run = new Runnable() {
			public void run() {
				JApplet applet = ClientToolKit.getApplet();
				Container container = applet.getContentPane();
				container.removeAll();
				container.setLayout(new BorderLayout());
				container.add(new LoginUI(), BorderLayout.CENTER);
				container.invalidate();
				// invalidate then validate lays out the new LoginUI before the repaint, since
				// removeAll and add do not relayout a container already on screen.
				container.validate();
				container.repaint();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(run);
			} catch (Exception e) {
				// A failure or interruption while waiting is only logged.
				Logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Applet销毁时由NCApplet调用（getDeclaredMethod）。
	 */
	void appletDestroy() {
		LoginUI.appletDestroy();
	}
}
