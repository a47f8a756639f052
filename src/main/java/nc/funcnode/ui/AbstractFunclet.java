/*
 * Provides the base panel for a function node window: it holds a FuncletContext and forwards menu,
 * accelerator key, status bar, progress bar, parameter and widget-lock requests to it. The final
 * init(FuncletContext) must run before anything else, because it stores the context, registers
 * this panel with it, and runs each FuncletExtends pre-hook, the subclass init() and each
 * post-hook, in that order. Most helpers call checkFuncletContext first and throw a
 * RuntimeException if no context is set yet. Funclet, link and org-change listeners share the
 * EventListenerList inherited from JComponent, and the fire methods deliver one event object to
 * each listener of the matching type.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

import nc.sfbase.client.ClientToolKit;
import nc.vo.org.OrgVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 *
 * 功能点窗口的抽象实现类
 *
 */
public abstract class AbstractFunclet extends JPanel implements IFunclet {

    private static final long serialVersionUID = 9106611804172784754L;

    /**
     * Set only by init(FuncletContext) and null until then; every guarded helper below relies on
     * it through getFuncletContext.
     */
    private FuncletContext context = null;

    /**
     * Holds the last object passed to initData, null until that is called.
     */
    protected FuncletInitData funcletInitData = null;

    public AbstractFunclet() {
        super();
    }

    /**
     * Final so that subclasses cannot change the sequence: context stored, funclet registered,
     * every extension's preInitMethod, subclass init(), every extension's postInitMethod, each
     * loop in list order.
     */
    @Override
    public final void init(FuncletContext funcletContext) {
        context = funcletContext;
        // Registering before the extension hooks run means an extension can already reach this
        // panel through the context during preInitMethod.
        context.setFunclet(this);
        List<FuncletExtends> extendsList = context.getFuncletExtendsList();
        for (int i = 0; i < extendsList.size(); i++) {
            FuncletExtends ext = extendsList.get(i);
            ext.preInitMethod();
        }

        init();

        for (int i = 0; i < extendsList.size(); i++) {
            FuncletExtends ext = extendsList.get(i);
            ext.postInitMethod();
        }
    }

    @Override
    public final FuncletContext getFuncletContext() {
        return context;
    }

    public final String getFuncCode() {
        return getFuncletContext().getFuncCode();
    }

    // 初始化
    public abstract void init();

    @Override
    public final Component getControl() {
        return this;
    }

    private void checkFuncletContext() {
        if (getFuncletContext() == null) {
            throw new RuntimeException("funcletContext is null.");
        }
    }

    /**
     * Arrays.asList wraps the array as a fixed-size list backed by it; a null array throws
     * NullPointerException before the context check runs.
     */
    protected final void setMenuActions(Action[] actions) {
        setMenuActions(Arrays.asList(actions));
    }

    protected final void setMenuActions(List<Action> actionList) {
        checkFuncletContext();
        getFuncletContext().setMenuActions(actionList);
    }

    protected final void setMenuActions(List<Action> actionList, String funcCode) {
        checkFuncletContext();
        getFuncletContext().setMenuActions(actionList, funcCode);
    }

    /**
     * Copies into a new ArrayList, so a caller adding to or removing from the result does not
     * change the context's menu; a null list from the context yields an empty list.
     */
    protected final List<Action> getMenuActions() {
        checkFuncletContext();
        List<Action> list = getFuncletContext().getMenuActionList();
        List<Action> retrList = new ArrayList<Action>();
        if (list != null) {
            retrList.addAll(list);
        }
        return retrList;
    }

    protected final void addTopMenuAction(Action action) {

        checkFuncletContext();
        getFuncletContext().addTopMenuAction(action);

    }

    protected final void addTopMenuAction(int index, Action action) {

        checkFuncletContext();
        getFuncletContext().addTopMenuAction(index, action);

    }

