/*
 * Shows the window returned by NetWorkTestFrame.getInstance(), with a localized label and no
 * tooltip set. Any exception raised while getting or showing that window is logged and swallowed,
 * so a failed click has no visible effect.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import nc.bs.logging.Logger;
import nc.desktop.networktest.NetWorkTestFrame;
import nc.ui.ml.NCLangRes;

public class NetWorkTestAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = 1L;

	public NetWorkTestAction() {
		setName(NCLangRes.getInstance().getStrByID("networktest",
				"NetWorkTest-000030"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			NetWorkTestFrame.getInstance().setVisible(true);
		} catch (Exception ex) {
			Logger.error(ex.getMessage(),ex);
		}
	}

}
