/*
 * Lets the user pick another group from a modal list and then logs the client in again under that
 * group. actionPerformed fills the shared list model with the environment's permitted groups and
 * opens GroupSelectDlg. The OK handler closes the dialog and calls switchGroup, which passes a
 * changed selection on to the static switchToGroup. switchToGroup builds a LoginRequest from the
 * current session, logs the workbench out and runs a new login, and it falls back to the login UI
 * on failure.
 */
package nc.desktop.ui.actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.bs.logging.Logger;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.funcnode.ui.IFuncletWindow;
import nc.login.bs.IProtectedLoginService;
import nc.login.bs.LoginToken;
import nc.login.ui.LoginAssistant;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.login.vo.NCSession;
import nc.sfbase.client.ClientToolKit;
import nc.sfbase.client.UILoader;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIList;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

/**
 * 集团切换
 * 
 */
public class SwitchGroupAction extends AbstractWorkbenchAction {

	private static final long serialVersionUID = 2787062591503514929L;

	/**
	 * One handler serves both dialog buttons and tells them apart by event source. It clears dlg
	 * after closing, so the next open builds a new dialog.
	 */
	private class ActionHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object sour = e.getSource();
			if (okBtn.equals(sour)) {
				if (dlg != null) {
					dlg.closeOK();
					dlg = null;
				}
				// dlg is already null here, so a hint shown by switchGroup gets a null parent. The
				// selection survives because list and model are fields of the action, not of the
				// dialog.
				switchGroup();
			} else if (cancelBtn.equals(sour)) {
				if (dlg != null) {
					dlg.closeCancel();
					dlg = null;
				}
			}
		}
	}

	/**
	 * Every new dialog gets the same list and button instances, and their listeners were attached
	 * once in the outer constructor.
	 */
	private class GroupSelectDlg extends UIDialog {

		private static final long serialVersionUID = -4596643354241488227L;

		public GroupSelectDlg(Container parent, String title) {
			super(parent, title);
			init();
		}

		private void init() {
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
			JPanel btnPanel = new JPanel();
			btnPanel.setPreferredSize(new Dimension(30, 30));
			btnPanel.setLayout(new FlowLayout());
			btnPanel.add(okBtn);
			btnPanel.add(cancelBtn);
			getContentPane().add(btnPanel, BorderLayout.SOUTH);
		}
	}

	private UIList list = new UIList();
	private DefaultListModel model = new DefaultListModel();
	private UIButton okBtn = new UIButton(NCLangRes.getInstance()
			.getStrByID("sfbase", "sfbase-0031"));
	private UIButton cancelBtn = new UIButton(NCLangRes.getInstance()
			.getStrByID("sfbase", "sfbase-0032"));

	private GroupSelectDlg dlg = null;
	private ActionHandler actionHandler = new ActionHandler();

	public SwitchGroupAction() {
		String name = NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0037");
		Icon icon = loadImage("images/maindesktop/qswitch.png");
		Icon rolloverIcon = loadImage("images/maindesktop/qswitch_across.png");
		setName(name);
		setTooltip(name);
		setIcon(icon);
		setRolloverIcon(rolloverIcon);

		list.setModel(model);
		okBtn.addActionListener(actionHandler);
		cancelBtn.addActionListener(actionHandler);
	}

	/**
	 * 切集团
	 */
	private void switchGroup() {
		GroupVO selVO = (GroupVO) list.getSelectedValue();
		if (selVO != null) {
			GroupVO currGroup = WorkbenchEnvironment.getInstance().getGroupVO();
			// This compares primary keys, while switchToGroup compares codes. Picking the group
			// already in use does nothing.
			if (!selVO.getPk_group().equals(currGroup.getPk_group())) {
				// 集团发生变化则切换集团
				switchToGroup(selVO);
			}

		} else {
			MessageDialog.showHintDlg(dlg, NCLangRes.getInstance().getStrByID(
					"sfbase", "sfbase-0002"), NCLangRes.getInstance().getStrByID(
					"sfbase", "sfbase-0038"));
		}
	}

	public void actionPerformed(ActionEvent e) {

		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		GroupVO currGroup = env.getGroupVO();
		// With no current group the action does nothing and no dialog opens.
		if (currGroup == null)
			return;

		GroupVO[] groups = env.getPowerGroupVOs();
		// The model is rebuilt on every open. A null array leaves it empty, and then nothing is
		// preselected.
		model.removeAllElements();
		int count = groups == null ? 0 : groups.length;
		for (int i = 0; i < count; i++) {
			model.addElement(groups[i]);
		}
		// 默认选中第一个集团
		if (model.getSize() > 0)
			list.setSelectedIndex(0);

		dlg = new GroupSelectDlg(WorkbenchEnvironment.getInstance().getWorkbench(),
				NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0037"));
		dlg.setSize(300, 400);
		dlg.showModal();
	}

	/**
	 * It is static, so it can be called without the dialog. It returns silently when there is no
	 * workbench or when the target code equals the current group's code.
	 */
	public static void switchToGroup(GroupVO groupVO) {

		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		Workbench workbench = env.getWorkbench();
		if (workbench == null) {
			return;
		}
		GroupVO oldGroupVO = env.getGroupVO();
		if (oldGroupVO != null && oldGroupVO.getCode().equals(groupVO.getCode()))
			return;
		NCSession session = env.getSession();
		LoginRequest request = new LoginRequest();

		// A new ID token from the login service goes into the request. If the token cannot be
		// obtained, the error is logged and no switch happens.
		IProtectedLoginService service = NCLocator.getInstance()
				.lookup(IProtectedLoginService.class);

		LoginToken token;
		try {
			token = service.getIDToken();
			request.putAttachProp(LoginToken.class.getName(), token);
		} catch (BusinessException e1) {
			Logger.error(e1.getMessage(), e1);
			return;
		}

		// The new login reuses the session's business center and user code; only the group code
		// attached below differs.
		request.setBusiCenterCode(session.getBusiCenterCode());
		request.setUserCode(session.getUserCode());

		request.putAttachProp(GroupVO.class.getName() + ".code", groupVO.getCode());

		String profileVersion = FunctionPermProfileManager.getInstance().getProfileVersion(
				session.getUserCode());
		request.putAttachProp("FUNCTIONPERMPROFILEVERSION", profileVersion);
		// 获得当前打开节点功能号，打开节点时，不需要重新取权限。
		Component comp = workbench.getWorkSpaceTabbedPane().getSelectedComponent();
		// Only a selected IFuncletWindow that has a registration VO adds its single function code
		// as preOpenNodes.
		if (comp instanceof IFuncletWindow) {
			FuncRegisterVO funVO = ((IFuncletWindow) comp).getFuncRegisterVO();
			if (funVO != null) {
				String funCode = funVO.getFuncode();
				String[] funCodes = new String[] { funCode };
				request.putAttachProp("preOpenNodes", funCodes);
			}
		}
		boolean hasOpenning = FuncletWindowLauncher.hasOpenning();
		if (hasOpenning) {
			MessageDialog.showHintDlg(ClientToolKit.getApplet(), NCLangRes.getInstance()
					.getStrByID("sfbase", "sfbase-0002"),
					NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0003"));
		}
		// Because of short-circuit evaluation, logoutWorkbench runs only when no funclet window is
		// opening. A pending open shows the hint and cancels the switch.
		boolean canSwitch = (!hasOpenning && workbench.logoutWorkbench());
		if (canSwitch) {
			LoginAssistant loginAssi = new LoginAssistant(request);
			try {
				LoginResponse response = loginAssi.login();
				int result = response.getLoginResult();
				// A result of 0 shows the workbench for the new group. Any other code returns to
				// the login screen and shows the message for that code.
				if (result == 0) {
					UserExit.getInstance().setGroupId(groupVO.getPrimaryKey());
					loginAssi.showWorkbench(response);
				} else {
					// 登录不成功，显示登录界面，重新登录系统
					UILoader.showNCLoginUI();
					String msg = loginAssi.getResultMessage(result);
					MessageDialog.showErrorDlg(ClientToolKit.getApplet(), NCLangRes.getInstance()
							.getStrByID("sfbase", "sfbase-0004"), msg);
				}
			} catch (Throwable e) {
				// Any Throwable from login also leads back to the login screen, which shows the
				// raw exception message.
				Logger.error(e.getMessage(), e);
				UILoader.showNCLoginUI();
				MessageDialog.showErrorDlg(ClientToolKit.getApplet(), NCLangRes.getInstance()
						.getStrByID("sfbase", "sfbase-0004"), e.getMessage());
			}
		}
	}
}
