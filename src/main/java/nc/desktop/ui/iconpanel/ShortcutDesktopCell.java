/*
 * Shows a function-node shortcut as a desktop icon whose image carries a small shortcut mark in
 * its lower-left corner, with one hyperlink button per saved query scheme of the node's function
 * code. A double-click opens the node by its code; a hyperlink opens the same node with that
 * scheme's init data in the window mode the client is set to. Schemes come from
 * QuerySchemeDataCache, which queries a code on first request.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import nc.desktop.vo.QuerySchemeData;
import nc.funcnode.ui.FuncWindowType;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.ui.ml.NCLangRes;
import nc.ui.uap.sf.SFClientUtil;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;
import nc.vo.sm.cmenu.IDesktopIconVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class ShortcutDesktopCell extends DesktopIcon {

	private static final long serialVersionUID = -4430009841174881072L;
	
	/**
	 * Draws an 8x8 mark: a white square, a gray filled polygon and a gray outline.
	 */
	private static class ShortcutMarkIcon implements Icon {
		private GeneralPath gp = null;
		private Color lineColor = Color.gray;

		/**
		 * Built once and reused; a single static instance serves every cell.
		 */
		private GeneralPath getGP() {
			if (gp == null) {
				gp = new GeneralPath();
				gp.moveTo(2f, 2f);
				gp.lineTo(7f, 2f);
				gp.lineTo(7f, 7f);
				gp.lineTo(5f, 5f);
				gp.lineTo(1f, 8f);
				gp.lineTo(3f, 3f);
				gp.closePath();
			}
			return gp;
		}
		public int getIconHeight() {
			return 8;
		}

		public int getIconWidth() {
			return 8;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g;
			// Shifts the origin so the path coordinates are relative to the icon, then shifts back
			// at the end so the caller's graphics are left as they were.
			g2.translate(x, y);
			int w = getIconWidth();
			int h = getIconHeight();
			Rectangle rect = new Rectangle(0, 0, w, h);
			g2.setColor(Color.white);
			g2.fill(rect);
			
			g2.setColor(lineColor);
			g2.fill(getGP());
			
			g2.drawLine(2, 7, 2, 8);
			
			// The outlined rectangle spans 0 to 8, one pixel beyond the filled 8x8 area.
			g2.draw(rect);
			
			g2.translate(-x, -y);
		}
		
	}
	
	/**
	 * Loaded from the classpath root and shared by every hyperlink action.
	 */
	private static ImageIcon dotIcon = 
		new ImageIcon(HyperLinkAction.class.getClassLoader ().getResource("images/workbench6x/dot.gif"));
	
	/**
	 * Each action holds the init data of one query scheme; the function code is read from the cell
	 * when clicked.
	 */
	private class HyperLinkAction extends AbstractAction {
		
		private static final long serialVersionUID = -5004399680371603768L;
		
		private FuncletInitData initData = null;

		private HyperLinkAction(String name, FuncletInitData initData) {
			super(name, dotIcon);
			this.initData = initData;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String funCode = getShortcutVO().getFuncId();
			FuncRegisterVO frVO = SFClientUtil.findFRVOFromMenuTree(funCode);
			// An open mode other than frame, dialog or tabbed pane matches no branch, so the click
			// does nothing.
			int openMode = SFClientUtil.getFuncnodeOpenMode();
			if (openMode == FuncWindowType.FRAME.getValue()) {
				// 以外部窗口的方式打开
				FuncletWindowLauncher.openFuncNodeFrame(getDesktopPane(), frVO, initData, null, false);
			} else if (openMode == FuncWindowType.DIALOG.getValue()) {
				// 对话框
				FuncletWindowLauncher.openFuncNodeDialog(getDesktopPane(), frVO, initData, null, false, false);
			} else if (openMode == FuncWindowType.TAB_PANEL.getValue()) {
				// 标签页
				FuncletWindowLauncher.openFuncNodeInTabbedPane(getDesktopPane(), frVO, initData, null, false);
			}		
		}
	}
	
	private static ShortcutMarkIcon markIcon = new ShortcutMarkIcon();

	public ShortcutDesktopCell(DesktopIconPanel panel, DesktopPane desktopPane, CustomMenuShortcutVO shortcutVO) {
		super(panel, desktopPane, shortcutVO);
		initialized();
	}
	
	/**
	 * Runs from the constructor once super has stored the shortcut VO; a null or empty scheme list
	 * adds no buttons.
	 */
	private void initialized() {
		String funCode = getShortcutVO().getFuncId();
		List<QuerySchemeData> qsDatas = QuerySchemeDataCache.getInstance().getQuerySchemeDatas(funCode);
		int count = qsDatas == null ? 0 : qsDatas.size();
		for (int i = 0; i < count; i++) {
			QuerySchemeData qsData = qsDatas.get(i);
			Object initObject = qsData.getInitData();
			FuncletInitData initData = new FuncletInitData(qsData.getInitType(), qsData.getTypeComment(), initObject);
			// The button label is the init object's toString, or a fixed text when it is null.
			String name = initObject == null ? "name is null" : initObject.toString();
			this.addChildComponent(new HyperlinkButton(new HyperLinkAction(name, initData)));
		}
	}

	/**
	 * Paints the icon left by super.setIconVO into an ARGB buffer of the same size, then the mark
	 * at y = height - 8 - 1; e.g. a 32-pixel icon gets the mark at y = 23, its outline reaching
	 * row 31. The composite then replaces the icon.
	 */
	public void setIconVO(IDesktopIconVO iconVO) {
		super.setIconVO(iconVO);
		// 在图标左下角叠加快捷方式标记
		int width = icon.getIconWidth();
		int height = icon.getIconHeight();
		BufferedImage bufImg = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2 = null;
		try {
			g2 = bufImg.createGraphics();
			icon.paintIcon(this, g2, 0, 0);			
			// The mark ignores its component argument, so null is passed.
			markIcon.paintIcon(null, g2, 0, height - markIcon.getIconHeight() - 1);
		} catch (Exception e) {
		} finally {
			if (g2 != null)
				g2.dispose();
		}
		icon = new ImageIcon(bufImg);
	}
	
	public CustomMenuShortcutVO getShortcutVO() {
		return (CustomMenuShortcutVO) getIconVO();
	}
	
	@Override
	public void doDoubleClicked(Container parent) {
		CustomMenuShortcutVO shortcut = getShortcutVO();
		// Opens by function code alone, without any query-scheme init data.
		SFClientUtil.open(parent, shortcut.getFuncId());
	}

	/**
	 * Offers only delete and rename, with a closing separator; there is no edit entry as on
	 * menu-item cells.
	 */
	public void initPopupMenu(JPopupMenu menu) {
		String text = null;
		JMenuItem menuItem = null;
        
		menuItem = new JMenuItem(new DeleteDesktopIconAction(this.getIconPanel(), this.getDesktopPane()));
		text = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000154");
        menuItem.setText(text);
        menu.add(menuItem);
        
		menuItem = new JMenuItem(new RenameDesktopAction(this.getIconPanel(), this.getDesktopPane()));
		text = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000153");
        menuItem.setText(text);
        menu.add(menuItem);
        menu.addSeparator();
	}

}
