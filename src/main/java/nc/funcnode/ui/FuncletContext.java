/*
 * Holds the per-window state of one function node and reports each change to registered
 * PropertyChangeListeners as a named property event. That state covers the registration record,
 * the funclet instance, the toolbar and accelerator Action lists, the status bar text, progress
 * flag and components, and visibility flags. The node's FuncletModel and FuncletExtends are loaded
 * lazily through a remote service, with both caches keyed by currFuncCode; setMenuActions(list,
 * code) can move that key to another node code. Window switching and navigation find the enclosing
 * FuncletWidgetContainer by walking up the AWT parents of the funclet's control, so setFunclet
 * must run first.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.bs.FuncletModel;
import nc.funcnode.bs.IOpenNodeRCService;
import nc.funcnode.ui.action.ActionContainer;
import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.SeparatorAction;
import nc.login.vo.AttachedProps;
import nc.login.vo.NCSession;
import nc.sfbase.pub.ListEnumeration;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.FuncSubInfo;
import nc.vo.uap.rbac.profile.FuncNodePermInfoWrapper;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;

public class FuncletContext {
	// Property事件常量定义
	public static final String MENU_ACTION_WAIT = "menu_action_wait";
	public static final String MENU_ACTION_RESET = "menu_action_reset";
	public static final String MENU_ACTION_ADD = "menu_action_add";

	public static final String MENU_ACTION_REMOVE = "menu_action_remove";
	public static final String MENUBAR_VISIBLE_CHANGE = "menubar_visible_change";

	public static final String STATUSBAR_MESSAGE_SET = "statusbar_message_set";
	public static final String STATUSBAR_DETAILMSG_SET = "statusbar_detailmsg_set";
	public static final String STATUSBAR_DETAILIconMSG_SET = "statusbar_detailiconmsg_set";
	public static final String STATUSBAR_SHOW_PROGRESS = "statusbar_show_progress";
	public static final String STATUSBAR_INSERT_COMPONENT = "statusbar_insert_component";
	public static final String STATUSBAR_REMOVE_COMPONENT = "statusbar_remove_component";
	public static final String STATUSBAR_RESET = "statusbar_reset";
	public static final String STATUSBAR_VISIBLE_CHANGE = "statusbar_visible_change";

	public static final String FUNCLETWIDGET_LOCKED_CHANGE = "funcletwidget_locked_change";

	// 快捷键动作
	public static final String ACCKEY_ACTION_RESET = "ACCKEY_ACTION_RESET";
	public static final String ACCKEY_ACTION_ADD = "ACCKEY_ACTION_ADD";

	public static final String ACCKEY_ACTION_REMOVE = "ACCKEY_ACTION_REMOVE";

	/**
	 * Every menu, accelerator and status bar change reaches listeners through this support object,
	 * with this context as the event source.
	 */
	private PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(
			this);
	private FuncRegisterVO funcRegisterVO = null; // 注册信息
	private IFunclet funclet = null;

	private boolean statusBarVisible = true;
	private boolean menuBarVisible = true;

	/**
	 * Wrapped as synchronized lists so single calls are atomic; iteration still needs the list's
	 * own lock, which findActionByCode takes.
	 */
	private List<Action> menuActionList = Collections
			.synchronizedList(new ArrayList<Action>());

	private List<Action> acckeyActionList = Collections
			.synchronizedList(new ArrayList<Action>());

	private String statusBarMessage = "";
	private String detailStatusBarMsg = null;
	private boolean statusBarShowProgress = false;
	/**
	 * Maps each status bar component to the index it was inserted at, so resetStatusBar can insert
	 * every component again at that position.
	 */
	private Map<Component, Integer> statusBarCompMap = Collections
			.synchronizedMap(new HashMap<Component, Integer>());
	private String title = null;

	private boolean isFuncletWigetLocked = false; // 是否将FuncletContainer锁定

	/**
	 * Starts as the registration's code and is later replaced by setMenuActions; it is the key for
	 * both caches below.
	 */
	private transient String currFuncCode = null; // 当前节点的功能节点Code
	private transient Map<String, FuncletModel> hmFuncletModel = new HashMap<String, FuncletModel>();// 本节点的FuncletModel信息
	private transient Map<String, List<FuncletExtends>> hmFuncletExtends = new HashMap<String, List<FuncletExtends>>();// FuncletExtends扩展
	private List<FuncletWidgetContainer.SwitchWindowListener> switchWindowListenerList = null;

	/**
	 * A null registration leaves currFuncCode null.
	 */
	public FuncletContext(FuncRegisterVO funcRegisterVO) {
		super();
		this.funcRegisterVO = funcRegisterVO;
		if (funcRegisterVO != null)
			this.currFuncCode = funcRegisterVO.getFuncode();

	}

	void addPropertyChangListener(PropertyChangeListener listener) {
		this.propChangeSupport.addPropertyChangeListener(listener);
	}

	void removePropertyChangListener(PropertyChangeListener listener) {
		this.propChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeSupport drops the event when both values are non-null and equal; passing null
	 * as the old value makes it fire every time.
	 */
	void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		this.propChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}

	void fireIndexedPropertyChange(String propertyName, int index,
			Object oldValue, Object newValue) {
		this.propChangeSupport.fireIndexedPropertyChange(propertyName, index,
				oldValue, newValue);
	}

	public String getFuncCode() {
		return funcRegisterVO.getFuncode();
	}

	public String getFuncName() {
		return funcRegisterVO.getFun_name();
	}

	/**
	 * 获取当前节点的功能节点
	 * 
	 * @return
	 */
	public String getCurrFuncCode() {
		return currFuncCode;
	}

	/**
	 * 获取当前节点的功能节点注册信息
	 * 
	 * @return
	 */
	public FuncRegisterVO getCurrFuncRegisterVO() {
		// Calls getFuncRegisterVO directly when the current code is still the node's own code; any
		// other code is looked up in the client function registration cache.
		if (getFuncCode().equals(this.currFuncCode)) {
			return getFuncRegisterVO();
		}
		FuncRegisterVO funRegVO = FuncRegisterCacheAccessor.getInstance()
				.getFuncRegisterVOByFunCode(this.currFuncCode);
		return funRegVO;
	}

	/**
	 * 获得当前Funclet窗口Title
	 * 
	 * @return
	 */
	public String getTitle() {
		// Computed once and kept; if the display name comes back null, it is computed again on the
		// next call.
		if (title == null) {
			title = FuncPowerTreeSupport.getFuncNodeDisplayName(funcRegisterVO);
		}
		return title;
	}

	/**
	 * 获得注册信息VO
	 * 
	 * @return
	 */
	public FuncRegisterVO getFuncRegisterVO() {
		return funcRegisterVO;
	}

	/**
	 * 获得Funclet实例
	 * 
	 * @return
	 */
	public IFunclet getFunclet() {
		return funclet;
	}

	void setFunclet(IFunclet funclet) {
		this.funclet = funclet;
	}

	/**
	 * 获得菜单
	 * 
	 * @return
	 */
	List<Action> getMenuActionList() {
		// Returns a copy, so callers can iterate or change it without touching the live
		// synchronized list.
		return new ArrayList<Action>(menuActionList);
	}

	/**
	 * 获得快捷键对应Action
	 * 
	 * @return
	 */
	List<Action> getAccKeyActionList() {
		return new ArrayList<Action>(acckeyActionList);
	}

	/**
	 * 设置菜单
	 * 
	 * @param actionList
	 * @param funcCode
	 *            Action对应的功能节点编码
	 */
	protected void setMenuActions(List<Action> actionList, String funcCode) {
		// The code is switched before the extensions are fetched, so the extensions (and their
		// FuncletModel) come from the new node.
		this.currFuncCode = funcCode;
		menuActionList.clear();
		List<FuncletExtends> extendsList = getFuncletExtendsList();
		for (int i = 0; i < extendsList.size(); i++) {
			FuncletExtends ext = extendsList.get(i);
			// Each extension may change the incoming list before it is copied. Its entries are
			// then stored in order, and the listeners receive ActionDelegate wrappers rather than
			// the raw actions.
			ext.preSetMenuActions(actionList);
		}
		List<ActionDelegate> list = new ArrayList<ActionDelegate>();
		// A null list is treated as empty: the menu is cleared and the reset event carries an
		// empty delegate list.
		int count = actionList == null ? 0 : actionList.size();
		for (int i = 0; i < count; i++) {
			Action action = actionList.get(i);
			menuActionList.add(action);
			list.add(this.createActionDelegate(action));
		}
		firePropertyChange(MENU_ACTION_RESET, null, list);
	}

	/**
	 * 设置菜单
	 * 
	 * @param actionList
	 */
	protected void setMenuActions(List<Action> actionList) {
		setMenuActions(actionList, funcRegisterVO.getFuncode());
	}

	protected void setAccKeyActions(List<Action> newAccKeyActionList) {

		if (newAccKeyActionList == null) {
			newAccKeyActionList = new ArrayList<Action>();
		}
		// Every action is checked before anything changes: a missing NAME or an accelerator that
		// is not a KeyStroke throws, leaving the old list and firing nothing.
		for (int i = 0; i < newAccKeyActionList.size(); i++) {
			Action action = newAccKeyActionList.get(i);

			Object name = action.getValue(Action.NAME);
			if (name == null) {
				throw new RuntimeException("action must have name");
			}

			Object accKey = action.getValue(Action.ACCELERATOR_KEY);
			if (accKey == null || !(accKey instanceof KeyStroke)) {
				throw new RuntimeException("action must have keystore");
			}
		}

		// The live list is passed as the old value before it is replaced, so listeners can still
		// see the previous actions. If its contents equal the new list, no event fires, but the
		// list is still replaced.
		firePropertyChange(ACCKEY_ACTION_RESET, this.acckeyActionList,
				newAccKeyActionList);

		acckeyActionList.clear();
		acckeyActionList.addAll(newAccKeyActionList);

	}

	protected void addAccKeyActions(Action[] actions) {

		int len = actions == null ? 0 : actions.length;
		List<Action> newActionList = new ArrayList<Action>();
		for (int i = 0; i < len; i++) {
			Action action = actions[i];
			// Actions already registered, or repeated within this batch, are skipped without
			// validation; e.g. [a, b, a] with a already present adds only b.
			if (acckeyActionList.contains(action)
					|| newActionList.contains(action))
				continue;

			Object name = action.getValue(Action.NAME);
			if (name == null) {
				throw new RuntimeException("action must have name");
			}

			Object accKey = action.getValue(Action.ACCELERATOR_KEY);
			if (accKey == null || !(accKey instanceof KeyStroke)) {
				throw new RuntimeException("action must have keystore");
			}
			newActionList.add(action);
		}
		// Nothing is fired or added if a later action fails validation, because the batch is only
		// applied after the loop ends.
		if (newActionList.size() > 0) {
			firePropertyChange(ACCKEY_ACTION_ADD, null, newActionList);
			acckeyActionList.addAll(newActionList);
		}
	}

	protected void removeAccKeyActions(Action[] actions) {
		int len = actions == null ? 0 : actions.length;
		List<Action> actionList = new ArrayList<Action>();
		for (int i = 0; i < len; i++) {
			Action action = actions[i];

			// Only registered actions are validated and collected; unknown ones are ignored.
			if (!this.acckeyActionList.contains(action)
					|| actionList.contains(action))
				continue;
			Object name = action.getValue(Action.NAME);
			if (name == null) {
				throw new RuntimeException("action must have name");
			}
			Object accKey = action.getValue(Action.ACCELERATOR_KEY);
			if (accKey == null || !(accKey instanceof KeyStroke)) {
				throw new RuntimeException("action must have keystore");
			}
			actionList.add(action);
		}
		if (actionList.size() > 0) {
			firePropertyChange(ACCKEY_ACTION_REMOVE, null, actionList);
			acckeyActionList.removeAll(actionList);
		}
	}

	protected void removeAccKeyActionsByName(String[] actionNames) {
		if (actionNames == null || actionNames.length == 0) {
			return;
		}
		List<Action> actionList = new ArrayList<Action>();
		// For each name, only the first action in list order whose NAME equals it is taken. A name
		// that appears twice in the input adds the same action twice, which removeAll handles
		// without error.
		for (int i = 0; i < actionNames.length; i++) {
			int j = 0;
			if (actionNames[i] == null)
				continue;
			while (j < acckeyActionList.size()) {
				Action action = acckeyActionList.get(j);
				if (actionNames[i].equals(action.getValue(Action.NAME))) {
					actionList.add(action);
					break;
				}
				j++;
			}
		}
		if (actionList.size() > 0) {
			firePropertyChange(ACCKEY_ACTION_REMOVE, null, actionList);
			acckeyActionList.removeAll(actionList);
		}
	}

	/**
	 * Builds a delegate tree that mirrors the action tree: each ActionContainer child gets its own
	 * delegate, recursively to any depth.
	 */
	private ActionDelegate createActionDelegate(Action action) {
		ActionDelegate delegate = new ActionDelegate(this);
		delegate.setAction(action);

		if (action instanceof ActionContainer) {
			ActionContainer ac = (ActionContainer) action;
			Action[] childs = ac.getAllChild();
			int count = childs == null ? 0 : childs.length;
			for (int i = 0; i < count; i++) {
				delegate.addChild(createActionDelegate(childs[i]));
			}
		}
		return delegate;
	}

	/**
	 * 增加顶层工具条按钮
	 * 
	 * @param action
	 */
	protected void addTopMenuAction(Action action) {
		addTopMenuAction(menuActionList.size(), action);
	}

	/**
	 * 增加顶层工具条按钮
	 * 
	 * @param index
	 *            按钮位置
	 * @param action
	 *            新增加的按钮
	 */
	protected void addTopMenuAction(int index, Action action) {
		// An action already in the list is ignored, so it is never shown twice.
		if (menuActionList.contains(action)) {
			return;
		}

		// Out-of-range indexes are clamped: with 3 actions, index 7 appends at 3 and index -2
		// inserts at 0.
		if (index < 0) {
			index = 0;
		} else {
			if (index > menuActionList.size()) {
				index = menuActionList.size();
			}
		}
		menuActionList.add(index, action);
		ActionDelegate delegate = this.createActionDelegate(action);
		// The event carries the clamped index and a fresh delegate tree for the new action.
		fireIndexedPropertyChange(MENU_ACTION_ADD, index, null, delegate);
	}

	/**
	 * 删除顶层菜单按钮
	 * 
	 * @param action
	 */
	protected void removeTopMenuAction(Action action) {
		int index = menuActionList.indexOf(action);
		if (index == -1) {
			return;
		}
		menuActionList.remove(index);
		// Unlike the add event, the new value here is the raw Action rather than a delegate.
		fireIndexedPropertyChange(MENU_ACTION_REMOVE, index, null, action);

	}

	protected void removeMenuAction(String actionCode) {

	}

	/**
	 * 根据ActionCode查找Action，包括容器中的子Action
	 * 
	 * @param actionCode
	 * @return
	 */
	protected Action findActionByCode(String actionCode) {
		if (actionCode == null) {
			return null;
		}
		// Holds the list's lock for the whole scan, so concurrent adds or removes wait and the
		// cached count stays valid.
		synchronized (menuActionList) {
			int count = menuActionList.size();
			for (int i = 0; i < count; i++) {
				Action a = menuActionList.get(i);
				if (a instanceof SeparatorAction) {
					continue;
				}
				String code = (String) a.getValue("Code");
				// A container's own Code is not compared; only its findActionByCode result counts,
				// and the first match in list order wins.
				if (a instanceof ActionContainer) {
					ActionContainer ac = (ActionContainer) a;
					Action found = ac.findActionByCode(actionCode);
					if (found != null) {
						return found;
					}
				} else {
					if (actionCode.equals(code)) {
						return a;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Builds the same delegate tree as the menu path, so a button made here also reflects the
	 * children of a container action.
	 */
	protected AbstractButton createActionButton(Action action) {
		ActionDelegate delegate = createActionDelegate(action);
		AbstractButton btn = MenuFactory.createButton(delegate);
		return btn;
	}

	/**
	 * 重设状态条
	 */
	protected void resetStatusBar() {
		// Listeners clear the bar first, then the stored message, progress flag and components are
		// sent again.
		firePropertyChange(STATUSBAR_RESET, null, null);
		// showStatusBarMessage only fires on change, so the stored message and progress are sent
		// directly after it; it does clear the detail text.
		showStatusBarMessage(getStatusBarMessage());
		firePropertyChange(STATUSBAR_MESSAGE_SET, null, getStatusBarMessage());

		showProgressBar(isShowProgressBar());
		firePropertyChange(STATUSBAR_SHOW_PROGRESS, null, isShowProgressBar());

		// Iterating a synchronized map's key set requires holding the map's lock. The order is the
		// HashMap's, but each component carries its saved index.
		synchronized (statusBarCompMap) {
			Iterator<Component> compIter = statusBarCompMap.keySet().iterator();
			while (compIter.hasNext()) {
				Component sbComp = compIter.next();
				int compIndex = statusBarCompMap.get(sbComp)
						.intValue();
				fireIndexedPropertyChange(STATUSBAR_INSERT_COMPONENT,
						compIndex, null, sbComp);
			}
		}
	}

	/**
	 * 显示状态条信息
	 * 
	 * @param msg
	 */
	protected void showStatusBarMessage(String msg) {
		// Null is stored as an empty string, and the detail text is cleared even when the message
		// itself does not change.
		if (msg == null) {
			msg = "";
		}
		detailStatusBarMsg = "";
		if (!msg.equals(statusBarMessage)) {
			String oldMsg = statusBarMessage;
			statusBarMessage = msg;
			firePropertyChange(STATUSBAR_MESSAGE_SET, oldMsg, statusBarMessage);
		}

	}

	/**
	 * 显示状态信条缩略信息和详细信息
	 * 
	 * @param msg
	 *            缩略信息
	 * @param detailMsg
	 *            详细信息
	 * @param detailMsgType
	 *            详细信息类型
	 */
	protected void showStatusBarDetailMessage(String msg, String detailMsg,
			String detailMsgType) {
		if (msg == null) {
			msg = "";
		}
		if (detailMsg == null) {
			detailMsg = "";
		}

		// Only the two texts are compared, so a call that changes just detailMsgType does nothing.
		if (msg.equals(statusBarMessage)
				&& detailMsg.equals(detailStatusBarMsg)) {
			return;
		}

		statusBarMessage = msg;
		detailStatusBarMsg = detailMsg;

		// The payload is {message, detail, type}. A null old value means it always fires once the
		// texts have changed.
		firePropertyChange(STATUSBAR_DETAILMSG_SET, null, new String[] {
				statusBarMessage, detailStatusBarMsg, detailMsgType });
	}

	/**
	 * 显示状态信条缩略信息和详细信息
	 * 
	 * @param msg
	 *            缩略信息
	 * @param detailMsg
	 *            详细信息
	 * @param msgIcon
	 *            详细信息Icon
	 */
	protected void showStatusBarDetailMessage(String msg, String detailMsg,
			Icon msgIcon) {
		if (msg == null) {
			msg = "";
		}
		if (detailMsg == null) {
			detailMsg = "";
		}

		// As in the other overload, only the texts decide whether anything happens; the icon alone
		// does not.
		if (msg.equals(statusBarMessage)
				&& detailMsg.equals(detailStatusBarMsg)) {
			return;
		}

		statusBarMessage = msg;
		detailStatusBarMsg = detailMsg;

		firePropertyChange(STATUSBAR_DETAILIconMSG_SET, null, new Object[] {
				statusBarMessage, detailStatusBarMsg, msgIcon });
	}

	String getStatusBarMessage() {
		return statusBarMessage;
	}

	/**
	 * 显示进度条
	 * 
	 * @param b
	 */
	protected void showProgressBar(boolean b) {

		// Fires only on an actual change, so repeated calls with the same flag are silent.
		if (statusBarShowProgress != b) {
			boolean old = statusBarShowProgress;
			statusBarShowProgress = b;
			firePropertyChange(STATUSBAR_SHOW_PROGRESS, old,
					statusBarShowProgress);
		}
	}

	boolean isShowProgressBar() {
		return statusBarShowProgress;
	}

	/**
	 * 插入组件到状态条
	 * 
	 * @param comp
	 * @param index
	 *            组件位置
	 */
	public void insertCompToStatusBar(Component comp, int index) {
		// A component already present keeps its first index; inserting it again at another index
		// is ignored.
		if (!statusBarCompMap.containsKey(comp)) {
			statusBarCompMap.put(comp, index);
			fireIndexedPropertyChange(STATUSBAR_INSERT_COMPONENT, index, null,
					comp);
		}
	}

	/**
	 * 从状态条中删除组件
	 * 
	 * @param comp
	 */
	public void removeCompFromStatusBar(Component comp) {
		if (statusBarCompMap.containsKey(comp)) {

			// The event fires only if the component was present, and no index is sent.
			statusBarCompMap.remove(comp);
			firePropertyChange(STATUSBAR_REMOVE_COMPONENT, null, comp);
		}
	}

	/**
	 * 状态条是否可见
	 * 
	 * @return
	 */
	public boolean isStatusBarVisible() {
		return statusBarVisible;
	}

	/**
	 * 设置状态条是否可见
	 * 
	 * @param statusBarVisible
	 */
	public void setStatusBarVisible(boolean statusBarVisible) {
		// Each visibility and lock setter follows the same pattern: it stores the value and fires
		// with the old value only on a real change.
		if (this.statusBarVisible != statusBarVisible) {
			boolean oldValue = this.statusBarVisible;
			this.statusBarVisible = statusBarVisible;
			this.firePropertyChange(STATUSBAR_VISIBLE_CHANGE, oldValue,
					this.statusBarVisible);
		}
	}

	/**
	 * 菜单是否可见
	 * 
	 * @return
	 */
	public boolean isMenuBarVisible() {
		return menuBarVisible;
	}

	/**
	 * 设置菜单是否可见
	 * 
	 * @param menuBarVisible
	 */
	public void setMenuBarVisible(boolean menuBarVisible) {
		if (this.menuBarVisible != menuBarVisible) {
			boolean oldValue = this.menuBarVisible;
			this.menuBarVisible = menuBarVisible;
			firePropertyChange(MENUBAR_VISIBLE_CHANGE, oldValue,
					this.menuBarVisible);
		}
	}

	/**
	 * 设置FuncletWidget的是否加锁
	 * 
	 * @param isLocked
	 */
	public void setFuncletWidgetLocked(boolean isLocked) {
		if (this.isFuncletWigetLocked != isLocked) {
			boolean oldValue = this.isFuncletWigetLocked;
			this.isFuncletWigetLocked = isLocked;
			firePropertyChange(FUNCLETWIDGET_LOCKED_CHANGE, oldValue,
					this.isFuncletWigetLocked);
		}
	}

	/**
	 * Sends the registration plus login user, session, group key and data source name to the
	 * remote service. A missing group or business center is sent as an empty string.
	 */
	private static FuncletModel queryFuncletModel(FuncRegisterVO funcRegVO) {
		IOpenNodeRCService service = NCLocator
				.getInstance().lookup(IOpenNodeRCService.class);
		AttachedProps request = new AttachedProps();

		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		String userId = env.getLoginUser().getPrimaryKey();
		String userCode = env.getLoginUser().getUser_code();
		String userName = env.getLoginUser().getUser_name();

		NCSession session = env.getSession();

		GroupVO groupVO = env.getGroupVO();
		String dsName = "";
		BusiCenterVO bcVO = env.getLoginBusiCenter();
		if (bcVO != null) {
			dsName = bcVO.getDataSourceName();
		}

		request = new AttachedProps();
		request.putAttachProp(funcRegVO);
		request.putAttachProp("dsName", dsName);
		request.putAttachProp("userID", userId);
		request.putAttachProp("userCode", userCode);
		request.putAttachProp("userName", userName);
		request.putAttachProp("sessionID", session.getSessionID());
		request.putAttachProp("pkGroup",
				groupVO == null ? "" : groupVO.getPk_group());
		request.putAttachProp(env.getUserType());
		FuncletModel funModel = null;
		try {
			funModel = service.queryFuncletModel(request);
		} catch (BusinessException e) {
			// Query failures are logged and passed on to the caller with their original cause.
			Logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
		return funModel;
	}

	/**
	 * 获得FuncletModel
	 * 
	 * @return
	 */
	public FuncletModel getFuncletModel() {
		// Cache miss path: resolve the registration, query remotely, apply the user's permission
		// profile, then cache under currFuncCode.
		FuncletModel funcletModel = hmFuncletModel.get(currFuncCode);
		if (funcletModel == null) {
			FuncRegisterVO funRegVO = getCurrFuncRegisterVO();
			if (funRegVO == null) {
				// A missing registration throws here; a failed remote query throws from
				// queryFuncletModel, and nothing is cached.
				throw new RuntimeException("invalidate funcode:" + currFuncCode);
			}
			funcletModel = queryFuncletModel(funRegVO);
			FuncNodePermInfoWrapper wrapper = funcletModel
					.getFuncNodePermInfoWrapper();

			String userCode = WorkbenchEnvironment.getInstance().getLoginUser()
					.getUser_code();
			// With no profile for the login user, the model is cached without updating its
			// detailed permission info.
			IFunctionPermProfile profile = FunctionPermProfileManager
					.getInstance().getProfile(userCode);
			if (profile != null) {
				profile.updateFuncNodeDetailPermInfo(wrapper,
						funcletModel.getBusiActiveCodes());
			}

			hmFuncletModel.put(currFuncCode, funcletModel);
		}

		return funcletModel;
	}

	/**
	 * 获取所有的FuncletExtends的实例列表
	 */
	final public List<FuncletExtends> getFuncletExtendsList() {
		// The result is cached per node code even when empty, so a class that fails to load is not
		// retried for the same code.
		List<FuncletExtends> extendsList = hmFuncletExtends.get(currFuncCode);
		if (extendsList == null) {

			extendsList = new ArrayList<FuncletExtends>();

			FuncletModel fm = getFuncletModel();
			if (fm != null) {
				Set<String> extendsClsNameSet = fm.getFuncletExtClsNameSet();
				if (extendsClsNameSet != null) {

					Iterator<String> iter = extendsClsNameSet.iterator();
					while (iter.hasNext()) {
						String clsName = iter.next();
						try {
							// Each class must have a no-argument constructor. A class that does
							// not extend FuncletExtends is logged and skipped, and any load,
							// construction or cast error is logged and skipped too.
							Class<?> cls = Class.forName(clsName);
							if (FuncletExtends.class.isAssignableFrom(cls)) {
								FuncletExtends funcExt = (FuncletExtends) cls
										.newInstance();
								// Each extension receives the current funclet, so the funclet
								// should be set before the first call.
								funcExt.setFunclet((AbstractFunclet) getFunclet());
								extendsList.add(funcExt);
							} else {
								Logger.error("must extends "
										+ FuncletExtends.class.getName() + ":"
										+ clsName);
							}
						} catch (Throwable e) {
							Logger.error(e.getMessage(), e);
						}
					}
				}
			}
			hmFuncletExtends.put(currFuncCode, extendsList);
		}
		return extendsList;
	}

	/**
	 * 设置FuncletModel
	 * 
	 * @param funcletModel
	 */
	public void setFuncletModel(FuncletModel funcletModel) {
		if (funcletModel != null) {
			// Keyed by the model's own code rather than currFuncCode, which lets a caller pre-seed
			// a node's model and skip the remote query.
			hmFuncletModel.put(funcletModel.getFuncCode(), funcletModel);
		}
	}

	public boolean butnNeedLog() {
		return getFuncletModel().isButnNeedLog();
	}

	/**
	 * 获得Funclet的参数
	 * 
	 * @param key
	 * @return
	 */
	String getParameter(String key) {
		// Returns null both when the key is missing and when the model has no parameter map.
		if (getFuncletModel().getParamMap() != null) {
			return getFuncletModel().getParamMap().get(key);
		} else {
			return null;
		}
	}

	Enumeration<String> getParamKeyEnumer() {
		if (getFuncletModel().getParamMap() != null) {
			// Returns a snapshot of the keys, so later map changes do not affect the enumeration.
			return new ListEnumeration<String>(new ArrayList<String>(
					getFuncletModel().getParamMap().keySet()));
		} else {
			return new ListEnumeration<String>(new ArrayList<String>());
		}
	}

	private boolean isUserAdminType() {
		// The three admin checks are evaluated in order and stop at the first true result.
		return WorkbenchEnvironment.getInstance().isSuperAdm()
				|| WorkbenchEnvironment.getInstance().isSystemAdm()
				|| WorkbenchEnvironment.getInstance().isGroupAdm();
	}

	public KeyStroke getBtnRegHotKey(String btnCode) {
		return getHotKeyMap() == null ? null : getHotKeyMap().get(btnCode);
	}

	Map<String, KeyStroke> getHotKeyMap() {
		return getFuncletModel().getHotKeyMap();
	}

	public FuncSubInfo getFuncSubInfo() {
		IFunctionPermProfile profile = FunctionPermProfileManager.getInstance()
				.getProfile(
						WorkbenchEnvironment.getInstance().getLoginUser()
								.getUser_code());
		if (profile == null) {
			return null;
		}
		// Scoped to the current node code and its active business codes, so it follows
		// currFuncCode after a menu switch.
		return profile.getFuncSubInfo(getCurrFuncCode(), getFuncletModel()
				.getBusiActiveCodes());
	}

	public boolean checkActionPower(String btnCode) {
		// Admins pass every check. Otherwise a missing profile denies, and a node that does not
		// require button power allows every button.
		if (isUserAdminType())
			return true;
		FuncSubInfo subInfo = getFuncSubInfo();
		if (subInfo == null) {
			return false;
		}
		if (subInfo.isNeedButtonPower()) {
			return subInfo.isValidButton(btnCode);
		} else {
			return true;
		}
	}

	IFunclet createFunclet(FuncRegisterVO frVO) throws Exception {
		IFunclet funclet = FuncletWidgetFactory.createFunclet(frVO);
		return funclet;
	}

	private FuncletWidgetContainer getFunletWidgetContainer() {
		Component comp = getFunclet().getControl();
		Container parent = comp.getParent();
		// Climbs parents until a FuncletWidgetContainer is found or the top is passed; it returns
		// null when the control is not inside one.
		while (!(parent instanceof FuncletWidgetContainer) && parent != null) {
			parent = parent.getParent();
		}
		if (parent != null && parent instanceof FuncletWidgetContainer) {
			return (FuncletWidgetContainer) parent;
		} else {
			return null;
		}
	}

	/**
	 * Created on first use and kept as a record of listeners added through this context.
	 */
	List<FuncletWidgetContainer.SwitchWindowListener> getSwitchWindowListenerList() {
		if (switchWindowListenerList == null) {
			switchWindowListenerList = new ArrayList<FuncletWidgetContainer.SwitchWindowListener>();
		}
		return switchWindowListenerList;
	}

	public void switchToWindow(String funcCode, FuncletInitData initData,
			boolean holdCurrWindow, boolean checkPower) throws Exception {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		// This method and the navigation methods below do nothing when no enclosing container is
		// found.
		if (fwc != null) {
			fwc.switchToWindow(funcCode, initData, holdCurrWindow, checkPower);
		}
	}

	public void addSwitchWindowListener(
			FuncletWidgetContainer.SwitchWindowListener listener) {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			// A listener is recorded locally only when a container is found; otherwise it is
			// dropped without error.
			fwc.addSwitchWindowListener(listener);
			getSwitchWindowListenerList().add(listener);
		}
	}

	public void removeSwitchWindowListener(
			FuncletWidgetContainer.SwitchWindowListener listener) {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			fwc.removeSwitchWindowListener(listener);
			getSwitchWindowListenerList().remove(listener);
		}
	}

	public void removeWindow(String funcCode) throws Exception {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			fwc.removeWindow(funcCode);
		}
	}

	public void removeAllWindow() throws Exception {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			fwc.removeAllWindow();
		}
	}

	public void navigateBack() {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			fwc.back();
		}
	}

	public void navigateForward() {
		FuncletWidgetContainer fwc = getFunletWidgetContainer();
		if (fwc != null) {
			fwc.forward();
		}
	}

}
