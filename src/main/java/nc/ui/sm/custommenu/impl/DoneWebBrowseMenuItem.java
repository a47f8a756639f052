/*
 * Runs a web-address menu item: parses its command as a java.net.URL and asks the client to show
 * it in a new browser window (target "_blank"); a malformed command shows an error dialog over the
 * client applet instead.
 */
package nc.ui.sm.custommenu.impl;

import java.net.MalformedURLException;
import java.net.URL;

import nc.ui.pub.beans.MessageDialog;
import nc.ui.sm.custommenu.IDoneCustomMenuItem;
import nc.ui.sm.login.ClientAssistant;
import nc.vo.sm.cmenu.CustomMenuItemVO;

public class DoneWebBrowseMenuItem implements IDoneCustomMenuItem {

	/* (non-Javadoc)
	 * @see nc.ui.sm.custommenu.IDoneCustomMenuItem#doAction(nc.vo.sm.cmenu.CustomMenuItemVO)
	 */
	public void doAction(CustomMenuItemVO itemVO) {
		String command = itemVO.getCommand();
		  URL url;
		try {
			url = new URL( command);
			ClientAssistant.showDocument(url, "_blank");
		} catch (MalformedURLException e) {
			MessageDialog.showErrorDlg(ClientAssistant.getApplet(), "error", e.getMessage());
			e.printStackTrace();
		}
	}

}
