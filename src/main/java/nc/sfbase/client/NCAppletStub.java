/*
 * A singleton AppletStub that caches applet parameters by name. Each name is read from the applet
 * once, and setParameter can override it. setApplet and clearParams empty the cache, so values are
 * read again from the current applet. The other stub methods pass through to the applet, or return
 * null or false when none is set.
 */
package nc.sfbase.client;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;

/**
 * NC Applet的参数存根：读过的Applet参数在这里缓存，也可以在会话中覆盖；
 * 注销时clearParams清空，下次读取重新取Applet的参数。
 */
public class NCAppletStub implements AppletStub {

	/**
	 * Created eagerly; every caller shares this single cache.
	 */
	private static NCAppletStub instance = new NCAppletStub();

	private JApplet applet = null;

	private Map<String, String> params = new HashMap<String, String>();

	private NCAppletStub() {
		super();
	}

	public static NCAppletStub getInstance() {
		return instance;
	}

	void setApplet(JApplet applet) {
		this.applet = applet;
		clearParams();
	}

	public String getParameter(String name) {
		synchronized (params) {
			// containsKey rather than a null test, so a cached null is returned without asking the
			// applet again.
			if (params.containsKey(name)) {
				return params.get(name);
			}
			String value = applet == null ? null : applet.getParameter(name);
			// A null is cached too, so a read made while no applet is set stays null until the
			// cache is cleared.
			params.put(name, value);
			return value;
		}
	}

	public void setParameter(String name, String value) {
		synchronized (params) {
			// The override wins over the applet's value until the cache is cleared.
			params.put(name, value);
		}
	}

	public void clearParams() {
		synchronized (params) {
			params.clear();
		}
	}

	public boolean isActive() {
		return applet != null && applet.isActive();
	}

	public URL getDocumentBase() {
		return applet == null ? null : applet.getDocumentBase();
	}

	public URL getCodeBase() {
		return applet == null ? null : applet.getCodeBase();
	}

	public AppletContext getAppletContext() {
		return applet == null ? null : applet.getAppletContext();
	}

	public void appletResize(int width, int height) {
		if (applet != null) {
			applet.resize(width, height);
		}
	}
}
