/*
 * Builds the user's desktop of icons. The upper scroll pane holds shortcut and custom menu-item
 * icons, and the lower single-line strip holds application icons. The constructor lays out both
 * panes and warms the query-scheme cache, then collects the function codes of the function power
 * tree's leaves and passes them to showIcons, which rebuilds both panes. Shortcut, menu-item and
 * app lists are each loaded once, from the workbench attached props or from the custom-menu query
 * service. The create, rename, change-icon and delete operations then update the service, these
 * cached lists and the pane together. For a super administrator neither the cache warm-up nor
 * showIcons builds any icons.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;
import com.dl.desktop.DesktopPaneLayoutPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.AbstractBorder;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.FuncPowerTreeItem;
import nc.desktop.ui.FuncPowerTreeSupport;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.itf.uap.sf.ICustomMenuService;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIDialogFactory;
import nc.ui.pub.beans.UIMenuItem;
import nc.ui.sm.clientsetup.ClientSetup;
import nc.ui.sm.clientsetup.ClientSetupCache;
import nc.ui.sm.cmenu.AddIconDialog;
import nc.ui.sm.cmenu.IconLibManageDialog;
import nc.ui.sm.custommenu.CustomMenuItemFactory;
import nc.ui.sm.custommenu.ICreateCustomMenuItem;
import nc.ui.uap.sf.SFClientUtil;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuAPPVO;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;
import nc.vo.sm.cmenu.IDesktopIconVO;
import nc.vo.sm.custommenu.CustomMenuItemConfig;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class DesktopIconPanel extends JPanel
{

	/**
	 * Shortcuts the user has power for, filled on the first getShortcutVOs call; createNewShortcut
	 * appends to it and the delete methods remove from it, so it mirrors the shortcut cells in the
	 * upper pane.
	 */
	private ArrayList<CustomMenuShortcutVO> alShortcut = null;
	/**
	 * Custom menu-item VOs, loaded lazily by getMenuItemVOs and kept in step with
	 * createNewMenuItem and deleteSelIcon.
	 */
	private ArrayList<CustomMenuItemVO> alMenuItem = null;
	/**
	 * Application VOs shown in the lower strip, loaded lazily by getAppVOs.
	 */
	private ArrayList<CustomMenuAPPVO> alAppVO = null;

	/**
	 * 图标库管理
	 */
	private IconLibManageDialog m_iconLibManageDialog = null;

	/**
	 * Upper icon pane, created on first use by getDesktopIconPane; the scroll pane and every icon
	 * cell hold this same instance.
	 */
	private DesktopPane desktopIconPane = null;
	/**
	 * Null means the client setup has not been read yet; isDisplayAllText fills it and
	 * setIsDisplayAllText overwrites it.
	 */
	private Boolean isDisplayAllText = null;

	/**
	 * Fallback icon whose path loadIcon uses when it is given a null or blank path.
	 */
	private static CustomMenuIconVO defaultIconVO = new CustomMenuIconVO(
			"images/iconlib/1-11.png");

	private JScrollPane shortCutSP = null;
	private JScrollPane appIconsSP = null;
	private DesktopPane appIconsPane = null;
	/**
	 * Theme colours are read once when the class loads: the content colour fills the app strip and
	 * the top border colour is used by the line drawn above it.
	 */
	private static Color appIconsPaneContentColor = ThemeResourceCenter
			.getInstance().getColor("themeres/index/indexResConf",
					"appIconsPane.contentColor");
	private static Color appIconsPaneTopBorderColor = ThemeResourceCenter
			.getInstance().getColor("themeres/index/indexResConf",
					"appIconsPane.topBorderColor");

	public DesktopIconPanel()
	{
		super();
		// initialize must run first so both panes exist before showIcons adds children to them.
		initialize();
		List<String> li = getFuncIDs();
		showIcons(li);
	}

	/**
	 * Walks the function power tree depth-first and keeps the function code of each leaf that has
	 * a FuncRegisterVO; inner nodes and leaves without one are skipped. Any exception is printed
	 * and the codes gathered so far are returned, so the result is never null.
	 */
	public List<String> getFuncIDs()
	{

		List<String> m_vFuncID = new ArrayList<String>();

		try
		{

			FuncPowerTreeItem root = WorkbenchEnvironment.getInstance()
					.getFuncPowerTreeRoot();

			Enumeration<FuncPowerTreeItem> enume = (Enumeration) root.depthFirstEnumeration();

			while (enume.hasMoreElements())
			{
				FuncPowerTreeItem node = enume.nextElement();

				if (node.isLeaf())
				{
					FuncRegisterVO frVO = node.getFuncRegisterVO();
					if (frVO == null)
						continue;
					String funcID = frVO.getFuncode();
					m_vFuncID.add(funcID);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return m_vFuncID;
	}

	private static CustomMenuIconVO getDefaultIconVO()
	{
		return defaultIconVO;
	}

	public static void main(String[] args)
	{

	}

	/**
	 * Resolves an icon in three steps and never returns null. A blank path such as "  " trims to
	 * length 0 and is replaced by the default icon path. A non-blank path is loaded through
	 * ClientToolKit. If nothing was loaded, a 32 by 32 null image is returned.
	 */
	public static ImageIcon loadIcon(String iconPath)
	{
		ImageIcon icon = null;

		if ((iconPath == null || iconPath.trim().length() == 0)
				&& getDefaultIconVO() != null)
		{
			iconPath = getDefaultIconVO().getCIconID();
		}
		if (iconPath != null && iconPath.trim().length() > 0)
		{
			icon = ClientToolKit.loadImageIcon(iconPath);
		}
		if (icon == null)
		{
			icon = new ImageIcon(ClientToolKit.createNullImage(32, 32));
		}

		return icon;

	}

	/**
	 * Lazily creates the upper pane as a transparent DesktopPane with vertical alignment and an
	 * empty border of 37 top and left, 0 bottom and 10 right. Its right-click menu offers the two
	 * sort modes, add icon, change icon, manage icon library, and a submenu of custom item types.
	 */
	DesktopPane getDesktopIconPane()
	{
		if (desktopIconPane == null)
		{
			desktopIconPane = new DesktopPane()
			{

				public void initPopupMenu(JPopupMenu menu)
				{
					JMenuItem menuItem = null;
					String text = null;

					menuItem = new JMenuItem(new SortIconAction(
							SortIconAction.SORT_MODE_NAME));
					text = NCLangRes
							.getInstance()
							.getStrByID("sysframev5",
									"DesktopIconPanel-00000000");
					menuItem.setText(text);
					menu.add(menuItem);

					menuItem = new JMenuItem(new SortIconAction(
							SortIconAction.SORT_MODE_TYPE));
					text = NCLangRes
							.getInstance()
							.getStrByID("sysframev5",
									"DesktopIconPanel-00000001");
					menuItem.setText(text);
					menu.add(menuItem);

					menu.addSeparator();

					menuItem = new JMenuItem(new AddIconAction());
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000115");
					menuItem.setText(text);
					menu.add(menuItem);

					// The change-icon action is bound to this pane, so it acts on the component
					// selected here and not on the app strip.
					menuItem = new JMenuItem(new ChangIconAction(
							getDesktopIconPane()));
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000152");
					menuItem.setText(text);
					menu.add(menuItem);

					menuItem = new JMenuItem(new ManageIconLibAction());
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000180");
					menuItem.setText(text);
					menu.add(menuItem);

					/**
					 * 添加自定义类型
					 */
					UIMenuItem[] items = getCustomMenuItems();
					// The custom-type submenu and its separator are added only when at least one
					// item type is configured.
					int count = items == null ? 0 : items.length;
					if (count > 0)
					{
						menu.addSeparator();
						text = NCLangRes
								.getInstance()
								.getStrByID("custommenu", "custommenu-00001");
						JMenu customMenu = new JMenu(text);
						for (int i = 0; i < count; i++)
						{
							customMenu.add(items[i]);
						}
						menu.add(customMenu);
					}
				}

			};

			desktopIconPane.setOpaque(false);
			desktopIconPane.setBorder(BorderFactory.createEmptyBorder(37, 37,
					0, 10));
			desktopIconPane
					.setDesktopPaneLayoutPolicy(DesktopPaneLayoutPolicy.POLICY_VERTICAL_ALIGN);

		}
		return desktopIconPane;

	}

	/**
	 * Shortcut pane in the centre, app strip at the bottom. The cache warm-up comes last and is
	 * the first caller of getShortcutVOs, which triggers the shortcut load.
	 */
	private void initialize()
	{
		setLayout(new BorderLayout());

		setOpaque(false);

		add(getShortcutSP(), BorderLayout.CENTER);

		add(getAppIconsSP(), BorderLayout.SOUTH);

		initQuerySchemeDataCache();

	}

	// 查询方案缓存数据
	private void initQuerySchemeDataCache()
	{

		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();

		// Super administrators skip the warm-up, matching showIcons, which builds no icons for
		// them.
		if (env.isSuperAdm() == true)
		{
			return;
		}

		// funCodes keeps the same order as the shortcut list, one code per shortcut; an empty list
		// gives an empty array.
		int count = getShortcutVOs().size();
		String[] funCodes = new String[count];
		for (int i = 0; i < count; i++)
		{
			CustomMenuShortcutVO shortcut = getShortcutVOs()
					.get(i);
			funCodes[i] = shortcut.getFuncId();
		}

		QuerySchemeDataCache.getInstance().initCache(funCodes);

	}

	/**
	 * Both the scroll pane and its viewport are made non-opaque so the panel's background shows
	 * behind the transparent icon pane.
	 */
	private JScrollPane getShortcutSP()
	{
		if (shortCutSP == null)
		{
			shortCutSP = new JScrollPane();
			shortCutSP.setOpaque(false);
			shortCutSP.setBorder(BorderFactory.createEmptyBorder());
			shortCutSP.setViewportView(getDesktopIconPane());
			shortCutSP.getViewport().setOpaque(false);
		}
		return shortCutSP;
	}

	private JScrollPane getAppIconsSP()
	{
		if (appIconsSP == null)
		{
			appIconsSP = new JScrollPane();
			// Custom border with a 1-pixel top inset: it draws one line across the top in the
			// theme colour and restores the previous Graphics colour so later painting is
			// unaffected.
			appIconsSP.setBorder(new AbstractBorder()
			{
				public Insets getBorderInsets(Component c)
				{
					return new Insets(1, 0, 0, 0);
				}

				public void paintBorder(Component c, Graphics g, int x, int y,
						int width, int height)
				{
					Color oldColor = g.getColor();
					g.setColor(appIconsPaneTopBorderColor);
					g.drawLine(x, y, x + width, y);
					g.setColor(oldColor);
				}
			});
			appIconsSP.setViewportView(getAppIconsPane());
		}
		return appIconsSP;
	}

	/**
	 * Lazily creates the app strip as a single-line DesktopPane with an 80 by 80 preferred size,
	 * which together with the 20-pixel top and bottom border fixes the strip's height in the SOUTH
	 * slot. Its menu has only add, change and manage icon actions.
	 */
	private DesktopPane getAppIconsPane()
	{
		if (appIconsPane == null)
		{
			appIconsPane = new DesktopPane()
			{

				public void initPopupMenu(JPopupMenu menu)
				{
					JMenuItem menuItem = null;
					String text = null;

					menuItem = new JMenuItem(new AddIconAction());
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000115");
					menuItem.setText(text);
					menu.add(menuItem);

					menuItem = new JMenuItem(new ChangIconAction(
							getAppIconsPane()));
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000152");
					menuItem.setText(text);
					menu.add(menuItem);

					menuItem = new JMenuItem(new ManageIconLibAction());
					text = NCLangRes.getInstance().getStrByID("smcomm",
							"UPP1005-000180");
					menuItem.setText(text);
					menu.add(menuItem);
				}

			};
			appIconsPane
					.setDesktopPaneLayoutPolicy(DesktopPaneLayoutPolicy.POLICY_SINGLE_LINE);
			appIconsPane.setPreferredSize(new Dimension(80, 80));
			appIconsPane.setBorder(BorderFactory.createEmptyBorder(20, 37, 20,
					10));
			appIconsPane.setBackground(appIconsPaneContentColor);
		}
		return appIconsPane;
	}

	/**
	 * Rebuilds both panes for a non-super-admin user. A shortcut is shown only if its function
	 * code is in powerFuncIDs, while every menu item is shown. Shortcuts and items are then sorted
	 * by the stored order and added. App icons are added in list order without sorting. Any
	 * exception is printed, and panes may be left partly filled.
	 */
	public void showIcons(List<String> powerFuncIDs)
	{

		try
		{
			WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();

			if (env.isSuperAdm() == false)
			{
				List<DesktopIcon> cellList = new ArrayList<DesktopIcon>();
				// Clearing first keeps repeated calls from duplicating cells.
				getDesktopIconPane().removeAllChilds();
				int count = getShortcutVOs().size();
				for (int i = 0; i < count; i++)
				{
					CustomMenuShortcutVO shortcut = getShortcutVOs()
							.get(i);

					if (powerFuncIDs.contains(shortcut.getFuncId()))
					{

						DesktopIcon shortcutCell = createDesktopShortcutIcon(shortcut);
						cellList.add(shortcutCell);

					}

				}
				count = getMenuItemVOs().size();
				for (int i = 0; i < count; i++)
				{
					CustomMenuItemVO itemVO = getMenuItemVOs()
							.get(i);
					DesktopIcon itemIcon = createDesktopMenuItemIcon(itemVO);

					cellList.add(itemIcon);
				}

				// 根据上次排序的结果显示图标
				cellList = sortIcons(cellList);
				for (int i = 0; i < cellList.size(); i++)
				{
					getDesktopIconPane().addChildComponent(cellList.get(i));
				}

				count = getAppVOs().size();
				// The app strip is cleared separately so it is rebuilt from getAppVOs even though
				// it is not sorted.
				getAppIconsPane().removeAllChilds();
				for (int i = 0; i < count; i++)
				{
					CustomMenuAPPVO appVO = getAppVOs().get(i);

					DesktopIcon icon = new AppDesktopCell(this,
							getAppIconsPane(), appVO);
					getAppIconsPane().addChildComponent(icon);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 根据上次排序的结果显示图标。
	 * 
	 * @param iconList
	 * @return
	 */
	private List<DesktopIcon> sortIcons(List<DesktopIcon> iconList)
	{
		final DesktopIconOrder order = DesktopIconOrder
				.loadDesktopIconOrder("__desktop_icon_order__");
		DesktopIcon[] icons = iconList.toArray(new DesktopIcon[0]);
		Arrays.sort(icons, new Comparator<DesktopIcon>()
		{
			public int compare(DesktopIcon o1, DesktopIcon o2)
			{
				IDesktopIconVO vo1 = o1.getIconVO();
				IDesktopIconVO vo2 = o2.getIconVO();
				String h1 = vo1.getIconHandler();
				String h2 = vo2.getIconHandler();
				Integer i1 = order.getOrderInteger(h1);
				Integer i2 = order.getOrderInteger(h2);

				return i1.intValue() - i2.intValue();
			}
		});
		return new ArrayList<DesktopIcon>(Arrays.asList(icons));
	}

	/**
	 * 记录图标当前的排序。
	 */
	public void storeIconPanelOrder()
	{
		Map<String, Integer> hmorder = new HashMap<String, Integer>();
		List<Component> cells = getDesktopIconPane().getAllChildComponent();
		for (int i = 0; i < cells.size(); i++)
		{
			Component cell = cells.get(i);
			if (cell instanceof DesktopIcon)
			{
				DesktopIcon icon = (DesktopIcon) cell;
				IDesktopIconVO vo = icon.getIconVO();
				String handle = vo.getIconHandler();
				hmorder.put(handle, i);
			}
		}
		DesktopIconOrder order = new DesktopIconOrder(hmorder);
		DesktopIconOrder.storeDesktopIconOrder(order,
				"__desktop_icon_order__");
	}

	/**
	 * Every shortcut cell gets this panel and the upper pane, so the cell can call back into the
	 * rename and delete methods.
	 */
	private DesktopIcon createDesktopShortcutIcon(CustomMenuShortcutVO shortcut)
	{
		DesktopIcon desktopIcon = new ShortcutDesktopCell(this,
				getDesktopIconPane(), shortcut);

		return desktopIcon;
	}

	private DesktopIcon createDesktopMenuItemIcon(CustomMenuItemVO itemVO)
	{
		DesktopIcon desktopIcon = new MenuItemDesktopCell(this,
				getDesktopIconPane(), itemVO);
		return desktopIcon;
	}

	/**
	 * Linear search of the cached shortcut list, not the pane; returns true at the first shortcut
	 * whose function code equals funCode.
	 */
	public boolean isExistShortcut(String funCode)
	{
		boolean exist = false;
		int count = getShortcutVOs().size();
		for (int i = 0; i < count; i++)
		{
			CustomMenuShortcutVO vo = getShortcutVOs()
					.get(i);
			if (vo.getFuncId().equals(funCode))
			{
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * Searches the upper pane's children rather than the cached list and returns the first
	 * shortcut cell for funCode, or null if none is shown.
	 */
	public ShortcutDesktopCell finShortcutDesktopCell(String funCode)
	{

		List<Component> compList = getDesktopIconPane().getAllChildComponent();
		ShortcutDesktopCell cell = null;

		for (int i = 0; i < compList.size(); i++)
		{
			Component comp = compList.get(i);
			if (comp instanceof ShortcutDesktopCell)
			{
				ShortcutDesktopCell theCell = (ShortcutDesktopCell) comp;
				CustomMenuShortcutVO vo = theCell.getShortcutVO();
				if (vo != null && vo.getFuncId().equals(funCode))
				{
					cell = theCell;
					break;
				}
			}
		}
		return cell;

	}

	/**
	 * Warns and stops if the tree item has no FuncRegisterVO, and stops with a hint if the item
	 * already has a shortcut. Otherwise it asks for a name, defaulting to the node's display name.
	 */
	public void createNewShortcut(FuncPowerTreeItem item)
	{
		FuncRegisterVO frVO = item.getFuncRegisterVO();
		if (frVO == null)
		{
			MessageDialog
					.showWarningDlg(
							this,
							NCLangRes.getInstance().getStrByID("smcomm",
									"UPP1005-000070"),
							NCLangRes.getInstance().getStrByID("smcomm",
									"UPP1005-000129"));
			return;
		}

		if (item.hasShortCut())
		{
			MessageDialog
					.showHintDlg(
							this,
							NCLangRes.getInstance().getStrByID("smcomm",
									"UPP1005-000130"),
							NCLangRes.getInstance().getStrByID("smcomm",
									"UPP1005-000131"));
			return;
		}

		try
		{
			String defName = FuncPowerTreeSupport.getFuncNodeDisplayName(frVO);

			CreateNewShortcutDlg dlg = (CreateNewShortcutDlg) UIDialogFactory
					.newDialogInstance(CreateNewShortcutDlg.class, this,
							new Object[] { defName });
			// 2 表示取消
			if (dlg.showModal() == UIDialog.ID_CANCEL)
			{
				return;
			}
			String iconText = dlg.getShortcutName();

			// A blank or null name such as "   " falls back to defName.
			if (iconText == null || iconText.trim().length() == 0)
			{
				iconText = defName;
			}
			CustomMenuShortcutVO shortcut = new CustomMenuShortcutVO();
			shortcut.setUserId(WorkbenchEnvironment.getInstance().getLoginUser()
					.getPrimaryKey());
			shortcut.setFuncId(frVO.getFuncode());

			shortcut.setIconText(iconText);

			ICustomMenuService cms = NCLocator
					.getInstance().lookup(ICustomMenuService.class);
			// The shortcut is persisted before anything local changes, and the returned id is set
			// before the cell is built. If the insert fails, the error dialog is shown and neither
			// the list nor the pane changes.
			String shortcutId = cms.insertShortcut(shortcut);
			shortcut.setCCustomMenuShortcutID(shortcutId);

			DesktopIcon newIcon = createDesktopShortcutIcon(shortcut);
			getShortcutVOs().add(shortcut);
			// The new icon is appended at the end of the pane; its position is kept only after
			// storeIconPanelOrder runs.
			getDesktopIconPane().addChildComponent(newIcon);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			MessageDialog
					.showErrorDlg(
							this,
							NCLangRes.getInstance().getStrByID("sysframev5",
									"UPPsysframev5-000062"),
							e.getMessage());
		}

	}

	/**
	 * 新建自定义类型
	 * 
	 * @param itemTypeCode
	 */
	public void createNewMenuItem(String itemTypeCode)
	{
		ICreateCustomMenuItem menuItem = null;
		try
		{
			menuItem = CustomMenuItemFactory.getInstance()
					.getCreateCustomMenuItem(itemTypeCode);
		}
		catch (IllegalStateException e)
		{
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
					"smcomm", "UPP1005-000070"), e.getMessage());
			return;
		}
		if (menuItem != null)
		{
			CustomMenuItemVO itemVO = menuItem.createNewCustomMenuItemVO(
					ClientToolKit.getApplet());
			if (itemVO != null)
			{
				try
				{
					// Validate the data.
					menuItem.validate(itemVO);
					itemVO.setTypecode(itemTypeCode);
					itemVO.setUserid(WorkbenchEnvironment.getInstance()
							.getLoginUser().getPrimaryKey());
					ICustomMenuService cms = NCLocator
							.getInstance().lookup(ICustomMenuService.class);
					String itemid = cms.insertButton(itemVO);
					itemVO.setItemid(itemid);
					DesktopIcon newIcon = createDesktopMenuItemIcon(itemVO);
					getMenuItemVOs().add(itemVO);
					getDesktopIconPane().addChildComponent(newIcon);
				}
				catch (Exception e)
				{
					MessageDialog
							.showErrorDlg(
									this,
									NCLangRes
											.getInstance()
											.getStrByID("smcomm",
													"UPP1005-000070"),
									e.getMessage());
				}
			}
		}
	}

	/**
	 * Loads shortcuts once, preferring the array attached to the workbench and otherwise querying
	 * by the login user's key. Only shortcuts passing hasPower are kept. The list is created
	 * before the query, so on an exception it stays empty and is not reloaded on later calls.
	 */
	private ArrayList<CustomMenuShortcutVO> getShortcutVOs()
	{
		if (alShortcut == null)
		{
			try
			{
				alShortcut = new ArrayList<CustomMenuShortcutVO>();
				CustomMenuShortcutVO[] shortcuts = (CustomMenuShortcutVO[]) WorkbenchEnvironment
						.getInstance().getAttachProps()
						.getAttachedProp(CustomMenuShortcutVO[].class);
				if (shortcuts == null)
				{
					CustomMenuShortcutVO conditionVO = new CustomMenuShortcutVO();
					conditionVO.setUserId(WorkbenchEnvironment.getInstance()
							.getLoginUser().getPrimaryKey());
					ICustomMenuQueryService cmqs = NCLocator
							.getInstance()
							.lookup(ICustomMenuQueryService.class);
					shortcuts = cmqs.queryShortcutsByVO(conditionVO,
							new Boolean(true));
				}
				if (shortcuts != null)
				{
					for (int i = 0; i < shortcuts.length; i++)
					{
						CustomMenuShortcutVO shortcut = shortcuts[i];
						/*
						 * 只保留有权限的快捷方式
						 */
						if (hasPower(shortcut))
						{
							alShortcut.add(shortcut);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return alShortcut;
	}

	/**
	 * A shortcut counts as permitted only if it has a function code and that code is found in the
	 * client menu tree.
	 */
	private boolean hasPower(CustomMenuShortcutVO shortcut) {
		String funCode = shortcut.getFuncId();
		if(funCode == null) {
			return false;
		}
		return SFClientUtil.findFRVOFromMenuTree(funCode) != null;
	}

	/**
	 * Getter method for appVOs
	 * 
	 */
	private ArrayList<CustomMenuAPPVO> getAppVOs()
	{
		if (alAppVO == null)
		{
			alAppVO = new ArrayList<CustomMenuAPPVO>();
			CustomMenuAPPVO[] vos = (CustomMenuAPPVO[]) WorkbenchEnvironment
					.getInstance().getAttachProps()
					.getAttachedProp(CustomMenuAPPVO[].class);
			if (vos == null)
			{
				try
				{
					ICustomMenuQueryService service = NCLocator
							.getInstance()
							.lookup(ICustomMenuQueryService.class);
					vos = service.queryMenuAppVosByUserid(WorkbenchEnvironment
							.getInstance().getLoginUser().getPrimaryKey());
				}
				catch (BusinessException e)
				{
					Logger.error(e.getMessage(), e);
				}
			}
			if (vos != null)
			{
				alAppVO.addAll(Arrays.asList(vos));
			}
		}

		return alAppVO;
	}

	/**
	 * Getter method for menuItemVOs
	 * 
	 */
	private ArrayList<CustomMenuItemVO> getMenuItemVOs()
	{
		if (alMenuItem == null)
		{
			try
			{
				alMenuItem = new ArrayList<CustomMenuItemVO>();
				CustomMenuItemVO[] items = (CustomMenuItemVO[]) WorkbenchEnvironment
						.getInstance().getAttachProps()
						.getAttachedProp(CustomMenuItemVO[].class);
				if (items == null)
				{
					CustomMenuItemVO condVo = new CustomMenuItemVO();
					condVo.setUserid(WorkbenchEnvironment.getInstance()
							.getLoginUser().getPrimaryKey());
					ICustomMenuQueryService cmqs = NCLocator
							.getInstance()
							.lookup(ICustomMenuQueryService.class);
					items = cmqs.queryButtonsByVO(condVo, Boolean.TRUE);
				}
				if (items != null)
				{
					alMenuItem.addAll(Arrays.asList(items));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return alMenuItem;
	}

	/**
	 * One icon-library dialog is created and reused by ManageIconLibAction. If construction
	 * throws, the error is logged, null is returned and the next call tries again.
	 */
	private IconLibManageDialog getIconLibManageDialog()
	{
		if (m_iconLibManageDialog == null)
		{
			try
			{
				m_iconLibManageDialog = new IconLibManageDialog(this, "", 1);
			}
			catch (Exception ivjExc)
			{
				Logger.error(ivjExc.getMessage(), ivjExc);
			}
		}
		return m_iconLibManageDialog;
	}

	/**
	 * 生成各自定义类型的菜单项
	 * 
	 * @return
	 */
	private UIMenuItem[] getCustomMenuItems()
	{
		HashSet<UIMenuItem> set = new HashSet<UIMenuItem>();
		CustomMenuItemConfig[] configs = CustomMenuItemFactory.getInstance()
				.getAllMenuItemConfs();
		int count = configs == null ? 0 : configs.length;
		for (int i = 0; i < count; i++)
		{
			CustomMenuItemConfig temp = configs[i];
			UIMenuItem child = new UIMenuItem();
			child.setAction(new CustomMenuItemAction(temp.getTypeCode()));
			String displayName = NCLangRes.getInstance().getString("custommenu",
					temp.getDefDisplayName(), temp.getResId());
			child.setText(displayName);
			set.add(child);
		}
		return set.toArray(new UIMenuItem[0]);
	}

	/**
	 * 管理图标库
	 * 
	 */
	@SuppressWarnings("serial")
	private class ManageIconLibAction extends AbstractAction
	{

		/**
		 * Opens the shared icon-library dialog from getIconLibManageDialog.
		 */
		public void actionPerformed(ActionEvent e)
		{
			getIconLibManageDialog().showModal();
		}

	}

	@SuppressWarnings("serial")
	private class AddIconAction extends AbstractAction
	{

		/**
		 * A new add-icon dialog is created each time; any failure is logged and nothing else
		 * happens.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				AddIconDialog dlg = new AddIconDialog(DesktopIconPanel.this);
				dlg.showModal();
			}
			catch (Exception ex)
			{
				Logger.error(ex.getMessage(), ex);
			}
		}

	}

	/**
	 * 整理图标
	 * 
	 */
	@SuppressWarnings("serial")
	private class SortIconAction extends AbstractAction
	{
		/**
		 * Selects the comparison key: 0 sorts by icon text, 1 by type followed by text; any other
		 * value falls back to text.
		 */
		private int mSortMode = SORT_MODE_NAME;
		private static final int SORT_MODE_NAME = 0;
		private static final int SORT_MODE_TYPE = 1;

		public SortIconAction(int sortMode)
		{
			mSortMode = sortMode;
		}

		/**
		 * In type mode the key is type plus text, so icons group by type and then by name. The key
		 * is re-encoded as GBK bytes read back as ISO-8859-1, one char per byte, so compareTo
		 * orders by GBK byte values rather than UTF-16 code units.
		 */
		private String getCompareString(IDesktopIconVO iconVO)
		{
			String str = null;
			if (mSortMode == SORT_MODE_NAME)
			{
				str = iconVO.getIconText();
			}
			else if (mSortMode == SORT_MODE_TYPE)
			{
				str = iconVO.getIconType() + iconVO.getIconText();
			}
			else
			{
				str = iconVO.getIconText();
			}
			try
			{
				str = new String(str.getBytes("GBK"), "ISO-8859-1");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return str;
		}

		/**
		 * Sorts the upper pane's current children and re-adds them in the new order; this sort is
		 * not saved until storeIconPanelOrder is called.
		 */
		public void actionPerformed(ActionEvent e)
		{
			List<Component> list = getDesktopIconPane().getAllChildComponent();
			DesktopIcon[] cells = list.toArray(new DesktopIcon[0]);
			Arrays.sort(cells, new Comparator<DesktopIcon>()
			{
				public int compare(DesktopIcon o1, DesktopIcon o2)
				{
					IDesktopIconVO vo1 = o1.getIconVO();
					IDesktopIconVO vo2 = o2.getIconVO();
					String str1 = getCompareString(vo1);
					String str2 = getCompareString(vo2);

					return str1.compareTo(str2);
				}
			});
			getDesktopIconPane().removeAllChilds();
			for (int i = 0; i < cells.length; i++)
			{
				getDesktopIconPane().addChildComponent(cells[i]);
			}
		}
	}

	@SuppressWarnings("serial")
	public class CustomMenuItemAction extends AbstractAction
	{
		private String typeCode = null;

		/**
		 * @param typeCode
		 */
		public CustomMenuItemAction(String typeCode)
		{
			this.typeCode = typeCode;
		}

		/**
		 * Delegates to createNewMenuItem with the type code captured when the submenu was built.
		 */
		public void actionPerformed(ActionEvent e)
		{
			createNewMenuItem(typeCode);
		}
	}

	@SuppressWarnings("serial")
	private class ChangIconAction extends AbstractAction
	{

		private DesktopPane desktopPane = null;

		private ChangIconAction(DesktopPane desktopPane)
		{
			this.desktopPane = desktopPane;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{

			try
			{

				Component selCell = desktopPane.getSelectedComponent();
				if (selCell != null && selCell instanceof DesktopIcon)
				{
					DesktopIcon icon = (DesktopIcon) selCell;
					try
					{
						// 弹出图标选择框供用户选择
						IconLibManageDialog dlg = new IconLibManageDialog(
								DesktopIconPanel.this, NCLangRes.getInstance()
										.getStrByID("smcomm",
												"UPP1005-000149"),
								0);
						dlg.getCloseButton().setText(
								NCLangRes.getInstance().getStrByID("smcomm",
										"UC000-0004044"));
						dlg.setTitle(NCLangRes.getInstance().getStrByID(
								"smcomm", "UPP1005-000149"));
						dlg.showModal();
						if (dlg.isOK())
						{
							CustomMenuIconVO iconImg = dlg.getSelectedIcon();
							// 更新选择的图标
							String iconid = iconImg.getCIconID();
							IDesktopIconVO iconVO = icon.getIconVO();
							ICustomMenuService cms = NCLocator
									.getInstance().lookup(
											ICustomMenuService.class);
							// The chosen icon id is written into the VO and persisted through the
							// service call for its type. For an app VO the service returns a
							// detail key that is stored back on the VO.
							if (iconVO instanceof CustomMenuShortcutVO)
							{
								CustomMenuShortcutVO shortcut = (CustomMenuShortcutVO) iconVO;
								shortcut.setIconPath(iconid);
								cms.updateShortcut(shortcut);
							}
							else if (iconVO instanceof CustomMenuItemVO)
							{
								CustomMenuItemVO itemVO = (CustomMenuItemVO) iconVO;
								itemVO.setIconpath(iconid);
								cms.updateButton(itemVO);
							}
							else if (iconVO instanceof CustomMenuAPPVO)
							{
								CustomMenuAPPVO appVO = (CustomMenuAPPVO) iconVO;
								appVO.setIconPath(iconid);
								String pkDeatil = cms.updateMenuAppVO(appVO);
								appVO.setDetailPrimaryKey(pkDeatil);
							}
							// Reassigning the VO and refreshing the component tree makes the cell
							// repaint with the new icon.
							icon.setIconVO(iconVO);
							ClientToolKit.updateComponentTree(desktopPane);
						}
						// The dialog is destroyed whether or not the user confirmed.
						dlg.destroy();
					}
					catch (final Throwable ivjExc)
					{
						ivjExc.printStackTrace();
					}

				}

			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}

		}

	}

	/**
	 * Reads the flag once from the client setup under the class name plus "displayalltext",
	 * defaulting to TRUE, then serves the cached value.
	 */
	public Boolean isDisplayAllText()
	{
		if (isDisplayAllText == null)
		{
			ClientSetup setup = ClientSetupCache.getCurrentClientSetup();
			isDisplayAllText = setup.getBoolean(DesktopIconPanel.class.getName()
					+ "displayalltext", Boolean.TRUE);
		}
		return isDisplayAllText;
	}

	/**
	 * Updates the cached flag and writes it to the same setup key, then stores the client setup so
	 * the choice survives a restart.
	 */
	public void setIsDisplayAllText(Boolean isDisplayAllText)
	{
		this.isDisplayAllText = isDisplayAllText;
		ClientSetup setup = ClientSetupCache.getCurrentClientSetup();
		setup.putBoolean(DesktopIconPanel.class.getName() + "displayalltext",
				isDisplayAllText);
		ClientSetupCache.storeCurrentClientSetup();
	}

	/**
	 * Prompts with the current text and updates only when the trimmed input is non-blank and
	 * differs from the old name. For example, old "Sales" and input " Sales " make no change,
	 * while "Sales2 " is saved untrimmed. Each VO type has its own service call, and an app's
	 * returned detail key is stored back.
	 */
	void renameSelIcon(DesktopPane desktopPane)
	{
		try
		{
			Component selComp = desktopPane.getSelectedComponent();
			if (selComp != null && selComp instanceof DesktopIcon)
			{
				DesktopIcon selIcon = (DesktopIcon) selComp;
				String oldname = selIcon.getText();
				String newName = (String) MessageDialog.showInputDlg(
						desktopPane,
						NCLangRes.getInstance().getStrByID("smcomm",
								"UPP1005-000150"),
						NCLangRes.getInstance().getStrByID("smcomm",
								"UPP1005-000151"),
						oldname, 20);

				ICustomMenuService cms = NCLocator
						.getInstance().lookup(ICustomMenuService.class);
				if (newName != null && newName.trim().length() > 0
						&& !newName.trim().equals(oldname))
				{
					IDesktopIconVO iconVO = selIcon.getIconVO();
					if (iconVO instanceof CustomMenuShortcutVO)
					{
						CustomMenuShortcutVO shortCut = (CustomMenuShortcutVO) iconVO;
						shortCut.setIconText(newName);
						cms.updateShortcut(shortCut);
					}
					else if (iconVO instanceof CustomMenuItemVO)
					{
						CustomMenuItemVO itemVO = (CustomMenuItemVO) iconVO;
						itemVO.setItemname(newName);
						cms.updateButton(itemVO);
					}
					else if (iconVO instanceof CustomMenuAPPVO)
					{
						CustomMenuAPPVO appVO = (CustomMenuAPPVO) iconVO;
						appVO.setIconText(newName);
						String pkDeatil = cms.updateMenuAppVO(appVO);
						appVO.setDetailPrimaryKey(pkDeatil);
					}
					selIcon.setIconVO(iconVO);
					ClientToolKit.updateComponentTree(desktopPane);
				}
			}
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}

	}

	/**
	 * Removes the shortcut cell for funCode after confirmation. Only shortcut VOs are handled. The
	 * remote delete runs first, so if it throws, the error is logged and the list and pane keep
	 * the shortcut.
	 */
	public void deleteShortcutByFunCode(String funCode)
	{
		ShortcutDesktopCell cell = finShortcutDesktopCell(funCode);
		if (cell != null)
		{
			// 1 表示确定
			if (MessageDialog.showOkCancelDlg(
					this,
					NCLangRes.getInstance().getStrByID("sfbase",
							"DesktopIconPanel-0000"),
					NCLangRes
							.getInstance()
							.getStrByID("sfbase", "DesktopIconPanel-0001",
									null, new String[] { cell.getText() })) == 1)
			{

				IDesktopIconVO iconVO = cell.getIconVO();
				ICustomMenuService cms = NCLocator
						.getInstance().lookup(ICustomMenuService.class);
				if (iconVO instanceof CustomMenuShortcutVO)
				{
					try
					{
						cms.deleteShortcut((CustomMenuShortcutVO) iconVO);
						getShortcutVOs().remove(iconVO);
						getDesktopIconPane().removeChildComponent(cell);
					}
					catch (Exception e)
					{
						Logger.error(e.getMessage(), e);
					}

				}
			}
		}

	}

	/**
	 * Deletes the selected shortcut or menu item after confirmation: the service delete runs
	 * first, then the cached list and the pane are updated. Any other VO, such as an app, is not
	 * deleted and a hint is shown instead. Failures are logged.
	 */
	void deleteSelIcon(DesktopPane desktopPane)
	{
		try
		{
			Component selComp = desktopPane.getSelectedComponent();
			if (selComp != null && selComp instanceof DesktopIcon)
			{
				DesktopIcon selIcon = (DesktopIcon) selComp;
				// 1 表示确定
				if (MessageDialog.showOkCancelDlg(
						this,
						NCLangRes.getInstance().getStrByID("sfbase",
								"DesktopIconPanel-0000"),
						NCLangRes.getInstance().getStrByID("sfbase",
								"DesktopIconPanel-0001",
								null,
								new String[] { selIcon.getText() })) == 1)
				{
					IDesktopIconVO iconVO = selIcon.getIconVO();
					ICustomMenuService cms = NCLocator
							.getInstance().lookup(ICustomMenuService.class);
					if (iconVO instanceof CustomMenuShortcutVO)
					{
						cms.deleteShortcut((CustomMenuShortcutVO) iconVO);
						getShortcutVOs().remove(iconVO);
						getDesktopIconPane().removeChildComponent(selIcon);
					}
					else if (iconVO instanceof CustomMenuItemVO)
					{
						cms.deleteButton((CustomMenuItemVO) iconVO);
						getMenuItemVOs().remove(iconVO);
						getDesktopIconPane().removeChildComponent(selIcon);
					}
					else
					{
						/*
						 * 应用不能在这里删除，打开列表删除
						 */
						MessageDialog
								.showHintDlg(
										this,
										NCLangRes.getInstance().getStrByID(
												"sfbase", "sfbase-0002"),
										NCLangRes
												.getInstance()
												.getStrByID("sfbase",
														"DesktopIconPanel-0002"));
					}
				}
			}
		}
		catch (Exception ee)
		{
			Logger.error(ee.getMessage(), ee);
		}

	}

}
