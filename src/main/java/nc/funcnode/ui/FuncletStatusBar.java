/*
 * Builds and manages the bottom status bar of a function-node window: a message label, an optional
 * progress bar, three system menu buttons and components described by StatusBarCompConf entries
 * from FuncletStatusBarCompCenter, FuncletStatusBarExpandPlugin and SystemActionsCenter. The
 * constructor builds each configured component once and keeps it in statusCompMap. addNotify
 * subscribes to configuration change and update events and, when an ancestor is a Workbench, adds
 * the visible components using their configured order as the layout constraint. removeNotify
 * unsubscribes and takes components out again. A message with non-blank detail text moves the bar
 * into a SingleSideZoomPane under a detail panel, and clicks on the message label toggle that
 * wrapper.
 */
package nc.funcnode.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import nc.bs.logging.Logger;
import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.Workbench;
import nc.funcnode.ui.statusbar.CompoentUpdateListener;
import nc.funcnode.ui.statusbar.FuncletStatusBarCompCenter;
import nc.funcnode.ui.statusbar.FuncletStatusBarExpandPlugin;
import nc.funcnode.ui.statusbar.StatusBarCompConf;
import nc.funcnode.ui.statusbar.StatusBarCompSetupAction;
import nc.sfbase.beans.CompoundIcon;
import nc.sfbase.client.ClientToolKit;
import nc.ui.plaf.basic.BasicSingleSideZoomPaneUI;
import nc.ui.pub.beans.SingleSideZoomPane;
import nc.uitheme.ui.ThemeResourceCenter;

/**
 * 小功能节点窗口状态栏
 */
public final class FuncletStatusBar extends JPanel {

  private static final long serialVersionUID = 432398383989078003L;

  /**
   * Detail message types handed to DetailStatusMsgPanel.setDetailMsg; DEFAULT is the type used
   * when a plain message clears the detail text.
   */
  public final static String DETAILMSG_TYPE_DEFAULT = "detailmsg_type_default";
  public final static String DETAILMSG_TYPE_HINT = "detailmsg_type_hint";
  public final static String DETAILMSG_TYPE_ERROR = "detailmsg_type_error";

  /**
   * Any click on the message label toggles the detail panel through doMsgLableClicked.
   */
  private class MessageLabelMouseHandler extends MouseInputAdapter {
    public void mouseClicked(java.awt.event.MouseEvent e) {
      doMsgLableClicked();
    }
  }

