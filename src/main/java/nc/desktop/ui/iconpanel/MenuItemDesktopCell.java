/*
 * Shows a custom menu item as a desktop icon: a double-click runs the item through the handler
 * that CustomMenuItemFactory returns for its type code, and the popup menu offers edit, delete and
 * rename. Editing goes through the create handler for the type, then validation, then a save
 * through ICustomMenuService, and only then setIconVO on this cell. A failure in the save step or
 * anywhere before it is shown to the user in an error dialog.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.sf.ICustomMenuService;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.sm.custommenu.CustomMenuItemFactory;
import nc.ui.sm.custommenu.ICreateCustomMenuItem;
import nc.ui.sm.custommenu.IDoneCustomMenuItem;
import nc.vo.sm.cmenu.CustomMenuItemVO;

public class MenuItemDesktopCell extends DesktopIcon {

	private static final long serialVersionUID = 3540393468593817060L;
	
	/**
	 * Edit action for the popup menu; it reads the VO from the cell when clicked, not when the
	 * menu is built.
	 */
	private class UpdateCustomMenuItemAction extends AbstractAction {

		private static final long serialVersionUID = 8804312044769720820L;

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				CustomMenuItemVO itemVO = getCustomMenuItemVO();
				String itemType = itemVO.getTypecode();
				ICreateCustomMenuItem menuItem = 
					CustomMenuItemFactory.getInstance().getCreateCustomMenuItem(itemType);
				// A type code with no create handler makes the action do nothing.
				if (menuItem != null) {
					boolean isUpdate = 
						menuItem.updateCustomMenuItemVO(ClientToolKit.getApplet(), itemVO);
					// Only a true result from the handler's update leads to validation and saving;
					// otherwise nothing is sent to the server.
					if (isUpdate) {
						try {
							// If validation throws, updateButton and setIconVO are skipped and the
							// exception message becomes the dialog text.
							menuItem.validate(itemVO);
							ICustomMenuService cms = NCLocator.getInstance().lookup(ICustomMenuService.class);
							cms.updateButton(itemVO);
							// Reached only after both validation and the server update succeed.
							setIconVO(itemVO);
						} catch (Exception ex) {
							MessageDialog.showErrorDlg(
									ClientToolKit.getApplet(), 
									NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000070"),
							        ex.getMessage());
						}
					}
				}
			} catch (Exception ee) {
				// The outer catch covers failures outside the save block, such as the factory
				// lookup or the edit handler itself, and also prints the stack trace.
				ee.printStackTrace();
				MessageDialog.showErrorDlg(
						ClientToolKit.getApplet(), 
						NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000070"),
				        ee.getMessage());
			}
		}

	}

	public MenuItemDesktopCell(DesktopIconPanel panel, DesktopPane desktopPane, CustomMenuItemVO itemVO) {
		super(panel, desktopPane, itemVO);
		initialized();
	}
	
	private void initialized() {
		
	}

	/**
	 * Casts the VO held by DesktopIcon; the constructor supplies a CustomMenuItemVO.
	 */
	public CustomMenuItemVO getCustomMenuItemVO() {
		return (CustomMenuItemVO) getIconVO();
	}
	
	@Override
	public void doDoubleClicked(Container parent) {
		CustomMenuItemVO itemVO = getCustomMenuItemVO();
		IDoneCustomMenuItem menuItem = 
			CustomMenuItemFactory.getInstance().getDoneCustomMenuItem(itemVO.getTypecode());
		// The handler is chosen by the item's type code and given the whole VO to act on.
		menuItem.doAction(itemVO);
	}

	/**
	 * Adds edit, separator, delete, rename and a closing separator. Delete and rename are built
	 * with the icon panel and desktop pane rather than this cell.
	 */
	public void initPopupMenu(JPopupMenu menu) {
		String text = null;
		JMenuItem menuItem = null;
		
		text = NCLangRes.getInstance().getStrByID("custommenu", "custommenu-00002");
		menuItem = new JMenuItem(new UpdateCustomMenuItemAction());
        menuItem.setText(text);
        menu.add(menuItem);
        menu.addSeparator();
        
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
