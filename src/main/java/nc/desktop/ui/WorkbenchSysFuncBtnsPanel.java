/*
 * Builds the right-aligned strip of system buttons at the top of the workbench, along with two
 * popup menus. The buttons come from a fixed action list that holds only a logout action. An arrow
 * button follows them and opens a menu built from plugin nodes registered under
 * "systemPopupMenuAction". Plugin menus and items are inserted in ascending order of their
 * "item_order" client property, and nested menus are built recursively. Right-clicking the panel
 * or a button opens a second menu whose checkbox toggles isShowText, and showText then hides or
 * shows the action text on every button child.
 */
package nc.desktop.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MouseInputAdapter;

import nc.bs.logging.Logger;
import nc.clientplugin.ui.PluginUtil;
import nc.clientplugin.vo.NodeEle;
import nc.desktop.ui.actions.AbstractWorkbenchAction;
import nc.desktop.ui.actions.LogoutAction;
import nc.login.ui.LoginUIConfig;
import nc.sfbase.beans.SingleColorArrowIcon;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UICheckBoxMenuItem;
import nc.ui.pub.beans.UIPopupMenu;

/**
 * 工作台顶部按钮Panel
 */
public class WorkbenchSysFuncBtnsPanel extends JPanel {

	private static final long serialVersionUID = 1965103319420337362L;