    protected final void removeTopMenuAction(Action action) {

        checkFuncletContext();
        getFuncletContext().removeTopMenuAction(action);

    }

    /**
     *
     * 创建当前功能的菜单按钮
     *
     */
    protected final AbstractButton createActionButton(Action action) {
        checkFuncletContext();
        return getFuncletContext().createActionButton(action);
    }

    // 状态栏消息显示
    public final void showStatusBarMessage(String msg) {
        checkFuncletContext();
        getFuncletContext().showStatusBarMessage(msg);
    }

    /**
     * The string "detailmsg_type_error" is passed as the third argument, whereas showDetailMessage
     * passes an Icon to the same context method.
     */
    public final void showErrorMessage(String msg, String detailMsg) {
        checkFuncletContext();
        getFuncletContext().showStatusBarDetailMessage(msg, detailMsg, "detailmsg_type_error");
    }

    /**
     * The summary is the throwable's own message, which may be null; the detail text comes from
     * ClientToolKit.getThrowableDetail through the (String, Throwable) overload.
     */
    public final void showErrorMessage(Throwable th) {
        showErrorMessage(th.getMessage(), th);
    }

    /**
     *
     * 显示错误
     */
    public final void showErrorMessage(String msg, Throwable th) {
        showErrorMessage(msg, ClientToolKit.getThrowableDetail(th));
    }

    public final void showDetailMessage(String msg, String detailMsg, Icon msgIcon) {
        checkFuncletContext();
        getFuncletContext().showStatusBarDetailMessage(msg, detailMsg, msgIcon);
    }

    /**
     * The icon is loaded from the path first and then the Icon form of the context call is used.
     */
    public final void showDetailMessage(String msg, String detailMsg, String iconPath) {
        Icon icon = ClientToolKit.loadImageIcon(iconPath);
        getFuncletContext().showStatusBarDetailMessage(msg, detailMsg, icon);
    }

    // 显示等待进度条
    public final void showProgressBar(boolean b) {
        checkFuncletContext();
        getFuncletContext().showProgressBar(b);
    }

    // 获取参数
    public final String getParameter(String key) {
        checkFuncletContext();
        return getFuncletContext().getParameter(key);
    }

    public final Enumeration<String> getParamKeyEnumer() {
        checkFuncletContext();
        return getFuncletContext().getParamKeyEnumer();
    }

    public final void addComponentIntoStatusBar(Component comp, int index) {
        checkFuncletContext();
        getFuncletContext().insertCompToStatusBar(comp, index);
    }

    public final void removeComponentFromStatusBar(Component comp) {
        checkFuncletContext();
        getFuncletContext().removeCompFromStatusBar(comp);
    }

    // 设置是否显示菜单
    public final void setMenuBarVisible(boolean visible) {
        checkFuncletContext();
        getFuncletContext().setMenuBarVisible(visible);
    }

    // 设置是否显示状态栏
    public final void setStatusBarVisible(boolean visible) {
        checkFuncletContext();
        getFuncletContext().setStatusBarVisible(visible);
    }

    // 锁定/解锁界面控件
    public final void lockFuncWidget(boolean islock) {
        checkFuncletContext();
        getFuncletContext().setFuncletWidgetLocked(islock);
    }

    // 打开前的检查
    @Override
    public String preOpenCheck(FuncRegisterVO frVO) {
        return null;
    }

    @Override
    public String afterIntiedOpenCheck(FuncRegisterVO frVO) {
        return null;
    }

    // 传递数据
    @Override
    public void initData(FuncletInitData data) {
        funcletInitData = data;
        List<FuncletExtends> extendsList = context.getFuncletExtendsList();
        for (int i = 0; i < extendsList.size(); i++) {
            FuncletExtends ext = extendsList.get(i);
            ext.initDataMethod(data);
        }
    }

    /**
     *
     * 是否允许关闭
     *
     */
    @Override
    public boolean funcletCloseing() {
        return true;
    }

