/*
 * Makes the console frame from NCConsoleFrame.getInstance() visible instead of constructing one
 * here. Label and tooltip share one localized string, and the action has no icon of its own.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import nc.desktop.ui.console.NCConsoleFrame;
import nc.ui.ml.NCLangRes;

/**
 * 控制台
 * 
 */
public class ShowConsoleAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = -710299940971148662L;

	public ShowConsoleAction() {
		String name = NCLangRes.getInstance()
				.getStrByID("sysframev5", "UPPsysframev5-000087");
		
		setName(name);
		setTooltip(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NCConsoleFrame.getInstance().setVisible(true);
	}
}
