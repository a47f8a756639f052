/*
 * A placeholder IDesktopAppAction that shows a hint dialog titled and worded "test" over the
 * parent.
 */
package nc.desktop.ui.iconpanel;

import java.awt.Container;

import nc.ui.pub.beans.MessageDialog;

public class DefaultAppAction implements IDesktopAppAction {

	public void actionPerformed(Container parent) {
		MessageDialog.showHintDlg(parent, "test", "test");

	}

}
