/*
 * Builds a panel with an OK button and a Cancel button. Each button is created lazily by its
 * getter and given a shared 70x20 preferred size. The constructors only choose the layout; the
 * default is a right-aligned flow with 10 px horizontal and 5 px vertical gaps.
 */
package nc.desktop.switchdate.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;

public class ButtonPanel extends UIPanel {
	private static final long serialVersionUID = 1333333333333334L;

	private static final Dimension BUTTON_DM = new Dimension(70, 20);

	private UIButton btnOK = null;

	private UIButton btnCancel = null;

	public ButtonPanel() {
		initialize(new FlowLayout(FlowLayout.RIGHT, 10, 5));
	}

	public ButtonPanel(LayoutManager layout) {
		initialize(layout);
	}

	/**
	 * OK is added before Cancel, so a flow layout shows OK first. Subclasses can add more buttons
	 * after this runs in the super constructor.
	 */
	private void initialize(LayoutManager layout) {
		setLayout(layout);
		add(getBtnOK());
		add(getBtnCancel());
	}

	// 确定按钮
	public UIButton getBtnOK() {
		// The button is created once and every later call returns the same instance, so listeners
		// attach to the button already placed in the panel.
		if (btnOK == null) {
			btnOK = new UIButton();
			btnOK.setName("m_btnOK");
			btnOK.setText(NCLangRes.getInstance().getStrByID("101502",
					"UPP101502-000001"));// 确定
			btnOK.setPreferredSize(BUTTON_DM);
		}

		return btnOK;
	}

	// 取消按钮
	public UIButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new UIButton();
			btnCancel.setName("m_btnCancel");
			btnCancel.setText(NCLangRes.getInstance().getStrByID("101502",
					"UPP101502-000000"));// 取消
			btnCancel.setPreferredSize(BUTTON_DM);
		}

		return btnCancel;
	}
}
