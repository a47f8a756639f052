/*
 * Builds and drives a horizontal Swing button bar from an array of ButtonObject descriptors:
 * setButtons filters the array, creates a MenuButton per top-level entry (with nested popup menus
 * for entries that have children) and binds keyboard shortcuts on the enclosing function window.
 * Two hashtables map each descriptor's internal tag to its Swing widget and each widget's tag back
 * to its descriptor, and clicks, menu selections and keyboard navigation resolve through them.
 * Clicked leaves are posted later on the event thread as ButtonEvents to registered
 * IButtonListeners, behind a busy flag that drops further clicks until the first finishes.
 * Keyboard focus inside the bar is tracked with its own flag and current button, using synthetic
 * mouse events with a click count of 50 so hover logic can tell them from real mouse moves.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UIPopupMenu;
import nc.ui.pub.style.Style;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.pub.hotkey.NCKey;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.uap.rbac.power.PowerResultVO;

/**
 * 
 * <b>功能描述</b>：底部按钮条<br>
 *
 */
public class ButtonBar extends UIPanel implements MouseListener, ActionListener, FocusListener {

    /**
     * Action ids for ButnBarAction, each selecting one bar-level keyboard operation: toggling bar
     * focus, Enter, moving right or left, and opening the current button's popup.
     */
    private final int BUTTONBAR_FOCUS = 0;
    private final int BUTTONBAR_FOCUS_ENTER = 1;
    private final int BUTTONBAR_MOVE_RIGHT = 2;
    private final int BUTTONBAR_MOVE_LEFT = 3;
    private final int BUTTONBAR_SHOW_POPMENU = 4;

    /**
     * Swing Action that dispatches on its fixed id to the bar's keyboard handlers; an id outside
     * the five constants does nothing.
     */
    private class ButnBarAction extends AbstractAction {

        private int actionId = -1;

