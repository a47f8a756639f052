/*
 * Popup-menu action that asks the icon panel to rename its currently selected icon on the given
 * desktop pane.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameDesktopAction extends AbstractAction {

	private static final long serialVersionUID = 2022416936419009078L;

	private DesktopIconPanel desktopIconPanel = null;
	private DesktopPane desktopPane = null;

	public RenameDesktopAction(DesktopIconPanel desktopIconPanel, DesktopPane desktopPane) {
		this.desktopPane = desktopPane;
		this.desktopIconPanel = desktopIconPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Acts on the panel's selection at click time, not on a particular icon.
		desktopIconPanel.renameSelIcon(desktopPane);
	}
}
