package nc.sfbase.client;

import javax.swing.JApplet;
import javax.swing.ToolTipManager;

import nc.bs.logging.Logger;

/**
 * NC客户端环境初始化，由NCApplet按类名加载并调用initNCLientEnv。
 */
public class NCClientEnvInit {

	public static void initNCLientEnv(JApplet applet) {
		// 登记宿主Applet及其参数
		ClientToolKit.setApplet(applet);
		NCAppletStub.getInstance().setApplet(applet);

		// 未捕获的异常写入日志
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Logger.error("uncaught exception in thread " + t.getName(), e);
			}
		});

		// 提示信息的显示时间
		ToolTipManager.sharedInstance().setInitialDelay(500);
		ToolTipManager.sharedInstance().setDismissDelay(15000);

		Logger.debug("NC client environment initialized, server: " + ClientToolKit.getServerURL()
				+ ", code base: " + ClientToolKit.getNCCodeBase());
	}
}