        public ButnBarAction(int id) {
            actionId = id;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            switch (actionId) {
                case BUTTONBAR_FOCUS:
                    receivFocus();
                    break;
                case BUTTONBAR_FOCUS_ENTER:
                    focusEnter();
                    break;
                case BUTTONBAR_MOVE_RIGHT:
                    moveFocusRight();
                    break;
                case BUTTONBAR_MOVE_LEFT:
                    moveFocusLeft();
                    break;
                case BUTTONBAR_SHOW_POPMENU:
                    actionDownkey();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Swing Action bound to one ButtonObject by the shortcut registration methods; firing it
     * either posts a ButtonEvent or opens the button's popup.
     */
    private class ButnObjAction extends AbstractAction {

        private ButtonObject bo = null;

        // 注册对应的button是否可用
        private boolean canExe(ButtonObject bo) {
            // Walks from the button up through its parents; the action is allowed only if every
            // ancestor is still found in the current bar tree and is enabled, visible and
            // permitted. The loop stops at the first failure, so a disabled parent also blocks the
            // shortcut of its child.
            ButtonObject parentBO = bo;
            boolean b = true;
            do {
                b = isExist(parentBO, m_aryObjs);
                if (b) {
                    b = parentBO.isEnabled() && parentBO.isVisible() && parentBO.isPower();
                }
                parentBO = parentBO.getParent();
            } while (parentBO != null && b);
            return b;
        }

        public ButnObjAction(ButtonObject bo) {
            this.bo = bo;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A bar with no current buttons ignores the shortcut entirely.
            if (!(m_aryObjs == null || m_aryObjs.length == 0)) {
                if (canExe(bo)) {
                    // Leaf buttons post their event directly, without the busy flag or invokeLater
                    // used for clicks; parents close any open popup and open their own, found
                    // through the tag-to-widget table.
                    if (bo.getChildren().size() == 0) {
                        firePostEvent(new ButtonEvent(bo));
                    } else {
                        hidePopupMenu();
                        showPopupMenu(m_hashButtonToLabelReflect.get(bo.getInternalTag()));
                    }
                }
            }
        }
    }

    /**
     * Recursively searches the array and all nested child groups for an entry with the same code;
     * matching is by code, not identity, so a different descriptor object with the same code
     * counts as present. A null array yields false.
     */
    private boolean isExist(ButtonObject bo, ButtonObject[] aryBO) {
        boolean isFind = false;
        int count = aryBO == null ? 0 : aryBO.length;
        for (int i = 0; i < count; i++) {
            isFind = bo.getCode().equals(aryBO[i].getCode());
            if (!isFind && aryBO[i].getChildren().size() > 0) {
                isFind = isExist(bo, aryBO[i].getChildButtonGroup());
            }
            if (isFind) {
                break;
            }
        }
        return isFind;
    }

    // 用于多动作按钮组合中存放动作名称的key
    ArrayList alUnion = null;

    // 防止按钮事件在处理完成前被重复触发
    private boolean isDoing = false;

    protected void setAllUnionfunc(ArrayList allUnion) {
        alUnion = allUnion;
    }

    /**
     * 构造子注解。
     */
    public ButtonBar(FramePanel frame) {
        super();
        m_frame = frame;
        init();
    }

    /**
     * 功能描述:按钮或菜单项被点击时，弹出子菜单或触发对应的ButtonEvent事件 <br/>
     * 返回值:void<br/>
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event time is captured here so the deferred ButtonEvent carries the click time
        // rather than the time it is dispatched.
        final long t1 = e.getWhen();
        Object o = e.getSource();
        if (o instanceof IMenuButtonTag) {
            IMenuButtonTag tag = (IMenuButtonTag) o;
            // Widgets with a popup open it on click; for the others the hover or pressed styling
            // is reset to the flat border and bar background.
            if (tag.getPopupMenu() != null) {
                showPopupMenu(o);
            } else {
                AbstractButton ab = (AbstractButton) o;
                ab.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                ab.setBackground(getBackground());
            }
            // Lookup is by the widget's internal tag; a widget with no entry in the table is
            // reported on stderr and nothing is fired.
            final ButtonObject bo = (ButtonObject) m_hashLabelToButtonReflect.get(tag.getInternalTag());
            if (bo != null) {
                // Disabled or hidden descriptors are ignored even though their widget delivered
                // the action.
                if (!bo.isEnabled() || !bo.isVisible()) {
                    return;
                }
                // Checkbox menu items copy the widget's new selection into the descriptor before
                // anything else.
                if (o instanceof MenuCheckboxItem) {
                    bo.setSelected(((MenuCheckboxItem) o).isSelected());
                    // 互斥模式下取消同组其它项的选中状态
                    if (bo.getParent() != null && bo.getParent().isExclusiveMode()) {
                        // Each sibling whose name differs from this button's internal tag,
                        // ignoring case, is deselected; a sibling whose name matches the tag is
                        // left as it is.
                        for (int i = 0; i < bo.getParent().getChildCount(); i++) {
                            if (!bo.getParent().getChildButtonGroup()[i].getName()
                                    .equalsIgnoreCase(bo.getInternalTag())) {
                                bo.getParent().getChildButtonGroup()[i].setSelected(false);
                            }
                        }
                    }
                }
                // Only leaf descriptors fire events; parents have already had their popup opened
                // above.
                if (bo.getChildCount() <= 0) {
                    // isDoing is set here on the event thread and cleared only in the finally of
                    // the deferred task, so clicks arriving before that task completes are
                    // dropped, not queued.
                    if (isDoing) {
                        return;
                    }
                    isDoing = true;
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Union buttons post one event per descriptor in their union list,
                                // in list order and without the click time; an exception from any
                                // listener stops the remaining posts.
                                if (bo.isUnionFunc()) {
                                    ArrayList alUnionfunc = bo.getUnionFuncBtns();
                                    Iterator it = alUnionfunc.iterator();
                                    while (it.hasNext()) {
                                        firePostEvent(new ButtonEvent((ButtonObject) it.next()));
                                    }
                                } else {
                                    firePostEvent(new ButtonEvent(bo, t1));
                                }
                            } catch (Exception ee) {
                                // The exception is logged and swallowed; the finally block still
                                // resets the busy flag so later clicks are accepted.
                                Logger.error("Error", ee);
                                return;
                            } finally {
                                isDoing = false;
                            }
                        }
                    };
                    // invokeLater runs the listeners on the event thread after the current event
                    // has been fully handled.
                    SwingUtilities.invokeLater(run);
                }
            } else {
                // The exception object is built only to print a message with a stack trace; it is
                // never thrown.
                new Exception(NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000000")
                        + tag.getInternalTag()).printStackTrace(System.err);
            }
        }
    }

    /**
     * 功能描述:注册按钮自身定义的快捷键 <br/>
     * 返回值:void<br/>
     */
    private void regiKeyMap(ButtonObject bo, JComponent com) {
        // Binds the descriptor's own hotkey in WHEN_IN_FOCUSED_WINDOW scope under its code, so the
        // key works anywhere in the window; a later binding under the same code replaces this
        // action.
        String ch = bo.getHotKey();
        int modi = bo.getModifiers();
        KeyStroke ks = HotkeyRegisterVO.getKeyStroke(ch, modi);
        com.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, bo.getCode());
        com.getActionMap().put(bo.getCode(), new ButnObjAction(bo));
    }

    /**
     * 功能描述:按按钮编码注册默认快捷键，包括所有子按钮 <br/>
     * 返回值:void<br/>
     */
    private void regDefaultKeyMap(ButtonObject bo, JComponent com) {
        // Binds every default key stroke for this code to one shared action, then recurses into
        // all descendants, so the whole tree gets defaults even though explicit hotkeys are bound
        // for only two levels.
        String code = bo.getCode();
        KeyStroke[] kss = NCKey.getKeyStrokeByName(code);
        int count = kss == null ? 0 : kss.length;
        if (count > 0) {
            InputMap im = com.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap am = com.getActionMap();
            for (int i = 0; i < count; i++) {
                im.put(kss[i], code);
            }
            am.put(code, new ButnObjAction(bo));
        }
        if (bo.getChildCount() > 0) {
            ButtonObject[] bos = bo.getChildButtonGroup();
            for (int i = 0; i < bos.length; i++) {
                regDefaultKeyMap(bos[i], com);
            }
        }
    }

    /**
     * 功能描述:为按钮栏上的全部按钮注册快捷键 <br/>
     * 返回值:void<br/>
     */
    public void regAllKeyMap(JComponent com) {
        // For each top-level button the explicit hotkey is bound first and the default strokes
        // after, both under the same code; explicit hotkeys are also bound for direct children,
        // while grandchildren get only their defaults.
        int count = m_aryObjs == null ? 0 : m_aryObjs.length;
        for (int i = 0; i < count; i++) {
            ButtonObject bo = m_aryObjs[i];
            regiKeyMap(bo, com);
            regDefaultKeyMap(bo, com);
            if (bo.getChildCount() > 0) {
                ButtonObject[] bos = bo.getChildButtonGroup();
                for (int j = 0; j < bos.length; j++) {
                    regiKeyMap(bos[j], com);
                }
            }
        }
    }

    /**
     * 功能描述:添加按钮<br/>
     * 返回值:void<br/>
     */
    private void addButton(ButtonObject bo) {
        // A leaf gets a plain MenuButton; a parent gets a popup-style MenuButton whose whole
        // submenu tree is built at once.
        MenuButton button = null;
        // 无子按钮
        if ((bo.getChildren()).size() == 0) {
            button = new MenuButton(bo.getName());
        } else {
            // 父按钮
            button = new MenuButton(bo.getName(), true);
            button.setPopupMenu(generateNewPopupMenu(bo));
        }
        button.setBackground(getBackground());
        button.setForeground(getForeground());
        button.setBorder(new EmptyBorder(1, 1, 1, 1));
        button.setFont(new Font(Style.getFontname(), Font.PLAIN, 12));
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Both tables are filled before updateButton, which finds the widget through the first
        // table; filling them later would make that call skip this button.
        m_hashButtonToLabelReflect.put(bo.getInternalTag(), button);
        m_hashLabelToButtonReflect.put(button.getInternalTag(), bo);
        add(button, button.getName());
        updateButton(bo);
        button.addMouseListener(this);
        button.addActionListener(this);
        button.addFocusListener(this);
        // The width is added to m_BtnBarWidth, which setButtons uses to size the bar; updateButton
        // has just set the preferred width from the text, and the current size is used only if
        // that width is zero.
        int btnwidth = button.getPreferredSize().width;
        if (btnwidth == 0) {
            btnwidth = button.getSize().width;
        }
        m_BtnBarWidth += btnwidth;
    }

    /**
     * 功能描述:增加button监听 <br/>
     * 返回值:void<br/>
     */
    protected void addButtonListener(IButtonListener btnListener) {
        // Listeners are kept in the inherited listenerList under IButtonListener.class.
        listenerList.add(IButtonListener.class, btnListener);
    }

    /**
     * 功能描述:触发ButtonEvent事件 <br/>
     * 返回值:void<br/>
     */
    protected void firePostEvent(ButtonEvent e) {
        // A null event is replaced by one with a null button, so listeners never receive null.
        Object[] listeners = listenerList.getListenerList();
        if (e == null) {
            e = new ButtonEvent(null);
        }
        // The list alternates class and listener entries; stepping back by two from the end
        // notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IButtonListener.class) {
                ((IButtonListener) listeners[i + 1]).buttonClicked(e);
            }
        }
    }

