/*
 * Modal dialog that asks for a password, with a label, a password field and an OK button arranged
 * by SpringLayout. The widgets are created lazily by their getters, so getContentPanel and
 * layoutUI work on the same instances. Only the OK button closes the dialog; getPwd then reads the
 * typed text.
 */
package nc.login.identify.ui;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.SpringLayout;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIDialog;

public class StaticPwdInputDlg extends UIDialog {

	private static final long serialVersionUID = 1L;
	private javax.swing.JPanel contentPanel = null;
	private javax.swing.JLabel lblDesc = null;
	private javax.swing.JPasswordField pwdField = null;
	private javax.swing.JButton btnOK = null;
	/**
	 * Shared by the content panel and layoutUI. The constraints take effect only because the panel
	 * uses this same layout instance.
	 */
	private SpringLayout layout = new SpringLayout();

	public StaticPwdInputDlg(Container owner) {
		super(owner);
		initialize();
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	protected void processWindowEvent(java.awt.event.WindowEvent e) {
		super.processWindowEvent(e);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle(NCLangRes.getInstance().getStrByID("sfbase",
				"DefaultClientHandler-0001"));
		this.setModal(true);
		// DO_NOTHING_ON_CLOSE and the empty windowClosing handler make the title-bar close button
		// do nothing, which leaves OK as the only way to close the dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
			}
		});
		this.setSize(new Dimension(405, 150));
		this.setContentPane(getContentPanel());
		// A null argument centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		layoutUI();
	}

	private void layoutUI() {
		// The label sits 20 pixels in from the panel's left and top edges. The field is aligned
		// with the label's left edge and starts 5 pixels below it. The button's right edge is 50
		// pixels left of the field's right edge, and its bottom is 10 pixels above the panel's
		// bottom.
		layout.putConstraint(SpringLayout.WEST, getDescLbl(), 20,
				SpringLayout.WEST, getContentPanel());
		layout.putConstraint(SpringLayout.NORTH, getDescLbl(), 20,
				SpringLayout.NORTH, getContentPanel());

		layout.putConstraint(SpringLayout.WEST, getPwdField(), 0,
				SpringLayout.WEST, getDescLbl());
		layout.putConstraint(SpringLayout.NORTH, getPwdField(), 5,
				SpringLayout.SOUTH, getDescLbl());

		layout.putConstraint(SpringLayout.EAST, getBtnOK(), -50,
				SpringLayout.EAST, getPwdField());
		layout.putConstraint(SpringLayout.SOUTH, getBtnOK(), -10,
				SpringLayout.SOUTH, getContentPanel());
	}

	private javax.swing.JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new javax.swing.JPanel();
			contentPanel.setLayout(layout);
			contentPanel.add(getDescLbl());
			contentPanel.add(getPwdField());
			contentPanel.add(getBtnOK());
		}
		return contentPanel;
	}

	private javax.swing.JLabel getDescLbl() {
		if (lblDesc == null) {
			lblDesc = new javax.swing.JLabel(NCLangRes.getInstance()
					.getStrByID("sfbase", "DefaultClientHandler-0000"));
		}
		return lblDesc;
	}

	private javax.swing.JPasswordField getPwdField() {
		if (pwdField == null) {
			pwdField = new javax.swing.JPasswordField();
			// A width of 358 plus the 20-pixel left inset comes to 378, which fits inside the
			// 405-pixel dialog width.
			pwdField.setPreferredSize(new Dimension(358, 30));
		}
		return pwdField;
	}

	private javax.swing.JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new javax.swing.JButton();
			btnOK.setPreferredSize(new Dimension(84, 26));
			btnOK.setText(NCLangRes.getInstance().getStrByID("sfbase",
					"sfbase-0031"));
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
		}
		return btnOK;
	}

	private void doClose() {
		this.setVisible(false);
		// After dispose the field object still holds its text, so getPwd works once the dialog has
		// closed.
		super.dispose();
	}

	public String getPwd() {
		// Copies the typed characters into a new String. An untouched field gives an empty string,
		// never null.
		return new String(getPwdField().getPassword());
	}
}
