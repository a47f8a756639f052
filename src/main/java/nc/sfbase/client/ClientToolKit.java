/*
 * Static client helpers built around the host applet that NCClientEnvInit registers through
 * setApplet. Server URLs are assembled from applet parameters read through NCAppletStub. Resources
 * are looked up on the classpath first and then under the local code directory, and found images
 * are cached by path. Size queries fall back from the applet to its window to the screen. Browser
 * features go through the AppletContext, the desktop browser or JavaScript, and they return null
 * or false when no applet is set.
 */
package nc.sfbase.client;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import nc.bs.logging.Logger;
import nc.schedule.engine.RunnableTask;
import nc.schedule.engine.ScheduleEngine;
import nc.sfbase.beans.ThrowableMessagePanel;

/**
 * 客户端工具类：宿主Applet、Applet参数、服务器地址、本地代码目录、图片资源、尺寸等。
 */
public class ClientToolKit {

	/**
	 * Stays null until setApplet; the methods below treat null as not running in a browser.
	 */
	private static JApplet applet = null;

	// 已加载的图片，按路径缓存
	private static Map<String, ImageIcon> iconCache = new HashMap<String, ImageIcon>();

	static void setApplet(JApplet theApplet) {
		applet = theApplet;
	}

	public static JApplet getApplet() {
		return applet;
	}

	/**
	 * Applet参数，经NCAppletStub缓存读取。
	 */
	public static String getAppletParam(String name) {
		return NCAppletStub.getInstance().getParameter(name);
	}

