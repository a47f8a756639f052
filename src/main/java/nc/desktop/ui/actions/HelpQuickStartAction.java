/*
 * Opens the UI_style.html page of the server help system in a new browser window. It uses the same
 * query layout as the node help action, with data source and language code, but always ends with a
 * fixed filename. Only ordinary users and system or group administrators get a page; other login
 * kinds see nothing.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

/**
 * 
 * 工作台：帮助->快速入门
 * 
 */
public class HelpQuickStartAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = 3664995594942154249L;

	public HelpQuickStartAction() {
		String name = NCLangRes.getInstance()
				.getStrByID("sfbase", "sfbase-0008");

		setName(name);
		setTooltip(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		StringBuffer sb = new StringBuffer(ClientToolKit
				.getSysURLContextString());
		if (env.isUser() || env.isSystemAdm() || env.isGroupAdm()) {
			sb.append("help/index.jsp?datasource=");
			sb.append(env.getDSName());
			sb.append("&langcode=");
			sb.append(WorkbenchEnvironment.getLangCode());
			// No flag parameter is sent, so the URL is the same whichever function node is open,
			// for example help/index.jsp?datasource=X&langcode=Y&filename=UI_style.html after the
			// context path.
			sb.append("&filename=UI_style.html");
			try {
				URL url = new URL(sb.toString());
				ClientToolKit.showDocument(url, "_blank");
			} catch (MalformedURLException ee) {
				Logger.error(ee.getMessage(), ee);
				MessageDialog.showErrorDlg(ClientToolKit.getApplet(),
						NCLangRes.getInstance().getStrByID("smcomm",
								"UPP1005-000019"), NCLangRes.getInstance()
								.getStrByID("smcomm", "UPP1005-000062"));
			}
		}
	}
}
