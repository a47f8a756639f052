/*
 * Holds the workbench's global login state in one process-wide instance: the business center,
 * user, user type, group, power groups, session, attached properties, the user's menu powers, open
 * funclet windows and a client cache. WorkbenchGenerator fills it through the package-private
 * setters right after login and then marks it inited. Other code reads it through getInstance().
 * newInstance() empties and drops the old instance, so each login starts from blank state. The
 * funcode lookup map and the power tree are built lazily on first use, and setUserPowers discards
 * the map so that it is rebuilt.
 */
package nc.desktop.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JApplet;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.funcnode.ui.IFuncletWindow;
import nc.login.vo.AttachedProps;
import nc.login.vo.NCSession;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.vo.ml.AbstractNCLangRes;
import nc.vo.ml.Language;
import nc.vo.org.GroupVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

/**
 * 用于保存工作台中需要的全局性的环境数据。
 */
public class WorkbenchEnvironment {

	/**
	 * Created on demand by getInstance() and set back to null by clearWorkbenchEnvironment().
	 */
	private static WorkbenchEnvironment instance = null;

	private BusiCenterVO loginBCVO = null;

	private UserVO loginUser = null;

	/**
	 * Stays -1 until login sets it, so isGroupAdm, isUser, isSystemAdm and isSuperAdm all return
	 * false. Values 0 to 3 each select one of those checks.
	 */
	private int userType = -1;

	private GroupVO groupVO = null;

	private GroupVO[] powerGroupVOs = null;

	/**
	 * An explicit business date. While it is null, getBusiDate() falls back to the invocation
	 * context's business time.
	 */
	private UFDate busiDate = null;

	private Set<IFuncletWindow> openedFuncletWindow = null;

	private boolean isInited = false;

	private Map<Object, Object> clientCacheMap = new HashMap<Object, Object>();

	/**
	 * 标识是内置用户还是手工创建用户,true:系统管理员、集团管理员、安全专家、业务用户、分发运维管理员
	 * false:DIY用户(卓面建立的用户)
	 */
	private boolean isStaticUser = true;

	private MenuItem[] userPowers = null;
	/**
	 * Funcode-to-FuncRegisterVO cache derived from userPowers. Null means the cache is stale, and
	 * getFuncMaps() rebuilds it.
	 */
	private Map<String, FuncRegisterVO> powersMap = null;
	private FuncPowerTreeItem funcPowerTreeRoot = null;

	private Workbench workbench = null;
	private NCSession session = null;

	private AttachedProps attachProps = null;

	private WorkbenchEnvironment() {

	}

	/**
	 * Clears any previous environment first, so data from an earlier login does not carry into the
	 * new one.
	 */
	static WorkbenchEnvironment newInstance() {
		clearWorkbenchEnvironment();
		return getInstance();
	}

	/**
	 * Empties the old instance's cache and window set and resets isInited before dropping it. Code
	 * that still holds the old reference then sees empty collections and isInited false.
	 */
	static void clearWorkbenchEnvironment() {
		synchronized (WorkbenchEnvironment.class) {
			if (instance != null) {
				instance.setInited(false);
				if (instance.clientCacheMap != null) {
					instance.clientCacheMap.clear();
				}
				if (instance.openedFuncletWindow != null) {
					instance.openedFuncletWindow.clear();
				}
				instance.workbench = null;
				instance = null;
			}
		}
	}

	/**
	 * Locks on the class so that concurrent first calls create only one instance.
	 */
	public static WorkbenchEnvironment getInstance() {
		synchronized (WorkbenchEnvironment.class) {
			if (instance == null) {
				instance = new WorkbenchEnvironment();
			}
		}
		return instance;
	}

	/**
	 * 获取服务器端的当前时间
	 */
	public static UFDateTime getServerTime() {
		return ServerTimeProxy.getInstance().getServerTime();
	}

	public static String getLangCode() {
		return WorkbenchEnvironment.getCurrLanguage().getCode();
	}

