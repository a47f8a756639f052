/*
 * Builds the start-work panel: a card layout holding one OutlookBar. For ordinary users, the bar's
 * tabs are a My Work icon panel plus one function tree per top-level child of the function power
 * root. For the super administrator, the bar holds a single tree of the whole root. Plugin
 * components from the outlookBarComponent point are appended after the trees, and every tab is
 * inserted at the current end, so insertion order is display order.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.sfbase.beans.OutlookBar;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIScrollPane;
import nc.vo.sm.funcreg.MenuItem;

public class WorkbenchStartWorkPanel extends JPanel {

	/**
	 * 唯一标识
	 */
	private static final long serialVersionUID = 929233816817307973L;

	/**
	 * Card container holding the OutlookBar under the name funcPowerPanel, its only card.
	 */
	private JPanel cardPanel = null;

	// MyWork面板（注意ICON面板）
	private OutlookBar outlookBar = null;

	private CardLayout cardLayout = new CardLayout();

	private DesktopIconPanel iconPanel = null;

	/**
	 * This is the default constructor
	 */
	public WorkbenchStartWorkPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getCardPanel(), BorderLayout.CENTER);
		initOutlookBar();
	}

	DesktopIconPanel getIconPanel() {
		if (iconPanel == null) {
			iconPanel = new DesktopIconPanel();
		}
		return iconPanel;
	}

	/**
	 * 初始化OutlookBar组件，超级管理员不放我的工作面板，并放入整个功能树
	 */
	private void initOutlookBar() {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		if (!env.isSuperAdm()) {
			ImageIcon icon = ClientToolKit.loadImageIcon("images/maindesktop/bar_mywork.png");
			String title = NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000023");
			getOutlookBar().insertTab(title, icon, getIconPanel(), title, getOutlookBar().getTabCount());
		}

		FuncPowerTreeItem root = WorkbenchEnvironment.getInstance().getFuncPowerTreeRoot();
		if (WorkbenchEnvironment.getInstance().isSuperAdm()) {
			addTreeIntoOutlookBar(root);
		} else {
			// Children that are not FuncPowerTreeItem are skipped; each remaining child becomes
			// its own tab.
			int count = root.getChildCount();
			for (int i = 0; i < count; i++) {

				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
				if (child instanceof FuncPowerTreeItem) {
					addTreeIntoOutlookBar((FuncPowerTreeItem) child);
				}
			}
		}

		initOutlookBarExtendComps();

		// The capacity is set last so that it counts every tab added above, plugin tabs included.
		int count = getOutlookBar().getTabCount();
		getOutlookBar().setBarCapacity(count);

	}

	private OutlookBar getOutlookBar() {
		if (outlookBar == null) {
			// Overrides insertTab so every JComponent placed in the bar loses its border,
			// including the scroll panes wrapping trees and plugin components.
			outlookBar = new OutlookBar() {
				private static final long serialVersionUID = -7583662419860251058L;

				@Override
				public void insertTab(String title, Icon icon, Component component, String tip, int index) {
					if (component instanceof JComponent) {
						((JComponent) component).setBorder(BorderFactory.createEmptyBorder());
					}

					super.insertTab(title, icon, component, tip, index);
				}

			};
			outlookBar.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		}
		return outlookBar;
	}

	/**
	 * 功能树
	 * 
	 * @param treeRoot
	 */
	private void addTreeIntoOutlookBar(FuncPowerTreeItem treeRoot) {
		// 1、获取图标
		FuncPowerTreeItem root = treeRoot;
		// The tab icon is chosen from the root node's menu item code, and the same icon is also
		// kept on the tree as its "icon" client property.
		MenuItem menuItem = root.getFuncItem();
		String code = menuItem.getMenuitemcode();
		ImageIcon icon = getIconByFuncode(code);
		String disPlayName = root.getMlName();

		FuncPowerTree tree = new FuncPowerTree(root);
		tree.setName(disPlayName);
		tree.putClientProperty("icon", icon);

		UIScrollPane sp = new UIScrollPane(tree);
		getOutlookBar().insertTab(disPlayName, icon, sp, disPlayName, getOutlookBar().getTabCount());
	}

	private JPanel getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new JPanel();
			cardPanel.setLayout(cardLayout);
			cardPanel.add(getOutlookBar(), "funcPowerPanel");

		}
		return cardPanel;
	}

	/**
	 * Loads images/maindesktop/bar_<code>.png and falls back to bar_default.png when that load
	 * returns null or throws. A two-character code is parsed as an integer first, so a non-numeric
	 * one such as "ab" throws and goes straight to the default icon.
	 */
	private static ImageIcon getIconByFuncode(String funCode) {
		ImageIcon icon = null;
		try {
			if (funCode != null && funCode.length() == 2)
				Integer.parseInt(funCode);

			icon = ClientToolKit.loadImageIcon("images/maindesktop/bar_" + funCode + ".png");

		} catch (Exception e) {
		}

		if (icon == null) {
			icon = ClientToolKit.loadImageIcon("images/maindesktop/bar_default.png");
		}

		return icon;

	}

	/**
	 * Each "component" node names a class that is created by reflection only when it is a
	 * Component. It is wrapped in a UIScrollPane unless it is already a JScrollPane, then appended
	 * as a tab. Titles follow the same defTitle, langClass and resID rules as the default tabs,
	 * and a blank icon attribute keeps the default icon. Failures are logged and that node is
	 * skipped.
	 */
	private void initOutlookBarExtendComps() {
		java.util.List<NodeEle> nodeList = PluginUtil.getPluginNodes("outlookBarComponent");

		for (int i = 0; i < nodeList.size(); i++) {
			NodeEle node = nodeList.get(i);
			String nodeName = node.getName();
			if ("component".equalsIgnoreCase(nodeName)) {
				// 显示名
				String title = "";
				if (node.containsAttribute("defTitle"))
					title = node.getAttribute("defTitle"); //$NON-NLS-1$

				if (node.containsAttribute("langClass") && node.containsAttribute("resID")) {
					String langClass = node.getAttribute("langClass").trim(); //$NON-NLS-1$
					String resID = node.getAttribute("resID"); //$NON-NLS-1$
					title = NCLangRes.getInstance().getString(langClass, title, resID);

				}
				// 默认图标
				Icon icon = ClientToolKit.loadImageIcon("images/maindesktop/bar_default.png"); //$NON-NLS-1$
				if (node.containsAttribute("icon")) { //$NON-NLS-1$
					String iconPath = node.getAttribute("icon"); //$NON-NLS-1$
					if (iconPath != null && iconPath.trim().length() > 0) {
						icon = ClientToolKit.loadImageIcon(iconPath);
					}
				}

				String clsName = node.getContent();
				try {
					Class<?> cls = Class.forName(clsName);
					if (Component.class.isAssignableFrom(cls)) {
						Component com = (Component) cls.newInstance();
						// 如果不是滚动面板，重新设置滚动面板
						if (!(com instanceof JScrollPane)) {
							com = new UIScrollPane(com);
						}
						getOutlookBar().insertTab(title, icon, com, title, getOutlookBar().getTabCount());
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}

			}

		}
	}

}
