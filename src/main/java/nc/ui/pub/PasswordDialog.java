/*
 * A dialog that lets the logged-in user change their password. On OK it checks locally that the
 * new password is not blank and that both new entries match. It then sends the login user's key
 * with the old and new passwords to the password service. Any error keeps the dialog open with an
 * error message; success shows a hint and then calls closeOK. Fields and buttons are created
 * lazily by their getters, and each getter returns the same instance from then on.
 */
package nc.ui.pub;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.itf.uap.rbac.userpassword.IUserPasswordManage;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UIPasswordField;
import nc.vo.pub.BusinessException;

/**
 * 修改当前登录用户的密码：输入原密码和两次新密码，由服务端校验原密码和密码规则后保存。
 */
public class PasswordDialog extends UIDialog implements ActionListener {

	private static final long serialVersionUID = -5350780447466960349L;

	private UIPasswordField pfOld = null;

	private UIPasswordField pfNew = null;

	private UIPasswordField pfConfirm = null;

	private UIButton btnOK = null;

	private UIButton btnCancel = null;

	public PasswordDialog(Frame parent, String title) {
		super(parent);
		initialize(title);
	}

	public PasswordDialog(Dialog parent, String title) {
		super(parent);
		initialize(title);
	}

	private void initialize(String title) {
		setTitle(title);
		setResizable(false);
		setSize(340, 190);

		// Three rows, each a label and a field, with gaps of 5 pixels across and 8 pixels down.
		JPanel pnlFields = new JPanel(new GridLayout(3, 2, 5, 8));
		pnlFields.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		pnlFields.add(new UILabel(getStr("PasswordDialog-0000")));
		pnlFields.add(getOldField());
		pnlFields.add(new UILabel(getStr("PasswordDialog-0001")));
		pnlFields.add(getNewField());
		pnlFields.add(new UILabel(getStr("PasswordDialog-0002")));
		pnlFields.add(getConfirmField());

		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		pnlBtn.add(getBtnOK());
		pnlBtn.add(getBtnCancel());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlFields, BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		// Pressing Enter in any field triggers OK through the root pane's default button.
		getRootPane().setDefaultButton(getBtnOK());
	}

	private String getStr(String id) {
		return NCLangRes.getInstance().getStrByID("sfbase", id);
	}

	private UIPasswordField getOldField() {
		if (pfOld == null)
			pfOld = new UIPasswordField();
		return pfOld;
	}

	private UIPasswordField getNewField() {
		if (pfNew == null)
			pfNew = new UIPasswordField();
		return pfNew;
	}

	private UIPasswordField getConfirmField() {
		if (pfConfirm == null)
			pfConfirm = new UIPasswordField();
		return pfConfirm;
	}

	private UIButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new UIButton(NCLangRes.getInstance().getStrByID("COMMON", "UC001-0000044"));
			btnOK.addActionListener(this);
		}
		return btnOK;
	}

	private UIButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new UIButton(getStr("PasswordDialog-0003"));
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}

	public void actionPerformed(ActionEvent e) {
		// Comparing against the getter works because it returns the same button that layout added
		// and that registered this listener.
		if (e.getSource() == getBtnOK()) {
			onOK();
		} else if (e.getSource() == getBtnCancel()) {
			closeCancel();
		}
	}

	/**
	 * 检查输入后修改密码；成功时提示并关闭，失败时显示原因，对话框保持打开。
	 */
	private void onOK() {
		String oldPwd = new String(getOldField().getPassword());
		String newPwd = new String(getNewField().getPassword());
		String confirm = new String(getConfirmField().getPassword());
		String errTitle = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000019");
		// A new password of spaces only counts as empty, but a password that is not blank is sent
		// without trimming. A blank old password is not checked here.
		if (newPwd.trim().length() == 0) {
			MessageDialog.showErrorDlg(this, errTitle, getStr("PasswordDialog-0004"));
			getNewField().requestFocus();
			return;
		}
		// On a mismatch only the confirmation is cleared, so the user types it again against the
		// new password already entered.
		if (!newPwd.equals(confirm)) {
			MessageDialog.showErrorDlg(this, errTitle, getStr("PasswordDialog-0005"));
			getConfirmField().setText("");
			getConfirmField().requestFocus();
			return;
		}
		try {
			// The login user's primary key identifies whose password the service changes.
			String userId = WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey();
			IUserPasswordManage service = NCLocator.getInstance().lookup(
					IUserPasswordManage.class);
			service.changeUserPassWord(userId, oldPwd, newPwd);
		} catch (BusinessException e) {
			// The server's message (wrong old password, password rule) is shown as is.
			Logger.error(e.getMessage(), e);
			MessageDialog.showErrorDlg(this, errTitle, e.getMessage());
			// The return keeps the dialog open with what was typed, so the user can correct it and
			// press OK again.
			return;
		}
		MessageDialog.showHintDlg(this, getTitle(), getStr("PasswordDialog-0006"));
		closeOK();
	}
}
