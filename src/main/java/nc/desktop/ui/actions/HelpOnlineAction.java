/*
 * Menu action that opens a fixed online help address in a new browser window, with label and
 * tooltip sharing one localized string. A new URL is built from the literal on each click; if it
 * cannot be parsed, the exception is logged and a localized error dialog is shown over the client
 * applet.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import nc.bs.logging.Logger;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

/**
 * 
 * 工作台：帮助->联机帮助
 * 
 */
public class HelpOnlineAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = 5391990739808358993L;

	public HelpOnlineAction() {
		String name = NCLangRes.getInstance()
				.getStrByID("sfbase", "sfbase-0007");

		setName(name);
		setTooltip(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			String urlStr = "http://help.vendor.example";

			URL url = new URL(urlStr);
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
