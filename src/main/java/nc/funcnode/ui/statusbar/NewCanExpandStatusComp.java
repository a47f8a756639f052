/*
 * Supplies a plain status-bar label showing the localized string sfbase-0051, padded 5 pixels left
 * and right; getName returns the same string, and update and destroy do nothing.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import nc.ui.ml.NCLangRes;

public class NewCanExpandStatusComp implements IFuncletStatusBarComponent {
	@Override
	public Component createStatusBarComponent() {
		JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		label.setText(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0051"));
		return label;
	}

	@Override
	public String getName() {
		return NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0051");
	}

	@Override
	public void componentUpdate(Component comp) {

	}

	@Override
	public void destoryComponent(Component comp) {

	}
}
