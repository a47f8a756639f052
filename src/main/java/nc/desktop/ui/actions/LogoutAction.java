/*
 * Logout action with a normal icon, a rollover icon and F10 as its accelerator; it is disabled
 * when the client runs inside the portal. When triggered, it asks the workbench to log out only
 * after two checks pass: no function node window may be open, and the user must answer yes in a
 * confirmation dialog.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;

/**
 * 工作台菜单：注销
 * 
 */
public class LogoutAction extends AbstractWorkbenchAction {
	private static final long serialVersionUID = -3549674395030413663L;

	public LogoutAction() {
		String name = NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000084");
		Icon icon = loadImage("images/maindesktop/logout.png");
		Icon rolloverIcon = loadImage("images/maindesktop/logout_across.png");

		// The string form is parsed by KeyStroke, giving plain F10 with no modifier keys.
		KeyStroke ks = KeyStroke.getKeyStroke("F10");
		putValue(Action.ACCELERATOR_KEY, ks);

		setName(name);
		setTooltip(name);
		setIcon(icon);
		setRolloverIcon(rolloverIcon);

		// The enabled state is decided once, at construction, and this class never changes it
		// afterwards.
		setEnabled(!ClientToolKit.isPortalClient()); // 在门户客户端中禁用
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Workbench workbench = WorkbenchEnvironment.getInstance().getWorkbench();
		// Without a workbench instance the action returns silently.
		if (workbench != null) {
			// 如果界面上存在已经打开的功能节点，提示先关闭功能节点
			if (FuncletWindowLauncher.hasOpenning()) {
				MessageDialog.showHintDlg(workbench, NCLangRes.getInstance().getStrByID("loginui", "LogoutAction-0000"),
						NCLangRes.getInstance().getStrByID("loginui", "LogoutAction-0001"));
			} else {
				int result = MessageDialog.showYesNoDlg(workbench, NCLangRes.getInstance().getStrByID("smcomm",
						"UPP1005-000143"), NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000144"));
				// 4 表示用户选择了“是”
				if (result == UIDialog.ID_YES) {
					workbench.logout();
				}
			}
		}
	}

}
