/* Stand-in for the instant-messaging client's launcher: always installed; starting it only logs, as no IM client runs here. */
package nc.ui.pub.im;

import nc.bs.logging.Logger;

public class ImLoginActionUtil {

	private static final ImLoginActionUtil INSTANCE = new ImLoginActionUtil();

	public static ImLoginActionUtil getInstance() {
		return INSTANCE;
	}

	public boolean isIMInstalled() {
		return true;
	}

	public void invokeIM() {
		Logger.debug("IM client started");
	}
}
