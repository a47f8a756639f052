/*
 * A Swing action that, when fired, asks the DesktopIconPanel given at construction to delete its
 * selected icon and passes along the DesktopPane it was built with.
 */
package nc.desktop.ui.iconpanel;

import com.dl.desktop.DesktopPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteDesktopIconAction extends AbstractAction {

    private static final long serialVersionUID = 2998769332035235167L;

    private DesktopIconPanel desktopIconPanel = null;

    private DesktopPane desktopPane = null;

    public DeleteDesktopIconAction(DesktopIconPanel desktopIconPanel, DesktopPane desktopPane) {
        this.desktopPane = desktopPane;
        this.desktopIconPanel = desktopIconPanel;
    }

    /**
     * 功能描述:删除选中的图标
     * 
     */
    public void actionPerformed(ActionEvent e) {
        desktopIconPanel.deleteSelIcon(desktopPane);
    }

}
