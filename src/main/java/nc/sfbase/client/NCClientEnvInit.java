/*
 * Registers the host applet with both ClientToolKit and NCAppletStub, then logs the resulting
 * server URL and code directory.
 */
package nc.sfbase.client;

import javax.swing.JApplet;

import nc.bs.logging.Logger;

/**
 * NC客户端环境初始化，由NCApplet按类名加载并调用initNCLientEnv。
 */
public class NCClientEnvInit {

	public static void initNCLientEnv(JApplet applet) {
		// 登记宿主Applet及其参数
		ClientToolKit.setApplet(applet);
		// setApplet also clears the cached parameters, so the server URL logged below is read from
		// this applet.
		NCAppletStub.getInstance().setApplet(applet);

		Logger.debug("NC client environment initialized, server: " + ClientToolKit.getServerURL()
				+ ", code base: " + ClientToolKit.getNCCodeBase());
	}
}
