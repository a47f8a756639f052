/*
 * Adds a "forgot password" link, drawn as underlined HTML text, that keeps itself just to the
 * right of the login button. Clicking it opens a fixed-size modal wizard of four steps. Each step
 * receives the data source name of the business centre selected at that moment, or null when
 * nothing is selected.
 */
package nc.login.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import nc.bcmanage.vo.BusiCenterVO;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.wizard.WizardStep;

/**
 * 登录界面上的“忘记密码”链接：放在登录按钮右侧，点击后打开找回密码向导（四步），
 * 用户在所选业务中心的数据源中查找。
 */
public class PassWordForgetLink extends JButton implements ActionListener {

	private static final long serialVersionUID = -3165046712264530718L;

	private LoginUISupport uiSupport = null;

	public PassWordForgetLink(LoginUISupport uiSupport) {
		super("<html><u>" + getStr("PassWordForgetLink-0000") + "</u></html>");
		this.uiSupport = uiSupport;
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setForeground(LoginUIConfig.getInstance().getMainCtrlFgColor());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addActionListener(this);
		// 跟随登录按钮的位置
		uiSupport.getBtnLogin().addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				place(e.getComponent());
			}

			public void componentResized(ComponentEvent e) {
				place(e.getComponent());
			}
		});
	}

	private static String getStr(String id) {
		return NCLangRes.getInstance().getStrByID("loginui", id);
	}

	/**
	 * With the button at (580, 340, 120, 30), the link goes to x = 710, y = 340 and height 30,
	 * with its own preferred width.
	 */
	private void place(Component btnLogin) {
		setBounds(btnLogin.getX() + btnLogin.getWidth() + 10, btnLogin.getY(), getPreferredSize().width,
				btnLogin.getHeight());
	}

	public void actionPerformed(ActionEvent e) {
		BusiCenterVO bc = (BusiCenterVO) uiSupport.getCbbBusiCenter().getSelectedItem();
		String dsName = bc == null ? null : bc.getDataSourceName();
		List<WizardStep> steps = new ArrayList<WizardStep>();
		steps.add(new WizardStep(getStr("PassWordForgetLink-0001"), new PassWordWizardFirstStep(dsName)));
		steps.add(new WizardStep(getStr("PassWordForgetLink-0002"), new PassWordWizarSecondStep(dsName)));
		steps.add(new WizardStep(getStr("PassWordForgetLink-0003"), new PassWordWizardThirdStep(dsName)));
		steps.add(new WizardStep(getStr("PassWordForgetLink-0004"), new PassWordWizardFourthStep(dsName)));
		// The steps are built again on each click, so they use the business centre selected at
		// that moment. The dialog's owner is the login panel.
		PassWordWizardDialog dialog = new PassWordWizardDialog(uiSupport.getOwner(), steps, null);
		dialog.setResizable(false);
		dialog.getContentPane().setPreferredSize(new Dimension(647, 389));
		dialog.pack();
		dialog.showModal();
	}
}
