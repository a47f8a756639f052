/*
 * Opens a calculator dialog owned by the client applet; a new UICalculator is built on every click
 * and shown modally. The label comes from a localized string, and no tooltip is set.
 */
package nc.desktop.ui.actions;

import java.awt.event.ActionEvent;

import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.calculator.UICalculator;

/**
 * 计算器
 */
public class ShowCalculatorAction extends AbstractWorkbenchAction {
	private static final long serialVersionUID = 4142481189543866393L;

	public ShowCalculatorAction() {
		setName(NCLangRes.getInstance()
				.getStrByID("loginui", "showCA00-0000"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UICalculator calcu = new UICalculator(ClientToolKit.getApplet());
		calcu.showModal();
	}
}
