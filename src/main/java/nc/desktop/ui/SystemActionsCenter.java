package nc.desktop.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import nc.desktop.switchdate.ui.SwitchBusiDateAction;
import nc.desktop.ui.actions.DeleteFuncRegisterCacheAction;
import nc.desktop.ui.actions.HelpAction;
import nc.desktop.ui.actions.HelpContactOurAction;
import nc.desktop.ui.actions.HelpNCSupportSiteAction;
import nc.desktop.ui.actions.HelpOnlineAction;
import nc.desktop.ui.actions.HelpQuickStartAction;
import nc.desktop.ui.actions.HelpUfidaSupportAction;
import nc.desktop.ui.actions.LogoutAction;
import nc.desktop.ui.actions.NetWorkTestAction;
import nc.desktop.ui.actions.ShowCalculatorAction;
import nc.desktop.ui.actions.ShowConsoleAction;
import nc.desktop.ui.actions.SwitchGroupAction;
import nc.desktop.ui.actions.UserPassWordAction;
import nc.funcnode.ui.statusbar.StatusBarCompConf;
import nc.vo.org.GroupVO;

/**
 * <b> 工作台系统动作中心 </b>
 * <p>
 * Holds, for one login, the workbench's system actions and the three status-bar menus built
 * from them: the personal menu (password, group, business date, logout), the help menu and the
 * system tools menu (calculator, console, network test, cache clearing). The workbench binds the
 * accelerators of these actions as hotkeys.
 * </p>
 */
public class SystemActionsCenter {

	/**
	 * 状态栏中三个系统菜单按钮的配置键；FuncletStatusBar按这些键放入自己的按钮
	 */
	private static final String KEY_SYSACTION_MENU = "SysActoinMenu";

	private static final String KEY_SYSTEM_MENU = "SystemMenu";

	private static final String KEY_HELP_MENU = "HelpMenu";

	/**
	 * Orders far above plugin component indexes, so the menus sit at the right end of the bar.
	 */
	private static final int BASE_ORDER = 10000;

	// 个人设置菜单的动作，null表示分隔线
	private List<Action> systemActions = new ArrayList<Action>();

	// 系统工具菜单的动作
	private List<Action> toolActions = new ArrayList<Action>();

	// 帮助菜单的动作，null表示分隔线
	private List<Action> helpActions = new ArrayList<Action>();

	private StatusBarCompConf[] confArray = null;

	private JPopupMenu systemPopup = null;

	private JPopupMenu helpPopup = null;

	private JPopupMenu sysActionPopup = null;

	/**
	 * One center per login: it is kept in the workbench client cache, which logout clears. It is
	 * first asked for while the workbench is being built, so it must not need the workbench.
	 */
	public static SystemActionsCenter getSystemActionsCenter() {
		SystemActionsCenter center = (SystemActionsCenter) WorkbenchEnvironment.getInstance().getClientCache(
				SystemActionsCenter.class);
		if (center == null) {
			synchronized (SystemActionsCenter.class) {
				center = (SystemActionsCenter) WorkbenchEnvironment.getInstance().getClientCache(
						SystemActionsCenter.class);
				if (center == null) {
					center = new SystemActionsCenter();
					WorkbenchEnvironment.getInstance().putClientCache(SystemActionsCenter.class, center);
				}
			}
		}
		return center;
	}

	public SystemActionsCenter() {
		initActions();
		initCompConfs();
	}

	private void initActions() {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();

		// 个人设置
		systemActions.add(new UserPassWordAction());
		// 集团切换只对拥有多个集团权限的用户有意义
		GroupVO[] groups = env.getPowerGroupVOs();
		if (groups != null && groups.length > 1) {
			systemActions.add(new SwitchGroupAction());
		}
		// 业务日期只对集团内的业务用户和集团管理员有意义
		if (env.isUser() || env.isGroupAdm()) {
			systemActions.add(new SwitchBusiDateAction());
		}
		systemActions.add(null);
		systemActions.add(new LogoutAction());

		// 系统工具
		toolActions.add(new ShowCalculatorAction());
		toolActions.add(new ShowConsoleAction());
		toolActions.add(new NetWorkTestAction());
		toolActions.add(new DeleteFuncRegisterCacheAction());

		// 帮助；本节点帮助用F1
		HelpAction helpAction = new HelpAction();
		helpAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F1"));
		helpActions.add(helpAction);
		helpActions.add(new HelpQuickStartAction());
		helpActions.add(new HelpOnlineAction());
		helpActions.add(null);
		helpActions.add(new HelpNCSupportSiteAction());
		helpActions.add(new HelpUfidaSupportAction());
		helpActions.add(new HelpContactOurAction());
	}

	private void initCompConfs() {
		String[] keys = { KEY_SYSACTION_MENU, KEY_SYSTEM_MENU, KEY_HELP_MENU };
		confArray = new StatusBarCompConf[keys.length];
		for (int i = 0; i < keys.length; i++) {
			StatusBarCompConf conf = new StatusBarCompConf();
			conf.setKey(keys[i]);
			conf.setOrder(BASE_ORDER + i);
			confArray[i] = conf;
		}
	}

	/**
	 * 个人设置和系统工具的全部动作
	 */
	public Action[] getSysActions() {
		List<Action> list = new ArrayList<Action>();
		addActions(list, systemActions);
		addActions(list, toolActions);
		return list.toArray(new Action[0]);
	}

	public Action[] getHelpActions() {
		List<Action> list = new ArrayList<Action>();
		addActions(list, helpActions);
		return list.toArray(new Action[0]);
	}

	private void addActions(List<Action> target, List<Action> source) {
		for (Action action : source) {
			if (action != null) {
				target.add(action);
			}
		}
	}

	public int getCompConfCount() {
		return confArray == null ? 0 : confArray.length;
	}

	/**
	 * Null for an index out of range.
	 */
	public StatusBarCompConf getCompConf(int index) {
		if (index >= 0 && index < getCompConfCount()) {
			return confArray[index];
		}
		return null;
	}

	/**
	 * 个人设置菜单
	 */
	public JPopupMenu getSystemPopup() {
		if (systemPopup == null) {
			systemPopup = createPopup(systemActions);
		}
		return systemPopup;
	}

	/**
	 * 帮助菜单
	 */
	public JPopupMenu getHelpPopup() {
		if (helpPopup == null) {
			helpPopup = createPopup(helpActions);
		}
		return helpPopup;
	}

	/**
	 * 系统工具菜单
	 */
	public JPopupMenu getSysActionPopup() {
		if (sysActionPopup == null) {
			sysActionPopup = createPopup(toolActions);
		}
		return sysActionPopup;
	}

	/**
	 * Menus are shared by every status bar; JPopupMenu.show places one for whichever button
	 * opened it.
	 */
	private JPopupMenu createPopup(List<Action> actions) {
		JPopupMenu popup = new JPopupMenu();
		for (Action action : actions) {
			if (action == null) {
				popup.addSeparator();
			} else {
				popup.add(new JMenuItem(action));
			}
		}
		return popup;
	}
}
