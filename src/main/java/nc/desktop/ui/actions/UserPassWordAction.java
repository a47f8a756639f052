/*
 * Menu action that opens the modal password dialog over the workbench. The dialog is built through
 * UIDialogFactory with one localized string as its constructor argument.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import nc.bs.logging.Logger;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.PasswordDialog;
import nc.ui.pub.beans.UIDialogFactory;

public class UserPassWordAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = -2065345886758937380L;

	public UserPassWordAction() {
		String name = NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0010");
		setName(name);
		setTooltip(name);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Workbench workbench = WorkbenchEnvironment.getInstance().getWorkbench();
			PasswordDialog dialog = (PasswordDialog) UIDialogFactory.newDialogInstance(
					PasswordDialog.class, workbench,
					new Object[] { NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0011") });
			dialog.showModal();
		} catch (Exception ex) {
			// A failure to build or show the dialog is only logged, and the user sees no message.
			Logger.error(ex.getMessage(), ex);
		}
	}
}
