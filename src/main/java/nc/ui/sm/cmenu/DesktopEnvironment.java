/*
 * Holds the client desktop's session state as one shared instance, most of whose getters pass
 * through to WorkbenchEnvironment's instance: login user, user type, group, power groups, client
 * cache, server URL and debug flag. Static helpers give server time, the current language and the
 * applet. The static-user flag and the work date are the only values read back from this object
 * itself. clearDesktopEnvironment empties this object's own cache map and window set and drops the
 * shared reference.
 */
package nc.ui.sm.cmenu;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JApplet;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.pub.IFuncWindow;
import nc.vo.ml.AbstractNCLangRes;
import nc.vo.ml.Language;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.org.GroupVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.sm.UserVO;

public class DesktopEnvironment implements IDesktopEnvConstant {

  /**
   * Created eagerly when the class loads; after clearDesktopEnvironment sets it to null,
   * getInstance returns null.
   */
  private static DesktopEnvironment instance = new DesktopEnvironment();

  private UserVO loginUser = null;

  /**
   * Defaults to 3, the value isSystemAdm tests for, but the role checks read the type through
   * getUserType from WorkbenchEnvironment, not from this field.
   */
  private int userType = 3;

  private GroupVO groupVO = null;

  private GroupVO[] powerGroupVOs = null;

  private static Boolean isEnalbeGlBook = null;

  private Set<IFuncWindow> openedFuncWindow = null;

  private Map<Object, Object> clientCacheMap = new HashMap<Object, Object>();

  private boolean isStaticUser = true;

  private UFDate workDate = null;

  private DesktopEnvironment() {
  }

  static DesktopEnvironment newInstance() {
    clearDesktopEnvironment();
    synchronized (DesktopEnvironment.class) {
      instance = new DesktopEnvironment();
      return instance;
    }
  }

  /**
   * Locks on the class so two concurrent clears can't both work on the same instance; the cache
   * and window set are emptied before the reference is dropped.
   */
  static void clearDesktopEnvironment() {
    synchronized (DesktopEnvironment.class) {
      if (instance != null) {
        if (instance.clientCacheMap != null) {
          instance.clientCacheMap.clear();
        }

        if (instance.openedFuncWindow != null) {
          instance.openedFuncWindow.clear();
        }
        instance = null;
      }
    }

  }

  public static DesktopEnvironment getInstance() {
    return instance;
  }

  public static UFDateTime getServerTime() {
    return WorkbenchEnvironment.getServerTime();
  }

  public static boolean isEnableGLBook() {
    if (isEnalbeGlBook == null) {
    }
    return isEnalbeGlBook.booleanValue();
  }

  /**
   * Returns the current language's code, or the default language's code when no current language
   * is set.
   */
  public static String getLangCode() {

    if (NCLangRes4VoTransl.getNCLangRes().getCurrLanguage() != null) {
      return NCLangRes4VoTransl.getNCLangRes().getCurrLanguage().getCode();
    }
    return AbstractNCLangRes.getDefaultLanguage().getCode();
  }

  public static Language getCurrLanguage() {
    if (NCLangRes4VoTransl.getNCLangRes().getCurrLanguage() != null) {
      return NCLangRes4VoTransl.getNCLangRes().getCurrLanguage();
    }
    NCLangRes4VoTransl.getNCLangRes();
    return AbstractNCLangRes.getDefaultLanguage();

  }

  public static JApplet getDesktopApplet() {
    return ClientToolKit.getApplet();
  }

  public UserVO getLoginUser() {
    return WorkbenchEnvironment.getInstance().getLoginUser();
  }

  void setLoginUser(UserVO loginUser) {
    this.loginUser = loginUser;
  }


  public int getUserType() {
    return WorkbenchEnvironment.getInstance().getUserType();
  }

  void setUserType(int userType) {
    this.userType = userType;
  }

  /**
   * For a type of 0 to 3 exactly one of these four checks is true: 3 isSystemAdm, 2 isAccountAdm,
   * 0 isGroupAdm, 1 isUser; any other value fails all four.
   */
  public boolean isSystemAdm() {
    return getUserType() == 3;
  }

  public boolean isAccountAdm() {
    return getUserType() == 2;
  }
  
  public boolean isGroupAdm() {
    return getUserType() == 0;
  }

  public boolean isUser() {
    return getUserType() == 1;
  }

  public GroupVO getGroupVO() {
    return WorkbenchEnvironment.getInstance().getGroupVO();
  }


  void setGroupVO(GroupVO groupVO) {
    this.groupVO = groupVO;
  }

  private Set<IFuncWindow> getOpenedFuncWindow() {
    Set<IFuncWindow> set = new HashSet<IFuncWindow>();
    return set;
  }

  public void addOpenedFuncWindow(IFuncWindow window) {

  }

  public void removeOpenedFuncWindow(IFuncWindow window) {

  }

  public IFuncWindow findOpenedFuncWindow(String funCode) {
    return null;
  }

  public void putClientCache(Object key, Object value) {
    WorkbenchEnvironment.getInstance().putClientCache(key, value);
  }

  public Object getClientCache(Object key) {
    return WorkbenchEnvironment.getInstance().getClientCache(key);
  }

  public Object removeClientCache(Object key) {
    return WorkbenchEnvironment.getInstance().removeClientCache(key);
  }

 
  void clearClientCache() {
  }


  public static URL getServerURL() throws MalformedURLException {
    return WorkbenchEnvironment.getInstance().getServerURL();
  }

  public static synchronized boolean isInDebug() {
    return WorkbenchEnvironment.getInstance().isInDebug();
  }

  /**
   * Logs the message and the throwable through Logger.error and rethrows nothing; the message may
   * be null.
   */
  public static void handleException(Throwable e) {
    Logger.error(e.getMessage(), e);
  }

  /**
   * Defaults to true; the package-private setter is the only thing that changes it.
   */
  public boolean isStaticUser() {
    return isStaticUser;
  }

  void setStaticUser(boolean staticUser) {
    isStaticUser = staticUser;
  }

  /**
   * Null until setWorkDate is called.
   */
  public UFDate getWorkDate() {
    return workDate;
  }

  void setWorkDate(UFDate workDate) {
    this.workDate = workDate;
  }

  public GroupVO[] getPowerGroupVOs() {
    return WorkbenchEnvironment.getInstance().getPowerGroupVOs();
  }

  public void setPowerGroupVOs(GroupVO[] powerGroupVOs) {
  }


}
