/*
 * A desktop icon backed by a CustomMenuAPPVO. A double click runs an IDesktopAppAction created by
 * reflection from the VO's action class name, and the popup menu offers renaming.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;
import nc.vo.sm.cmenu.CustomMenuAPPVO;

public class AppDesktopCell extends DesktopIcon {

	private static final long serialVersionUID = -2785414742784597772L;
	private IDesktopAppAction action = null;

	public AppDesktopCell(DesktopIconPanel desktopIconPanel, DesktopPane desktopPane, CustomMenuAPPVO appVO) {
		super(desktopIconPanel, desktopPane, appVO);
	}

	public CustomMenuAPPVO getCustomMenuAppVO() {
		return (CustomMenuAPPVO) getIconVO();
	}

	/**
	 * Created once through the no-arg constructor and cached; if loading, construction or the cast
	 * fails, the field stays null and the next double click tries again.
	 */
	private IDesktopAppAction getAction() throws Exception {
		if (this.action == null) {
			String clsName = getCustomMenuAppVO().getActionClsName();
			this.action = (IDesktopAppAction) Class.forName(clsName).newInstance();
		}
		return this.action;
	}

	@Override
	public void doDoubleClicked(Container parent) {
		try {
			getAction().actionPerformed(parent);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public void initPopupMenu(JPopupMenu menu) {

		String text = null;
		JMenuItem menuItem = null;

		// 重命名快捷方式菜单
		menuItem = new JMenuItem(new RenameDesktopAction(getIconPanel(), getDesktopPane()));
		text = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000153");
		menuItem.setText(text);
		menu.add(menuItem);

		menu.addSeparator();

	}
	

}
