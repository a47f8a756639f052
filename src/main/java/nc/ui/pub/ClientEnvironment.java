/*
 * Single shared holder of client session values, most of them read from WorkbenchEnvironment: the
 * user, group, language, server time and URL, and a key-value client cache. The list of open
 * frames is kept in that cache under the key openedJFrames, is created on first access, and is
 * handed out as a copy. Several period and date accessors return fixed values, either an empty
 * string or a new UFDate, and isGroup and isModuleEffective always return true. removeValue works
 * through DesktopEnvironment instead.
 */
package nc.ui.pub;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.sm.cmenu.DesktopEnvironment;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.sm.UserVO;

public class ClientEnvironment 
{

    public static final int SYSTEM_ADM = 3;


    public static final int ACCOUNT_ADM = 2;

    public static final int USER = 1;

    public static final String CETEMPLATEKEY = "KHHTemplateHash";

    public static final String GLORGBOOKPK = "pk_glorgbook";
    public static final boolean SCAN_UNREG_BUTTONS = false;
	
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static ClientEnvironment instance = new ClientEnvironment();

    private boolean m_isMultiCorp = true;
	
    private LinkedList m_openFrames = null;

    // 集团
    private boolean m_isGroup = false;

    private URL m_serverURL = null;
    
	private int m_userType;

    private static boolean m_isIE = false;

    private static Boolean  isEnalbeGlBook = null;

    private boolean isStaticUser = true;

    private String pk_MainglorgbookOfCurrentCorp = null;


	private ClientEnvironment()
    {

    }

	public void addOpenFrame(JFrame frame)
    {
	    getOpenedJFrames().add(frame);
    }

	/**
	 * Stores a new ArrayList in the client cache when none is there, so addOpenFrame and
	 * removeOpenFrame both act on the cached list; the cast assumes that key holds a list of
	 * frames.
	 */
	private List<JFrame> getOpenedJFrames()
	{
		List<JFrame> list=(List<JFrame>)WorkbenchEnvironment.getInstance().getClientCache("openedJFrames");
		if(list==null)
		{
			list=new ArrayList<JFrame>();
			WorkbenchEnvironment.getInstance().putClientCache("openedJFrames", list);
		}
		return list;
	}

	/**
	 * @return 当前期间
	 */
	public String getAccountMonth()
    {
        return "";
    }

	/**
	 * @return 当前期间
	 */
	public UFDate getAccountPeriod()
    {
        return new UFDate();
    }

	/**
	 * @return 当前会计年度
	 */
	public String getAccountYear()
    {
        return "";
    }

	/**
	 * @return 当前业务日期
	 */
	public synchronized UFDate getBusinessDate()
    {
		return new UFDate();
    }

	/**
	 * @return 客户端当前操作日期
	 */
	public UFDate getDate()
    {
        // Returns the same value as getBusinessDate, a newly constructed UFDate.
        return getBusinessDate();
    }

	/**
	 * @return 客户端的桌面applet对象
	 */
	public synchronized javax.swing.JApplet getDesktopApplet()
    {
		return WorkbenchEnvironment.getInstance().getClientApplet();
    }

	/**
	 * @return 当前期间结束日期
	 */
	public UFDate getEndDateOfAccountPeriod()
    {
        return new UFDate();
    }
	
	/**
	 * @return 当前集团主键
	 */
	public String getGroupId()
    {
		return WorkbenchEnvironment.getInstance().getGroupVO().getPrimaryKey();
    }
	
	/**
	 * 返回当前客户端环境
	 * @return
	 */
	public static ClientEnvironment getInstance()
    {
        return instance;
    }
	/**
	 * @return 当前登录语言
	 */
	public String getLanguage()
    {
		return WorkbenchEnvironment.getLangCode();
    }
	
	/**
	 * 取打开的桌面窗口
	 * @return 打开的JFrame列表的副本
	 */
	public synchronized LinkedList getOpenFrames()
    {
		// Returns a copy, so callers iterating over it are not affected by frames added or removed
		// later.
		return new LinkedList(getOpenedJFrames());
    }

	public synchronized List getOpenModules()
    {
        // Returns null rather than an empty list.
        return null;
    }

	/**
	 * @return 服务器当前时间
	 */
	public static UFDateTime getServerTime()
    {
		return WorkbenchEnvironment.getServerTime();
    }
	/**
	 * 返回系统app服务器URL地址
	 * @return
	 * @exception MalformedURLException
	 */
	public URL getServerURL() throws MalformedURLException
    {
		return WorkbenchEnvironment.getServerURL();
    }

	/**
	 * @return 当前登录用户
	 */
	public synchronized UserVO getUser()
    {
		return WorkbenchEnvironment.getInstance().getLoginUser();
    }

	/**
	 * @return 用户类型
	 */
	public int getUserType()
    {
		return WorkbenchEnvironment.getInstance().getUserType();
    }
	
	/**
	 * 取客户端cache中指定key对应的值
	 * 
	 * @param aKey 客户端cache中定义的key值<P>
	 */
	public Object getValue(Object aKey)
    {
		return WorkbenchEnvironment.getInstance().getClientCache(aKey);
    }
	
	/**
	 * 默认处理异常信息：记录错误日志<P>
	 * 
	 * @param throwable 异常<P>
	 */
	public void handleException(Throwable throwable)
    {
		Logger.error( "Error", throwable);
    }
	
	/**
	 *集团独享判断
	 * 
	 */
	public boolean isGroup()
    {
		return true;
    }
	
	/**
	 * 判断当前环境是否是浏览器（true - 浏览器方式）
	 */
	public boolean isIE() {
		
		return ClientToolKit.isIE();
	}
	/**
	 * 判断当前环境是否调试状态
	 * @return
	 */
	public synchronized boolean isInDebug()
    {
		return RuntimeEnv.getInstance().isDevelopMode();
    }
	
	/**
	 * 判断模块是否有效。
	 */
	public boolean isModuleEffective(String module)
    {
		return true;
    }
	
	/**
	 * 判断当前系统登陆方式是否为多法人登录
	 */
	public boolean isMultiCorpApp()
    {
        // Holds its initial value of true, and nothing in this class changes it.
        return m_isMultiCorp;
    }

	/**
	 * 将指针对象放入环境对象中<P>
	 * 
	 * @param akey :主键的指针对象<P>
	 * @param avalue :值的指针对象<P>
	 */
	public void putValue(Object akey, Object avalue)
    {
		WorkbenchEnvironment.getInstance().putClientCache(akey, avalue);
    }
	
	public void removeOpenFrame(JFrame frame)
    {
	    getOpenedJFrames().remove(frame);
	    
    }

	public Object removeValue(Object key)
	{
		// Unlike getValue and putValue, removal goes through DesktopEnvironment's cache.
		return DesktopEnvironment.getInstance().removeClientCache(key);
	}
	/**
	 * 标识是否静态用户
	 * @return the isStaticUser
	 */
	public boolean isStaticUser() {
		// Kept only in this instance and is true until setStaticUser changes it.
		return isStaticUser;
	}

	/**
	 * @param isStaticUser
	 *            the isStaticUser to set
	 */
	public void setStaticUser(boolean isStaticUser) {
		this.isStaticUser = isStaticUser;
	}
}