    /**
     *
     * 添加功能监听器
     *
     */
    public final void addFuncletListener(FuncletListener listener) {
        // listenerList is the EventListenerList inherited from JComponent; entries are keyed by
        // class, so funclet, link and org-change listeners live in one list without mixing.
        listenerList.add(FuncletListener.class, listener);
    }

    /**
     *
     * 删除功能监听器
     *
     */
    public final void removeFuncletListener(FuncletListener listener) {
        listenerList.remove(FuncletListener.class, listener);
    }

    /**
     *
     * 触发功能监听事件
     *
     */
    public final void fireFuncletListener(int id) {
        FuncletEvent event = new FuncletEvent(this, id);
        FuncletListener[] listeners = getListeners(FuncletListener.class);
        int count = (listeners == null) ? 0 : listeners.length;
        for (int i = 0; i < count; i++) {
            FuncletListener funcletListener = listeners[i];
            switch (id) {
            case 1:
                funcletListener.funcletClosing(event);
                break;
            case 2:
                funcletListener.funcletClosed(event);
                break;
            }
        }
    }

    /**
     *
     * 添加功能超链接监听器
     *
     */
    public final void addFuncletLinkListener(FuncletLinkListener listener) {
        listenerList.add(FuncletLinkListener.class, listener);
    }

    /**
     *
     * 删除功能超链接监听器
     *
     */
    public final void removeFuncletLinkListener(FuncletLinkListener listener) {
        listenerList.remove(FuncletLinkListener.class, listener);
    }

    /**
     *
     * 触发超链接事件
     *
     */
    public final void fireFuncletLinkEvent(Object userObject, int operateID) {
        // One event carrying operateID and userObject is built and handed to each link listener in
        // turn.
        FuncletLinkEvent event = new FuncletLinkEvent(this, operateID, userObject);
        FuncletLinkListener[] listeners = getListeners(FuncletLinkListener.class);
        int count = (listeners == null) ? 0 : listeners.length;
        for (int i = 0; i < count; i++) {
            listeners[i].dealLinkEvent(event);
        }
    }

    /**
     * 功能名称
     *
     * @return 功能名称
     */
    @Override
    public String getTitle() {
        if (getFuncletContext() != null) {
            return getFuncletContext().getTitle();
        } else {
            return null;
        }
    }

    public void setAccKeyActionList(List<Action> actions) {
        checkFuncletContext();
        getFuncletContext().setAccKeyActions(actions);
    }

    public void setAccKeyActions(Action[] actions) {
        setAccKeyActionList(Arrays.asList(actions));
    }

    public void addAccKeyActions(Action[] actions) {

        checkFuncletContext();
        getFuncletContext().addAccKeyActions(actions);
    }

    public void removeAccKeyActions(Action[] actions) {

        checkFuncletContext();
        getFuncletContext().removeAccKeyActions(actions);

    }

    public void removeAccKeyActionsByNames(String[] actionNames) {

        checkFuncletContext();
        getFuncletContext().removeAccKeyActionsByName(actionNames);

    }

    /**
     * Fires property "menu_action_wait" on the context with null as the old value and isWait as
     * the new one.
     */
    public void setMenuBarWait(Boolean isWait) {
        getFuncletContext().firePropertyChange("menu_action_wait", null, isWait);
    }

    /**
     * Package-private; there is no add method here, so it reaches only OrgChangeListener entries
     * already in listenerList, and all of them get the same event.
     */
    void fireOrgChanged(OrgVO oldOrgVO, OrgVO newOrgVO) {
        OrgChangeListener[] listeners = getListeners(OrgChangeListener.class);
        int count = (listeners == null) ? 0 : listeners.length;
        OrgChangeEvent event = new OrgChangeEvent(this, oldOrgVO, newOrgVO);
        for (int i = 0; i < count; i++) {
            OrgChangeListener listener = listeners[i];
            listener.orgChanged(event);
        }
    }
}
