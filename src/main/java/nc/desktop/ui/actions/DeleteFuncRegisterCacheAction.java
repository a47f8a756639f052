/*
 * Menu action whose label and tooltip come from one localized string; running it calls
 * FuncRegisterCacheAccessor.clearInstance(), with no confirmation or feedback from this class.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import nc.ui.ml.NCLangRes;
import nc.ui.sm.power.FuncRegisterCacheAccessor;

public class DeleteFuncRegisterCacheAction extends AbstractWorkbenchAction {
	private static final long serialVersionUID = -8267861988225127033L;

	public DeleteFuncRegisterCacheAction() {
		String name = NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0012");

		setName(name);
		setTooltip(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FuncRegisterCacheAccessor.clearInstance();
	}
}
