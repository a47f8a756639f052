/*
 * Swing panel that hosts one loaded funclet, with a top panel holding the menu bar and a content
 * panel that keeps the status bar at its south edge and the funclet's control in its center.
 * Requests arrive as property change events on the inner handler, which dispatches them by
 * property name to menu, status bar, visibility, lock and accelerator-key operations. Menu actions
 * are held in a synchronized list, and every change to that list rebuilds the menu buttons and
 * re-registers hot keys. `close` notifies listeners before closing, asks the funclet whether it
 * may close, and clears the widget's state only if the funclet agrees.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.ActionDelegate;
import nc.sfbase.toolkit.ComponentToolKit;
import nc.sfbase.toolkit.ComponentUILock;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.sm.funcreg.FuncRegisterVO;

class FuncletWidget extends JPanel {

    private static final long serialVersionUID = 3804983536087721408L;

    /**
     * Each property name fixes the type of the event's new value, which is cast without checking.
     * For add, remove and insert requests the position comes from an `IndexedPropertyChangeEvent`;
     * for a plain event the position is 0.
     */
    private class FuncletWidgetPropertyChangeHandler implements PropertyChangeListener {

        @SuppressWarnings("unchecked")
        public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();

            if ("menu_action_wait".equals(propName)) {
                // The new value must be non-null here; any value other than `TRUE` hides the
                // progress panel.
                if (evt.getNewValue().equals(Boolean.TRUE))
                    getMenuBar().showProgressPNL();
                else
                    getMenuBar().hiddenProgressPNL();
            } else if ("menu_action_reset".equals(propName)) {
                List<ActionDelegate> menuActionList = (List<ActionDelegate>) evt.getNewValue();
                setMenuActions(menuActionList);
            } else if ("menu_action_add".equals(propName)) {
                ActionDelegate delegate = (ActionDelegate) evt.getNewValue();

                // A non-indexed event inserts the delegate at the front of the menu.
                int index = 0;
                if (evt instanceof IndexedPropertyChangeEvent) {
                    IndexedPropertyChangeEvent ipce = (IndexedPropertyChangeEvent) evt;
                    index = ipce.getIndex();
                }

                addMenuAction(index, delegate);
            } else if ("menu_action_remove".equals(propName)) {
                Action action = (Action) evt.getNewValue();

                int index = 0;
                if (evt instanceof IndexedPropertyChangeEvent) {
                    IndexedPropertyChangeEvent ipce = (IndexedPropertyChangeEvent) evt;
                    index = ipce.getIndex();
                }

                removeMenuAction(index, action);
            } else if ("menubar_visible_change".equals(propName)) {
                Boolean visible = (Boolean) evt.getNewValue();
                setMenuBarVisible(visible);
            } else if ("statusbar_message_set".equals(propName)) {
                String newMsg = (String) evt.getNewValue();
                getStatusBar().setStatusBarMessage(newMsg);
            } else if ("statusbar_detailmsg_set".equals(propName)) {
                String[] newMsgs = (String[]) evt.getNewValue();
                // The array must hold at least three strings, all passed to the three-part status
                // message.
                getStatusBar().setStatusBarMessage(newMsgs[0], newMsgs[1], newMsgs[2]);
            } else if ("statusbar_detailiconmsg_set".equals(propName)) {
                Object[] newMsgs = (Object[]) evt.getNewValue();
                getStatusBar().setStatusBarMessage((String) newMsgs[0], (String) newMsgs[1], (Icon) newMsgs[2]);
            } else if ("statusbar_show_progress".equals(propName)) {
                Boolean show = (Boolean) evt.getNewValue();
                showProgressBar(show);
            } else if ("statusbar_insert_component".equals(propName)) {
                Component comp = (Component) evt.getNewValue();

                int index = 0;
                if (evt instanceof IndexedPropertyChangeEvent) {
                    IndexedPropertyChangeEvent ipce = (IndexedPropertyChangeEvent) evt;
                    index = ipce.getIndex();
                }

                getStatusBar().insertCompToStatusBar(comp, index);
            } else if ("statusbar_remove_component".equals(propName)) {
                Component comp = (Component) evt.getNewValue();
                getStatusBar().removeCompFromStatusBar(comp);
            } else if ("statusbar_reset".equals(propName)) {
                getStatusBar().reset();
            } else if ("statusbar_visible_change".equals(propName)) {
                Boolean visible = (Boolean) evt.getNewValue();
                setStatusBarVisible(visible);
            } else if ("funcletwidget_locked_change".equals(propName)) {
                Boolean isLocked = (Boolean) evt.getNewValue();
                setFuncletWidgetLocked(isLocked);
            } else if ("ACCKEY_ACTION_RESET".equals(propName)) {
                // The old list is used only to unregister the keys of its actions by name; then
                // every action in the new list is registered.
                List<Action> oldActions = (List<Action>) evt.getOldValue();
                List<Action> newActions = (List<Action>) evt.getNewValue();
                setAccKeyActions(oldActions, newActions);
            } else if ("ACCKEY_ACTION_ADD".equals(propName)) {
                List<Action> newActions = (List<Action>) evt.getNewValue();
                addAccKeyActions(newActions);
            } else if ("ACCKEY_ACTION_REMOVE".equals(propName)) {
                List<Action> actions = (List<Action>) evt.getNewValue();
                removeAccKeyActions(actions);
            }
        }
    }

    private FuncletMenuBar menuBar = null;// 菜单
    private FuncletStatusBar statusBar = null;

    // 载入的Funclet实例
    private IFunclet funclet = null;

    // 私有的属性事件处理接口
    FuncletWidgetPropertyChangeHandler fwPropertyChangeHandler = new FuncletWidgetPropertyChangeHandler();

    // 菜单动作列表
    private List<ActionDelegate> menuActionList = Collections.synchronizedList(new ArrayList<ActionDelegate>());

    // 顶部面板
    private JPanel topPanel = null;
    // 菜单条容器
    private JPanel menuBarContainer = null;
    // 主内容面板
    private JPanel fwContentPanel = null;

    /**
     * 功能节点容器构造子.
     */
    public FuncletWidget() {
        initialize();
    }

    /**
     * 初始化布局.
     */
    private void initialize() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        add(getTopPanel(), BorderLayout.NORTH);
        add(getFwContentPanel(), BorderLayout.CENTER);
    }

    /**
     * 菜单条按钮容器 面版
     * 
     * @return
     */
    private JPanel getTopPanel() {
        if (topPanel == null) {
            topPanel = new JPanel();
            topPanel.setLayout(new BorderLayout());
            topPanel.setOpaque(false);
            topPanel.setPreferredSize(new Dimension(30, 42));
            topPanel.add(getMenuBarContainer(), BorderLayout.CENTER);
        }
        return topPanel;
    }

    /**
     * funclet 内容
     * 
     * @return
     */
    private JPanel getFwContentPanel() {
        if (fwContentPanel == null) {
            fwContentPanel = new JPanel(new BorderLayout());
            fwContentPanel.setOpaque(false);
            fwContentPanel.add(getStatusBar(), BorderLayout.SOUTH);
        }
        return fwContentPanel;
    }

    /**
     * Loaded once per class and shared by every widget; if either image is missing, the menu bar
     * background is not drawn.
     */
    private static ImageIcon menuBarBGIcon = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/menu_bg.png");
    private static ImageIcon menuBarBGFrameIcon = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/menu_bg_frame.png");

    JPanel getMenuBarContainer() {
        if (menuBarContainer == null) {
            menuBarContainer = new JPanel() {
                private static final long serialVersionUID = 7130908951757832647L;

                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    Dimension size = getSize();
                    if (menuBarBGIcon != null && menuBarBGFrameIcon != null) {
                        int frameW = menuBarBGFrameIcon.getIconWidth();
                        // The middle image is stretched between the two frame edges. For example,
                        // a frame width of 6 and a panel width of 200 draw it from x=6 with width
                        // 188, and the frame is drawn at x=0 and x=194.
                        g.drawImage(menuBarBGIcon.getImage(), frameW, 0, size.width - 2 * frameW, size.height, this);
                        menuBarBGFrameIcon.paintIcon(this, g, 0, 0);
                        menuBarBGFrameIcon.paintIcon(this, g, size.width - frameW, 0);
                    }
                }
            };
            menuBarContainer.setOpaque(false);

            menuBarContainer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            menuBarContainer.setLayout(new BorderLayout());
            menuBarContainer.add(getMenuBar(), BorderLayout.CENTER);
        }
        return menuBarContainer;
    }

    /*
     * 返回菜单.
     */
    private FuncletMenuBar getMenuBar() {
        if (menuBar == null) {
            menuBar = new FuncletMenuBar();
            menuBar.setOpaque(false);
        }
        return menuBar;
    }

    /**
     * 返回状态栏实例.
     * 
     * @return FuncletStatusBar
     */
    FuncletStatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new FuncletStatusBar();
            statusBar.setPreferredSize(new Dimension(30, 25));
            // Needs a logged-in business center, since its name is read when the status bar is
            // first created.
            statusBar.setBusiCenterText(WorkbenchEnvironment.getInstance().getLoginBusiCenter().getName());
        }
        return statusBar;
    }

    /**
     * 设置菜单条是否可见.
     * 
     * @param visible
     */
    private void setMenuBarVisible(boolean visible) {
        // Showing adds all three layers back, and Swing's `add` moves a component that already has
        // a parent. Hiding removes the outer containers only once they are empty; the menu bar
        // container holds only the menu bar, so it is removed together with it.
        if (visible) {
            getMenuBarContainer().add(getMenuBar(), BorderLayout.CENTER);
            getTopPanel().add(getMenuBarContainer(), BorderLayout.CENTER);
            add(getTopPanel(), BorderLayout.NORTH);
        } else {
            getMenuBarContainer().remove(getMenuBar());
            if (getMenuBarContainer().getComponentCount() == 0) {
                getTopPanel().remove(getMenuBarContainer());
                if (getTopPanel().getComponentCount() == 0) {
                    remove(getTopPanel());
                }
            }
        }
    }

    /**
     * 设置状态栏是否可见.
     * 
     * @param visible
     */
    private void setStatusBarVisible(boolean visible) {
        // Hiding both makes the status bar invisible and takes it out of the layout, so it no
        // longer uses the south area.
        getStatusBar().setVisible(visible);
        if (visible) {
            getFwContentPanel().add(getStatusBar(), BorderLayout.SOUTH);
        } else {
            getFwContentPanel().remove(getStatusBar());
        }
    }

    /**
     * 显示进度条.
     * 
     * @param b
     */
    void showProgressBar(boolean b) {
        if (b)
            getStatusBar().showProgressBar();
        else
            getStatusBar().hideProgressBar();
    }

    /**
     * 加载funclet.
     * 
     * @param funclet
     */
    void addFuncletToWidget(IFunclet funclet) {
        this.funclet = funclet;

        updateWidget();
    }

    /**
     * 返回载入的功能节点实例.
     * 
     * @return IFunclet
     */
    IFunclet getFunclet() {
        return funclet;
    }

    /**
     * 关闭当前节点.
     * 
     * @return
     */
    boolean close() {
        // With no funclet loaded there is nothing to refuse closing, so the widget reports that it
        // may close.
        if (funclet != null) {
            // 清理弱引用
            ActionCleaner.cleanWeakReference();

            // 1.
            try {
                // 1: 关闭前通知
                if (funclet instanceof AbstractFunclet)
                    ((AbstractFunclet) funclet).fireFuncletListener(1);

                getStatusBar().fireFuncletListener(1);

            } catch (Exception e) {
                Logger.error(e);
            }
            // 2.
            boolean b = funclet.funcletCloseing();

            // 3.
            try {
                if (b && funclet.getFuncletContext() != null) {
                    funclet.getFuncletContext().setMenuActions(null);
                }

                // 2: 关闭后通知
                if (b && funclet instanceof AbstractFunclet)
                    ((AbstractFunclet) funclet).fireFuncletListener(2);
                if (b)
                    getStatusBar().fireFuncletListener(2);
            } catch (Exception e) {
                Logger.error(e);
            }

            if (b) {
                funclet = null;
                // With the panel cleared, the next call to `getFwContentPanel` builds a fresh
                // panel that already contains the status bar.
                fwContentPanel = null;
            }
            return b;
        }

        return true;
    }

    /**
     * 增加功能节点到 widget 之中.
     */
    private void updateWidget() {
        // A funclet must be set first; the widget calls this right after storing one.
        getFwContentPanel().add(funclet.getControl(), BorderLayout.CENTER);
    }

    private void setAccKeyActions(List<Action> oldActions, List<Action> newActions) {
        for (int i = 0; i < oldActions.size(); i++) {
            Action action = oldActions.get(i);
            // Each action needs a non-null name value, because key registrations are keyed by that
            // name and later removed by it.
            String name = action.getValue("Name").toString();
            ComponentToolKit.unregKeyStroke(this, name);
        }

        for (int i = 0; i < newActions.size(); i++) {
            Action action = newActions.get(i);
            String name = action.getValue("Name").toString();
            KeyStroke ks = (KeyStroke) action.getValue("AcceleratorKey");
            ComponentToolKit.regKeyStroke(this, ks, action, name);
        }
    }

    private void addAccKeyActions(List<Action> newActions) {

        for (int i = 0; i < newActions.size(); i++) {
            Action action = newActions.get(i);
            String name = action.getValue("Name").toString();
            KeyStroke ks = (KeyStroke) action.getValue("AcceleratorKey");
            ComponentToolKit.regKeyStroke(this, ks, action, name);
        }
    }

    private void removeAccKeyActions(List<Action> actions) {
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);
            String name = action.getValue("Name").toString();
            ComponentToolKit.unregKeyStroke(this, name);
        }
    }

    /**
     * 设置菜单动作列表.
     * 
     * @param actionList
     */
    void setMenuActions(List<ActionDelegate> actionList) {
        // Clearing first unregisters the old delegates' hot keys and detaches their actions, so
        // keys from a replaced menu do not stay bound. The argument must not be null, because
        // `addAll` is called on it.
        clearMenuActions();

        menuActionList.addAll(actionList);
        // 生成菜单
        setWidgetMenu();
    }

    /**
     * 请空菜单动作.
     */
    private void clearMenuActions() {

        // Clearing goes through the whole tree of each delegate: hot keys are unregistered and
        // actions set to null recursively.
        int count = menuActionList.size();
        for (int i = 0; i < count; i++) {
            ActionDelegate delegate = menuActionList.get(i);
            // 清理快捷键
            unregHotKey(delegate, this);

            // 清理对应的Action
            removeActionDelegateAction(delegate);
        }
        menuActionList.clear();
    }

    /**
     * 增加菜单动作.
     * 
     * @param index
     * @param delegate
     */
    private void addMenuAction(int index, ActionDelegate delegate) {
        menuActionList.add(index, delegate);

        // 生成菜单
        setWidgetMenu();
    }

    /**
     * 删除菜单动作.
     * 
     * @param index
     * @param action
     */
    private void removeMenuAction(int index, Action action) {
        // The index is only a hint and must be within range for `get`. If the delegate there does
        // not hold the given action, the list is searched and the first delegate whose action
        // equals it is removed. If nothing matches, the list is unchanged but the menu is still
        // rebuilt.
        ActionDelegate delegate = menuActionList.get(index);
        if (delegate == null || !delegate.getAction().equals(action)) {
            int count = menuActionList.size();
            for (int i = 0; i < count; i++) {
                ActionDelegate ad = menuActionList.get(i);
                if (action.equals(ad.getAction())) {
                    // 清理快捷键
                    unregHotKey(ad, this);

                    // 清理对应的Action
                    removeActionDelegateAction(ad);

                    menuActionList.remove(i);
                    break;
                }
            }
        } else {
            // 清理快捷键
            unregHotKey(delegate, this);

            // 清理对应的Action
            removeActionDelegateAction(delegate);

            menuActionList.remove(index);
        }

        setWidgetMenu();
    }

    private void removeActionDelegateAction(ActionDelegate delegate) {
        // Walks the delegate and all its children recursively and sets each action to null.
        delegate.setAction(null);

        ActionDelegate[] childs = delegate.getAllChilds();
        int count = childs == null ? 0 : childs.length;
        for (int i = 0; i < count; i++) {
            ActionDelegate child = childs[i];
            removeActionDelegateAction(child);
        }
    }

    private void regHotKey(ActionDelegate delegate, JComponent comp) {
        String code = delegate.getCode();
        KeyStroke ks = delegate.getKeyStroke();

        // 只处理强快捷键
        if (code != null && ks != null && MenuFactory.isPowerAction(delegate))
            ComponentToolKit.regKeyStroke(comp, ks, delegate, code);

        ActionDelegate[] childs = delegate.getAllChilds();
        int count = childs == null ? 0 : childs.length;
        for (int i = 0; i < count; i++) {
            ActionDelegate child = childs[i];
            regHotKey(child, comp);
        }
    }

    private void unregHotKey(ActionDelegate delegate, JComponent comp) {
        String code = delegate.getCode();
        KeyStroke ks = delegate.getKeyStroke();

        if (code != null && ks != null && MenuFactory.isPowerAction(delegate))
            ComponentToolKit.unregKeyStroke(comp, code);

        ActionDelegate[] childs = delegate.getAllChilds();
        int count = childs == null ? 0 : childs.length;
        for (int i = 0; i < count; i++) {
            ActionDelegate child = childs[i];
            unregHotKey(child, comp);
        }
    }

    /**
     * 聚焦在自身之上,是否有相应快捷键.
     * 
     * @param ks
     * @return
     */
    boolean hasInterestAction(KeyStroke ks) {
        return ComponentToolKit.hasInterestAction(this, ks);
    }

    /**
     * 设置加载的菜单.
     */
    private void setWidgetMenu() {
        // Rebuilds every button from the list. A separator is kept only when it follows a
        // non-separator button. For example, the list [sep, A, sep, sep, B] gives A, sep, B.
        // Delegates for which no button is created are skipped and leave the last component
        // unchanged. A trailing separator remains.
        getMenuBar().removeAllMenuComp();

        Component lastComp = null;

        int count = menuActionList.size();
        for (int i = 0; i < count; i++) {
            ActionDelegate delegate = menuActionList.get(i);
            AbstractButton btn = MenuFactory.createButton(delegate);

            if (btn != null) {
                if (btn instanceof SeparatorButton) {// 分割线ActionDelegate,
                    // 去掉重复
                    if (lastComp != null && !((lastComp instanceof SeparatorButton))) {
                        lastComp = btn;
                        getMenuBar().addMenuComp(btn);
                    }
                } else {
                    lastComp = btn;
                    getMenuBar().addMenuComp(btn);

                    // 绑定快捷键
                    regHotKey(delegate, this);
                }
            }
        }
    }

    /**
     * 锁住,解锁FuncletWidget.
     * 
     * @param isLocked
     */
    private void setFuncletWidgetLocked(final Boolean isLocked) {
        final Component comp = this;

        Runnable run = new Runnable() {

            public void run() {
                // Locking runs later on the Swing event thread. The flag must be non-null because
                // it is unboxed there.
                if (isLocked)
                    ComponentUILock.lockComponent(comp);
                else
                    ComponentUILock.unlockComponent(comp);

            }

        };

        SwingUtilities.invokeLater(run);
    }

    FuncletContext getFuncletContext() {
        // Valid only while a funclet is loaded; after a successful `close` the funclet is null.
        return funclet.getFuncletContext();
    }

    FuncRegisterVO getFuncRegisterVO() {
        return getFuncletContext().getFuncRegisterVO();
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // The override only calls the superclass, but it widens this otherwise protected
        // JComponent method to public so code outside the class hierarchy can call it.
        return super.processKeyBinding(ks, e, condition, pressed);
    }
}
