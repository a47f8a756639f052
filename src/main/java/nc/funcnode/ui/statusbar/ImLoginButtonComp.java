/*
 * Supplies the IM button to the status bar only when the IM module reports itself installed;
 * otherwise createStatusBarComponent returns null.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Component;
import java.lang.reflect.Method;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;

public class ImLoginButtonComp implements IFuncletStatusBarComponent {
	@Override
	public Component createStatusBarComponent() {
		ImLoginButton btn = null;
		if (isIMInstalled()) {
			btn = new ImLoginButton();
		}
		return btn;
	}

	@Override
	public String getName() {
		return NCLangRes.getInstance().getStrByID("loginui","im-000001");
	}

	@Override
	public void componentUpdate(Component comp) {

	}

	@Override
	public void destoryComponent(Component comp) {

	}

	/**
	 * Any failure, such as the class being absent or isIMInstalled returning null, which fails on
	 * unboxing, is logged at debug level and reported as not installed.
	 */
	private boolean isIMInstalled() {
		try {
			Class<?> c = Class.forName("nc.ui.pub.im.ImLoginActionUtil");
			
			Method m = c.getMethod("getInstance", null);
			Object o = m.invoke(null, null);
			
			Method m1 = c.getMethod("isIMInstalled",null);
			Boolean isInstalled = (Boolean) m1.invoke(o, null);
			return isInstalled;
		} catch (Exception e) {
			Logger.debug(e);
			return false;
		}
	}
}