	/**
	 * 服务器地址，形如 http://host:port/ ，以"/"结尾。
	 */
	public static String getServerURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(getAppletParam("SCHEME")).append("://");
		sb.append(getAppletParam("SERVER_IP")).append(":");
		sb.append(getAppletParam("SERVER_PORT")).append("/");
		return sb.toString();
	}

	/**
	 * 带上下文路径的服务器地址，以"/"结尾。
	 */
	public static String getSysURLContextString() {
		StringBuffer sb = new StringBuffer(getServerURL());
		String context = getAppletParam("CONTEXT_PATH");
		if (context != null && context.trim().length() > 0) {
			context = context.trim();
			while (context.startsWith("/")) {
				context = context.substring(1);
			}
			sb.append(context);
			if (!context.endsWith("/")) {
				sb.append("/");
			}
		}
		return sb.toString();
	}

	/**
	 * NC客户端本地代码目录（NCApplet初始化时写入系统属性client.code.dir）。
	 */
	public static String getNCCodeBase() {
		String dir = System.getProperty("client.code.dir");
		if (dir == null || dir.trim().length() == 0) {
			// Falls back to NCCACHE under the user's home directory.
			dir = new File(System.getProperty("user.home"), "NCCACHE").getAbsolutePath();
		}
		return dir;
	}

	/**
	 * 先在类路径上找，再在本地代码目录下找；都没有时返回null。
	 */
	public static URL loadResouce(String strUrl) {
		if (strUrl == null || strUrl.trim().length() == 0) {
			return null;
		}
		// ClassLoader.getResource expects "/"-separated names without a leading slash, so
		// "\images\a.gif" becomes "images/a.gif".
		String path = strUrl.trim().replace('\\', '/');
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		URL url = null;
		// Tries the context class loader, then this class's loader, then a file under the code
		// directory.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			url = loader.getResource(path);
		}
		if (url == null) {
			url = ClientToolKit.class.getClassLoader().getResource(path);
		}
		if (url == null) {
			File f = new File(getNCCodeBase(), path);
			if (f.isFile()) {
				try {
					url = f.toURI().toURL();
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}
		return url;
	}

	/**
	 * 加载图片并缓存；找不到时返回null。
	 */
	public static ImageIcon loadImageIcon(String path) {
		if (path == null) {
			return null;
		}
		// Lookup, load and store happen under one lock, so two threads cannot both load the same
		// path; failed loads are not cached and are tried again on the next call.
		synchronized (iconCache) {
			ImageIcon icon = iconCache.get(path);
			if (icon == null) {
				icon = loadImageIconDynamic(path);
				if (icon != null) {
					iconCache.put(path, icon);
				}
			}
			return icon;
		}
	}

	/**
	 * 每次重新加载图片，不使用缓存；找不到时返回null。
	 */
	public static ImageIcon loadImageIconDynamic(String iconPath) {
		URL url = loadResouce(iconPath);
		if (url == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		// An image that fails to load reports a size of -1, so it is treated as not found.
		if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return null;
		}
		return icon;
	}

	/**
	 * 透明的空图片。
	 */
	public static Image createNullImage(int width, int height) {
		// BufferedImage needs positive sizes, so 0 or negative values become 1.
		return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * 使用界面默认字体族创建字体。
	 */
	public static Font createSysDefFont(int style, int size) {
		Font f = UIManager.getFont("Label.font");
		// Uses the Dialog logical font when the look and feel has no label font.
		String family = f == null ? Font.DIALOG : f.getFamily();
		return new Font(family, style, size);
	}

	public static int getStringWidth(Component comp, String compText) {
		if (comp == null || compText == null) {
			return 0;
		}
		Font font = comp.getFont();
		if (font == null) {
			font = createSysDefFont(Font.PLAIN, 12);
		}
		return comp.getFontMetrics(font).stringWidth(compText);
	}

	public static String getThrowableDetail(Throwable th) {
		if (th == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 当前Applet客户区的大小；Applet尚未显示时为屏幕可用区域大小。
	 */
	public static Dimension getBrowerClientSize() {
		// The applet counts only when it is showing and has a positive size; otherwise the
		// screen's usable area is used.
		if (applet != null && applet.isShowing() && applet.getWidth() > 0 && applet.getHeight() > 0) {
			return applet.getSize();
		}
		return getScreenClientSize();
	}

	/**
	 * 用户可用的客户区大小：Applet所在窗口的大小，没有时为屏幕可用区域。
	 */
	public static Dimension getUserClientSize() {
		// The applet's window ancestor, such as the frame holding it, is preferred over the
		// applet's own size.
		Component root = applet == null ? null : SwingUtilities.getWindowAncestor(applet);
		if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
			return root.getSize();
		}
		return getBrowerClientSize();
	}

	public static int getUserWidth() {
		return getUserClientSize().width;
	}

	public static int getUserHeight() {
		return getUserClientSize().height;
	}

	private static Dimension getScreenClientSize() {
		if (GraphicsEnvironment.isHeadless()) {
			// getMaximumWindowBounds throws in a headless environment, so a fixed size is returned
			// instead.
			return new Dimension(1024, 768);
		}
		Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		return new Dimension(r.width, r.height);
	}

	/**
	 * 在事件分发线程中执行：已在该线程时直接执行，否则排队执行。
	 */
	public static void invokeInDispatchThread(Runnable run) {
		if (SwingUtilities.isEventDispatchThread()) {
			// Runs synchronously only when already on the event thread; other callers return
			// before run executes.
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}
	}

	public static void scheduleRunnableTask(RunnableTask task, long delay) {
		ScheduleEngine.getInstance().schedule(task, delay);
	}

	/**
	 * 刷新组件的布局和显示。
	 */
	public static void updateComponentTree(Component comp) {
		if (comp == null) {
			return;
		}
		// JComponent.revalidate queues the layout, while other components are validated
		// immediately.
		if (comp instanceof JComponent) {
			((JComponent) comp).revalidate();
		} else {
			comp.invalidate();
			comp.validate();
		}
		comp.repaint();
	}

	/**
	 * 用容器显示一条信息；有异常时可以展开异常详细信息。
	 */
	public static void showMessageInfo(final Container parent, final Throwable th, final String msg) {
		invokeInDispatchThread(new Runnable() {
			public void run() {
				// Replaces everything in the parent and its layout with the message.
				parent.removeAll();
				parent.setLayout(new BorderLayout());
				if (th == null) {
					parent.add(new JLabel(msg, SwingConstants.CENTER), BorderLayout.CENTER);
				} else {
					parent.add(new ThrowableMessagePanel(th, msg), BorderLayout.CENTER);
				}
				parent.invalidate();
				parent.validate();
				parent.repaint();
			}
		});
	}

	/**
	 * 在浏览器中打开文档：有Applet上下文时交给它，否则交给桌面浏览器。
	 */
	public static void showDocument(URL url, String target) {
		AppletContext context = null;
		try {
			// Any failure getting the context counts as having no context, and the desktop browser
			// is tried next.
			context = applet == null ? null : applet.getAppletContext();
		} catch (Throwable th) {
			context = null;
		}
		if (context != null) {
			context.showDocument(url, target);
			return;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		// Reached when neither the applet context nor the desktop browser could open the URL.
		Logger.error("can't open document: " + url);
	}

	/**
	 * 在浏览器中运行时调用页面的JavaScript函数；不在浏览器中时返回null。
	 */
	public static Object callJavaScript(String name, Object[] params) {
		if (applet == null) {
			return null;
		}
		try {
			netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(applet);
			// Any failure, including not running in a browser page, is logged at debug level and
			// returns null.
			return win.call(name, params);
		} catch (Throwable th) {
			Logger.debug("call javascript " + name + " failed: " + th);
			return null;
		}
	}

	/**
	 * 是否在IE浏览器中运行。
	 */
	public static boolean isIE() {
		Object agent = callJavaScript("eval", new Object[] { "navigator.userAgent" });
		if (agent == null) {
			return false;
		}
		String s = agent.toString();
		// Checks for both IE user-agent markers; outside a browser the script call gives null, so
		// the result is false.
		return s.indexOf("MSIE") != -1 || s.indexOf("Trident") != -1;
	}

	/**
	 * 门户客户端：Applet参数PORTAL_CLIENT为Y或true。
	 */
	public static boolean isPortalClient() {
		return isTrueParam("PORTAL_CLIENT");
	}

	/**
	 * 管理控制台：Applet参数ADMIN_CONSOLE为Y或true。
	 */
	public static boolean isAdminConsole() {
		return isTrueParam("ADMIN_CONSOLE");
	}

	private static boolean isTrueParam(String name) {
		String value = getAppletParam(name);
		// Trimmed and compared case-insensitively, so " Y " and "TRUE" count as true and "yes"
		// does not.
		return value != null && (value.trim().equalsIgnoreCase("Y") || value.trim().equalsIgnoreCase("true"));
	}
}
