/*
 * A Swing panel that hosts the desktop workbench: a work area in the center and a top bar in the
 * north, function-key bindings, and a start/logout lifecycle. start() loads the desktop DB cache
 * for ordinary users and admins, launches the background work (connection test, auto-logout,
 * pre-opened nodes, identity-verify runnable), then loads plugin listeners and fires the enter
 * event. logoutWorkbench() first asks every open funclet window to close and stops if one refuses;
 * otherwise it records the logoff time, cancels the background tasks, fires the logout event,
 * clears caches and the server session, and empties the applet. logout() then drops the security
 * token and shows the login UI. Key events go first to the selected funclet window's widget
 * container.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.framework.security.token.ISecurityTokenCache;
import nc.bs.logging.Logger;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.quickcode.QuickCodeCommandFactory;
import nc.desktop.ui.actions.LogoutAction;
import nc.desktop.ui.actions.ShowCalculatorAction;
import nc.desktop.ui.actions.SwitchGroupAction;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.desktop.ui.iconpanel.QuerySchemeDataCache;
import nc.funcnode.ui.FuncletWidgetContainer;
import nc.funcnode.ui.IFuncletWindow;
import nc.funcnode.ui.action.ButtonLogCacheManage;
import nc.identityverify.itf.IClientRunnable;
import nc.identityverify.vo.IAConfEntry;
import nc.login.bs.INCLoginService;
import nc.login.identify.ui.ClientRunnableFactory;
import nc.login.vo.AttachedProps;
import nc.login.vo.NCSession;
import nc.login.vo.SystemConfig;
import nc.schedule.engine.RunnableTask;
import nc.schedule.engine.ScheduleEngine;
import nc.security.AuthenticatorSingle;
import nc.sfbase.client.ClientToolKit;
import nc.sfbase.client.NCAppletStub;
import nc.sfbase.client.UILoader;
import nc.sfbase.toolkit.WindowCleaner;
import nc.sysoperlog.ui.ClientSysOperLogCache;
import nc.ui.dbcache.DBCacheFacade;
import nc.ui.format.NCFormater;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.clientsetup.ClientSetupCache;
import nc.ui.sm.task.TaskGroupFactory;
import nc.ui.uap.sf.SFClientUtil;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.ml.LanguageTranslatorFactor;
import nc.vo.ml.MultiLangContext;
import nc.vo.pub.BusinessException;
import nc.vo.pub.format.exception.FormatException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class Workbench extends JPanel {
	private static final long serialVersionUID = 4509249236258591110L;

	/**
	 * Draws a one-pixel vertical line at the left and right edges (insets 0,1,0,1). The paint runs
	 * from fully transparent light gray at y+100 to solid light gray at y+200, so the lines fade
	 * in down the panel.
	 */
	public static class CustomBorder extends AbstractBorder {
		private static final long serialVersionUID = -3702240675990424242L;
		private Insets insets = new Insets(0, 1, 0, 1);
		Color color = null;
		Color color1 = null;

		public CustomBorder() {
			color = Color.lightGray;
			color1 = new Color(color.getRed(), color.getGreen(), color.getBlue(),
					0);
		}

		/**
		 * Ignores the Insets passed in and returns the same shared field instance, so a caller
		 * that mutates the result changes this border's insets.
		 */
		public Insets getBorderInsets(Component c, Insets insets) {
			return getBorderInsets(c);
		}

		public Insets getBorderInsets(Component c) {
			return insets;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			Graphics2D g2 = (Graphics2D) g;
			// The gradient is not cyclic, so everything above y+100 takes the transparent end
			// color and everything below y+200 is solid light gray.
			GradientPaint gp = new GradientPaint(x, y + 100, color1, x, y + 200, color, false);
			g2.setPaint(gp);
			g.drawLine(x, y, x, y + h);
			g.drawLine(x + w - 1, y, x + w - 1, y + h);
		}
	}

	private WorkbenchSpace workbenchSpace = null;
	private WorkbenchTopPanel workbenchTopPanel = null;
	private TaskGroupFactory taskGroupFactory = null;
	private ClientConnectTestRunnable clientConnectTestRunnable = null;
	private IClientRunnable clientRunnable = null;
	private List<WorkbenchListener> workbenchListenerList = new ArrayList<WorkbenchListener>();

	/**
	 * Created lazily on the layered pane, so the first call needs the panel to be inside a root
	 * pane already, or getRootPane() yields null.
	 */
	public TaskGroupFactory getTaskGroupFactory() {
		if (this.taskGroupFactory == null) {
			this.taskGroupFactory = new TaskGroupFactory(getRootPane().getLayeredPane());
		}
		return this.taskGroupFactory;
	}

	Workbench() {
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout());
		add(getWorkbenchSpace(), "Center");
		add(getWorkbenchTopPanel(), "North");
		// In the portal client the top bar is hidden and null is passed to the tab area, so the
		// tabbed pane shows no extra tab-area component.
		if (ClientToolKit.isPortalClient()) {
			getWorkbenchTopPanel().setVisible(false);
			getWorkSpaceTabbedPane().addTabAreaComponent(null);
		}

		setBackground(Color.white);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				Component comp = e.getComponent();
				Dimension size = comp.getSize();
				if ((comp instanceof JComponent)) {
					JComponent jcomp = (JComponent) comp;
					// Wide panels get side margins of one twentieth of the width plus the fading
					// edge lines. For example, width 1602 gives 1602*9/10 = 1441 > 1440, so w =
					// 80. Width 1601 gives 1440, which is not greater, so the border is cleared.
					// Integer division causes the cutoff.
					if (size.width * 9 / 10 > 1440) {
						int w = size.width / 20;
						Border border = new Workbench.CustomBorder();
						border = new CompoundBorder(BorderFactory.createEmptyBorder(0, w, 0, w), border);
						jcomp.setBorder(border);
					} else {
						jcomp.setBorder(BorderFactory.createEmptyBorder());
					}
				}
			}
		});
		initHotKey();
	}

	/**
	 * Rebuilds the layout from scratch: maximized mode keeps only the work area, and normal mode
	 * restores the top bar. updateComponentTree refreshes the changed hierarchy.
	 */
	void maxWorkbenchSpace(boolean isMax) {
		removeAll();
		if (isMax) {
			add(getWorkbenchSpace(), "Center");
		} else {
			add(getWorkbenchSpace(), "Center");
			add(getWorkbenchTopPanel(), "North");
		}
		ClientToolKit.updateComponentTree(this);
	}

	private void initHotKey() {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT: these keys fire while any child of the workbench has
		// focus.
		InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();

		// F10, F11 and F9 are bound directly. The system and help actions below add whatever
		// accelerators they declare.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "_f10_logout");
		actionMap.put("_f10_logout", new LogoutAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "_f11_switchGroup");
		actionMap.put("_f11_switchGroup", new SwitchGroupAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "_f9_showcalculator");
		actionMap.put("_f9_showcalculator", new ShowCalculatorAction());

		Action[] actions = SystemActionsCenter.getSystemActionsCenter().getSysActions();
		regActionsHotKey(actions, inputMap, actionMap);

		actions = SystemActionsCenter.getSystemActionsCenter().getHelpActions();
		regActionsHotKey(actions, inputMap, actionMap);
	}

	/**
	 * Only actions whose Action.ACCELERATOR_KEY ("AcceleratorKey") value is set get bound. The
	 * boxed hashCode serves as the shared key linking the input map entry to its action map entry.
	 */
	private void regActionsHotKey(Action[] actions, InputMap inputMap, ActionMap actionMap) {
		for (int i = 0; i < actions.length; i++) {
			Action action = actions[i];
			KeyStroke ks = (KeyStroke) action.getValue("AcceleratorKey");
			if (ks != null) {
				Object obj = action.hashCode();
				inputMap.put(ks, obj);
				actionMap.put(obj, action);
			}
		}
	}

	/**
	 * Reads plugin nodes under "workbenchListener". Each node named "listener" (any case) holds a
	 * class name, which is instantiated through its no-argument constructor. Classes that fail to
	 * load or do not implement WorkbenchListener are logged and skipped, so one bad entry does not
	 * stop the rest.
	 */
	private void initWorkbenchListener() {
		List<NodeEle> list = PluginUtil.getPluginNodes("workbenchListener");
		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);

			if ("listener".equalsIgnoreCase(node.getName())) {
				String clsName = node.getContent();
				try {
					Class<?> cls = Class.forName(clsName);
					if (!WorkbenchListener.class.isAssignableFrom(cls)) {
						throw new Exception("class must implements nc.desktop.ui.WorkbenchListener:" + clsName);
					}
					WorkbenchListener listener = (WorkbenchListener) cls.newInstance();
					this.workbenchListenerList.add(listener);
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * id 0 means enter and id 1 means logout. Any other id only logs the base message and invokes
	 * no listener method. Each listener call is wrapped in a Throwable catch, so a failing
	 * listener cannot block the ones after it.
	 */
	private void dispatchWorkbenchListener(int id) {
		String msg = "start fire workbench listener:";
		if (id == 0) {
			msg = msg + "enter workbench";
		} else if (id == 1) {
			msg = msg + "logout workbench";
		}
		Logger.debug(msg);

		for (int i = 0; i < this.workbenchListenerList.size(); i++) {
			WorkbenchListener listener = this.workbenchListenerList.get(i);
			Logger.debug("fire listener:" + listener.getClass().getName());
			WorkbenchEvent event = new WorkbenchEvent(this, id);
			try {
				if (id == 0) {
					listener.enterWorkbench(event);
				} else if (id == 1) {
					listener.logoutWorkbench(event);
				}
			} catch (Throwable th) {
				Logger.error(th.getMessage(), th);
			}
		}
		Logger.debug("fire listener end");
	}

	WorkbenchSpace getWorkbenchSpace() {
		if (this.workbenchSpace == null) {
			this.workbenchSpace = new WorkbenchSpace();
		}
		return this.workbenchSpace;
	}

	public WorkbenchTabbedPane getWorkSpaceTabbedPane() {
		return getWorkbenchSpace().getExtTabbedPane();
	}

	public void logout() {
		logout(false);
	}

	/**
	 * If logoutWorkbench returns false because a window refused to close, the method returns early
	 * and the token, context and login screen are left as they are. The token is removed from the
	 * cache before the stream context is reset.
	 */
	public void logout(boolean forceClose) {
		boolean isLogout = logoutWorkbench(forceClose);
		if (!isLogout) {
			return;
		}

		LanguageTranslatorFactor.getInstance().setNullTrans(false);

		ISecurityTokenCache service = NCLocator.getInstance().lookup(ISecurityTokenCache.class);
		service.removeToken(NetStreamContext.getToken());

		NetStreamContext.resetAll();

		UserExit.getInstance().logout();
		try {
			UILoader.showNCLoginUI();
		} catch (Throwable e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public boolean logoutWorkbench() {
		return logoutWorkbench(false);
	}

	public boolean logoutWorkbench(boolean forceClose) {
		// These two steps run before the windows are asked to close, so they happen even when the
		// logout is later refused.
		ButtonLogCacheManage.getInstance().clearCache();

		ClientSysOperLogCache.getInstance().serializeLogsToServer();

		// From here on the order matters: the logoff record and listener event come before the
		// caches, the server session and the workbench environment are cleared.
		boolean isClosed = closeOpenedFuncletWindow(forceClose);
		if (!isClosed) {
			return false;
		}

		recordLogOutLog();

		stopThread();

		dispatchWorkbenchListener(1);

		DBCacheFacade.logOutDesktop();

		AuthenticatorSingle.getInstance().clearCache();

		QuerySchemeDataCache.getInstance().clearCache();

		if (this.taskGroupFactory != null) {
			this.taskGroupFactory.removeAllTaskGroup();
		}

		// The instanceof test alone already rejects null.
		Object obj = WorkbenchEnvironment.getInstance().getClientCache(DesktopIconPanel.class);
		if ((obj != null) && ((obj instanceof DesktopIconPanel))) {
			((DesktopIconPanel) obj).storeIconPanelOrder();
		}

		ClientSetupCache.storeCurrentClientSetup();

		removeServerEnviornment();

		WindowCleaner.windowCleaner(JOptionPane.getFrameForComponent(ClientToolKit.getApplet()));

		WorkbenchEnvironment.clearWorkbenchEnvironment();
		NCAppletStub.getInstance().clearParams();

		QuickCodeCommandFactory.getInstance().clear();

		JApplet applet = ClientToolKit.getApplet();
		applet.getContentPane().removeAll();
		return true;
	}

	/**
	 * Only acts when login attached an OperateLogVO. It stamps the logoff date and time from the
	 * server clock. A failed update is logged, and the logout continues.
	 */
	private void recordLogOutLog() {
		AttachedProps props = WorkbenchEnvironment.getInstance().getAttachProps();
		OperateLogVO logVO = (OperateLogVO) props.getAttachedProp(OperateLogVO.class);
		if (logVO != null) {
			UFDateTime serverTime = WorkbenchEnvironment.getServerTime();
			logVO.setLogoffdate(serverTime.getDate());
			logVO.setLogofftime(serverTime.getUFTime());
			try {
				IOperatelogService logService = NCLocator.getInstance()
						.lookup(IOperatelogService.class);
				logService.updateVO(logVO);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Reads the session from the workbench environment, so within logoutWorkbench it runs before
	 * the environment is cleared. A BusinessException from the server is logged, not rethrown.
	 */
	public void removeServerEnviornment() {
		INCLoginService service = NCLocator.getInstance().lookup(INCLoginService.class);
		NCSession session = WorkbenchEnvironment.getInstance().getSession();
		try {
			service.logout(session.getSessionID(), session.getDsName());
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * With forceClose every window is force-closed and the result stays true. Otherwise it stops
	 * at the first window whose closeWindow returns false; windows closed before that one stay
	 * closed. With no open windows it returns true.
	 */
	private boolean closeOpenedFuncletWindow(boolean forceClose) {
		IFuncletWindow[] openedFuncs = WorkbenchEnvironment.getInstance().getAllOpenedFuncletWindow();
		boolean isClosed = true;
		for (int i = 0; i < openedFuncs.length; i++) {
			if (forceClose) {
				openedFuncs[i].forceCloseWindow();
			} else {
				isClosed = openedFuncs[i].closeWindow();
				if (!isClosed) {
					return isClosed;
				}
			}
		}
		return isClosed;
	}

	private WorkbenchTopPanel getWorkbenchTopPanel() {
		if (this.workbenchTopPanel == null) {
			this.workbenchTopPanel = new WorkbenchTopPanel();
		}
		return this.workbenchTopPanel;
	}

	/**
	 * Posted with invokeLater so it can be called from any thread; the top bar changes later on
	 * the event dispatch thread.
	 */
	public void insertCompToTopBar(final Component comp) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Workbench.this.getWorkbenchTopPanel().addCompToContentPanel(comp);
			}
		});
	}

	public void removeCompFromTopBar(final Component comp) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Workbench.this.getWorkbenchTopPanel().removeCompFromContentPanel(comp);
			}
		});
	}

	/**
	 * Only users, group admins and system admins trigger the desktop DB cache login. Listeners are
	 * loaded just before the enter event fires.
	 */
	public void start() {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		if ((env.isUser()) || (env.isGroupAdm()) || (env.isSystemAdm())) {
			DBCacheFacade.logInDesktop();
		}
		startThread();

		initWorkbenchListener();

		dispatchWorkbenchListener(0);
	}

	private void startThread() {
		// Runs on its own thread so start() does not wait for this lookup.
		new Thread() {
			public void run() {
				FuncPowerTreeSupport.getFuncNodeDisplayName("10", "");
			}
		}
				.start();

		AttachedProps props = WorkbenchEnvironment.getInstance().getAttachProps();
		SystemConfig sc = (SystemConfig) props.getAttachedProp(SystemConfig.class);
		// The connection test period defaults to 10000 ms, or half the claiming interval in
		// milliseconds if that is longer. For example, an interval of 60 gives 30000 ms. An
		// interval of 15 gives 7500, so 10000 is kept.
		long time = 10000L;
		if (sc != null) {
			if (sc.getClaimingInterval() * 1000 / 2 > time) {
				time = sc.getClaimingInterval() * 1000 / 2;
			}
		}
		this.clientConnectTestRunnable = new ClientConnectTestRunnable("client connect test runnable", time);
		// The first connection test runs 100 ms after scheduling.
		ClientToolKit.scheduleRunnableTask(this.clientConnectTestRunnable, 100L);

		// The configured value is multiplied by 1000 into milliseconds. A missing config or a
		// value of 0 starts no auto-logout thread.
		long autoLogoutTime = sc == null ? 0L : sc.getAutoLogoutTime() * 1000;
		if (autoLogoutTime > 0L) {
			new AutoLogoutThread(autoLogoutTime).start();
		}
		// The "preOpenNodes" attachment is an array of function codes opened on a separate thread
		// in the current open mode. Codes not found in the menu tree are skipped.
		Object obj = props.getAttachedProp("preOpenNodes");
		if ((obj != null) && ((obj instanceof String[]))) {
			final String[] nodeCodes = (String[]) obj;
			Runnable run = new Runnable() {
				public void run() {
					int openMode = SFClientUtil.getFuncnodeOpenMode();
					for (int i = 0; i < nodeCodes.length; i++) {
						String funcode = nodeCodes[i];
						FuncRegisterVO frVO = SFClientUtil.findFRVOFromMenuTree(funcode);
						if (frVO != null) {
							SFClientUtil.open(null, frVO, openMode);
						}
					}
				}
			};
			new Thread(run).start();
		}

		// This attachment is keyed by the class name string, unlike SystemConfig, which is keyed
		// by the Class. A failure to create or start the runnable is logged and does not stop
		// start().
		IAConfEntry confEntry = (IAConfEntry) props.getAttachedProp(IAConfEntry.class.getName());
		if (confEntry != null)
			try {
				this.clientRunnable = ClientRunnableFactory.createClientRunnable(confEntry);
				if (this.clientRunnable != null)
					this.clientRunnable.startRun();
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
	}

	/**
	 * Cancels the connection test and the identity-verify runnable from start(), plus every
	 * scheduled task that is a WorkbenchRunnableTask. Other scheduled tasks are left running.
	 */
	private void stopThread() {
		if (this.clientConnectTestRunnable != null) {
			this.clientConnectTestRunnable.cancel();
		}
		if (this.clientRunnable != null) {
			this.clientRunnable.stopRun();
		}
		List<RunnableTask> taskList = ScheduleEngine.getInstance().getAllRunnable();
		for (int i = 0; i < taskList.size(); i++) {
			RunnableTask task = taskList.get(i);
			if ((task instanceof WorkbenchRunnableTask))
				task.cancel();
		}
	}

	/**
	 * The selected funclet's widgets get first chance at the key. Only when they don't handle it
	 * does normal Swing binding run, including the hotkeys registered on this panel.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		boolean hasProcess = beforeProcessKeyBinding(ks, e, condition, pressed);
		if (!hasProcess) {
			return super.processKeyBinding(ks, e, condition, pressed);
		}
		return hasProcess;
	}

	/**
	 * Returns false when the selected tab is not a funclet window, so normal key processing takes
	 * over.
	 */
	private boolean beforeProcessKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		Component comp = getWorkSpaceTabbedPane().getSelectedComponent();
		if ((comp instanceof IFuncletWindow)) {
			FuncletWidgetContainer container = ((IFuncletWindow) comp).getFWContainer();
			boolean hasProcess = container.processKeyBindingByWidget(ks, e, condition, pressed);
			return hasProcess;
		}
		return false;
	}

	/**
	 * Builds a localized greeting with the user name, then the formatted current date, then the
	 * business center name. With no login user only the date and center appear.
	 */
	public String getWelcomeString() {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		StringBuilder sb = new StringBuilder();
		UserVO user = env.getLoginUser();
		if (user != null) {
			String userName = null;
			// A super admin skips the language lookup, so userName stays null and falls back to
			// the primary name. Language sequences 1 to 6 pick the matching name variant, and
			// others use the primary one.
			if (!env.isSuperAdm()) {
				int langSeq = MultiLangContext.getInstance().getCurrentLangSeq();
				switch (langSeq) {
				case 1:
					userName = user.getUser_name();
					break;
				case 2:
					userName = user.getUser_name2();
					break;
				case 3:
					userName = user.getUser_name3();
					break;
				case 4:
					userName = user.getUser_name4();
					break;
				case 5:
					userName = user.getUser_name5();
					break;
				case 6:
					userName = user.getUser_name6();
					break;
				default:
					userName = user.getUser_name();
				}
			}
			// Also covers a language-specific name that is not filled in.
			if (userName == null) {
				userName = user.getUser_name();
			}
			String userHello = NCLangRes.getInstance().getStrByID("loginui", "loginuires-000006", null,
					new String[] { userName });

			sb.append(userHello);
		}

		try {
			sb.append(NCFormater.formatDate(new Date()).getValue()).append(" ");
		} catch (FormatException e) {
			// If the configured date format fails, the date falls back to yyyy-MM-dd and the error
			// is logged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sb.append(sdf.format(new Date())).append(" ");
			Logger.error(e.getMessage(), e);
		}

		// The business center with code "0000" shows a localized resource label instead of its
		// stored name.
		if (env.getLoginBusiCenter().getCode().equals("0000")) {
			String bcname = NCLangRes.getInstance().getStrByID("sfbase", "bcsystem-0000");
			sb.append("  ").append(bcname);
		} else {
			sb.append("  ").append(env.getLoginBusiCenter().getName());
		}

		return sb.toString();
	}

	/**
	 * Loaded once when the class is initialized. If either image is missing, paintComponent draws
	 * only the plain background.
	 */
	private static ImageIcon leftImageIcon = ThemeResourceCenter.getInstance()
			.getImage("themeres/control/desktop/gradient_left.png");
	private static ImageIcon rightImageIcon = ThemeResourceCenter.getInstance()
			.getImage("themeres/control/desktop/gradient_right.png");

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if ((leftImageIcon == null) || (rightImageIcon == null)) {
			return;
		}
		Dimension size = getSize();
		// Each gradient image is stretched to half the panel width at its own height, the left
		// image on the left half and the right image on the right half.
		g.drawImage(leftImageIcon.getImage(), 0, 0, size.width / 2, leftImageIcon.getIconHeight(), this);

		g.drawImage(rightImageIcon.getImage(), size.width / 2, 0, size.width / 2, rightImageIcon.getIconHeight(), this);
	}
}
