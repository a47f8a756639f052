/*
 * Builds a two-pane function navigator: a list on the left holds the root item's direct children,
 * and selecting one shows its subtree on the right as an ExpandedTreePanel. Tree panels are built
 * lazily and cached per list item. Events from a tree panel open a context menu, toggle a desktop
 * shortcut, or open a leaf function node on double-click. Every tree event first records the
 * node's function code in a static field. That code forms the client-setup key under which the
 * chosen open mode (frame or tab panel) is stored and read back.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.bs.logging.Logger;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.funcnode.ui.FuncWindowType;
import nc.sfbase.beans.ExpandedTreePanel;
import nc.skin.ui.SkinManageCenter;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.clientsetup.ClientSetupCache;
import nc.ui.uap.sf.SFClientUtil;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

@SuppressWarnings("unchecked")
public class ProductNavigatePanel extends JPanel {

	private static final long serialVersionUID = -8799712971212125192L;

	/**
	 * Shared by every instance and overwritten on each tree event, so the open-mode key always
	 * refers to the most recently touched function node; while it is null, string concatenation
	 * yields a key ending in "null".
	 */
	private static String OpenedFuncCode = null;

	/**
	 * Popup menu whose radio items take their listener for action property changes from this menu,
	 * so their checked state follows each action's SELECTED_KEY.
	 */
	private static class CPopupMenu extends JPopupMenu {

		private static final long serialVersionUID = 6388015692480990908L;

		public JRadioButtonMenuItem addRedioAction(Action action) {
			JRadioButtonMenuItem mi = new JRadioButtonMenuItem() {

				private static final long serialVersionUID = 4040776317361404354L;

				@Override
				protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
					// The unqualified call resolves to the enclosing popup menu's method; if it
					// returns null, the item's own default listener is used instead.
					PropertyChangeListener pcl = createActionChangeListener(this);
					if (pcl == null) {
						pcl = super.createActionPropertyChangeListener(action);
					}
					return pcl;
				}
			};
			mi.setHorizontalTextPosition(SwingConstants.TRAILING);
			mi.setVerticalTextPosition(SwingConstants.CENTER);
			mi.setAction(action);
			add(mi);
			return mi;
		}

	}

	/**
	 * Repaints the list so the custom selection background moves to the new cell, then swaps the
	 * right-hand view.
	 */
	private class ListSelectionHandler implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			getListModule().repaint();
			doListSelection(e);
		}
	}

	private FuncPowerTreeItem rootItem = null;
	/**
	 * Keeps each module's tree panel after its first display, so switching back to a module keeps
	 * that tree's expansion state instead of rebuilding it.
	 */
	private Map<FuncPowerTreeItem, Component> nodeComponentMap = new HashMap<FuncPowerTreeItem, Component>();
	private JList listModule = null;
	private JScrollPane rightCompScollPane = null;
	private ListSelectionHandler listSelectionHandler = new ListSelectionHandler();
	private CPopupMenu popupMenu = null;
	private AbstractAction openAction = null;
	private AbstractAction openNodeByFrame = null;
	private AbstractAction openNodeByTabPanel = null;
	private AbstractAction createShortcutAction = null;

	/**
	 * Bullet icons shown at the start of each list cell: one for unselected cells, the other for
	 * the selected cell.
	 */
	private ImageIcon dot_normal = SkinManageCenter.getInstance().getImageIcon("workbench",
			"ProductNavigatePanel.normalDotIcon");

	private ImageIcon dot_press = SkinManageCenter.getInstance().getImageIcon("workbench",
			"ProductNavigatePanel.pressDotIcon");

	/**
	 * Theme resources are loaded once per class and shared by all panels; the shadow image may be
	 * null, which paintBorder checks for.
	 */
	private static ImageIcon moduleListBorderShadow = ThemeResourceCenter.getInstance().getImage(
			"themeres/index/shadow.png");

	private static Color moduleListborderColor = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/indexResConf", "moduleList.borderColor");

	private static Color moduleListCellBorderColor = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/indexResConf", "moduleList.cellBorderColor");

	private static Color moduleListCellContentColor1 = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/indexResConf", "moduleList.cellContentColor1");

	private static Color moduleListCellContentColor2 = ThemeResourceCenter.getInstance().getColor(
			"themeres/index/indexResConf", "moduleList.cellContentColor2");

	public ProductNavigatePanel(FuncPowerTreeItem rootItem) {
		super();
		this.rootItem = rootItem;
		setOpaque(false);
		setLayout(new BorderLayout());

		// Must exist before getListModule() runs below, because selecting index 0 there fires
		// doListSelection, which sets this scroll pane's view.
		rightCompScollPane = new JScrollPane();
		rightCompScollPane.setOpaque(false);
		rightCompScollPane.getViewport().setOpaque(false);
		rightCompScollPane.setBorder(BorderFactory.createEmptyBorder());

		JScrollPane leftComponent = new JScrollPane(getListModule());
		leftComponent.setBorder(BorderFactory.createEmptyBorder());
		leftComponent.setOpaque(false);
		leftComponent.getViewport().setOpaque(false);
		add(rightCompScollPane, BorderLayout.CENTER);
		add(leftComponent, BorderLayout.WEST);

		openAction = new OpenNodeAction();
		openNodeByFrame = new OpenNodeByOpenModeAction(FuncWindowType.FRAME, NCLangRes.getInstance()
				.getStrByID("sysframev5", "UPPsysframev5-000016"));
		openNodeByTabPanel = new OpenNodeByOpenModeAction(FuncWindowType.TAB_PANEL, NCLangRes.getInstance()
				.getStrByID("sysframev5", "UPPsysframev5-000017"));

		createShortcutAction = new CreateShortcutAction();

	}

	/**
	 * Reads the open mode for the current OpenedFuncCode from the client setup and defaults to
	 * TAB_PANEL when no value is stored for that key.
	 */
	public static FuncWindowType getFuncnodeOpenMode() {
		int i = ClientSetupCache.getCurrentClientSetup().getInt(FuncPowerTree.class.getName() + OpenedFuncCode,
				FuncWindowType.TAB_PANEL.getValue());
		return FuncWindowType.getTypeByValue(i);
	}

	/**
	 * Package-visible setter; stores the mode under the same key that getFuncnodeOpenMode reads,
	 * so a choice made for one function applies to later opens of that function.
	 */
	static void setFuncnodeOpenMode(FuncWindowType type) {
		ClientSetupCache.getCurrentClientSetup()
				.putInt(FuncPowerTree.class.getName() + OpenedFuncCode, type.getValue());
	}

	private CPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new CPopupMenu();
		}
		return popupMenu;
	}

	private class CustomListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -5275336653576407553L;

		/**
		 * One renderer instance paints every cell, so this flag carries the state of the cell just
		 * configured in getListCellRendererComponent over to the paintComponent call that follows.
		 */
		private boolean isSel = false;
		/**
		 * The 34-pixel left inset leaves room for the bullet icon inside the rounded selection
		 * background.
		 */
		private Border border = BorderFactory.createEmptyBorder(6, 34, 6, 34);

		public CustomListCellRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.LEFT);
			// Non-opaque, so the label does not fill the default selection colour over the
			// gradient drawn in paintComponent.
			setOpaque(false);
			setBorder(border);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			isSel = isSelected;
			if (comp instanceof JLabel) {
				JLabel label = (JLabel) comp;
				if (isSelected) {
					label.setIcon(dot_press);
				} else {
					label.setIcon(dot_normal);
				}
				label.setBorder(border);
			}
			return comp;
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws the selection background before the label's text and icon. For a 200×30 cell,
			// the rounded rectangle starts at x=9 and is 181 wide and 29 high with 8-pixel
			// corners, which leaves 10 pixels free on the right. The gradient runs vertically from
			// the first content colour to the second.
			if (isSel) {
				Dimension size = getSize();
				Rectangle rect1 = new Rectangle(9, 0, size.width - 19, size.height - 1);
				RoundRectangle2D rect = new RoundRectangle2D.Double(9, 0, size.width - 19, size.height - 1, 8, 8);
				Graphics2D g2 = (Graphics2D) g;
				Paint oldPaint = g2.getPaint();
				Object oldRender = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				GradientPaint gp = new GradientPaint(rect1.x, rect1.y, moduleListCellContentColor1, rect1.x,
						rect1.y + rect1.height, moduleListCellContentColor2);
				g2.setPaint(gp);
				g2.fill(rect);
				g2.setColor(moduleListCellBorderColor);
				g2.draw(rect);
				// Restores antialiasing and paint because the Graphics object is shared with the
				// rest of the list's painting.
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRender);
				g2.setPaint(oldPaint);
			}
			super.paintComponent(g);
		}

	}

	/**
	 * The instanceof test also excludes null. A tree model rooted at the selected item is built on
	 * the first selection only; later selections reuse the cached panel from nodeComponentMap.
	 */
	public void doListSelection(ListSelectionEvent e) {

		Object obj = getListModule().getSelectedValue();
		if (obj != null && obj instanceof FuncPowerTreeItem) {
			FuncPowerTreeItem selItem = (FuncPowerTreeItem) obj;
			Component pane = nodeComponentMap.get(selItem);
			if (pane == null) {
				TreeModel treeModel = new DefaultTreeModel(selItem);
				pane = createExpandedTreePanel(treeModel);
				nodeComponentMap.put(selItem, pane);
			}
			rightCompScollPane.setViewportView(pane);
		}

	}

	private ExpandedTreePanel createExpandedTreePanel(TreeModel treeModel) {

		ExpandedTreePanel pane = new ExpandedTreePanel(treeModel);
		pane.setOpaque(false);
		pane.addExpandedTreeSelectionListener(new ExpandedTreePanel.ExpandedTreeSelectionListener() {

			@Override
			public void selection(ExpandedTreePanel.ExpandedTreeSelectionEvent event) {

				// Handles one event in this order of precedence: popup trigger, then a click on
				// the node's star button, then a double-click.
				TreePath selPath = event.getNewTreePath();
				FuncPowerTreeItem funcItem = (FuncPowerTreeItem) selPath.getLastPathComponent();
				MenuItem menuItem = (MenuItem) funcItem.getUserObject();
				OpenedFuncCode = menuItem.getFuncode();
				if (event.isPopupTrigger()) {
					Component comp = (Component) event.target;
					Point p = event.getPoint();
					doNodeRightMouseClick(selPath, comp, p);
				} else if (event.isOnBtn()) {// 点击小星星，创建桌面快捷方式或删除桌面快捷方式
					if (selPath != null) {
						DesktopIconPanel iconPanel = (DesktopIconPanel) WorkbenchEnvironment.getInstance()
								.getClientCache(DesktopIconPanel.class);
						FuncPowerTreeItem item = (FuncPowerTreeItem) selPath.getLastPathComponent();
						FuncRegisterVO regVO = item.getFuncRegisterVO();
						if (regVO != null) {
							boolean hasShortcut = iconPanel.isExistShortcut(regVO.getFuncode());
							if (hasShortcut) {
								iconPanel.deleteShortcutByFunCode(regVO.getFuncode());
							} else {
								iconPanel.createNewShortcut(item);
							}
						}
					}
				} else if (event.isDoubleClick()) {
					openNode(selPath);
				}

			}
		});
		return pane;
	}

	/**
	 * Rebuilds the menu on each right-click. The tree path is stored in every action under
	 * "selpath", where its actionPerformed reads it back.
	 */
	protected void doNodeRightMouseClick(TreePath selPath, Component comp, Point point) {

		if (selPath != null) {

			getPopupMenu().removeAll();
			openAction.putValue("selpath", selPath);
			openNodeByFrame.putValue("selpath", selPath);
			openNodeByTabPanel.putValue("selpath", selPath);
			createShortcutAction.putValue("selpath", selPath);

			getPopupMenu().add(openAction);
			getPopupMenu().addSeparator();

			// Sets the radio items' checked state to the mode stored for the function code
			// recorded by the triggering event.
			FuncWindowType currType = getFuncnodeOpenMode();
			openNodeByFrame.putValue(Action.SELECTED_KEY, currType == FuncWindowType.FRAME);
			openNodeByTabPanel.putValue(Action.SELECTED_KEY, currType == FuncWindowType.TAB_PANEL);

			getPopupMenu().addRedioAction(openNodeByTabPanel);
			getPopupMenu().addRedioAction(openNodeByFrame);
			// Super administrators get no create-shortcut entry in this menu.
			if (!WorkbenchEnvironment.getInstance().isSuperAdm()) {
				getPopupMenu().addSeparator();
				getPopupMenu().add(createShortcutAction);
			}

			if (comp.isVisible()) {
				getPopupMenu().show(comp, point.x, point.y);
			}
		}

	}

	/**
	 * Lazily creates the list with fixed 30-pixel rows and fills it. Recursive calls from
	 * initListModule return the half-built list, because the field is already assigned.
	 */
	private JList getListModule() {
		if (listModule == null) {
			listModule = new JList(new DefaultListModel());
			listModule.setOpaque(false);
			listModule.setFixedCellHeight(30);
			listModule.setCellRenderer(new CustomListCellRenderer());
			// Insets are 14 top, 4 left and right, and 3 bottom. The border draws a vertical line
			// along the right edge, then stretches the shadow image to the full height so that its
			// right edge meets that line.
			listModule.setBorder(new AbstractBorder() {

				private static final long serialVersionUID = -4903003227735221148L;

				private Insets insets = new Insets(14, 4, 3, 4);

				@Override
				public Insets getBorderInsets(Component c) {
					return insets;
				}

				@Override
				public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
					Color oldCol = g.getColor();
					g.setColor(moduleListborderColor);
					g.drawLine(x + width - 1, y, x + width - 1, y + height);
					if (moduleListBorderShadow != null) {
						g.drawImage(moduleListBorderShadow.getImage(),
								x + width - 1 - moduleListBorderShadow.getIconWidth(), y,
								moduleListBorderShadow.getIconWidth(), height, c);
					}
					g.setColor(oldCol);
				}
			});
			// Fills the model before the listener is added and index 0 is selected. That selection
			// event then populates the right pane with the first module's tree. An empty root
			// leaves the list unselected and the right pane empty.
			initListModule();
			listModule.addListSelectionListener(listSelectionHandler);
			if (listModule.getModel().getSize() > 0) {
				listModule.setSelectedIndex(0);
			}
		}
		return listModule;
	}

	/**
	 * Only direct children of rootItem become list entries; deeper levels appear in the tree
	 * panels.
	 */
	private void initListModule() {
		int count = rootItem.getChildCount();
		DefaultListModel model = (DefaultListModel) getListModule().getModel();
		for (int i = 0; i < count; i++) {
			TreeNode child = rootItem.getChildAt(i);
			model.addElement(child);
		}

	}

	private class OpenNodeAction extends AbstractAction {

		private static final long serialVersionUID = 3656754230769589090L;

		public OpenNodeAction() {
			putValue(Action.NAME, NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000134"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TreePath path = (TreePath) getValue("selpath");
			openNode(path);
		}

	}

	/**
	 * Saves its mode as the stored choice for the current function code before opening, so
	 * openNode picks up this mode and later opens of that function use it too.
	 */
	private class OpenNodeByOpenModeAction extends AbstractAction {

		private static final long serialVersionUID = -8436333246309898896L;
		private FuncWindowType type = null;

		public OpenNodeByOpenModeAction(FuncWindowType type, String name) {
			super();
			putValue(Action.NAME, name);
			this.type = type;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TreePath path = (TreePath) getValue("selpath");
			ProductNavigatePanel.setFuncnodeOpenMode(type);
			openNode(path);

		}
	}

	/**
	 * Always creates a shortcut, unlike the star button, which toggles it.
	 */
	private class CreateShortcutAction extends AbstractAction {

		private static final long serialVersionUID = 5097929706267069870L;

		public CreateShortcutAction() {
			putValue(Action.NAME, NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000136"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TreePath path = (TreePath) getValue("selpath");
			createShortCut(path);
		}
	}

	/**
	 * Returns without doing anything for non-leaf items, for items without a function
	 * registration, and for registrations with a blank class name. Otherwise opens the function
	 * with the stored open mode.
	 */
	private void openNode(TreePath selPath) {

		if (selPath != null) {
			FuncPowerTreeItem item = (FuncPowerTreeItem) selPath.getLastPathComponent();
			if (!item.isLeaf()) {
				return;
			}
			MenuItem menuItem = item.getFuncItem();
			FuncRegisterVO frVO = menuItem.getFunction();
			if (frVO == null) {
				return;
			}
			// 节点名称作为窗口标题
			String windowTitle = item.toString();
			Logger.debug("正在打开节点 :" + windowTitle);
			String className = frVO.getClass_name();
			if (className == null || className.trim().length() <= 0) {
				return;
			}

			SFClientUtil.open(this, frVO, getFuncnodeOpenMode().getValue(), windowTitle);
		}
	}

	private void createShortCut(TreePath selPath) {

		if (selPath != null) {
			DesktopIconPanel iconPanel = (DesktopIconPanel) WorkbenchEnvironment.getInstance().getClientCache(
					DesktopIconPanel.class);
			FuncPowerTreeItem item = (FuncPowerTreeItem) selPath.getLastPathComponent();
			iconPanel.createNewShortcut(item);
		}
	}

}