	/**
	 * 鼠标事件安配器
	 */
	private class MouseHandler extends MouseInputAdapter {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			// The menu opens only when the release is the platform's popup trigger. The point is
			// in the source component's coordinates, so the menu appears where the click happened,
			// on whichever button or panel received it.
			if (e.isPopupTrigger()) {
				Point p = e.getPoint();
				Object source = e.getSource();
				getPopMenu().show((Component) source, p.x, p.y);
			}
		}
	}

	/**
	 * Shared by the checkbox in getPopMenu and by showText: true means buttons show their action
	 * text, false hides it.
	 */
	private boolean isShowText = true;

	// 组建的水平间隔（像素）
	private int hgap = 2;

	// 工作台弹出菜单
	private UIPopupMenu popMenu = null;

	// 鼠标事件适配器
	private MouseHandler mouseHandler = new MouseHandler();

	// 扩展菜单项
	private UIPopupMenu actionPopMenu = null;
	// 弹出按钮
	private JButton popupBtn = null;

	// 弹出菜单按钮图标
	private static Icon popMenuBtnIcon = new SingleColorArrowIcon(
			LoginUIConfig.getInstance().getSysButtonFgColor(), 10, 6);

	/**
	 * 构造器
	 */
	public WorkbenchSysFuncBtnsPanel() {
		super();
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {

		// Right alignment keeps the buttons flush with the panel's right edge. hgap is also read
		// by getPreferredSize, so the computed width matches the spacing used here.
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, hgap, 0);

		setLayout(layout);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 0));

		// The panel listens as well, so right-clicking in the gaps between buttons still opens the
		// show-text menu.
		this.addMouseListener(mouseHandler);

		initUI();

		// Runs after initUI so that the initial isShowText value reaches every button just added.
		showText();
	}

	/**
	 * 初始化UI，包含添加按钮和初始化快捷切换菜单
	 */
	private void initUI() {
		// Actions are created fresh on each call; parseSystemActions returns only a logout action,
		// so exactly one button precedes the arrow button.
		List<Action> actions = getActions();
		int count = actions.size();
		for (int i = 0; i < count; i++) {
			JButton butn = AbstractWorkbenchAction
					.generatorButton(actions.get(i));
			butn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

			// 向每个按钮增加鼠标事件
			butn.addMouseListener(mouseHandler);
			// Buttons are added before the arrow button, and a right-aligned flow keeps add order,
			// so the arrow ends up at the far right.
			add(butn);
		}
		// 添加扩展按钮
		add(getPopupBtn());
		// 初始化扩展菜单
		initExtentActionMenu();

	}

	/**
	 * 是否显示文本
	 */
	private void showText() {
		// The collected buttons include the arrow button, since it is also a JButton child.
		JButton[] btns = getAllButns();
		for (int i = 0; i < btns.length; i++) {
			btns[i].setHideActionText(!isShowText);
		}
	}

	/**
	 * 得到Panel中的全部Button
	 * 
	 * @return
	 */
	private JButton[] getAllButns() {

		List<JButton> list = new ArrayList<JButton>();

		Component[] comps = this.getComponents();

		int count = (comps == null ? 0 : comps.length);

		for (int i = 0; i < count; i++) {
			if (comps[i] instanceof JButton
					&& (!comps[i].equals(getActionPopMenu()))) {
				list.add((JButton) comps[i]);
			}
		}

		return list.toArray(new JButton[0]);
	}

	/**
	 * 得到要显示对于Action 对象
	 * 
	 * @return
	 */
	private List<Action> getActions() {
		return parseSystemActions();
	}

	/**
	 * 确定Panel的大小，其高度为配置图标的最大高度，宽度为全部组件加入后的宽度（图标的宽度 + 水平边）
	 */
	@Override
	public Dimension getPreferredSize() {

		Insets insets = this.getInsets();

		int w = insets.left + insets.right + hgap;
		// The insets only set a minimum height here: the result is the tallest visible child's
		// height, or the inset sum if that is larger, not the two added together.
		int h = insets.top + insets.bottom;

		Component[] comps = this.getComponents();

		int count = (comps == null ? 0 : comps.length);
		for (int i = 0; i < count; i++) {
			// Hidden children add neither width nor a gap.
			if (comps[i].isVisible()) {
				Dimension dim = comps[i].getPreferredSize();
				// Each visible child adds hgap plus its width; with two 40-pixel buttons, hgap 2
				// and insets 2+0, the width is 2 + 2 + (2+40)*2 = 88.
				w += hgap + dim.width;
				if (h < dim.height) {
					h = dim.height;
				}
			}
		}
		return new Dimension(w, h);
	}

	/**
	 * 工作台弹出菜单
	 * 
	 * @return
	 */
	private UIPopupMenu getPopMenu() {

		// Built once on the first popup, so the checkbox starts with the isShowText value at that
		// moment, and from then on it is the only thing that changes the flag.
		if (popMenu == null) {
			popMenu = new UIPopupMenu();

			// 是否显示文本菜单项
			final UICheckBoxMenuItem mi_showText = new UICheckBoxMenuItem(
					NCLangRes.getInstance().getStrByID("sysframev5",
							"UPPsysframev5-000028"));
			mi_showText.setSelected(isShowText);
			mi_showText.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reading the item's own state after the toggle keeps the field and the
					// checkbox in step; showText then reapplies the flag to every button at once.
					isShowText = mi_showText.isSelected();
					showText();
				}
			});

			popMenu.add(mi_showText);

		}

		return popMenu;
	}

	/**
	 * 增加按钮扩展菜单
	 */
	private void initExtentActionMenu() {
		// Node names other than "action" and "menu" are ignored, and action nodes that fail to
		// load return null and are skipped.
		List<NodeEle> list = PluginUtil
				.getPluginNodes("systemPopupMenuAction");
		// One group is shared by all top-level radio items, so selecting one clears any other
		// top-level radio item; each submenu builds its own group.
		ButtonGroup bg = new ButtonGroup();

		for (int i = 0; i < list.size(); i++) {
			NodeEle node = list.get(i);

			String nodeName = node.getName();

			JMenuItem item = null;
			if ("action".equalsIgnoreCase(nodeName)) {
				item = parseActionNode(node, bg);
			} else if ("menu".equalsIgnoreCase(nodeName)) {
				item = parseMenuNode(node);
			}
			if (item != null) {
				// Example: if the menu already holds items with order 10 and 30, a new item with
				// order 20 gets index 1 and lands between them.
				int index = findItemRealPosition(getActionPopMenu(), item);
				getActionPopMenu().add(item, index);
			}
		}
	}

	/**
	 * 确定加入菜单的位置
	 * 
	 * @param parent
	 *            加入的父组件
	 * @param comp
	 *            加入的组件
	 * @return
	 */
	private int findItemRealPosition(JComponent parent, JComponent comp) {
		// Unboxing requires comp to carry an "item_order" property; both parse methods set one on
		// everything they return.
		int compOrder = (Integer) comp.getClientProperty("item_order");
		// 将菜单项按照顺序加入，默认加入到末尾
		int index = -1;

		// A JMenu keeps its items in its own popup menu, so its children are counted and read
		// through the menu-component methods rather than the container ones.
		int count = (parent instanceof JMenu) ? ((JMenu) parent)
				.getMenuComponentCount() : parent.getComponentCount();
		for (int j = 0; j < count; j++) {
			// 得到本身已经加入到菜单中的顺序
			Component child = (parent instanceof JMenu) ? ((JMenu) parent)
					.getMenuComponent(j) : parent.getComponent(j);
			if (child instanceof JComponent) {
				JComponent jcomp = (JComponent) child;
				Integer childOrder = (Integer) jcomp
						.getClientProperty("item_order");
				// Children without an order are passed over. The strict comparison places a new
				// item after existing items with an equal order, so equal orders keep insertion
				// order; for example, with orders 5, 5 and 9 present, a new 5 gets index 2. Items
				// with no parsable order (MAX_VALUE) go last.
				if (childOrder != null && childOrder > compOrder) {
					index = j;
					break;
				}
			}
		}
		// No child has a larger order, so the item is appended at the end.
		if (index == -1) {
			index = count;
		}

		return index;
	}

	/**
	 * 得到系统按钮Action
	 * 
	 * @return
	 */
	private List<Action> parseSystemActions() {
		// The order of this list is the left-to-right order of the buttons in the strip.
		List<Action> list = new ArrayList<Action>();
		// 注销
		list.add(new LogoutAction());

		return list;
	}

	/**
	 * 由插件采取的下拉子菜单
	 * 
	 * @param node
	 * @return
	 */
	private JMenu parseMenuNode(NodeEle node) {
		// The name falls back from an empty string to defName, and then to the localized text from
		// langClass and resID, with defName passed in as that text's default.
		String menuName = "";
		if (node.containsAttribute("defName")) {
			menuName = node.getAttribute("defName");
		}
		if (node.containsAttribute("langClass")
				&& node.containsAttribute("resID")) {
			String langClass = (node.getAttribute("langClass")).trim();
			String resID = (node.getAttribute("resID")).trim();
			menuName = NCLangRes.getInstance().getString(langClass, menuName,
					resID);
		}
		JMenu menu = new JMenu(menuName);

		// 加入Menu图标
		if (node.containsAttribute("icon")) {
			String iconStr = node.getAttribute("icon").trim();
			// If the image cannot be loaded, the menu is left without an icon.
			Icon icon = ClientToolKit.loadImageIcon(iconStr);
			if (icon != null) {
				menu.setIcon(icon);
			}
		}

		// 加入Menu显示顺序
		int order = Integer.MAX_VALUE;
		if (node.containsAttribute("order")) {
			String orderStr = node.getAttribute("order").trim();
			// Any parse failure, including blank or non-numeric text, leaves the order at
			// MAX_VALUE.
			try {
				order = Integer.parseInt(orderStr);
			} catch (Throwable e) {
				// order属性无法解析时，按添加顺序添加到末尾
			}
		}
		menu.putClientProperty("item_order", order);

		List<NodeEle> childs = node.getChilds();
		// Radio items directly in this menu share only this group, independent of sibling menus
		// and the top level.
		ButtonGroup bg = new ButtonGroup();

		for (int i = 0; i < childs.size(); i++) {
			NodeEle child = childs.get(i);

			String nodeName = child.getName();
			if ("menu".equalsIgnoreCase(nodeName)) {
				// 递归解析Menu子节点
				JMenu childMenu = parseMenuNode(child);
				// 将Menu项按顺序加入
				int index = findItemRealPosition(menu, childMenu);

				menu.add(childMenu, index);
			} else if ("action".equalsIgnoreCase(nodeName)) {
				JMenuItem item = parseActionNode(child, bg);
				if (item != null) {
					// 将Item按顺序加入
					int index = findItemRealPosition(menu, item);
					menu.add(item, index);
				}
			}
		}

		return menu;
	}

	/**
	 * 由插件采取的配置菜单项
	 * 
	 * @param node
	 * @param bg
	 * @return
	 */
	private JMenuItem parseActionNode(NodeEle node, ButtonGroup bg) {
		JMenuItem item = null;

		// 确定菜单项类型
		String actionType = "push";
		if (node.containsAttribute("type")) {
			actionType = node.getAttribute("type").trim();
		}
		boolean defSelected = false;
		if (node.containsAttribute("selected")) {
			// Any value other than "true" (case ignored) leaves the item unselected.
			defSelected = "true".equalsIgnoreCase(node.getAttribute("selected"));
		}
		// 菜单项显示排列顺序
		int order = Integer.MAX_VALUE;
		if (node.containsAttribute("order")) {
			String orderStr = node.getAttribute("order").trim();
			try {
				order = Integer.parseInt(orderStr);
			} catch (Throwable e) {
				// order属性无法解析时，按添加顺序添加到末尾
			}
		}

		// The node text must name an Action class with a public no-argument constructor; a class
		// that is not an Action yields null without any log entry.
		String actionClsName = node.getContent().trim();
		try {
			Class<?> cls = Class.forName(actionClsName);
			if (Action.class.isAssignableFrom(cls)) {
				Action action = (Action) cls.newInstance();
				if ("checkbox".equalsIgnoreCase(actionType)) {
					// "SwingSelectedKey" is the value of Action.SELECTED_KEY, which check-box and
					// radio menu items read to take their selected state from the action.
					action.putValue("SwingSelectedKey", defSelected);
					item = new JCheckBoxMenuItem(action);
				} else if ("radio".equalsIgnoreCase(actionType)) {
					item = new JRadioButtonMenuItem(action);
					// 同一分组的菜单项只能选择其中一个
					bg.add(item);

					// Set after the item joins the group, so the group's single-selection rule
					// applies when the action pushes the state into the item.
					action.putValue("SwingSelectedKey", defSelected);
				} else {
					item = new JMenuItem(action);
				}
				if (item != null) {
					// 菜单项显示顺序
					item.putClientProperty("item_order", order);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

		return item;
	}

	/**
	 * @return 得到弹出菜单
	 */
	private UIPopupMenu getActionPopMenu() {

		// Created once and shared by initExtentActionMenu, which fills it, and the arrow button,
		// which shows it.
		if (actionPopMenu == null) {
			actionPopMenu = new UIPopupMenu();
		}

		return actionPopMenu;
	}

	/**
	 * @return 得到工作台扩展按钮
	 */
	private JButton getPopupBtn() {

		if (popupBtn == null) {

			// A flat, borderless, non-focusable button that shows only the arrow icon.
			popupBtn = new JButton();

			popupBtn.setIcon(popMenuBtnIcon);
			popupBtn.setUI(new WorkbenchSysFuncBtnUI());

			popupBtn.setFocusPainted(false);
			popupBtn.setBorderPainted(false);

			popupBtn.setRequestFocusEnabled(false);
			popupBtn.setContentAreaFilled(false);
			popupBtn.setOpaque(false);

			popupBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

			popupBtn.setFocusable(false);

			popupBtn.setMargin(new Insets(0, 0, 0, 0));

			popupBtn.setRolloverEnabled(true);
			popupBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					Component source = (Component) e.getSource();
					Dimension d = source.getSize();
					// A y equal to the button's height puts the menu's top-left corner at the
					// button's bottom-left corner, so the menu opens directly below it.
					getActionPopMenu().show(source, 0, d.height);
				}
			});
		}

		return popupBtn;
	}

}