	/**
	 * Uses the language chosen in NCLangRes and falls back to the default language when none is
	 * set.
	 */
	public static Language getCurrLanguage() {
		if (NCLangRes.getInstance().getCurrLanguage() != null) {
			return NCLangRes.getInstance().getCurrLanguage();
		}
		return AbstractNCLangRes.getDefaultLanguage();
	}

	public static JApplet getClientApplet() {
		return ClientToolKit.getApplet();
	}

	public BusiCenterVO getLoginBusiCenter() {
		return loginBCVO;
	}

	void setLoginBusiCenter(BusiCenterVO loginBusiCenter) {
		this.loginBCVO = loginBusiCenter;
	}

	public UserVO getLoginUser() {
		return loginUser;
	}

	void setLoginUser(UserVO loginUser) {
		this.loginUser = loginUser;
	}

	public int getUserType() {
		return userType;
	}

	void setUserType(int userType) {
		this.userType = userType;
	}

	public boolean isSystemAdm() {
		return getUserType() == 2;
	}

	public boolean isSuperAdm() {
		return getUserType() == 3;
	}

	public boolean isGroupAdm() {
		return getUserType() == 0;
	}

	public boolean isUser() {
		return getUserType() == 1;
	}

	public UFDate getBusiDate() {
		if (busiDate == null) {
			// The fallback date is built on every call and never stored, so it follows later
			// changes to the invocation context's time.
			long busitime = InvocationInfoProxy.getInstance().getBizDateTime();
			return new UFDate(busitime);
		}
		return busiDate;
	}

	public void setBusiDate(UFDate busiDate) {
		this.busiDate = busiDate;
	}

	public GroupVO getGroupVO() {
		return groupVO;
	}

	void setGroupVO(GroupVO groupVO) {
		this.groupVO = groupVO;
	}

	/**
	 * Creation runs under the class lock, so two threads never install two different sets.
	 */
	private Set<IFuncletWindow> getOpenedFuncletWindow() {
		synchronized (WorkbenchEnvironment.class) {
			if (openedFuncletWindow == null) {
				openedFuncletWindow = Collections
						.synchronizedSet(new HashSet<IFuncletWindow>());
			}
		}
		return openedFuncletWindow;
	}

	public void addOpenedFuncletWindow(IFuncletWindow window) {
		getOpenedFuncletWindow().add(window);
	}

	public void removeOpenedFuncletWindow(IFuncletWindow window) {
		getOpenedFuncletWindow().remove(window);
	}

	/**
	 * Returns a snapshot array, so callers can loop over it while windows are added or removed.
	 */
	public IFuncletWindow[] getAllOpenedFuncletWindow() {
		return getOpenedFuncletWindow().toArray(new IFuncletWindow[0]);
	}

	/**
	 * Returns the first open window whose registered funcode equals funcCode, or null when none
	 * matches. A null funcCode never matches.
	 */
	public IFuncletWindow findOpenedFuncletWindow(String funcCode) {
		IFuncletWindow window = null;
		Set<IFuncletWindow> windows = getOpenedFuncletWindow();
		synchronized (windows) {
			Iterator<IFuncletWindow> iter = windows.iterator();
			while (iter.hasNext()) {
				IFuncletWindow temp = iter.next();
				String code = temp.getFuncRegisterVO().getFuncode();
				if (code != null && code.equals(funcCode)) {
					window = temp;
					break;
				}
			}
			return window;
		}
	}

	// ////////////////////////////////////////////////////////
	// 保存一些客户端临时缓存信息
	// ////////////////////////////////////////////////////////

	public void putClientCache(Object key, Object value) {
		// Backed by a plain HashMap, so null keys and values are accepted and a repeated key
		// replaces the earlier value.
		clientCacheMap.put(key, value);
	}

	public Object getClientCache(Object key) {
		return clientCacheMap.get(key);
	}

	public Object removeClientCache(Object key) {
		return clientCacheMap.remove(key);
	}

	void clearClientCache() {
		clientCacheMap.clear();
	}

	/**
	 * 
	 * 功能描述: 得到服务器主机URL地址
	 * 
	 * 
	 */
	public static URL getServerURL() throws MalformedURLException {
		// Throws MalformedURLException when the string from ClientToolKit is not a valid URL.
		URL url = new URL(ClientToolKit.getServerURL());
		return url;
	}

