/*
 * Builds the desktop work area: a tabbed pane of plugin-configured default tabs fills the centre,
 * with a maximise/restore button in its tab area. For the super administrator only, a collapsible
 * side pane on the west holds the start-work panel. initDefaultTab reads the plugin nodes, inserts
 * the tabs in ascending index order, then loads their wrapped components on a background thread.
 * The start-work panel can also open as a popup under the start button; while it is open, a
 * toolkit-wide AWT listener closes it on presses, wheel moves or ungrab events outside it.
 */
package nc.desktop.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.sfbase.beans.AsynComponentWrapperPanel;
import nc.ui.ml.NCLangRes;
import nc.ui.plaf.basic.DesktopSingleSideZoomPaneUI;
import nc.ui.pub.beans.SingleSideZoomPane;
import nc.ui.pub.beans.event.ITabAreaMouseListener;
import nc.uitheme.ui.ThemeResourceCenter;

import sun.awt.UngrabEvent;

public class WorkbenchSpace extends JPanel {

	/**
	 * Per-tab settings collected from one plugin node and held until the tabs are sorted and
	 * inserted.
	 */
	private class TabPluginInfo {
		// 插件组件
		public Component comp = null;
		public IWorkbenchTabbedPaneTabRender tabRender = null;
		public String title = null;
		public boolean closable = false;
		/**
		 * Sort key; it stays 9999 when the node has no index attribute or the value fails to
		 * parse, so such tabs come after any tab with a smaller index.
		 */
		public int index = -1;
	}

	private class TabAreaMouseHandler implements ITabAreaMouseListener {

		@Override
		public void tabAreaDoubleClicked(MouseEvent e) {

		}

	}

	/** * 唯一标识 */
	private static final long serialVersionUID = 7227645589416021235L;

	private TabAreaMouseHandler tabAreaMouseHandler = new TabAreaMouseHandler();

	/**
	 * Non-null exactly while the start-work popup is shown; doShowStartWorkPanel and hidePopup use
	 * it as the open/closed flag.
	 */
	private transient Popup popup = null;

	private WorkbenchTabbedPane extTabbedPane = null;

	private JButton startBtn = null;

	/**
	 * One instance is reused, so the removal in ungrabWindow matches the listener added in
	 * grabWindow.
	 */
	private CustomAwtHandler awtEventHandler = new CustomAwtHandler();

	private WorkbenchStartWorkPanel startWorkPanel = null;

	private SingleSideZoomPane singleSidZoomPane = null;

	private JButton maxBtn = null;

	/**
	 * Icon sets for the maximise button: the normal trio is shown while the space has its normal
	 * size, and the max trio after it has been maximised.
	 */
	private ImageIcon normalIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/max_view_btn.png");

	private ImageIcon normalRollIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/max_view_btn_highlight.png");

	private ImageIcon normalPressIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/max_view_btn_press.png");

	private ImageIcon maxIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/return_view_btn.png");

	private ImageIcon maxRollIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/return_view_btn_highlight.png");

	private ImageIcon maxPressIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/desktop/returen_view_btn_press.png");

	public WorkbenchSpace() {
		super();
		initialize();
	}

