/*
 * Builds the workbench's business navigation area. It has a header strip painted from theme
 * images, a tab pane with tabs on the left in the center, and a status bar at the bottom. Tabs are
 * added in a fixed order. For users who are not the super administrator, the order is a "my work"
 * tab holding the desktop icon panel, then one tab per product node under the function-power tree
 * root. Plugin-declared tabs follow. A nested tab UI paints the tab strip with theme colours and
 * images, and swaps each tab's icon using the "tabNormalIcon" and "tabSelectIcon" client
 * properties stored on the tab components.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.text.View;
import javax.swing.tree.DefaultMutableTreeNode;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.funcnode.ui.FuncletStatusBar;
import nc.sfbase.client.ClientToolKit;
import nc.skin.ui.SkinManageCenter;
import nc.ui.ml.NCLangRes;
import nc.ui.plaf.basic.BasicSingleSideZoomPaneUI;
import nc.ui.pub.beans.SingleSideZoomPane;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.sm.funcreg.MenuItem;

import sun.swing.SwingUtilities2;

public class BusiNavigatePanel extends JPanel {

	/**
	 * Repaints the whole tab pane on every mouse move, so the tab strip is redrawn as the pointer
	 * travels across it.
	 */
	private class CustomTabbedPaneMouseHandler extends MouseInputAdapter {

		public void mouseMoved(MouseEvent e) {
			e.getComponent().repaint();
		}
	}

	/**
	 * Tab UI that takes over painting of the tab strip. Colours and images are read from theme
	 * resources when the UI instance is created. The strip background colour, border colour and
	 * images are checked for null before use, so a missing resource just skips that layer.
	 */
	private class CustomTabbedPaneUI extends CopyBasicTabbedPaneUI {
		private Color selForegoundColor = ThemeResourceCenter.getInstance()
				.getColor("themeres/index/indexResConf",
						"navigateTabbedPane.selectForegroundColor");

		private Color foregoundColor = ThemeResourceCenter.getInstance()
				.getColor("themeres/index/indexResConf",
						"navigateTabbedPane.foregroundColor");

		private Color tabAreaBackgroundColor = ThemeResourceCenter
				.getInstance().getColor("themeres/index/indexResConf",
						"navigateTabbedPane.tabAreaBackgroundColor");

		private Color tabAreaBorderColor = ThemeResourceCenter.getInstance()
				.getColor("themeres/index/indexResConf",
						"navigateTabbedPane.tabAreaBorderColor");

		private ImageIcon windmillIcon = ThemeResourceCenter.getInstance()
				.getImage("themeres/index/left_bg_down.png");

		private ImageIcon tabBGLeft = ThemeResourceCenter.getInstance()
				.getImage("themeres/index/select_bar_left.png");

		private ImageIcon tabBGRight = ThemeResourceCenter.getInstance()
				.getImage("themeres/index/select_bar_right.png");

		/**
		 * Single listener instance, added in installUI and removed in uninstallUI; removal only
		 * works because it is the same object.
		 */
		private MouseInputListener mouseHandler = new CustomTabbedPaneMouseHandler();

		protected void installDefaults() {
			super.installDefaults();
			// No content border is reserved, so the tab content sits flush against the strip.
			contentBorderInsets = new Insets(0, 0, 0, 0);
			// The strip starts 5 px below the top and 9 px from the left; each tab keeps 15 px
			// before its label and 50 px after it.
			tabAreaInsets = new Insets(5, 9, 0, 0);
			tabInsets = new Insets(2, 15, 2, 50);
		}

		/**
		 * Chooses the icon from the tab component's client properties: "tabSelectIcon" when
		 * selected, "tabNormalIcon" otherwise. If the property is missing or not an Icon, the icon
		 * passed in by the base class is kept.
		 */
		protected void paintIcon(Graphics g, int tabPlacement, int tabIndex,
				Icon icon, Rectangle iconRect, boolean isSelected) {
			Component comp = tabPane.getComponentAt(tabIndex);
			if (comp instanceof JComponent) {
				JComponent jcomp = (JComponent) comp;
				if (isSelected) {
					Object selIcon = jcomp.getClientProperty("tabSelectIcon");
					if (selIcon != null && selIcon instanceof Icon) {
						icon = (Icon) selIcon;
					}
				} else {
					Object normalIcon = jcomp
							.getClientProperty("tabNormalIcon");
					if (normalIcon != null && normalIcon instanceof Icon) {
						icon = (Icon) normalIcon;
					}
				}
			}
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		}

		public void installUI(JComponent c) {
			super.installUI(c);
			c.addMouseMotionListener(mouseHandler);
		}

		public void uninstallUI(JComponent c) {
			c.removeMouseMotionListener(mouseHandler);
			super.uninstallUI(c);
		}

		/**
		 * Left empty so no focus rectangle is drawn around the selected tab.
		 */
		protected void paintFocusIndicator(Graphics g, int tabPlacement,
				Rectangle rects[], int tabIndex, Rectangle iconRect,
				Rectangle textRect, boolean isSelected) {
		}

		/**
		 * Every tab gets the height of the left selection-bar image, whatever the font; 35 px is
		 * used when that image failed to load.
		 */
		protected int calculateTabHeight(int tabPlacement, int tabIndex,
				int fontHeight) {
			return tabBGLeft == null ? 35 : tabBGLeft.getIconHeight();
		}

		/**
		 * Unlike the default centered layout, the icon is placed at the left and the text trails
		 * it, both centered vertically in the tab. Both are then shifted right by the tab's left
		 * inset and the base class label shift.
		 */
		protected void layoutLabel(int tabPlacement, FontMetrics metrics,
				int tabIndex, String title, Icon icon, Rectangle tabRect,
				Rectangle iconRect, Rectangle textRect, boolean isSelected) {
			iconRect.y = 0;
			iconRect.x = 0;
			textRect.y = 0;
			textRect.x = 0;

			View v = getTextViewForTab(tabIndex);
			if (v != null) {
				// SwingUtilities.layoutCompoundLabel reads the "html" client property to measure
				// HTML titles. It is set only for this call and cleared right after, so one tab's
				// HTML view is never used to measure another tab.
				tabPane.putClientProperty("html", v);
			}

			SwingUtilities.layoutCompoundLabel((JComponent) tabPane, metrics,
					title, icon, SwingConstants.CENTER, SwingConstants.LEFT,
					SwingConstants.CENTER, SwingConstants.TRAILING, tabRect,
					iconRect, textRect, textIconGap);

			tabPane.putClientProperty("html", null);

			Insets insets = getTabInsets(tabPlacement, tabIndex);
			int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
			int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
			// Example: with the 15 px left inset and no shift, an icon laid out at tabRect.x ends
			// up at tabRect.x + 15.
			iconRect.x += xNudge + insets.left;
			iconRect.y += yNudge;
			textRect.x += xNudge + insets.left;
			textRect.y += yNudge;

		}

		/**
		 * Left empty: tabs have no drawn border; the selected background image is their only
		 * outline.
		 */
		protected void paintTabBorder(Graphics g, int tabPlacement,
				int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		}

		/**
		 * Left empty so no frame is drawn around the content area.
		 */
		protected void paintContentBorder(Graphics g, int tabPlacement,
				int selectedIndex) {
		}

		/**
		 * Paints the text for the specified tab.
		 * 
		 * @param g
		 *            graphics object
		 * @param tabPlacement
		 *            placement of the tab
		 * @param font
		 *            font used to draw the text
		 * @param metrics
		 *            font metrics
		 * @param tabIndex
		 *            index to the tab
		 * @param title
		 *            text title
		 * @param textRect
		 *            text rectangle
		 * @param isSelected
		 *            determine if the tab is selected
		 */
		protected void paintText(Graphics g, int tabPlacement, Font font,
				FontMetrics metrics, int tabIndex, String title,
				Rectangle textRect, boolean isSelected) {
			// HTML titles are painted by their view. Plain titles are drawn at baseline textRect.y
			// plus the font ascent, with the mnemonic underlined. Enabled tabs use the theme's
			// selected or normal foreground. Disabled tabs get an embossed look: a brighter copy
			// of the tab background colour, then a darker copy one pixel up and to the left.
			g.setFont(font);

			View v = getTextViewForTab(tabIndex);
			if (v != null) {
				// html
				v.paint(g, textRect);
			} else {
				// plain text
				int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

				if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
					Color fg = isSelected ? selForegoundColor : foregoundColor;
					g.setColor(fg);
					SwingUtilities2.drawStringUnderlineCharAt(tabPane, g, title,
							mnemIndex, textRect.x, textRect.y
									+ metrics.getAscent());
				} else { // tab disabled
					g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
					SwingUtilities2.drawStringUnderlineCharAt(tabPane, g, title,
							mnemIndex, textRect.x, textRect.y
									+ metrics.getAscent());
					g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
					SwingUtilities2.drawStringUnderlineCharAt(tabPane, g, title,
							mnemIndex, textRect.x - 1, textRect.y
									+ metrics.getAscent() - 1);
				}
			}
		}

		/**
		 * Returns the rectangle the whole tab strip covers inside the pane's insets. For LEFT, the
		 * width comes from calculateTabAreaWidth and the height is the full inner height. For TOP
		 * and BOTTOM, the full inner width is used and the height comes from
		 * calculateTabAreaHeight. It relies on runCount, maxTabWidth and maxTabHeight from the
		 * most recent layout.
		 */
		private Rectangle calTabAreaRectangle(int tabPlacement) {

			int tx = 0;
			int ty = 0;
			int tw = 0;
			int th = 0;

			Insets insets = tabPane.getInsets();
			Rectangle bounds = tabPane.getBounds();

			switch (tabPlacement) {
			case JTabbedPane.LEFT:
				tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				th = bounds.height - insets.top - insets.bottom;
				tx = insets.left;
				ty = insets.top;
				break;
			case JTabbedPane.RIGHT:
				tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				th = bounds.height - insets.top - insets.bottom;
				tx = bounds.width - insets.right - tw;
				ty = insets.top;
				break;
			case JTabbedPane.BOTTOM:
				tw = bounds.width - insets.left - insets.right;
				th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
				tx = insets.left;
				ty = bounds.height - insets.bottom - th;
				break;
			case JTabbedPane.TOP:
			default:
				tw = bounds.width - insets.left - insets.right;
				th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
				tx = insets.left;
				ty = insets.top;
			}

			Rectangle rect = new Rectangle(tx, ty, tw, th);
			return rect;
		}

		public void paint(Graphics g, JComponent c) {
			// The strip background is painted before super.paint so the tabs and their labels are
			// drawn over it.
			paintTabAreaBackground(g);
			super.paint(g, c);
		}

		/**
		 * Fills the strip with the background colour, then draws the windmill image at the strip's
		 * width and the image's own height, then a 1 px line down the strip's right edge. The clip
		 * is narrowed to the strip so none of this spills into the content. The clip and paint are
		 * restored afterwards.
		 */
		private void paintTabAreaBackground(Graphics g) {
			int tabPlacement = tabPane.getTabPlacement();

			Graphics2D g2 = (Graphics2D) g;

			Shape oldClip = g.getClip();
			Paint oldP = g2.getPaint();

			Rectangle rect = calTabAreaRectangle(tabPlacement);

			g.setClip(rect);

			if (tabAreaBackgroundColor != null) {
				g.setColor(tabAreaBackgroundColor);
				g2.fill(rect);
			}

			if (windmillIcon != null) {
				Image img = windmillIcon.getImage();
				// The image's top is placed at rect.height minus its height, so its bottom edge
				// lines up with rect.height.
				g.drawImage(img, rect.x, rect.height
						- windmillIcon.getIconHeight(), rect.width,
						windmillIcon.getIconHeight(), tabPane);
			}

			if (tabAreaBorderColor != null) {
				g.setColor(tabAreaBorderColor);
				g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width
						- 1, rect.y + rect.height);
			}

			g.setClip(oldClip);
			g2.setPaint(oldP);
		}

		protected void paintTabBackground(Graphics g, int tabPlacement,
				int tabIndex, int x, int y, int w, int h, boolean isSelected) {
			// A selected tab gets the left image at its natural width, with the right image
			// stretched over the rest. Example: a left image 10 px wide and a tab 150 px wide put
			// the right image at x + 10, 140 px wide. Unselected tabs get no background.
			if (isSelected && tabBGLeft != null && tabBGRight != null) {
				g.drawImage(tabBGLeft.getImage(), x, y,
						tabBGLeft.getIconWidth(), h, tabPane);
				g.drawImage(tabBGRight.getImage(), x + tabBGLeft.getIconWidth(),
						y, w - tabBGLeft.getIconWidth(), h, tabPane);
			} else if (tabIndex == getRolloverTab()) {
			}
		}
	}

	/**
	 * Created lazily by getTabbedPane, which also fills in the built-in tabs.
	 */
	private JTabbedPane tabbedPane = null;
	private DesktopIconPanel iconPanel = null;

	/**
	 * Content of the "my work" tab, built once by getIconPanelContainer.
	 */
	private JPanel iconPanelContainer = null;

	private BulletinBoard bulletinBoard = null;

	/**
	 * Header images shared by every instance and loaded when the class initializes; the header is
	 * only painted when both images loaded.
	 */
	private static ImageIcon funcBarBGIcon = ThemeResourceCenter.getInstance()
			.getImage("themeres/control/desktop/function_bg.png");

	private static ImageIcon funBarBGFrameIcon = ThemeResourceCenter
			.getInstance().getImage(
					"themeres/control/desktop/fuction_bg_frame.png");

	private static final long serialVersionUID = 8036579406016911496L;

	public BusiNavigatePanel() {
		super();
		// The constructor's order sets the tab order. getTabbedPane creates the built-in tabs
		// first, and initBusiNavigateExtendsTab then appends plugin tabs after them. The status
		// bar joins two localized strings with a colon and shows the name of the business center
		// used at login.
		this.setBackground(Color.white);

		JPanel topPanel = new JPanel() {

			private static final long serialVersionUID = 2769409066782266980L;

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Dimension size = this.getSize();

				if (funcBarBGIcon != null && funBarBGFrameIcon != null) {

					// The frame image forms both end caps at its natural width, and the middle
					// image is stretched between them. Example: a 300 px wide panel and a 6 px cap
					// give a middle from x = 6 that is 288 px wide.
					int frameW = funBarBGFrameIcon.getIconWidth();

					g.drawImage(funcBarBGIcon.getImage(), frameW, 0, size.width
							- 2 * frameW, size.height, this);

					funBarBGFrameIcon.paintIcon(this, g, 0, 0);
					funBarBGFrameIcon.paintIcon(this, g, size.width - frameW, 0);
				}

			}

		};

		// Under BorderLayout NORTH only the 20 px height matters; the width follows the panel.
		topPanel.setPreferredSize(new Dimension(20, 20));
		topPanel.setBorder(BorderFactory.createEmptyBorder());

		this.setBorder(BorderFactory.createEmptyBorder());
		this.setLayout(new BorderLayout());
		this.add(topPanel, BorderLayout.NORTH);
		this.add(getTabbedPane(), BorderLayout.CENTER);
		FuncletStatusBar bar = new FuncletStatusBar();
		String str1 = NCLangRes.getInstance().getStrByID("sfbase",
				"sfbase-0014");
		String str2 = NCLangRes.getInstance().getStrByID("sfbase",
				"sfbase-0013");
		bar.setStatusBarMessage(str1 + ":" + str2);
		bar.setBusiCenterText(WorkbenchEnvironment.getInstance()
				.getLoginBusiCenter().getName());
		this.add(bar, BorderLayout.SOUTH);
		initBusiNavigateExtendsTab();
	}

	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			// Tabs sit on the left and scroll instead of wrapping into extra runs. The UI is
			// installed before content is added, so tab sizes come from the custom UI.
			tabbedPane = new JTabbedPane(JTabbedPane.LEFT, JTabbedPane.SCROLL_TAB_LAYOUT);
			Font f = ClientToolKit.createSysDefFont(Font.BOLD, 12);
			tabbedPane.setFont(f);
			tabbedPane.setUI(new CustomTabbedPaneUI());
			tabbedPane.setOpaque(false);
			initTabbedPaneContent();
		}

		return tabbedPane;
	}

	public void addNotify() {
		super.addNotify();

		// Focus is requested here because requestFocusInWindow only succeeds once the component is
		// part of a displayable hierarchy.
		this.getTabbedPane().requestFocusInWindow();
	}

	/**
	 * Lazily creates the desktop icon panel and stores it in the workbench client cache under
	 * DesktopIconPanel.class.
	 */
	DesktopIconPanel getIconPanel() {
		if (iconPanel == null) {
			iconPanel = new DesktopIconPanel();
			WorkbenchEnvironment.getInstance().putClientCache(
					DesktopIconPanel.class, this.iconPanel);
		}
		return iconPanel;
	}

	/**
	 * With bulletins, the icon panel fills the center and the bulletin board sits on the east
	 * inside a side zoom pane. That pane has a 1 px divider drawn in the skin colour and no
	 * auto-zoom. Without bulletins, the icon panel is the only child. Whether bulletins exist is
	 * checked only on the first call, since the container is built once.
	 */
	private JPanel getIconPanelContainer() {
		if (iconPanelContainer == null) {
			iconPanelContainer = new JPanel(new BorderLayout());
			iconPanelContainer.setOpaque(false);
			if (getBulletinBoard().hasBulletin()) {
				iconPanelContainer.add(getIconPanel(), BorderLayout.CENTER);
				SingleSideZoomPane zoom = new SingleSideZoomPane(
						SwingConstants.LEFT);
				zoom.setUI(new BasicSingleSideZoomPaneUI() {
					
					private Color col= SkinManageCenter.getInstance().getColor("workbench", "BusiNavigatePanel.bulletinDividerColor");
					
					protected void paintBar(Graphics g) {
						Color oldC = g.getColor();
						g.setColor(col);
						g.drawLine(0, 0, 0, BusiNavigatePanel.this.getSize().height);
						g.setColor(oldC);
					}
					
					protected boolean canAutoZoom() {
						return false;
					}
					
				});
				zoom.add(getBulletinBoard());
				zoom.setBarSize(1);
				zoom.setRealBounds(0, 0, 224, 224);
				iconPanelContainer.add(zoom, BorderLayout.EAST);
			} else {
				iconPanelContainer.add(getIconPanel(), BorderLayout.CENTER);
			}
		}
		return iconPanelContainer;
	}

	private BulletinBoard getBulletinBoard() {
		if (bulletinBoard == null) {
			bulletinBoard = new BulletinBoard();
		}
		return bulletinBoard;
	}

	private void initTabbedPaneContent() {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		// The super administrator gets none of these tabs, neither "my work" nor any product tab.
		if (!env.isSuperAdm()) {
			ImageIcon icon = ThemeResourceCenter.getInstance().getImage(
					"themeres/index/producticons/bar_mywork.png");

			ImageIcon selIcon = ThemeResourceCenter.getInstance().getImage(
					"themeres/index/producticons/bar_select_mywork.png");

			String title = NCLangRes.getInstance().getStrByID("sysframev5",
					"UPPsysframev5-000023");

			// Icons are stored on the container before insertion so paintIcon can swap them when
			// the selection changes.
			getIconPanelContainer().putClientProperty("tabNormalIcon", icon);
			getIconPanelContainer().putClientProperty("tabSelectIcon", selIcon);
			getTabbedPane().insertTab(title, icon, getIconPanelContainer(),
					title, getTabbedPane().getTabCount());

			FuncPowerTreeItem root = WorkbenchEnvironment.getInstance()
					.getFuncPowerTreeRoot();
			int count = root.getChildCount();
			// Children of the root that are not FuncPowerTreeItem are skipped; the others become
			// tabs in child order.
			for (int i = 0; i < count; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if (child instanceof FuncPowerTreeItem) {
					insertProductToTabbedPane(((FuncPowerTreeItem) child));
				}
			}
		}
	}

	/**
	 * 初始化扩展的Tab页签
	 */
	private void initBusiNavigateExtendsTab() {
		// Only nodes named "tab", in any case, are used. The title is defTitle, or empty without
		// it; when both langClass and resID are present, it is looked up from language resources
		// with defTitle as the fallback. A non-blank icon attribute replaces the default icon.
		// Node content must name a Component class with a public no-argument constructor; other
		// classes are skipped silently. Any load or creation failure is logged, that node is
		// skipped, and the loop continues.
		List<NodeEle> nodeList = PluginUtil
				.getPluginNodes("busiNavigateExtTab");
		for (int i = 0; i < nodeList.size(); i++) {
			NodeEle node = nodeList.get(i);
			String nodeName = node.getName();
			if ("tab".equalsIgnoreCase(nodeName)) {
				String title = "";
				if (node.containsAttribute("defTitle")) {
					title = node.getAttribute("defTitle");
				}
				if (node.containsAttribute("langClass")
						&& node.containsAttribute("resID")) {
					String langClass = node.getAttribute("langClass").trim();
					String resID = node.getAttribute("resID").trim();
					title = NCLangRes.getInstance().getString(langClass, title,
							resID);
				}

				Icon icon = ClientToolKit
						.loadImageIcon("images/maindesktop/bar_default.png");
				if (node.containsAttribute("icon")) {
					String iconPath = node.getAttribute("icon");
					if (iconPath != null && iconPath.trim().length() > 0) {
						icon = ClientToolKit.loadImageIcon(iconPath);
					}
				}

				String clsName = node.getContent();
				try {
					Class<?> cls = Class.forName(clsName);
					// 控制业务类必须继承Component类
					if (Component.class.isAssignableFrom(cls)) {
						Component com = (Component) cls.newInstance();
						// 非JScrollPane的组件包装到JScrollPane中
						if (!(com instanceof JScrollPane)) {
							// Components that are not already a JScrollPane are wrapped in one.
							com = new JScrollPane(com);
						}
						getTabbedPane().insertTab(title, icon, com, title,
								getTabbedPane().getTabCount());
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Looks up "bar_" plus the code, or "bar_select_" plus the code when selected, and falls back
	 * to the matching default image when that gives null. Exceptions from either lookup are
	 * swallowed, so the result can still be null.
	 */
	private static ImageIcon getIconByFuncode(String funCode, boolean issel) {
		ImageIcon icon = null;
		try {
			if (issel) {
				icon = ThemeResourceCenter.getInstance().getImage(
						"themeres/index/producticons/bar_select_" + funCode
								+ ".png");
			} else {
				icon = ThemeResourceCenter.getInstance().getImage(
						"themeres/index/producticons/bar_" + funCode + ".png");
			}

		} catch (Exception e) {

		}
		try {

			if (icon == null) {
				if (issel) {
					icon = ThemeResourceCenter
							.getInstance()
							.getImage(
									"themeres/index/producticons/bar_select_default.png");
				} else {
					icon = ThemeResourceCenter
							.getInstance()
							.getImage(
									"themeres/index/producticons/bar_default.png");
				}
			}
		} catch (Exception e) {

		}
		return icon;
	}

	/**
	 * Adds one tab for a product node. The title is the node's multilingual name, the content is a
	 * ProductNavigatePanel built from the node, and the normal and selected icons come from its
	 * menu item code. The tab is appended at the end.
	 */
	private void insertProductToTabbedPane(FuncPowerTreeItem treeRoot) {
		MenuItem menuItem = treeRoot.getFuncItem();
		String code = menuItem.getMenuitemcode();
		ImageIcon icon = getIconByFuncode(code, false);
		ImageIcon selIcon = getIconByFuncode(code, true);
		String disPlayName = treeRoot.getMlName();
		ProductNavigatePanel panel = new ProductNavigatePanel(treeRoot);
		panel.putClientProperty("tabNormalIcon", icon);
		panel.putClientProperty("tabSelectIcon", selIcon);
		int index = getTabbedPane().getTabCount();
		getTabbedPane().insertTab(disPlayName, icon, panel, disPlayName, index);

	}

}