	/**
	 * 功能描述: 返回是否在Debug模式下中
	 * 
	 * 
	 */
	public synchronized static boolean isInDebug() {

		return RuntimeEnv.getInstance().isDevelopMode();

	}

	public static void handleException(Throwable e) {
		Logger.error(e.getMessage(), e);
	}

	public boolean isStaticUser() {
		return isStaticUser;
	}

	void setStaticUser(boolean staticUser) {
		this.isStaticUser = staticUser;
	}

	public GroupVO[] getPowerGroupVOs() {
		return powerGroupVOs;
	}

	void setPowerGroupVOs(GroupVO[] powerGroupVOs) {
		this.powerGroupVOs = powerGroupVOs;
	}

	public MenuItem[] getUserPowers() {
		return userPowers;
	}

	void setUserPowers(MenuItem[] userPowers) {
		this.userPowers = userPowers;
		// Invalidates the funcode map so that the next getFuncRegisterVO() rebuilds it from the
		// new powers.
		this.powersMap = null;
	}

	public FuncRegisterVO getFuncRegisterVO(String funCode) {
		return getFuncMaps().get(funCode);
	}

	private synchronized Map<String, FuncRegisterVO> getFuncMaps() {
		if (this.powersMap == null) {
			this.powersMap = Collections
					.synchronizedMap(new HashMap<String, FuncRegisterVO>());
			// Null powers give an empty map, and items without a function are skipped. For
			// duplicate funcodes the later item wins: for items A(f1), B(no function), C(f1), f1
			// maps to C's function.
			int count = this.userPowers == null ? 0 : this.userPowers.length;
			for (int i = 0; i < count; i++) {
				MenuItem register = userPowers[i];
				FuncRegisterVO funcVO = register.getFunction();
				if (funcVO != null) {
					this.powersMap.put(funcVO.getFuncode(), funcVO);
				}
			}
		}
		return this.powersMap;
	}

	public Workbench getWorkbench() {
		return workbench;
	}

	void setWorkbench(Workbench workbench) {
		this.workbench = workbench;
	}

	public NCSession getSession() {
		return session;
	}

	void setSession(NCSession session) {
		this.session = session;
	}

	public FuncPowerTreeItem getFuncPowerTreeRoot() {
		// Built once on first request and kept afterwards; setUserPowers does not reset it.
		if (this.funcPowerTreeRoot == null) {
			this.funcPowerTreeRoot = FuncPowerTreeSupport
					.constructMenuItemTree();
		}
		return this.funcPowerTreeRoot;
	}

	public List<FuncRegisterVO> findFRVOFromWorkbenchEnvironment(String text,
			IFuncRegisterVOMatcher matcher) {
		List<FuncRegisterVO> list = new ArrayList<FuncRegisterVO>();
		// A null matcher falls back to DefaultFuncRegisterVOMatcher.
		if (matcher == null) {
			matcher = new DefaultFuncRegisterVOMatcher();
		}
		// Reads powers through getInstance() rather than this, so it scans the current shared
		// environment.
		MenuItem[] items = getInstance().getUserPowers();
		int count = items == null ? 0 : items.length;
		for (int i = 0; i < count; i++) {
			MenuItem menuItem = items[i];
			FuncRegisterVO frVO = menuItem.getFunction();
			if (frVO != null && matcher.accept(text, frVO)) {
				list.add(frVO);
			}
		}
		return list;
	}

	public AttachedProps getAttachProps() {
		return attachProps;
	}

	void setAttachProps(AttachedProps attachProps) {
		this.attachProps = attachProps;
	}

	public String getDSName() {
		// The session must be set before this call, or a NullPointerException is thrown.
		return getSession().getDsName();
	}
	
	/**
	 * Becomes true once initWorkbenchEnvironment reaches its finally block, even if a step threw.
	 * It becomes false again when the environment is cleared.
	 */
	public boolean isInited() {
		return isInited;
	}
	
	void setInited(boolean isInited){
		this.isInited = isInited;
	}
}