    /**
     * 功能描述:生成新的弹出菜单 <br/>
     * 返回值:UIPopupMenu<br/>
     */
    private UIPopupMenu generateNewPopupMenu(ButtonObject bo) {
        // Builds the popup for one parent, recursing into children that have their own children,
        // so nested submenus are all created in one pass.
        UIPopupMenu menu = new UIPopupMenu();
        menu.setBackground(getBackground());
        menu.setForeground(getForeground());
        menu.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(0xCCD3DB),
                menu.getBackground(), new Color(0x606060), menu.getBackground()));
        ButtonGroup btnGroup = null;
        // A ButtonGroup exists only in exclusive mode and only checkbox items join it, so single
        // selection applies just to exclusive checkbox groups.
        if (bo.isExclusiveMode()) {
            btnGroup = new ButtonGroup();
        }
        ButtonObject[] bos = bo.getChildButtonGroup();
        for (int i = 0; i < bos.length; i++) {
            if (bos[i].isSeperator()) {
                menu.addSeparator();
            } else {
                JMenuItem mi = null;
                String button_name = null;
                button_name = bos[i].getName();
                // The display hotkey text is appended directly to the name to form the menu label.
                if (bos[i].getDisplayHotkey() != null) {
                    button_name = button_name + bos[i].getDisplayHotkey();
                }
                // The item kind comes from the parent's flag, so all children of one parent share
                // the same item type.
                if (bo.isCheckboxGroup()) {
                    mi = new MenuCheckboxItem(button_name);
                    if (bo.isExclusiveMode()) {
                        btnGroup.add(mi);
                        // Parent links are set here only for exclusive checkbox children;
                        // actionPerformed follows them to deselect siblings.
                        bos[i].setParent(bo);
                        mi.setSelected(bos[i].isSelected());
                    }
                } else {
                    if (bos[i].getChildren().size() == 0) {
                        mi = new MenuItemButton(button_name);
                    } else {
                        mi = new MenuItemButton(button_name);
                    }
                }
                mi.setEnabled(bos[i].isEnabled());
                mi.setVisible(bos[i].isVisible());
                menu.add(mi, mi.getName());
                mi.setBackground(getBackground());
                mi.setForeground(getForeground());
                mi.setBorder(new EmptyBorder(0, 0, 0, 0));
                mi.setFont(new Font(Style.getFontname(), Font.PLAIN, 12));
                mi.setCursor(new Cursor(Cursor.HAND_CURSOR));
                // Menu items are registered in both tables like top-level buttons, so updateButton
                // and actionPerformed resolve them the same way.
                m_hashButtonToLabelReflect.put(bos[i].getInternalTag(), mi);
                m_hashLabelToButtonReflect.put(((IMenuButtonTag) mi).getInternalTag(), bos[i]);
                mi.addMouseListener(this);
                mi.addActionListener(this);
                // A child with children of its own gets a recursively built popup added to its
                // item.
                if ((bos[i].getChildren()).size() > 0) {
                    mi.add(generateNewPopupMenu(bos[i]));
                }
            }
        }
        return menu;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * 功能描述:按钮上显示绘制凸起的边框<br/>
     * 返回值:void<br/>
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // Pointer moves with any mouse button or modifier held are ignored; synthetic events have
        // zero modifiers and pass.
        if (e.getModifiers() != 0) {
            return;
        }
        Object obj = e.getSource();
        // Only enabled top-level MenuButtons get the raised hover border.
        if (obj instanceof MenuButton) {
            if (((MenuButton) obj).isEnabled()) {
                ((MenuButton) obj).setBackground(new Color(0xC9DAED));
                ((MenuButton) obj).setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(0xFFFFFF),
                        new Color(0xC9DAED), new Color(0x354453), new Color(0xC9DAED)));
            }
        }
        // Any enabled widget under the pointer becomes the bar's current button and sets the bar
        // focus flag.
        if (obj instanceof AbstractButton) {
            if (((AbstractButton) obj).isEnabled()) {
                m_currenFoucsBtn = (IMenuButtonTag) obj;
                setFocus(true);
            }
            // 键盘导航生成的事件不自动弹出子菜单
            if (obj instanceof MenuButton) {
                // For real hover, a parent closes any other popup and opens its own, while a leaf
                // closes whatever popup is open.
                if (!isMyMouseEvent(e)) {
                    if (((MenuButton) obj).isEnabled()) {
                        if (((MenuButton) obj).getPopupMenu() != null) {
                            hidePopupMenu();
                            showPopupMenu(obj);
                        } else {
                            if (m_currDisplayedMenu != null && m_currDisplayedMenu.isVisible()) {
                                m_currDisplayedMenu.setVisible(false);
                                m_currDisplayedMenu = null;
                            }
                        }
                    }
                }
            }
            SwingUtilities.updateComponentTreeUI(this);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Restores the flat look and clears the current button and bar focus; the keyboard
        // handlers reuse this path with synthetic events.
        Object obj = e.getSource();
        if (obj instanceof MenuButton) {
            if (((MenuButton) obj).isEnabled()) {
                ButtonObject bo = (ButtonObject) m_hashLabelToButtonReflect.get(((MenuButton) obj).getInternalTag());
                ((MenuButton) obj).setBackground(getBackground());
                ((MenuButton) obj).setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                m_currenFoucsBtn = null;
                setFocus(false);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The lowered border set here stays until mouseExited, focusLost or a click on a button
        // without a popup resets it.
        Object obj = e.getSource();
        if (obj instanceof MenuButton) {
            if (((MenuButton) obj).isEnabled()) {
                ((MenuButton) obj).setBackground(new Color(0xC9DAED));
                ((MenuButton) obj).setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(0xFFFFFF),
                        new Color(0xC9DAED), new Color(0x354453), new Color(0xC9DAED)));
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    protected void removeAllButtons() {
        // Clears all widgets and both tables and resets the width total to zero.
        removeAll();
        m_hashButtonToLabelReflect.clear();
        m_hashLabelToButtonReflect.clear();
        m_BtnBarWidth = 0;
    }

    protected void removeButton(ButtonObject bo) {
    }

    public void removeButtonListener(IButtonListener l) {
        listenerList.remove(IButtonListener.class, l);
    }

    /**
     * 设置按钮栏按钮，通过传入按钮信息数组刷新显示。
     * 
     * @param aryBtnObj
     *            ButtonObject[] 按钮信息数组
     */
    protected void setButtons(ButtonObject[] aryBtnObj) {
        // Old widgets are removed before the lock is taken; inside it the raw array is kept in
        // allBOs and the filtered one in m_aryObjs, which all navigation and shortcut code reads.
        removeAllButtons();
        synchronized (this) {
            allBOs = aryBtnObj;
            m_aryObjs = filterButtons(aryBtnObj);
            if (m_aryObjs != null) {
                for (int i = 0; i < m_aryObjs.length; i++) {
                    addButton(m_aryObjs[i]);

                }
                // Shortcut binding needs a target found by walking up from the bar's parent, so
                // the bar must already be in a container.
                JComponent com = getKeyMapComponent();
                if (com != null) {
                    regAllKeyMap(com);
                }
            }
            // The bar is sized to the summed button widths at a fixed height of 23, moved back to
            // x 0, and the frame is asked to recheck it.
            setSize(m_BtnBarWidth, 23);
            setLocation(0, 0);
            m_frame.checkButtonBar();
        }
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * 功能描述:获得注册快捷键面板 <br/>
     * 返回值:JComponent<br/>
     */
    private JComponent getKeyMapComponent() {
        // Starts from the grandparent and climbs until an IFuncWindow is found; with none, the
        // root pane is used. The first call needs the bar to have a parent.
        Component com = getParent();
        do {
            com = com.getParent();
        } while (com != null && !(com instanceof IFuncWindow));
        if (com != null && com instanceof JComponent && com instanceof IFuncWindow) {
            return (JComponent) com;
        } else {
            return getRootPane();
        }
    }

    protected void updateButton(ButtonObject bo) {
        // Recursively pushes descriptor state onto its widget and each child's widget; a
        // descriptor with no registered widget is skipped together with its children.
        if (bo == null) {
            return;
        }
        if (isToFilterButton()) {
            if (!isButtonValid(bo)) {
                return;
            }
        }
        Object obj = m_hashButtonToLabelReflect.get(bo.getInternalTag());
        if (obj != null) {
            AbstractButton btn = (AbstractButton) obj;
            updateButton(btn, bo);
            SwingUtilities.updateComponentTreeUI(btn);
            if (bo.getChildCount() > 0) {
                ButtonObject[] children = bo.getChildButtonGroup();
                int count = children == null ? 0 : children.length;
                for (int i = 0; i < count; i++) {
                    updateButton(children[i]);
                }
            }

        }
    }

    /**
     * 刷新所有按钮状态，不通过按钮信息刷新。
     */
    protected void updateButtons() {
        // Any open popup is closed first, then each top-level tree is refreshed from its
        // descriptors.
        if (m_aryObjs != null) {
            hidePopupMenu();
            int count = m_aryObjs == null ? 0 : m_aryObjs.length;
            for (int i = 0; i < count; i++) {
                updateButton(m_aryObjs[i]);
            }
        }
    }

    private String FILTER_BUTTON_PARA_CODE = "sys001";

    private boolean fullDisplayed = true;

    /**
     * Filtered top-level descriptors currently shown; stays null until setButtons receives a
     * non-null array.
     */
    private ButtonObject[] m_aryObjs = null;

    private ButtonObject[] allBOs = null;

    /**
     * Bar-level focus flag, set by hover and keyboard navigation independently of Swing focus.
     */
    private boolean m_bFocus = false;

    /**
     * Sum of widget widths added since the last removeAllButtons.
     */
    private int m_BtnBarWidth = 0;

    /**
     * Popup currently shown, if any; hidePopupMenu clears it.
     */
    private UIPopupMenu m_currDisplayedMenu = null;

    /**
     * Widget currently highlighted for keyboard navigation, or null when there is none.
     */
    private IMenuButtonTag m_currenFoucsBtn = null;

    private FramePanel m_frame = null;

    /**
     * Maps a ButtonObject's internal tag to its widget, a MenuButton or a menu item.
     */
    private Hashtable m_hashButtonToLabelReflect = new Hashtable(101);

    /**
     * Maps a widget's internal tag back to its ButtonObject.
     */
    private Hashtable m_hashLabelToButtonReflect = new Hashtable(101);

    private UFBoolean m_isToFilterButton = null;

    private Component m_oriFocusCom = null;

    private ArrayList m_validButtonList = null;

    // 获得屏幕大小
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * 功能描述:初始化按钮栏布局 <br/>
     * 返回值:void<br/>
     */
    private void init() {
        UIButtonBarLayout layout = new UIButtonBarLayout();
        layout.setLeft(1);
        layout.setRight(-1);
        layout.setGap(0);
        setLayout(layout);
    }

    /**
     * 分析按钮是否有权限:动作可用、可显、有权限 <br/>
     * 返回值:ButtonObject[]<br/>
     */
    private ButtonObject[] filterButtons(ButtonObject[] buttons) {
        // Each top-level descriptor is first marked as having power; invalid ones are marked
        // without power and dropped. For kept ones, invalid children are removed from the
        // descriptor's own child vector, so the caller's objects change. j advances only when a
        // child is kept because removal shifts the next child into j: with children A, B, C and B
        // invalid, j 0 keeps A, j 1 removes B, and C is then checked at j 1.
        if (buttons == null) {
            return null;
        }
        ArrayList buttonList = new ArrayList();

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPower(true);
            if (isButtonValid(buttons[i])) {
                buttonList.add(buttons[i]);
                Vector v_childs = buttons[i].getChildren();
                int j = 0;
                while (v_childs != null && j < v_childs.size()) {
                    ButtonObject childBo = (ButtonObject) v_childs.get(j);
                    if (isButtonValid(childBo)) {
                        childBo.setPower(true);
                        j++;
                    } else {
                        childBo.setPower(false);
                        v_childs.remove(j);
                    }
                }
            } else {
                buttons[i].setPower(false);
            }
        }

        // An empty input array yields an empty array, not null.
        return (ButtonObject[]) buttonList.toArray(new ButtonObject[0]);
    }

    /**
     * 功能描述: 在底部按钮栏上按Enter时，若当前按钮没有下拉菜单，则执行该按钮的动作。 <br/>
     * 返回值:void<br/>
     */
    protected void focusEnter() {
        // Enter acts only on a focused top-level button without a popup: it reuses actionPerformed
        // with a synthetic event, then a synthetic exit restores the flat look and clears bar
        // focus.
        if (m_aryObjs == null || m_aryObjs.length <= 0) {
            return;
        }
        if (isFocus() && m_currenFoucsBtn != null) {
            if (m_currenFoucsBtn.getPopupMenu() == null) {
                ButtonObject bo = (ButtonObject) m_hashLabelToButtonReflect.get(m_currenFoucsBtn.getInternalTag());
                if (bo != null && bo.getParent() == null) {
                    ActionEvent e = new ActionEvent(m_currenFoucsBtn, 0, null,
                            System.currentTimeMillis(), 0);
                    this.actionPerformed(e);
                    MouseEvent me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
                    this.mouseExited(me);
                }
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * 功能描述:当前按钮永久失去焦点时，恢复其外观并清除按钮栏焦点 <br/>
     * 返回值:void<br/>
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Temporary losses, such as to a popup, keep the highlight; only a permanent loss on the
        // current button resets it.
        Object obj = e.getSource();
        if (obj instanceof AbstractButton) {
            if (!e.isTemporary()) {
                if (obj.equals(m_currenFoucsBtn)) {
                    ((AbstractButton) obj).setBackground(getBackground());
                    ((AbstractButton) obj).setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                    m_currenFoucsBtn = null;
                    setFocus(false);
                }
            }
        }
    }

    /**
     * 功能描述:获取全部按钮的总宽度 <br/>
     * 返回值:int<br/>
     */
    public int getBtnBarWidth() {
        return m_BtnBarWidth;
    }

    /**
     * 得到当前模块的模块编码。
     * 
     * @return java.lang.String 当前模块的模块编码。
     */
    private String getModuleCode() {
        return m_frame.getModuleCode();
    }

    /**
     * 功能描述:弹出菜单隐藏<br/>
     * 返回值:void<br/>
     */
    public void hidePopupMenu() {
        // Also gives focus back to the component saved when the popup or bar focus was opened and
        // then forgets it, so a second call does not refocus it.
        if (m_currDisplayedMenu != null && m_currDisplayedMenu.isVisible()) {
            m_currDisplayedMenu.setVisible(false);
        }
        if (m_focusComp != null) {
            m_focusComp.requestFocus();
            m_focusComp = null;
        }
        m_currDisplayedMenu = null;
    }

    private boolean isButtonValid(ButtonObject bo) {
        return true;
    }

    /**
     * 是否有焦点。
     * 
     * @return boolean
     */
    public boolean isFocus() {
        return m_bFocus;
    }

    /**
     * 功能描述:当显示全部的Button时，返回true，只显示部分Button时，返回false <br/>
     * 返回值:boolean<br/>
     */
    public boolean isFullDisplayed() {
        return fullDisplayed;
    }

    private Boolean isFilter = null;

    /**
     * 判断是否要过滤按钮
     * 
     * @return boolean
     */
    private boolean isToFilterButton() {
        return false;
    }

    /**
     * 功能描述:焦点移到左侧下一个可用按钮 <br/>
     * 返回值:void<br/>
     */
    public void moveFocusLeft() {
        // Scans the top-level list twice from the end, so after the current button is found the
        // search wraps past index 0. With 4 buttons and the current at index 1, i runs 7 to 0 with
        // n equal to i minus 4 for i of 4 and up; index 1 is found at i 5, index 0 is tested at i
        // 4, then index 3 at i 3. If no other button is enabled, the scan reaches the current one
        // again and picks it if it is enabled.
        if (!(!isFocus() || m_currenFoucsBtn == null || m_aryObjs.length <= 0)) {
            IMenuButtonTag nextBtn = null;
            boolean isfind = false;

            for (int i = m_aryObjs.length * 2 - 1; i >= 0; i--) {
                int len = m_aryObjs.length;
                int n = (i < len) ? i : i - len;
                AbstractButton ab = (AbstractButton) m_hashButtonToLabelReflect.get(m_aryObjs[n].getInternalTag());
                if (!isfind && ab.equals(m_currenFoucsBtn)) {
                    // 由于要考虑到禁用或挂起的按钮，所以找按钮不从自身开始
                    isfind = true;
                } else {
                    if (isfind && ab.isEnabled()) {
                        nextBtn = (IMenuButtonTag) ab;
                        break;
                    }
                }
            }
            // A current button not among the top-level widgets, such as a menu item under the
            // pointer, leaves focus unchanged.
            if (!isfind) {
                return;
            }
            // The old button is restored through mouseExited, which also clears bar focus; the
            // synthetic enter on the new button sets it again.
            MouseEvent me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
            this.mouseExited(me);
            m_currenFoucsBtn = nextBtn;
            me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
            this.mouseEntered(me);
            if (m_currenFoucsBtn != null) {
                ((AbstractButton) m_currenFoucsBtn).requestFocusInWindow();
            }
            // Shifts the bar so the new button lies inside its container.
            modifyButtonLocation((AbstractButton) m_currenFoucsBtn);
        }
    }

    /**
     * 功能描述:焦点移到右侧下一个可用按钮 <br/>
     * 返回值:void<br/>
     */
    public void moveFocusRight() {
        if (!(!isFocus() || m_currenFoucsBtn == null || m_aryObjs.length <= 0)) {
            int len = m_aryObjs.length;
            IMenuButtonTag nextBtn = null;
            boolean isfind = false;
            // The same two-pass scan runs forward, wrapping from the last entry to index 0; with 3
            // buttons and the current at index 2, it is found at i 2 and i 3 maps to index 0.
            for (int i = 0; i < m_aryObjs.length * 2; i++) {
                int n = (i < len) ? i : i - len;
                AbstractButton ab = (AbstractButton) m_hashButtonToLabelReflect.get(m_aryObjs[n].getInternalTag());
                if (!isfind && ab.equals(m_currenFoucsBtn)) {
                    // 由于要考虑到禁用或挂起的按钮，所以找按钮不从自身开始
                    isfind = true;
                } else {
                    if (isfind && ab.isEnabled()) {
                        nextBtn = (IMenuButtonTag) ab;
                        break;
                    }
                }
            }
            if (!isfind) {
                return;
            }
            MouseEvent me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
            this.mouseExited(me);
            m_currenFoucsBtn = nextBtn;
            me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
            this.mouseEntered(me);
            if (m_currenFoucsBtn != null) {
                ((AbstractButton) m_currenFoucsBtn).requestFocusInWindow();
            }
            modifyButtonLocation((AbstractButton) m_currenFoucsBtn);
        }
    }

    /**
     * 获得焦点，表示激活按钮栏，检索到当前按钮是哪个，然后高亮当前按钮 <br/>
     * 返回值:void<br/>
     */
    public void receivFocus() {
        // Each call toggles bar focus, so the same action both enters and leaves the bar.
        if (m_aryObjs == null || m_aryObjs.length <= 0) {
            return;
        }
        setFocus(!isFocus());
        if (isFocus()) {
            // 如果当前按钮的下拉菜单正在显示，则不做处理
            if (m_currDisplayedMenu == null || !m_currDisplayedMenu.isVisible()) {
                if (m_currenFoucsBtn == null) {
                    // 找到第一个可用按钮
                    int n = m_aryObjs.length;
                    for (int i = 0; i < n; i++) {
                        AbstractButton ab = (AbstractButton) m_hashButtonToLabelReflect.get(m_aryObjs[i]
                                .getInternalTag());
                        if (ab.isEnabled()) {
                            m_currenFoucsBtn = (IMenuButtonTag) ab;
                            break;
                        }
                    }
                }
                if (m_currenFoucsBtn != null) {
                    MouseEvent me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
                    // The component that had focus is saved before the button takes it, so leaving
                    // the bar or closing a popup can return focus there.
                    MyFocusManager mfm = new MyFocusManager();
                    m_focusComp = mfm.getFocusComponent(m_frame);
                    this.mouseEntered(me);
                    ((AbstractButton) m_currenFoucsBtn).requestFocus();
                } else {
                    // 如果没有一个合法按钮，则不允许获得焦点
                    setFocus(false);
                }
                // Runs even when no button was found; modifyButtonLocation ignores null.
                modifyButtonLocation((AbstractButton) m_currenFoucsBtn);
            } else {
                return;
            }
        } else {
            // 失去焦点时，若弹出式菜单正在显示则将其隐藏
            if (m_currDisplayedMenu != null && m_currDisplayedMenu.isVisible()) {
                this.hidePopupMenu();
            }
            // Leaving runs a synthetic exit on the current button, returns focus to the saved
            // component and clears the current button.
            if (m_currenFoucsBtn != null) {
                MouseEvent me = generateMyMouseEvent((AbstractButton) m_currenFoucsBtn);
                this.mouseExited(me);
                if (m_focusComp != null) {
                    m_focusComp.requestFocus();
                    m_focusComp = null;
                }
                m_currenFoucsBtn = null;
            }
        }
        this.revalidate();
    }

    /**
     * 设置当前组件是否有焦点。
     * 
     * @param newFocus
     *            boolean
     */
    protected void setFocus(boolean newFocus) {
        m_bFocus = newFocus;
    }

    /**
     * 设置底部按钮栏是否显示全部按钮，见isFullDisplayed（） (true:显示全部；false:显示一部分)
     */
    public void setFullDisplayed(boolean newFullDisplayed) {
        fullDisplayed = newFullDisplayed;
    }

    /**
     * 显示指定按钮的下拉菜单。
     */
    public void showPopupChildMenu(ButtonObject bo) {
        // Opens a popup in code as hover would, but only for an enabled top-level MenuButton that
        // has one; unknown descriptors and menu items are ignored.
        Object obj = m_hashButtonToLabelReflect.get(bo.getInternalTag());
        if (obj == null) {
            return;
        }
        if (obj instanceof MenuButton) {
            if (((MenuButton) obj).getPopupMenu() != null && ((MenuButton) obj).isEnabled()) {
                hidePopupMenu();
                showPopupMenu(obj);
                SwingUtilities.updateComponentTreeUI(this);
            }
        }
    }

    /**
     * 功能描述:显示弹出式菜单 <br/>
     * 返回值:void<br/>
     */
    private void showPopupMenu(Object o) {
        // Scrolls the button into view first, then saves the current focus owner for hidePopupMenu
        // to restore.
        modifyButtonLocation((AbstractButton) o);

        MyFocusManager mfm = new MyFocusManager();
        m_focusComp = mfm.getFocusComponent(m_frame);

        // Requires the bar to be on screen, since its screen location is read here.
        Point originPoint = getLocationOnScreen();
        Rectangle rec = ((AbstractButton) o).getBounds();
        this.m_currDisplayedMenu = ((IMenuButtonTag) o).getPopupMenu();
        Rectangle menuRec = m_currDisplayedMenu.getBounds();
        if (!isShowing()) {
            return;
        }
        if (m_currDisplayedMenu != null) {
            if (o instanceof MenuButton) {
                // Top-level popups open below the button, left-aligned, unless they would pass the
                // screen's right edge; then the popup's right edge lines up with the button's.
                // Example: bar at screen x 900, button at x 200, popup 300 wide, screen 1366: 1400
                // is not below 1366, so the popup opens at 200 plus the button width minus 300.
                if (originPoint.x + rec.x + menuRec.width < screenSize.width) {
                    m_currDisplayedMenu.show(this, rec.x, rec.y + rec.height + 1);
                } else {
                    m_currDisplayedMenu.show(this, rec.x + rec.width - menuRec.width, rec.y + rec.height + 1);
                }
            } else {
                // Other widgets open their popup at their own right and bottom edge, using their
                // bounds as offsets into the bar.
                m_currDisplayedMenu.show(this, rec.x + rec.width, rec.y + rec.height + 1);
            }
        }
    }

    /**
     * 功能描述:将传入的按钮中的属性更新到界面按钮上 <br/>
     * 返回值:void<br/>
     */
    private void updateButton(AbstractButton button, ButtonObject bo) {
        // Child widgets show the name plus display hotkey with an empty tooltip; top-level widgets
        // show only the name, with hint and trimmed hotkey in the tooltip.
        int oriWidth = button.getPreferredSize().width;
        if (bo.getParent() != null) {
            // 子按钮不显示提示
            button.setToolTipText("");

            String sName = bo.getName();
            // 子按钮显示其按钮名称及其快捷键
            if (bo.getDisplayHotkey() != null && bo.getDisplayHotkey().length() > 0) {
                sName += bo.getDisplayHotkey();
            }
            button.setText(sName);
        } else {
            String toolTip = bo.getHint();
            if (bo.getDisplayHotkey() != null) {
                // A null hint with a hotkey gives a tooltip of the hotkey alone.
                toolTip = (toolTip == null ? "" : toolTip) + bo.getDisplayHotkey().trim();
            }
            button.setToolTipText(toolTip);
            // 顶层按钮只显示其按钮名称
            button.setText(bo.getName());
        }
        // 更新按钮的各属性值,是否可用,是否选中和是否可显
        button.setEnabled(bo.isEnabled());
        button.setSelected(bo.isSelected());
        button.setVisible(bo.isVisible());

        // For UIButton widgets the untranslated text is measured instead of the displayed text.
        String textValue = null;
        if (button instanceof UIButton) {
            textValue = ((UIButton) button).getUntranslatedText();
        } else {
            textValue = button.getText();
        }
        // 如果是顶层按钮
        if (bo.getParent() == null) {
            // Top-level width is the text width plus 13; text 40 pixels wide gives a preferred
            // width of 53 with the height unchanged.
            int width = 13;
            width += SwingUtilities.computeStringWidth(button.getFontMetrics(button.getFont()), textValue);
            // 按显示名称调整按钮宽度，高度不变
            int h = button.getPreferredSize().height;
            button.setPreferredSize(new Dimension(width, h));
        }
        // The bar is resized to the running width total, which addButton has not yet increased for
        // the widget being added, and the frame rechecks the bar on every update.
        this.setSize(m_BtnBarWidth, 23);
        m_frame.checkButtonBar();
    }

    private Component m_focusComp = null;

    /**
     * 功能描述:当处于底部按钮栏上且当前按钮有下拉菜单时显示弹出菜单 <br/>
     * 返回值:void<br/>
     */
    public void actionDownkey() {
        // Opens the current button's popup only while the bar has focus; buttons without a popup
        // are ignored.
        if (m_aryObjs == null || m_aryObjs.length <= 0) {
            return;
        }
        if (isFocus()) {
            if (m_currenFoucsBtn != null) {
                if (m_currenFoucsBtn.getPopupMenu() != null) {
                    showPopupMenu((AbstractButton) m_currenFoucsBtn);
                }
            }
        }
    }

    /**
     * 功能描述:过滤出按钮表中没有注册的按钮 <br/>
     * 返回值:void<br/>
     */
    private void findNoRegisterButn(ButtonObject bo, ArrayList al, HashMap hm) {
        // Collects the trimmed codes of descriptors whose code is not a key of hm, recursing
        // through children; a descriptor with negative power or a null name is skipped with its
        // whole subtree.
        if (bo.getPower() >= 0 && bo.getName() != null) {
            String name = bo.getCode().trim();
            if (!hm.containsKey(name)) {
                al.add(name);
            }
            ButtonObject[] childs = bo.getChildButtonGroup();
            if (childs != null) {
                for (int i = 0; i < childs.length; i++) {
                    findNoRegisterButn(childs[i], al, hm);
                }
            }
        }
    }

    /**
     * 生成特殊的鼠标事件，点击数为50 <br/>
     * 参数说明:Component source <br/>
     * 返回值: MouseEvent <br/>
     */
    private MouseEvent generateMyMouseEvent(Component source) {
        // Builds a synthetic event with id 0, zero time, modifiers and coordinates, click count 50
        // and no popup trigger; the zero modifiers let it pass the check in mouseEntered.
        MouseEvent me = new MouseEvent(source, 0, 0L, 0, 0, 0, 50, false);
        return me;
    }

    /**
     * 获取按钮栏宽度，用于判断按钮位置是否合适 <br/>
     * 返回值: int <br/>
     */
    private int getButtonBarWidth() {
        // Width of the frame's button bar container, used as the right edge in
        // modifyButtonLocation.
        int width = 0;
        width = m_frame.getBtnBarContainer().getWidth();
        return width;
    }

    /**
     * 判断是否我的鼠标事件，检测点击数是否50 <br/>
     * 参数说明:MouseEvent me<br/>
     * 返回值: boolean<br/>
     */
    private boolean isMyMouseEvent(MouseEvent me) {
        return (me.getClickCount() == 50) ? true : false;
    }

    /**
     * 功能描述: 移动当前获得焦点的按钮到按钮栏内 <br/>
     * 返回值:void<br/>
     */
    private void modifyButtonLocation(AbstractButton button) {
        // Shifts the bar horizontally inside its container so the button is fully visible; frameY
        // holds the container width, btnX and btnY the button's left and right edges in container
        // coordinates. Example: container 500, bar at x -100, button at x 550 and 60 wide: edges
        // 450 and 510, so the bar moves to -100 + 500 - 510 = -110. A button exactly at edge 0
        // counts as outside but neither branch moves it.
        if (button == null) {
            return;
        }
        int frameX = 0;
        int frameY = getButtonBarWidth();
        // 按钮相对于按钮栏容器的左右边界
        int btnX = button.getLocation().x + this.getLocation().x;
        int btnY = btnX + button.getBounds().width;
        if (!(btnX > frameX && btnY < frameY)) {
            if (btnX < frameX) {
                this.setLocation(getLocation().x - btnX, getLocation().y);
            } else if (btnY > frameY) {
                this.setLocation(getLocation().x + frameY - btnY, getLocation().y);
            }
            m_frame.checkButtonBar();
        }
    }

    /**
     * 获取按钮栏有效按钮数组 <br/>
     * 返回值: ButtonObject[]<br/>
     */
    protected ButtonObject[] getValidateBtnArray() {
        // Returns the bar's own filtered array, so changes by callers affect the bar's entries.
        return m_aryObjs;
    }

    void setVoPowerButton(PowerResultVO voPowerButton) {
        this.voPowerButton = voPowerButton;
    }

    PowerResultVO voPowerButton = null;

}
