/*
 * A fixed 300 by 150 dialog that asks for a shortcut name: a hint label and a text field prefilled
 * with the given default name sit above centered OK and Cancel buttons. The dialog listens to both
 * buttons itself and closes through UIDialog's closeOK or closeCancel. getShortcutName gives the
 * trimmed field text.
 */
package nc.desktop.ui.iconpanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import nc.desktop.ui.IStartWorkPanelComponent;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UITextField;

public class CreateNewShortcutDlg extends UIDialog implements
		IStartWorkPanelComponent, ActionListener {

	private static final long serialVersionUID = 1696426544628373L;
	private UITextField tfName = null;
	private UILabel lblHint = null;
	private UIButton btnOK = null;
	private UIButton btnCancel = null;
	/**
	 * Stays empty when the constructor gets null; otherwise it holds the trimmed default, which
	 * getTfName copies into the field when it creates it.
	 */
	private String defName = "";

	public CreateNewShortcutDlg(Frame parent, String defName) {
		super(parent);
		if (null != defName) {
			this.defName = defName.trim();
		}

		// initialize has to run after defName is set, because building the text field reads it.
		initialize();
	}

	public CreateNewShortcutDlg(Dialog parent, String defName) {
		super(parent);
		if (null != defName) {
			this.defName = defName.trim();
		}
		initialize();
	}

	private void initialize() {

		String title = NCLangRes.getInstance()
				.getStrByID("smcomm", "UPP1005-000132");
		setTitle(title);
		setResizable(false);
		setSize(300, 150);

		getContentPane().setLayout(new BorderLayout());

		JPanel pnlMain = new JPanel(new BorderLayout());
		pnlMain.setOpaque(false);

		// 底部按钮面板
		JPanel pnlBtn = new JPanel();
		pnlBtn.setOpaque(false);
		// Only the 35-pixel height matters here, since the SOUTH region of BorderLayout stretches
		// the panel to the full width.
		pnlBtn.setPreferredSize(new Dimension(20, 35));
		pnlBtn.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));
		pnlBtn.add(getBtnOK());
		pnlBtn.add(getBtnCancel());
		pnlMain.add(pnlBtn, BorderLayout.SOUTH);

		// 中部控件面板
		JPanel pnlCtrl = new JPanel();
		pnlCtrl.setOpaque(false);
		pnlCtrl.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));

		// Zero rows and one column stack the hint and the text field vertically, one per row.
		pnlCtrl.setLayout(new GridLayout(0, 1));
		pnlCtrl.add(getLblHint());
		pnlCtrl.add(getTfName());

		pnlMain.add(pnlCtrl, BorderLayout.CENTER);

		getContentPane().add(pnlMain, BorderLayout.CENTER);

	}

	public UITextField getTfName() {

		if (tfName == null) {
			tfName = new UITextField();
			tfName.setPreferredSize(new Dimension(100, 20));
			tfName.setText(defName);
			tfName.setOpaque(true);
		}
		return tfName;
	}

	public UILabel getLblHint() {

		if (lblHint == null) {
			lblHint = new UILabel();
			String hint = NCLangRes.getInstance().getStrByID("smcomm",
					"UPP1005-000133");
			lblHint.setText(hint);
		}
		return lblHint;
	}

	public UIButton getBtnOK() {

		if (btnOK == null) {
			btnOK = new UIButton();
			String text = NCLangRes.getInstance().getStrByID("_Beans",
					"UPP_Beans-000021");
			btnOK.setText(text);
			btnOK.addActionListener(this);
		}
		return btnOK;
	}

	public UIButton getBtnCancel() {

		if (btnCancel == null) {
			btnCancel = new UIButton();
			String text = NCLangRes.getInstance().getStrByID("_Beans",
					"UPP_Beans-000002");
			btnCancel.setText(text);
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}

	public String getShortcutName() {
		// A name made only of spaces yields an empty string.
		return getTfName().getText().trim();
	}

	public void actionPerformed(ActionEvent e) {

		Object sour = e.getSource();

		// Buttons are matched through their lazy getters, which return the instances already
		// built; events from any other source are ignored.
		if(getBtnOK().equals(sour)){
			closeOK();
		}else if(getBtnCancel().equals(sour)){
			closeCancel();
		}
	}

}
