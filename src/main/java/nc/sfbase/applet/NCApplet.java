/*
 * Starts a client application inside the Java plug-in or a standalone applet frame. init adjusts
 * the execution context, drops the security manager, maximizes a non-browser frame and checks that
 * the server answers. It then enforces one running applet per JVM, sets the cache and class-loader
 * state, and reflectively creates the UI loader. start moves the applet into its container and
 * notifies page script, and destroy frees the per-JVM slot and forwards to the loader. callNC lets
 * page script call a class method through the provision class loader, but it first waits for init
 * to set isInited.
 */
package nc.sfbase.applet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import nc.bs.framework.common.UserExit;
import nc.bs.framework.provision.ProvisionClassLoader;
import nc.starter.ui.ClientLogger;

public final class NCApplet extends JApplet {
	private static final String NC_UI_LOADER_CLS_NAME = "nc.sfbase.client.UILoader";
	private static final long serialVersionUID = -4277666311460399147L;

	/**
	 * System-properties key for the single-instance map; keeping it in System properties rather
	 * than a static field makes the map JVM-wide instead of one per loaded copy of this class.
	 */
	private static final String key = "_$$UFIDA_NC_APPLETCONTAINER_KEY$$_";
	
	private NCLogoPanel ncLogoPanel = null;
	private Image logoImg = null;
	/**
	 * Set true under this object's monitor at the end of init and cleared by destroy; callNC waits
	 * on it, and any early return from init leaves it false.
	 */
	private boolean isInited = false;

	/**
	 * UI loader instance from startUI; its appletInited and appletDestroy methods are called
	 * reflectively only when it declares them.
	 */
	private Object loader = null;

	public NCApplet() throws HeadlessException {
		super();
	}

	/**
	 * Matches only java.version strings with a 1.7 prefix, e.g. 1.7.0_80 gives true and 1.8.0_202
	 * gives false.
	 */
	private boolean isJre7() {
		return System.getProperty("java.version").startsWith("1.7");
	}
	
