/*
 * Shows a right-aligned row of buttons for a wizard step, one button for each of the step's
 * actions. The row is rebuilt when the step reports a change while it is still the model's current
 * step.
 */
package nc.login.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.wizard.IWizardStepChangedListener;
import nc.ui.pub.beans.wizard.WizardAction;
import nc.ui.pub.beans.wizard.WizardStep;
import nc.ui.pub.beans.wizard.WizardStepEvent;

/**
 * 忘记密码对话框按钮控件
 * 
 */

public class PassWordWizardButtonBar extends UIPanel implements
		IWizardStepChangedListener {

	private static final long serialVersionUID = 6920817018874727821L;

	/**
	 * 按钮控件对象
	 */
	private JPanel btnPane = null;

	public PassWordWizardButtonBar() {
		super();
		initUI();
	}

	protected void initUI() {
		setLayout(new BorderLayout());
		btnPane = new UIPanel();
		btnPane.setBackground(null);
		btnPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 0));
		add(btnPane, BorderLayout.NORTH);
	}

	/**
	 * 设置当前步骤
	 */
	public void setCurStep(WizardStep step) {
		// Registers this bar on the step before drawing its buttons, so later changes to that step
		// refresh the bar.
		step.addChangedListener(this);
		updateButtonBar(step);
		requestFocus();
	}

	/**
	 * 更新按钮信息
	 */
	protected void updateButtonBar(WizardStep step) {
		btnPane.removeAll();

		for (WizardAction action : step.getActions()) {
			JButton btn = new UIButton();

			btn.setAction(action);
			// 根据字数设置按钮长度
			int iWidth = btn.getFontMetrics(btn.getFont()).stringWidth(
					btn.getText()) + 20;
			if (iWidth > btn.getWidth()) {
				btn.setPreferredSize(new Dimension(iWidth, btn.getSize().height));
			}

			btnPane.add(btn);
		}

		btnPane.validate();
	}

	/**
	 * 修改步骤提示按钮
	 */
	public void stepChanged(WizardStepEvent event) {

		// Steps passed in earlier stay registered, so events from any step other than the model's
		// current one are ignored.
		if (event.getStep() == event.getStep().getModel().getCurStep()) {
			updateButtonBar(event.getStep());
		}
	}
}