  /**
   * Reacts to a configuration's visibility change. The event source must be a StatusBarCompConf; a
   * configuration with no component in statusCompMap is ignored.
   */
  private class ChangeHandler implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
      StatusBarCompConf conf = (StatusBarCompConf) e.getSource();
      Component comp = statusCompMap.get(conf);
      if (comp == null) {
        return;
      }
      if (conf.getVisible()) {
        int order = conf.getOrder();
        // The configured order is the Integer layout constraint, so a shown component returns to
        // the same position it had before it was hidden.
        add(comp, Integer.valueOf(order));
      }
      else {
        remove(comp);
      }
      // Revalidation is needed because adding or removing a child changes the layout; repaint
      // redraws the separators drawn in paintComponent.
      revalidate();
      repaint();
    }
  }

  private JProgressBar progressBar = null;
  private JLabel msgLabel = null;
  private JLabel bcLabel = null;
  /**
   * Detail text of the current message; null or blank means there is nothing to expand, which both
   * doMsgLableClicked and showDeatilMsg check.
   */
  private String detailMsg = null;

  /**
   * Theme colours and icons are static, so they are loaded once when the class loads and shared by
   * every status bar instance.
   */
  private static Color separatorColor = ThemeResourceCenter
      .getInstance().getColor("themeres/index/indexResConf",
          "funcletStatusBar.separatorColor");

  private static Color contentColor1 =
      ThemeResourceCenter.getInstance().getColor(
          "themeres/index/indexResConf", "funcletStatusBar.contentColor1");

  private static Color contentColor2 =
      ThemeResourceCenter.getInstance().getColor(
          "themeres/index/indexResConf", "funcletStatusBar.contentColor2");

  private static Color msgLblErrorColor =
      ThemeResourceCenter.getInstance().getColor(
          "themeres/index/indexResConf", "funcletStatusBar.msgLblErrorColor");

  private static Color msgLblColor =
      ThemeResourceCenter.getInstance().getColor(
          "themeres/index/indexResConf", "funcletStatusBar.msgLblColor");

  private SingleSideZoomPane zoomPane = null;
  private DetailStatusMsgPanel detailMsgPanel = null;
  private MessageLabelMouseHandler msgLblMouseHandler =
      new MessageLabelMouseHandler();

  private static ImageIcon sysActionMenuIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/dropup.png");

  private static ImageIcon accountIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/account.png");

  private static ImageIcon accountRollIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/account_highlight.png");

  private static ImageIcon helpIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/help.png");

  private static ImageIcon helpRollIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/help_highlight.png");

  private static ImageIcon imIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/index/im.png");

  private static ImageIcon upIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/ui/up_error.png");

  private static ImageIcon downIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/ui/down_error.png");

  private static ImageIcon errorIcon =
      ThemeResourceCenter.getInstance().getImage(
          "themeres/ui/error.png");

  /**
   * Each compound icon draws the base icon followed by the shared drop-up arrow; the roll variants
   * are shown on mouse rollover.
   */
  private static Icon systemMenuIcon =
      new CompoundIcon(new Icon[] {
        accountIcon, sysActionMenuIcon
      });

  private static Icon systemRollMenuIcon =
      new CompoundIcon(new Icon[] {
        accountRollIcon, sysActionMenuIcon
      });

  private static Icon helpMenuIcon =
      new CompoundIcon(new Icon[] {
        helpIcon, sysActionMenuIcon
      });

  private static Icon helpRollMenuIcon =
      new CompoundIcon(new Icon[] {
        helpRollIcon, sysActionMenuIcon
      });

  private JButton sysActionMenu = null;

  private JButton imButton = null;

  private JButton systemMenu = null;

  private JButton helpMenu = null;

  /**
   * One component per configuration, filled in initialize; the change, update, add and remove
   * paths all look components up here by their configuration.
   */
  private Map<StatusBarCompConf, Component> statusCompMap =
      new HashMap<StatusBarCompConf, Component>();

  /**
   * Both handlers are registered in addNotify and unregistered in removeNotify, so they receive
   * events only while the bar is in a displayable hierarchy.
   */
  private ChangeHandler changeHandler = new ChangeHandler();

  private CompoentUpdateHandler compUpdateHandler = new CompoentUpdateHandler();

  /**
   * 构造函数
   */
  public FuncletStatusBar() {
    initialize();
  }

  /**
   * 初始化状态栏
   */
  private final void initialize() {

    // Any Throwable during setup is logged and swallowed, so construction never fails; a bar that
    // failed partway keeps only the parts built before the error.
    try {
      // 状态栏布局和大小设置
      this.setName("StatusBar");
      this.setLayout(new StatusBarLayout(2));
      this.setPreferredSize(new java.awt.Dimension(30, 25));
      this.setMinimumSize(new java.awt.Dimension(10, 10));
      this.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
      // The message label goes in first, before any configured component, with constraint -1.
      addDefaultComps();
      // The popup check runs on both press and release because Swing platforms differ in which of
      // the two events reports isPopupTrigger.
      MouseInputAdapter setupHandler = new MouseInputAdapter() {
        public void mousePressed(MouseEvent e) {
          showSetupPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
          showSetupPopup(e);
        }
      };
      addMouseListener(setupHandler);
      // Registered on the label as well, because the label covers much of the bar and would
      // otherwise take the right-clicks.
      getMsgLabel().addMouseListener(setupHandler);

      // 增加状态栏组件
      FuncletStatusBarCompCenter center =
          FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
      int count = center.getCompConfCount();
      // Components are only created and recorded here; they are added to the panel later, by
      // addSystemComps. FuncletListener components are subscribed so they hear funclet closing and
      // closed events.
      for (int i = 0; i < count; i++) {
        StatusBarCompConf conf = center.getCompConf(i);
        Component comp = conf.createStatusBarComponent();
        statusCompMap.put(conf, comp);
        if (comp instanceof FuncletListener) {
          addFuncletListener((FuncletListener) comp);
        }
      }

      FuncletStatusBarExpandPlugin expandPlugin =
          FuncletStatusBarExpandPlugin.getFuncletStatusBarExpandPlugin();
      int number = expandPlugin.getCompConfCount();
      for (int j = 0; j < number; j++) {
        StatusBarCompConf conf = expandPlugin.getCompConf(j);
        Component comp = conf.createStatusBarComponent();
        statusCompMap.put(conf, comp);
        if (comp instanceof FuncletListener) {
          addFuncletListener((FuncletListener) comp);
        }
      }

      // 系统菜单
      SystemActionsCenter sysAction =
          SystemActionsCenter.getSystemActionsCenter();
      int num = sysAction.getCompConfCount();
      for (int k = 0; k < num; k++) {
        StatusBarCompConf conf = sysAction.getCompConf(k);
        // Keys are matched ignoring case, and each matching configuration gets the bar's own
        // lazily built button. A configuration with any other key keeps whatever component it
        // already had, which may be null; addSystemComps skips null entries.
        if (conf.getKey().equalsIgnoreCase("SystemMenu")) {
          conf.setComp(getSystemMenu());
        }
        else if (conf.getKey().equalsIgnoreCase("HelpMenu")) {
          conf.setComp(getHelpMenu());
        }
        else if (conf.getKey().equalsIgnoreCase("SysActoinMenu")) {
          conf.setComp(getSysActoinMenu());
        }
        statusCompMap.put(conf, conf.getComp());
      }
    }
    catch (Throwable th) {
      Logger.error(th.getMessage(), th);
    }
  }

  /**
   * The bar's popup menu: one check item a plugin component, to show or hide it.
   */
  private void showSetupPopup(MouseEvent e) {
    // Non-trigger presses and releases do nothing, so a left click on the bar opens no menu.
    if (!e.isPopupTrigger()) {
      return;
    }
    JPopupMenu menu = new JPopupMenu();
    FuncletStatusBarCompCenter center =
        FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
    FuncletStatusBarExpandPlugin expandPlugin =
        FuncletStatusBarExpandPlugin.getFuncletStatusBarExpandPlugin();
    // The menu is rebuilt on every trigger, so it always reflects the current configurations;
    // SystemActionsCenter entries are not offered here.
    for (int i = 0; i < center.getCompConfCount(); i++) {
      menu.add(new JCheckBoxMenuItem(new StatusBarCompSetupAction(center.getCompConf(i))));
    }
    for (int i = 0; i < expandPlugin.getCompConfCount(); i++) {
      menu.add(new JCheckBoxMenuItem(new StatusBarCompSetupAction(expandPlugin.getCompConf(i))));
    }
    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  private void addDefaultComps() {
    // Constraint -1 marks the message label for StatusBarLayout, apart from the non-negative
    // orders used by configured components.
    add(getMsgLabel(), Integer.valueOf(-1));
  }

  /**
   * Adds every recorded component whose configuration is visible, from all three sources, each
   * with its order as the constraint. It runs from addNotify once a Workbench ancestor has been
   * found.
   */
  protected void addSystemComps() {
    FuncletStatusBarCompCenter center =
        FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
    int count = center.getCompConfCount();
    for (int i = 0; i < count; i++) {
      StatusBarCompConf conf = center.getCompConf(i);
      Component comp = statusCompMap.get(conf);
      if (comp != null && conf.getVisible()) {
        int order = conf.getOrder();
        add(comp, Integer.valueOf(order));
      }
    }

    FuncletStatusBarExpandPlugin expandPlugin =
        FuncletStatusBarExpandPlugin.getFuncletStatusBarExpandPlugin();
    int number = expandPlugin.getCompConfCount();
    for (int j = 0; j < number; j++) {
      StatusBarCompConf conf = expandPlugin.getCompConf(j);
      Component comp = statusCompMap.get(conf);
      if (comp != null && conf.getVisible()) {
        int order = conf.getOrder();
        add(comp, Integer.valueOf(order));
      }
    }

    SystemActionsCenter sysAction =
        SystemActionsCenter.getSystemActionsCenter();
    int num = sysAction.getCompConfCount();
    for (int k = 0; k < num; k++) {
      StatusBarCompConf conf = sysAction.getCompConf(k);
      Component comp = statusCompMap.get(conf);
      if (comp != null && conf.getVisible()) {
        int order = conf.getOrder();
        add(comp, Integer.valueOf(order));
      }
    }

  }

  /**
   * Components from FuncletStatusBarCompCenter are removed and then handed to their
   * configuration's FsbComponent to be destroyed. The three system buttons are removed by direct
   * reference; Container.remove ignores a component that is not a child.
   */
  protected void removeSystemComps() {
    FuncletStatusBarCompCenter center =
        FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
    int count = center.getCompConfCount();
    for (int i = 0; i < count; i++) {
      StatusBarCompConf conf = center.getCompConf(i);
      Component comp = statusCompMap.get(conf);
      if (comp != null) {
        this.remove(comp);
        conf.getFsbComponent().destoryComponent(comp);
      }
    }

    this.remove(getSystemMenu());
    this.remove(getHelpMenu());
    this.remove(getSysActoinMenu());
  }

  public final void addFuncletListener(FuncletListener listener) {
    // Listeners live in JComponent's listenerList under the FuncletListener key, which is where
    // getListeners in fireFuncletListener reads them.
    listenerList.add(FuncletListener.class, listener);
  }

  public final void removeFuncletListener(FuncletListener listener) {
    listenerList.remove(FuncletListener.class, listener);
  }

  /**
   * Maps the id to a callback: 1 calls funcletClosing and 2 calls funcletClosed on each listener.
   * Any other id builds the event but calls nothing.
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
        default:
          break;
      }
    }
  }

  @Override
  public void addNotify() {
    // super.addNotify comes first so the bar is part of the displayable hierarchy before the
    // ancestor walk below.
    super.addNotify();

    FuncletStatusBarCompCenter center =
        FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
    center.addChangeListener(changeHandler);
    center.addCompoentUpdateListener(compUpdateHandler);

    // 系统初始化以后
    for (Container parent = getParent(); parent != null; parent =
        parent.getParent()) {
      // System components are added only under a Workbench; a bar hosted elsewhere keeps just its
      // default components.
      if (parent instanceof Workbench) {
        addSystemComps();
        break;
      }
    }
  }

  @Override
  public void removeNotify() {
    super.removeNotify();

    FuncletStatusBarCompCenter center =
        FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
    center.removeChangeListener(changeHandler);
    center.removeCompoentUpdateListener(compUpdateHandler);

    // Runs on every removeNotify, so an add and remove cycle adds the components again from
    // addNotify with their current visibility.
    removeSystemComps();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Color oldColor = g.getColor();
    // The tree lock keeps child bounds stable while the separators are drawn from them.
    synchronized (getTreeLock()) {
      Insets inset = this.getInsets();
      Dimension size = this.getSize();

      // 背景绘制
      GradientPaint gp =
          new GradientPaint(inset.left, inset.top, contentColor1, inset.left,
              (size.height - inset.top - inset.bottom), contentColor2);
      Graphics2D g2 = (Graphics2D) g;
      g2.setPaint(gp);
      g2.fillRect(0, 0, size.width, size.height);

      // 分隔符绘制
      g.setColor(separatorColor);
      g.drawLine(0, 0, size.width, 0);

      Component[] comps = this.getComponents();
      int count = (comps == null) ? 0 : comps.length;
      for (int i = 0; i < count; i++) {
        Component comp = comps[i];
        if (comp.isVisible()) {
          Rectangle rect = comp.getBounds();
          // Each visible child gets a vertical separator one pixel past its right edge; a child at
          // x 15 with width 100 gets a line at x 116.
          int x = rect.x + rect.width + 1;
          int y1 = 0, y2 = size.height;
          g.drawLine(x, y1, x, y2);
        }
      }
    }
    // Restores the caller's colour; the gradient set on g2 stays on the Graphics.
    g.setColor(oldColor);
  }

  /**
   * 状态栏主面板重置，清空状态栏组件
   */
  public void reset() {
    hideProgressBar();
    this.removeAll();
    getMsgLabel().setText("");
    addDefaultComps();
  }

  /**
   * 获取进度条组件
   * 
   * @return
   */
  private JProgressBar getProgressBar() {
    // Created on first use and reused, so show and hide act on one instance; non-opaque so the
    // gradient shows through.
    if (progressBar == null) {
      progressBar = new JProgressBar();
      progressBar.setOpaque(false);
    }
    return progressBar;
  }

  /**
   * 获取出错信息标签组件
   * 
   * @return
   */
  private JLabel getMsgLabel() {
    if (msgLabel == null) {
      msgLabel = new JLabel();
      msgLabel.setOpaque(false);
      // Gap of 10 between the message icon and text, plus a left margin of 15 from the bar's edge.
      msgLabel.setIconTextGap(10);
      msgLabel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
      msgLabel.addMouseListener(msgLblMouseHandler);
    }
    return msgLabel;
  }

  /**
   * Holds the text set through setBusiCenterText, right aligned with an 8-pixel margin on both
   * sides.
   */
  private JLabel getBCLabel() {
    if (bcLabel == null) {
      bcLabel = new JLabel();
      bcLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      bcLabel.setOpaque(false);
      bcLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    }
    return bcLabel;
  }

  /**
   * 系统Action菜单组件
   * 
   * @return
   */
  public JButton getSysActoinMenu() {
    if (sysActionMenu == null) {
      sysActionMenu = new JButton();
      sysActionMenu.setIcon(sysActionMenuIcon);
      sysActionMenu.setOpaque(false);
      sysActionMenu.setBorderPainted(false);
      sysActionMenu.setContentAreaFilled(false);
      // Fixed width 70; the button shows only an icon, with border and content fill turned off.
      sysActionMenu.putClientProperty("matchHeight", true);
      sysActionMenu.setPreferredSize(new Dimension(70, 30));

      sysActionMenu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JPopupMenu menu =
              SystemActionsCenter.getSystemActionsCenter()
                  .getSysActionPopup();
          Dimension menuSize = menu.getPreferredSize();
          Dimension btnSize = sysActionMenu.getSize();
          // Opens the menu upward and to the left: x puts the menu's right edge 8 pixels right of
          // the button centre, and y places its bottom 20 pixels below the button top. For a
          // 70-wide button and a 200 by 150 menu, x = 35 - 200 + 8 = -157 and y = -130.
          menu.show(sysActionMenu, btnSize.width / 2 - menuSize.width + 8,
              -menuSize.height + 20);

        }
      });
    }
    return sysActionMenu;
  }

  /**
   * 个人系统设置菜单组件
   * 
   * @return
   */
  public JButton getSystemMenu() {
    if (systemMenu == null) {
      systemMenu = new JButton();
      systemMenu.setRolloverEnabled(true);
      systemMenu.setIcon(systemMenuIcon);
      systemMenu.setRolloverIcon(systemRollMenuIcon);
      systemMenu.setOpaque(false);
      systemMenu.setBorderPainted(false);
      systemMenu.setContentAreaFilled(false);
      systemMenu.putClientProperty("matchHeight", true);
      systemMenu.setPreferredSize(new Dimension(70, 30));

      systemMenu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JPopupMenu menu =
              SystemActionsCenter.getSystemActionsCenter()
                  .getSystemPopup();
          Dimension menuSize = menu.getPreferredSize();
          Dimension btnSize = systemMenu.getSize();
          // Same placement as the system action menu, but the right edge lands 16 pixels right of
          // the button centre.
          menu.show(systemMenu, btnSize.width / 2 - menuSize.width + 16,
              -menuSize.height + 20);

        }
      });
    }
    return systemMenu;
  }

  /**
   * 帮助入口菜单组件
   * 
   * @return
   */
  public JButton getHelpMenu() {
    if (helpMenu == null) {
      helpMenu = new JButton();
      helpMenu.setRolloverEnabled(true);
      helpMenu.setIcon(helpMenuIcon);
      helpMenu.setRolloverIcon(helpRollMenuIcon);
      helpMenu.setOpaque(false);
      helpMenu.setBorderPainted(false);
      helpMenu.setContentAreaFilled(false);
      helpMenu.putClientProperty("matchHeight", true);
      helpMenu.setPreferredSize(new Dimension(70, 30));

      helpMenu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JPopupMenu menu =
              SystemActionsCenter.getSystemActionsCenter().getHelpPopup();
          Dimension menuSize = menu.getPreferredSize();
          Dimension btnSize = helpMenu.getSize();
          // Placed like the system menu: for a 70-wide button and a 120 by 90 menu, x = 35 - 120 +
          // 16 = -69 and y = -70.
          menu.show(helpMenu, btnSize.width / 2 - menuSize.width + 16,
              -menuSize.height + 20);

        }
      });
    }
    return helpMenu;
  }

  /**
   * 设置状态栏信息
   * 
   * @param msg
   */
  public void setStatusBarMessage(String msg) {
    // A plain message removes the icon, uses the normal colour, empties the detail panel and nulls
    // detailMsg, so later label clicks cannot expand anything; an open detail view is then
    // collapsed.
    this.getMsgLabel().setText(msg);
    this.getMsgLabel().setIcon(null);
    this.getMsgLabel().setForeground(msgLblColor);
    this.getDetailMsgPanel().setDetailMsg("", DETAILMSG_TYPE_DEFAULT);
    this.detailMsg = null;
    hideDetailMsg();
  }

  /**
   * detailMsg must be set before showDeatilMsg, which refuses blank detail text. The down icon
   * marks the expanded state; with blank detail the bar stays collapsed but still gets the icon
   * and error colour.
   */
  void setStatusBarMessage(String msg, String detailMsg, String detailMsgType) {
    this.getMsgLabel().setText(msg);
    this.getDetailMsgPanel().setDetailMsg(detailMsg, detailMsgType);
    this.detailMsg = detailMsg;
    showDeatilMsg();
    this.getMsgLabel().setIcon(getStatusMessageDownIcon());
    this.getMsgLabel().setForeground(msgLblErrorColor);
  }

  /**
   * Same as the typed variant, except the detail panel receives the icon instead of a type
   * constant.
   */
  void setStatusBarMessage(String msg, String detailMsg, Icon msgIcon) {
    this.getMsgLabel().setText(msg);
    this.getDetailMsgPanel().setDetailMsg(detailMsg, msgIcon);
    this.detailMsg = detailMsg;
    showDeatilMsg();
    this.getMsgLabel().setIcon(getStatusMessageDownIcon());
    this.getMsgLabel().setForeground(msgLblErrorColor);
  }

  /**
   * Up arrow for the collapsed state; a new compound icon is built on each call.
   */
  private Icon getStatusMessageUpIcon() {
    return new CompoundIcon(10, new Icon[] {
      errorIcon, upIcon
    });
  }

  private Icon getStatusMessageDownIcon() {
    return new CompoundIcon(10, new Icon[] {
      errorIcon, downIcon
    });
  }

  private void doMsgLableClicked() {
    // Three cases: no detail text just collapses, an expanded view collapses and shows the up
    // arrow, and a collapsed view expands and shows the down arrow.
    if (this.detailMsg == null || this.detailMsg.trim().length() <= 0) {
      hideDetailMsg();
    }
    else if (isDetailMsgShow()) {
      hideDetailMsg();
      this.getMsgLabel().setIcon(getStatusMessageUpIcon());
    }
    else {
      showDeatilMsg();
      this.getMsgLabel().setIcon(getStatusMessageDownIcon());
    }
  }

  boolean isDetailMsgShow() {
    boolean isShow = false;
    // The walk starts at the bar itself and stops at the first FuncletWidget, so a zoom pane
    // outside this funclet window does not count as showing the detail.
    for (Container parent = this; parent != null; parent = parent.getParent()) {
      if (parent instanceof SingleSideZoomPane) {
        isShow = true;
        break;
      }
      else if (parent instanceof FuncletWidget) {
        break;
      }
    }
    return isShow;
  }

  void hideDetailMsg() {
    // Acts only when the bar is wrapped and visible; otherwise nothing changes.
    if (isDetailMsgShow() && this.isVisible()) {
      for (Container comp = this; comp != null; comp = comp.getParent()) {
        if (comp instanceof SingleSideZoomPane) {
          Container parent = comp.getParent();
          // The zoom pane's parent must use BorderLayout: the wrapper is dropped, and adding the
          // bar to SOUTH also takes it out of the inner panel it sat in.
          parent.remove(comp);
          parent.add(this, BorderLayout.SOUTH);
          ClientToolKit.updateComponentTree(parent);
          break;
        }
      }
    }
  }

  void showDeatilMsg() {
    // Expands only when the bar is visible, not already wrapped, and has non-blank detail text;
    // the current parent must exist and use BorderLayout.
    if (this.isVisible() && !isDetailMsgShow() && this.detailMsg != null
        && this.detailMsg.trim().length() > 0) {
      Container parent = this.getParent();
      parent.remove(this);

      // A new panel is built on each expand, with the detail panel filling the centre and the bar
      // kept at the bottom.
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(getDetailMsgPanel(), BorderLayout.CENTER);
      panel.add(this, BorderLayout.SOUTH);

      getZoomPane().add(panel);
      // The zoom pane takes the bar's old SOUTH slot, so toggling only swaps what occupies that
      // slot.
      parent.add(getZoomPane(), BorderLayout.SOUTH);
      ClientToolKit.updateComponentTree(parent);
    }
  }

  private DetailStatusMsgPanel getDetailMsgPanel() {
    if (detailMsgPanel == null) {
      detailMsgPanel = new DetailStatusMsgPanel();
    }
    return detailMsgPanel;
  }

  private SingleSideZoomPane getZoomPane() {
    if (zoomPane == null) {
      zoomPane = new SingleSideZoomPane(1);
      // The custom UI fills the zoom pane's resize bar with one flat colour and turns off
      // automatic zooming.
      zoomPane.setUI(new BasicSingleSideZoomPaneUI() {
        private Color col = new Color(0xdfe6ed);

        protected void paintBar(Graphics g) {
          int h = getBarPanel().getHeight();
          int w = getBarPanel().getWidth();
          Color oldC = g.getColor();
          g.setColor(col);
          g.fillRect(0, 0, w, h);
          g.setColor(oldC);
        }

        protected boolean canAutoZoom()
        {
          return false;
        }
      });
      zoomPane.setBarSize(3);
      zoomPane.setRealBounds(0, 0, 77, 77);
    }
    return zoomPane;
  }

  public void setBusiCenterText(String text) {
    getBCLabel().setText(text);
  }

  /**
   * 显示进度条
   * 
   */
  public void showProgressBar() {
    // Indeterminate mode animates without a value; inserting at constraint 1 does nothing if the
    // bar is already shown.
    this.getProgressBar().setIndeterminate(true);
    insertCompToStatusBar(this.getProgressBar(), 1);
  }

  /**
   * 隐藏进度条
   * 
   */
  public void hideProgressBar() {
    // Removal comes first; the bar is then made determinate so it stops animating while hidden.
    removeCompFromStatusBar(this.getProgressBar());
    this.getProgressBar().setIndeterminate(false);
  }

  /**
   * 在状态栏删除指定组件
   * 
   * @param comp
   *          要删除的组件
   */
  public void removeCompFromStatusBar(Component comp) {
    // Only a direct child is removed; any other component leaves the bar unchanged and skips
    // validation.
    synchronized (this.getTreeLock()) {
      if (isExistComp(comp)) {
        this.remove(comp);
        this.validate();
        this.repaint();
      }
    }
  }

  /**
   * 在状态栏指定位置插入指定组件
   * 
   * @param comp
   *          要插入的组件
   * @param index
   *          要插入的位置，左起。
   */
  public void insertCompToStatusBar(Component comp, int index) {
    if (comp == null) {
      return;
    }
    // A negative index falls back to 1, the same position showProgressBar uses.
    if (index < 0) {
      index = 1;
    }
    synchronized (this.getTreeLock()) {
      // Checked under the tree lock so two callers cannot both add the same component.
      if (isExistComp(comp)) {
        return;
      }
      if (comp instanceof JComponent) {
        ((JComponent) comp).setOpaque(false);
      }
      this.add(comp, Integer.valueOf(index));
      this.validate();
      this.repaint();
    }
  }

  /**
   * 在状态栏中是否存在指定组件
   * 
   * @param comp
   * @return
   */
  boolean isExistComp(Component comp) {
    // Linear scan of direct children only; a component nested inside a child is not found.
    boolean exist = false;
    int count = this.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component com = this.getComponent(i);
      if (com.equals(comp)) {
        exist = true;
        break;
      }
    }
    return exist;
  }

  /**
   * Forwards a configuration's update request to its FsbComponent along with the component built
   * for it, then repaints; configurations without a recorded component are ignored.
   */
  private class CompoentUpdateHandler implements CompoentUpdateListener {

    @Override
    public void updateComponent(StatusBarCompConf conf) {

      Component comp = statusCompMap.get(conf);
      if (comp != null) {
        conf.getFsbComponent().componentUpdate(comp);
        repaint();
      }
    }

  }
}