	static {
		// 关闭改进的拖拽手势检测
		System.setProperty("sun.swing.enableImprovedDragGesture", "");
		// 使用旧版的归并排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}

	/**
	 * Re-applies the legacy sort flag and prints any failure, so a sort failure never blocks the
	 * rest of start.
	 */
	public void start() {
		try {
			setArraysSortStrategy();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			// With a logo image, the logo panel is swapped out for the applet; without one, on
			// non-1.7 JREs, the parent gets a BorderLayout with the applet centred. Any Throwable
			// is printed, so page notification and the frame refresh still run.
			if (logoImg != null) {
				getNcLogoPanel().setLogoImgUpdate(false);
				Container con = getNcLogoPanel().getParent();
				if (con != null) {
					con.remove(getNcLogoPanel());
					con.add(this, BorderLayout.CENTER);
				}
			} else if (!isJre7()) {
				Container con = getParent();
				if (con != null) {
					con.setLayout(new BorderLayout());
					con.add(this, BorderLayout.CENTER);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}

		// 在Navigator中运行，通知前台界面已经启动完毕。
		if (isRunInNavigator()) {
			// Tells the hosting page the applet has started; failures are only logged inside
			// callJavaScript.
			callJavaScript("appletStart", new Object[] {});
		}

		// 刷新窗体
		Frame f = getFrameForComponent(this);
		// Revalidates the enclosing Frame, found by walking parents, so the re-parenting above is
		// laid out and painted.
		if (f != null) {
			f.invalidate();
			f.validate();
			f.repaint();
		}
	}
	
	public void stop() {
		super.stop();
	}
	
	/**
	 * Removes this applet from the per-JVM map so a later applet can pass canShow.
	 */
	public void destroy() {
		super.destroy();

		if (getMap().containsKey(this)) {
			getMap().remove(this);
		}
		
		// Calls the loader's appletDestroy only if init finished; a loader without that method is
		// skipped silently.
		if (isInited) {
			if (loader != null) {
				Class cls = loader.getClass();
				try {
					Method m = cls.getDeclaredMethod("appletDestroy",
							new Class[] { });
					m.setAccessible(true);
					m.invoke(loader, new Object[] {});
				} catch (NoSuchMethodException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared so that repeated destroy calls, such as one from the window-closing handler,
			// reach the loader at most once.
			isInited = false;
		}
		
	}

	private String getServerURL() {
		final StringBuffer sb = new StringBuffer();
		sb.append(getParameter("SCHEME"));
		sb.append("://");
		sb.append(getParameter("SERVER_IP"));
		sb.append(":");
		sb.append(getParameter("SERVER_PORT"));
		sb.append("/");
		return sb.toString();
	}

	/**
	 * The server counts as reachable if a stream to the root URL opens. Any failure is logged, the
	 * content is replaced by an error label and false is returned, which ends init.
	 */
	private boolean checkServer() {

		boolean b = false;
		java.net.URL url = null;
		java.io.InputStream in = null;
		try {
			url = new java.net.URL(getServerURL());
			in = url.openStream();
			b = true;
		} catch (Throwable th) {
			ClientLogger.error("check server fail!");
			ClientLogger.error("server url:" + url);
			ClientLogger.error(th);
			showErrorInfo(this, null, "can't connect to server, please wait ");
			b = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {
					// ignore
				}
			}
		}
		return b;
	}

	/**
	 * A browser host is detected by whether JSObject.getWindow succeeds; any Throwable, including
	 * the class being absent, gives false.
	 */
	private boolean isRunInNavigator() {
		boolean b = false;
		try {
			netscape.javascript.JSObject.getWindow(this);
			b = true;
		} catch (Throwable e) {
			b = false;
		}
		return b;
	}

	/**
	 * Calls the named page function on the window object; errors are logged and null is returned.
	 */
	private Object callJavaScript(String name, Object[] params) {
		Object obj = null;
		try {
			netscape.javascript.JSObject win = netscape.javascript.JSObject
					.getWindow(this);
			obj = win.call(name, params);
		} catch (Throwable e) {
			ClientLogger.error(e);
		}
		return obj;
	}

	/**
	 * Recurses up the parent chain, returning the first Frame, or null when the top is reached
	 * without one.
	 */
	private static Frame getFrameForComponent(Component parentComponent)
			throws HeadlessException {
		if (parentComponent == null)
			return null;
		if (parentComponent instanceof Frame) {
			return (Frame) parentComponent;
		}
		return getFrameForComponent(parentComponent.getParent());
	}

	public void init() {
		super.init();// 调用JApplet的init方法
		// 设置NCApplet图标

		URL resource = null;
		Image icon = null;
		try {
			// A missing icon resource or frame is only logged and does not stop init.
			resource = (this.getClass()).getClassLoader().getResource(
					"nc/starter/ui/webstarLogo.gif");
			icon = Toolkit.getDefaultToolkit().createImage(resource);
			if (null != icon) {
				JOptionPane.getFrameForComponent(this).setIconImage(icon);
			}

		} catch (Throwable e) {
			ClientLogger.error(e);
		}

		// 配置Applet执行上下文
		try {
			// Adjusts the plug-in execution context before the security manager is cleared below.
			NCAppletConfig.appletConfig();
		} catch (Throwable e) {
			ClientLogger.error(e);
		}

		// 去掉AccessControl
		try {
			// Clearing can throw if the current manager forbids it; the error is logged and init
			// continues.
			System.setSecurityManager(null);
		} catch (Throwable e) {
			ClientLogger.error(e);
		}
		// 判断是否在Navigator中执行
		boolean isInNavigator = isRunInNavigator();
		Frame f = getFrameForComponent(this);
		// Outside a browser the frame is made resizable, loses all existing window listeners, is
		// sized to the screen and is maximized where supported; closing it then destroys the
		// applet and exits the JVM.
		if (!isInNavigator) {
			// 如果不是在Navigator中运行，全屏显示
			System.setProperty("nc.client.container", "nonNaviagetor");
			if (f != null) {
				f.setResizable(true);
				WindowListener[] lists = f.getWindowListeners();
				int count = lists == null ? 0 : lists.length;
				for (int i = 0; i < count; ++i) {
					f.removeWindowListener(lists[i]);
				}
				Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
				f.setSize(size);
				if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
					f.setExtendedState(JFrame.MAXIMIZED_BOTH);
				}
				// DO_NOTHING_ON_CLOSE leaves closing wholly to the listener added below.
				if (f instanceof JFrame) {
					((JFrame) f).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				}
				/** 关闭窗口时销毁Applet并退出 */
				f.addWindowListener(new WindowAdapter() {

					public void windowClosing(WindowEvent e) {

						destroy();// 调用Applet destroy()方法
						System.exit(0);// 关闭系统
					}

				});
			}
		} else {
			System.setProperty("nc.client.container", "naviagetor");
		}

		// Without a reachable server init stops here, so isInited stays false and callNC calls
		// time out.
		if (!checkServer()) {
			return;
		}

		// 得到Logo Image
		if (isInNavigator
				|| !(f != null && f.getClass().getName().equals(
						"nc.starter.ui.AppletViewer"))) {
			// Reached in a browser, or when the frame's class is not nc.starter.ui.AppletViewer.
			initLogoImg();
		}

		// With a logo, every sibling of the applet is removed and the logo panel is centred in the
		// parent; start later puts the applet back in its place.
		if (logoImg != null && this.getParent() != null) {
			Container container = this.getParent();
			Component comps[] = container.getComponents();
			int count = comps == null ? 0 : comps.length;
			for (int i = 0; i < count; ++i) {
				if (!comps[i].equals(this)) {
					container.remove(comps[i]);
				}
			}
			container.setLayout(new BorderLayout());
			container.add(this.getNcLogoPanel(), BorderLayout.CENTER);
			container.invalidate();
			container.validate();
			container.repaint();
			this.getNcLogoPanel().repaint();
		}

		// Defaults to Y; only an explicit N, in any case and with surrounding spaces ignored,
		// turns off the single-instance check.
		String onlyOnePerVM = getAppletParame("onlyOnePerVM", "Y");// 本VM中是否只允许打开一个。

		// With N, canShow is never called because of short-circuiting, so this applet is not
		// recorded in the map and never blocks others.
		if (!onlyOnePerVM.trim().equalsIgnoreCase("N") && !canShow(this)) {
			showErrorInfo(this, null,
					"Can't show NC login interface in the same web browser (java process) more than one time.");
			return;
		}

		// 设置系统属性，以便启动应用的组件进行区分。
		System.setProperty("nc.run.side", "client");

		// 初始化参数。
		initCodeCacheParams();
		// 设置当前线程及事件分发线程的ClassLoader为ProvisionClassLoader.
		setNCClassLoader();
		// Cache properties and context class loaders are set first, so the environment initializer
		// and the UI loader run with them in place.
		NCClientEnvInit();
		startUI();
		// 通知init 过程执行完毕。
		synchronized (this) {
			// Set under this monitor and followed by notifyAll, which wakes callNC callers blocked
			// in wait.
			isInited = true;
			this.notifyAll();
		}

		// The loader hears that init is done only after isInited is published; a loader without
		// appletInited is skipped.
		if (loader != null) {
			Class cls = loader.getClass();
			try {
				Method m = cls.getDeclaredMethod("appletInited",
						new Class[] { });
				m.setAccessible(true);
				m.invoke(loader, new Object[] {});
			} catch (NoSuchMethodException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the environment initializer through the provision loader and invokes
	 * initNCLientEnv(JApplet) with this applet, passing the Class object as the receiver; failures
	 * show the stack-trace panel.
	 */
	private void NCClientEnvInit() {
		try {
			ClassLoader clsLoader = ProvisionClassLoader.getInstance();
			final Class c = Class.forName("nc.sfbase.client.NCClientEnvInit",
					true, clsLoader);
			Method method = c.getMethod("initNCLientEnv",
					new Class[] { JApplet.class });
			method.invoke(c, this);
		} catch (Throwable th) {
			th.printStackTrace();
			String msg = "Error happend when load 'nc.sfbase.client.NCClientEnvInit'.  Exception message: "
					+ th.getMessage();
			showErrorInfo(this, th, msg);
		}
	}

	/**
	 * The uiloader parameter can override the default class, which is loaded, initialized and
	 * created with its no-arg constructor. On failure loader stays null and the detail panel is
	 * shown, but init still marks itself done.
	 */
	private void startUI() {
		ClassLoader clsLoader = ProvisionClassLoader.getInstance();
		final String uiLoader = getAppletParame("uiloader",
				NC_UI_LOADER_CLS_NAME);
		try {
			final Class c = Class.forName(uiLoader, true, clsLoader);
			loader = c.newInstance();
		} catch (Throwable th) {
			th.printStackTrace();
			String msg = "Error happend when load '" + uiLoader
					+ "'.  Exception message: " + th.getMessage();
			showErrorInfo(this, th, msg);
		}
	}

	/**
	 * Sets the provision loader as context loader on the calling thread and, through
	 * invokeAndWait, on the event dispatch thread, so later Swing event code resolves classes
	 * through it as well.
	 */
	private void setNCClassLoader() {
		Thread.currentThread().setContextClassLoader(
				ProvisionClassLoader.getInstance());
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						Thread.currentThread().setContextClassLoader(
								ProvisionClassLoader.getInstance());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Redirects user.home to nc.client.location or, failing that, the ClientHome parameter,
	 * ignoring blank values and the text null. This must happen before initNCCodeBase reads
	 * user.home.
	 */
	private void initCodeCacheParams() {
		String clientHome = System.getProperty("nc.client.location");
		if (clientHome == null || clientHome.trim().length() == 0) {
			clientHome = this.getParameter("ClientHome");
		}
		if (clientHome != null && clientHome.trim().length() > 0
				&& !"null".equals(clientHome)) {
			System.setProperty("user.home", clientHome);
		}
		String strCodeBase = initNCCodeBase(getParameter("SERVER_HOST_NAME"),
				getParameter("SERVER_WORKINGDIR"), getParameter("SERVER_PORT"));
		System.setProperty("client.code.dir", strCodeBase);
		String baseHttpURL = getSysURL();
		// The cache directory and server base URL are also handed to UserExit for other client
		// code.
		UserExit.getInstance().setClientHome(strCodeBase);
		UserExit.getInstance().setServerBaseURL(baseHttpURL);

	}

	/**
	 * Builds <user.home>/NCCACHE/ and, unless the uclient property is true, adds host_dir_port/.
	 * Example: host srv, working dir C:\nc\home and port 80 give srv_C--nc-home_80/. The directory
	 * is created if missing and its canonical path returned; if that fails, the built string is
	 * returned unchanged.
	 */
	public static String initNCCodeBase(String server_host_name,
			String server_workingdir, String server_port) {
		StringBuffer sb = new StringBuffer();
		String userHome = System.getProperty("user.home").trim();
		sb.append(userHome);
		if (!userHome.endsWith("/"))
			sb.append("/");
		sb.append("NCCACHE/");

		Boolean isUClient = System.getProperty("uclient") != null
				&& System.getProperty("uclient").equals("true");
		if (!isUClient) {
			sb.append(server_host_name).append("_");
			// Separators and drive colons become dashes, so the working directory forms a single
			// directory-name segment.
			String workingDir = server_workingdir.replace('\\', '-').replace(':', '-')
					.replace('/', '-');
			// 最多取前10个字符
			sb.append(workingDir.substring(0, Math.min(10, workingDir.length())));
			sb.append("_");
			sb.append(server_port);
			sb.append("/");
		}

		// Converts any backslashes, e.g. from user.home, to forward slashes.
		String ncCodeBase = sb.toString().replace('\\', '/');
		try {
			File f = new File(ncCodeBase);
			if (!f.exists())
				f.mkdirs();
			return f.getCanonicalPath();
		} catch (Exception e) {
			return ncCodeBase;
		}
	}

	private String getSysURL() {
		final StringBuffer sb = new StringBuffer();
		sb.append(this.getParameter("SCHEME"));
		sb.append("://");
		sb.append(this.getParameter("SERVER_IP"));
		sb.append(":");
		sb.append(this.getParameter("SERVER_PORT"));
		String context = getParameter("CONTEXT_PATH");
		if (context != null && context.trim().length() > 0) {
			sb.append("/").append(context);
		}
		return sb.toString();
	}

	private NCLogoPanel getNcLogoPanel() {
		if (ncLogoPanel == null) {
			ncLogoPanel = new NCLogoPanel(logoImg);
		}
		return ncLogoPanel;
	}

	private void initLogoImg() {
		logoImg = null;
	}

	/**
	 * Returns the default for a missing or whitespace-only parameter; a non-blank value is
	 * returned untrimmed.
	 */
	private String getAppletParame(String key, String defaultValue) {
		String value = getParameter(key);
		if (isNullStr(value)) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * No throwable gives a plain centred label; otherwise the message is shown with an expandable
	 * stack trace.
	 */
	protected static void showErrorInfo(JApplet applet, Throwable thr,
			String msg) {
		if (thr == null) {
			showSimpleError(applet, msg);
		} else {
			showThrowableMessage(applet, thr, msg);
		}
	}

	/**
	 * Clears the content pane and puts a button and the message in a top row. The button toggles a
	 * scrollable stack-trace area in the centre and tracks its state in the listener's own flag.
	 */
	private static void showThrowableMessage(JApplet applet, Throwable thr,
			String msg) {
		Container panel = applet.getContentPane();
		panel.removeAll();
		panel.setLayout(new BorderLayout());

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 30));

		final JButton btn = new JButton("detail>>");
		final String detail = getDetail(thr);

		final JTextArea ta = new JTextArea(detail);
		ta.setMargin(new Insets(5, 10, 0, 10));
		final JScrollPane sp = new JScrollPane(ta);

		btn.addActionListener(new ActionListener() {
			private boolean isShow = false;

			public void actionPerformed(ActionEvent e) {
				if (isShow) {
					panel.remove(sp);
					btn.setText("detail>>");
				} else {
					panel.add(sp, BorderLayout.CENTER);
					btn.setText("detail<<");
				}
				isShow = !isShow;
				panel.invalidate();
				panel.validate();
				panel.repaint();
			}
		});

		JLabel label = new JLabel(msg, SwingConstants.LEFT);
		northPanel.add(btn);
		northPanel.add(label);
		panel.add(northPanel, BorderLayout.NORTH);

		panel.invalidate();
		panel.validate();
		panel.repaint();
	}

	/**
	 * Prints the stack trace into a byte buffer and decodes it with the platform default charset.
	 */
	private static String getDetail(Throwable thr) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		thr.printStackTrace(pw);
		pw.flush();
		byte[] bytes = baos.toByteArray();
		String detail = new String(bytes);
		return detail;
	}

	private static void showSimpleError(JApplet applet, String msg) {
		Container panel = applet.getContentPane();
		panel.removeAll();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel(msg, SwingConstants.CENTER);
		panel.add(label, BorderLayout.CENTER);
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}

	private boolean isNullStr(String str) {
		return (str == null || str.trim().length() == 0);
	}
	
	//本VM内只有一个appletContainer能运行的Map.
	private static Map<NCApplet, Boolean> getMap() {
		// Locking on System.class keeps two applets from each creating and storing a separate map.
		synchronized (System.class) {
			Map<NCApplet, Boolean> hm = (Map<NCApplet, Boolean>) (Map) System
					.getProperties().get(key);
			if (hm == null) {
				hm = Collections
						.synchronizedMap(new HashMap<NCApplet, Boolean>());
				System.getProperties().put(key, hm);
			}
			return hm;
		}
	}

	/**
	 * Shows only if no recorded applet holds true, then records this applet with the result. The
	 * first applet gets true, and later ones get false until destroy removes it; refused applets
	 * hold false and block nobody.
	 */
	private static boolean canShow(NCApplet applet) {
		synchronized (System.class) {
			Map<NCApplet, Boolean> hm = getMap();

			boolean canShow = true;

			for (Iterator<Boolean> iter = hm.values().iterator(); iter.hasNext();) {
				boolean b = iter.next().booleanValue();
				if (b) {
					canShow = false;
					break;
				}
			}
			hm.put(applet, canShow);
			return canShow;
		}
	}

	/**
	 * Entry point for page script. If init is unfinished, it waits once for up to 30 seconds,
	 * rechecking under the lock so a notifyAll that has already happened is not missed, and throws
	 * RuntimeException if init is still not done.
	 */
	public Object callNC(String className, String methodName, String argList) {
		if (!isInited) {
			synchronized (this) {
				if (!isInited) {
					try {
						this.wait(30 * 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!isInited) {
				throw new RuntimeException(
						"NCApplet have not initialized,pls try again after moment");
			}
		}
		return callNCImple(className, methodName, argList);
	}

	/**
	 * Instantiates the style class first and only prints failures. It then creates className with
	 * its no-arg constructor and calls methodName: the one-String overload when argList is
	 * non-null, otherwise the no-arg one. Checked reflection errors are wrapped in
	 * RuntimeException, and exceptions thrown by the method itself are unwrapped first.
	 */
	private Object callNCImple(String className, String methodName, String argList) {
		try {
			Class clazz = ProvisionClassLoader.getInstance().loadClass(
					"nc.ui.pub.style.DefaultStyle");
			clazz.newInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Object retObj = null;
		try {
			Class c = ProvisionClassLoader.getInstance()
					.loadClass(className);
			Method m = null;
			if (argList != null) {
				m = c.getMethod(methodName,
						new Class[] { String.class });
				retObj = m.invoke(c.newInstance(),
						new Object[] { argList });
			} else {
				m = c.getMethod(methodName, new Class[] {});
				retObj = m.invoke(c.newInstance(), new Object[] {});
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		}

		return retObj;
	}

	/**
	 * Sets the legacy merge-sort flag at run time, beside the system property from the static
	 * block. It clears the FINAL bit in the Field's modifiers, e.g. private static final 0x1A
	 * becomes 0x0A, so the static field can be set to true. NoSuchFieldException and runtime
	 * exceptions propagate to start.
	 */
	public void setArraysSortStrategy() throws NoSuchFieldException, SecurityException {
		Class<?> clas = null;
		try {
			clas = Class.forName("java.util.Arrays$LegacyMergeSort");
			Field field = clas.getDeclaredField("userRequested");
			field.setAccessible(true);

			Field modifiedField = Field.class.getDeclaredField("modifiers");
			modifiedField.setAccessible(true);
			modifiedField.set(field, field.getModifiers() & ~Modifier.FINAL);

			field.set(null, true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