	/**
	 * The west side pane, and with it the start-work panel as a side bar, is only added for the
	 * super administrator.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getExtTabbedPane(), BorderLayout.CENTER);

		if (WorkbenchEnvironment.getInstance().isSuperAdm())
			this.add(getSingleSidZoomPane(), BorderLayout.WEST);
	}

	private SingleSideZoomPane getSingleSidZoomPane() {
		if (singleSidZoomPane == null) {
			singleSidZoomPane = new SingleSideZoomPane(4);
			singleSidZoomPane.setBarSize(5);
			singleSidZoomPane.setUI(new DesktopSingleSideZoomPaneUI());
			singleSidZoomPane.setRealBounds(0, 0, 200, 200);
			singleSidZoomPane.add(getStartWorkPanel());
			singleSidZoomPane.setOpaque(false);
		}
		return singleSidZoomPane;
	}

	/**
	 * Builds the pane once: scrolling tab layout, no border, and a padded panel carrying the
	 * maximise button placed in the tab area.
	 */
	WorkbenchTabbedPane getExtTabbedPane() {
		if (this.extTabbedPane == null) {
			this.extTabbedPane = new WorkbenchTabbedPane();
			this.extTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			this.extTabbedPane.setBorder(BorderFactory.createEmptyBorder());
			this.extTabbedPane.addTabAreaMouseListener(tabAreaMouseHandler);
			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 6));
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout());
			panel.add(getMaxButton(), BorderLayout.CENTER);
			this.extTabbedPane.addTabAreaComponent(panel);
		}
		return this.extTabbedPane;
	}

	/**
	 * 获得最大话按钮
	 * 
	 * @return
	 */
	private JButton getMaxButton() {
		if (maxBtn == null) {
			maxBtn = new JButton();
			maxBtn.setOpaque(false);
			maxBtn.setBorder(BorderFactory.createEmptyBorder());
			maxBtn.setRolloverEnabled(true);
			maxBtn.setMargin(new Insets(0, 0, 0, 0));
			maxBtn.setContentAreaFilled(false);
			setMaxBtnIconByState(maxBtn, null);

			maxBtn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The mode is kept as a client property on this WorkbenchSpace, not on the
					// button. Null or "normal" means normal, so the first click maximises. Each
					// click flips the workbench, stores the new mode and swaps the icons to match.
					Object obj = getClientProperty("currIsMax");
					if (obj != null && !"normal".equalsIgnoreCase(obj.toString())) {
						WorkbenchEnvironment.getInstance().getWorkbench().maxWorkbenchSpace(false);
						obj = "normal";
					} else {
						WorkbenchEnvironment.getInstance().getWorkbench().maxWorkbenchSpace(true);
						obj = "max";
					}
					putClientProperty("currIsMax", obj);
					setMaxBtnIconByState(getMaxButton(), obj);
				}
			});

		}
		return maxBtn;
	}

	/**
	 * A null or "normal" state shows the maximise icons; any other value shows the return icons.
	 */
	private void setMaxBtnIconByState(JButton btn, Object state) {
		if (state == null || "normal".equalsIgnoreCase(state.toString())) {
			btn.setIcon(normalIcon);
			btn.setRolloverIcon(normalRollIcon);
			btn.setPressedIcon(normalPressIcon);
		} else {
			btn.setIcon(maxIcon);
			btn.setRolloverIcon(maxRollIcon);
			btn.setPressedIcon(maxPressIcon);
		}
	}

	/**
	 * Turns each "tab" node of the "defTab" plugin point into a TabPluginInfo and skips nodes with
	 * other names. The title starts as defTabName, or empty. It is replaced by a localized string
	 * when both langClass and resID exist, with the default title passed as fallback. The
	 * component is an AsynComponentWrapperPanel built from the node content and is not loaded yet.
	 */
	private java.util.List<TabPluginInfo> parseTabComponent() {
		java.util.List<TabPluginInfo> listTabComps = new ArrayList<WorkbenchSpace.TabPluginInfo>();
		java.util.List<NodeEle> list = PluginUtil.getPluginNodes("defTab");
		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);

			if ("tab".equalsIgnoreCase(node.getName())) {

				// 插件显示名

				String tabTitle = "";
				if (node.containsAttribute("defTabName"))
					tabTitle = node.getAttribute("defTabName");

				if (node.containsAttribute("langClass") && node.containsAttribute("resID")) {
					String langClass = node.getAttribute("langClass").trim();
					String resID = node.getAttribute("resID");
					tabTitle = NCLangRes.getInstance().getString(langClass, tabTitle, resID);
				}

				boolean closable = false;
				if (node.containsAttribute("closable")) {
					// Only a value equal to true, ignoring case and surrounding spaces, makes the
					// tab closable.
					closable = node.getAttribute("closable").trim().equalsIgnoreCase("true");
				}

				int index = 9999;
				if (node.containsAttribute("index")) {
					// A non-numeric index is logged and the default kept; for example, index="x"
					// sorts the tab as 9999.
					try {
						String indexText = node.getAttribute("index").trim();
						index = Integer.parseInt(indexText);

					} catch (Throwable th) {
						Logger.error(th.getMessage(), th);
					}
				}
				IWorkbenchTabbedPaneTabRender tabRender = null;
				// The renderer class is created by reflection only if it implements
				// IWorkbenchTabbedPaneTabRender. A class that doesn't is ignored silently, and
				// load or instantiation errors are logged, leaving the tab without a renderer.
				if (node.containsAttribute("tabRender")) {
					String tabCompClsName = node.getAttribute("tabRender");
					try {
						Class<?> cls = Class.forName(tabCompClsName);
						if (IWorkbenchTabbedPaneTabRender.class.isAssignableFrom(cls)) {
							tabRender = (IWorkbenchTabbedPaneTabRender) cls.newInstance();
						}
					} catch (Throwable e) {
						Logger.error(e.getMessage(), e);
					}
				}

				String clsName = node.getContent();

				AsynComponentWrapperPanel comp = new AsynComponentWrapperPanel(clsName);

				TabPluginInfo info = new TabPluginInfo();
				info.comp = comp;
				info.tabRender = tabRender;
				info.closable = closable;
				info.title = tabTitle;
				info.index = index;
				listTabComps.add(info);
			}
		}
		return listTabComps;
	}

	void initDefaultTab() {
		java.util.List<TabPluginInfo> tabCompsList = parseTabComponent();
		TabPluginInfo[] infos = tabCompsList.toArray(new TabPluginInfo[] {});
		// Ascending by index; for example, indexes 5, 9999 and 2 give the order 2, 5, 9999.
		// Arrays.sort on objects is stable, so equal indexes keep plugin order.
		java.util.Arrays.sort(infos, new Comparator<TabPluginInfo>() {
			@Override
			public int compare(TabPluginInfo o1, TabPluginInfo o2) {
				int leftIndex = o1.index;
				int rightIndex = o2.index;
				return leftIndex - rightIndex;
			}
		});

		for (int i = 0; i < infos.length; i++) {
			TabPluginInfo info = infos[i];
			// Tabs go in at positions 0 to n-1 in sorted order, so i is also the tab index used by
			// setForegroundAt below.
			getExtTabbedPane().insertTab(info.title, null, info.comp, info.title, i, info.closable);
			if (info.tabRender != null) {
				// The renderer is stored as a pane client property keyed by the component's hash
				// code, which ties it to that tab's component.
				getExtTabbedPane().putClientProperty(info.comp.hashCode(), info.tabRender);
				getExtTabbedPane().setForegroundAt(i, info.tabRender.getForgroundColor());
			}
		}
		// 默认选中第一个
		if (this.getExtTabbedPane().getTabCount() > 0) {
			this.getExtTabbedPane().setSelectedIndex(0);
		}

		// The tabs are inserted first with their not-yet-loaded wrappers, and the real components
		// load afterwards, away from the event thread.
		asynLoadComponent(infos);

	}

	/**
	 * A single plain thread loads every wrapper in turn, in sorted tab order.
	 */
	private void asynLoadComponent(final TabPluginInfo[] infos) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				for (TabPluginInfo info : infos) {
					if (info.comp instanceof AsynComponentWrapperPanel) {
						((AsynComponentWrapperPanel) info.comp).asynLoadComponent();
					}
				}
			}
		};

		new Thread(run).start();
	}

	/**
	 * Created once; clicking it toggles the start-work popup, and the AWT handler treats presses
	 * on it specially.
	 */
	private JButton getStartBtn() {
		if (startBtn == null) {
			startBtn = new JButton();
			startBtn.setText("Start");
			startBtn.setPreferredSize(new Dimension(50, 20));
			startBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doShowStartWorkPanel();
				}
			});
		}
		return startBtn;
	}

	private class CustomAwtHandler implements AWTEventListener {

		/**
		 * Walks up the parent chain from the event source. It returns true if any ancestor is an
		 * IStartWorkPanelComponent or the start-work panel itself. It returns false on reaching an
		 * Applet or Window first, or for a null source.
		 */
		boolean isInPopup(final Component src) {

			for (Component c = src; c != null; c = c.getParent()) {
				if (c instanceof IStartWorkPanelComponent) {
					return true;
				}
				if (c instanceof Applet || c instanceof Window) {
					break;
				}

				if (c == getStartWorkPanel()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void eventDispatched(AWTEvent ev) {

			// An UngrabEvent ends the grab, so the popup is closed without further checks.
			if (ev instanceof UngrabEvent) {
				hidePopup();
				return;
			}

			if (!(ev instanceof MouseEvent)) {
				return;
			}

			MouseEvent me = (MouseEvent) ev;
			Component src = me.getComponent();

			// Events on menu items are left entirely to the menu system.
			if (src instanceof JMenuItem) {
				return;
			}

			switch (me.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (isInPopup(src)) {
					return;
				}

				// A press on the start button closes the popup and consumes the press, so the
				// button does not also handle it.
				if (getStartBtn().equals(src)) {
					hidePopup();
					me.consume();
					return;
				}

				// Support alternate popup cancellation
				if (src != null && !(src instanceof JComponent) ||
						!"HidePopupKey".equals(String.valueOf(((JComponent) src).getClientProperty("doNotCancelPopup")))) {
					hidePopup();

					// Consume the event only if the look and feel asks for it
					boolean consumeEvent = UIManager.getBoolean("PopupMenu.consumeEventOnClose");
					if (consumeEvent && !(src instanceof MenuElement)) {
						me.consume();
					}
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (!(src instanceof MenuElement)) {
					// A left double click on a leaf of a function tree closes the popup; other
					// clicks on the tree are treated as clicks inside it.
					if (src instanceof FuncPowerTree) {
						// 点击树节点时，如果是叶子，则关闭弹出对话框
						FuncPowerTree tree = (FuncPowerTree) src;
						TreePath path = tree.getSelectionPath();
						if (path != null &&
								me.getClickCount() == 2 &&
								SwingUtilities.isLeftMouseButton(me)) {

							TreeNode tn = (TreeNode) path.getLastPathComponent();
							if (tn.isLeaf()) {
								hidePopup();
								break;
							}
						}
					}

					if (isInPopup(src))
						break;
				}

				// Releases that reach this point are forwarded to the menu selection manager so
				// open Swing menus can react.
				if (src instanceof JMenu || !(src instanceof JMenuItem)) {
					MenuSelectionManager.defaultManager().processMouseEvent(me);
				}
				break;
			case MouseEvent.MOUSE_DRAGGED:
				// Drags on menu elements, or outside the popup, go to the menu selection manager;
				// drags inside the popup are left to its own components.
				if (src instanceof MenuElement || !isInPopup(src)) {
					MenuSelectionManager.defaultManager().processMouseEvent(me);
				}
				break;
			case MouseEvent.MOUSE_WHEEL:
				// Scrolling inside the popup is allowed; scrolling anywhere else closes it.
				if (isInPopup(src))
					return;
				hidePopup();
				break;
			}
		}
	}

	private void hidePopup() {
		// The listener is removed before hiding, and popup is cleared so the next start click
		// opens a new popup.
		if (popup != null) {
			ungrabWindow();
			popup.hide();
			popup = null;
		}
	}

	protected void doShowStartWorkPanel() {
		// Toggles the popup, so a call while it is open closes it. When opening, the panel height
		// is recomputed first. The popup is then placed with its top-left just below the button's
		// bottom-left corner in screen coordinates and shown, and only after that is the global
		// listener added.
		if (popup != null) {
			hidePopup();
		} else {
			// 如何设置显示的时候，需要获取面板的大小，则大小需要设置一下
			doSetStartWorkPanelSize();

			// The button's own origin is converted to screen coordinates.
			Point p = new Point(0, 0);

			Dimension btnSize = getStartBtn().getSize();
			SwingUtilities.convertPointToScreen(p, getStartBtn());
			popup = PopupFactory.getSharedInstance().getPopup(getStartBtn(), getStartWorkPanel(), p.x, p.y
					+ btnSize.height);

			popup.show();
			grabWindow();
		}

	}

	/**
	 * 开始菜单下拉框打开
	 */
	private void grabWindow() {
		final Toolkit tk = Toolkit.getDefaultToolkit();
		// Runs in a privileged block because adding a toolkit-wide AWT event listener is a
		// permission-checked Toolkit call.
		AccessController.doPrivileged(new PrivilegedAction() {
			@Override
			public Object run() {
				// the high bits add the toolkit's grab event mask
				tk.addAWTEventListener(awtEventHandler, AWTEvent.MOUSE_EVENT_MASK |
						AWTEvent.MOUSE_WHEEL_EVENT_MASK |
						AWTEvent.WINDOW_EVENT_MASK |
						0xFFFFFFFF80000000L);
				return null;
			}
		});
	}

	private void ungrabWindow() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventHandler);
	}

	/**
	 * 设置最小尺寸的WORK面板
	 */
	protected void doSetStartWorkPanelSize() {
		// The width is fixed at 200, and the height runs from below the start button to the
		// workbench bottom minus a 20 pixel gap. For example, a 700-high workbench with the button
		// at y 30 and 20 high gives 700 - 30 - 20 - 20 = 630. A short enough workbench yields zero
		// or a negative height.
		Workbench workbench = WorkbenchEnvironment.getInstance().getWorkbench();
		Point btnPoint = new Point(0, 0);
		Point p = SwingUtilities.convertPoint(getStartBtn(), btnPoint, workbench);

		Dimension size = workbench.getSize();

		Dimension btnSize = getStartBtn().getSize();
		Dimension newSize = new Dimension(200, size.height - p.y - btnSize.height - 20);
		getStartWorkPanel().setPreferredSize(newSize);
		getStartWorkPanel().setMinimumSize(newSize);
	}

	private Color bordercolor = new Color(8823490);

	/**
	 * Created once at 200 by 200 with a line border; doSetStartWorkPanelSize later replaces its
	 * preferred and minimum size.
	 */
	WorkbenchStartWorkPanel getStartWorkPanel() {
		if (startWorkPanel == null) {
			startWorkPanel = new WorkbenchStartWorkPanel();
			Dimension size = new Dimension(200, 200);
			startWorkPanel.setPreferredSize(size);
			startWorkPanel.setSize(size);
			startWorkPanel.setBorder(BorderFactory.createLineBorder(bordercolor));
		}
		return startWorkPanel;
	}

	private Color bgC1 = new Color(15462648);
	private Color bgC2 = new Color(10074078);

	/**
	 * After the default painting, fills the whole panel with a top-to-bottom gradient from bgC1 to
	 * bgC2, covering what the superclass drew.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle bounds = new Rectangle();
		bounds.height = getSize().height;
		bounds.width = getSize().width;
		Color c1 = bgC1;
		Color c2 = bgC2;
		GradientPaint gp = new GradientPaint(0f, 0f, c1, 0, bounds.height, c2);
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(gp);
		g2.fill(bounds);

	}

}
