/*
 * Drives a three-step password-retrieval wizard inside a fixed-size Swing panel, reacting to
 * events from the WizardModel it registers with at construction. On each step-change event it
 * checks the input of the step being left before showing the new one. Step 0 checks the user code
 * and email remotely, fetches a captcha, mails it and starts the next panel's countdown; step 1
 * checks the captcha; step 2 changes the password and installs a finish action. A failure shows a
 * message on the step panel and moves the model back, and the isCheckPass flag makes the following
 * step-change event display without checking. userCode and email are captured in step 0 and reused
 * by later steps.
 */
package nc.login.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.ICaptchaService;
import nc.login.bs.IUserManagerQueryForUnlogin;
import nc.login.bs.IUserPasswordManageForUnlogin;
import nc.message.pub.mobile.SMSAndMailUtil;
import nc.message.vo.MessageVO;
import nc.message.vo.NCMessage;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.wizard.FinishAction;
import nc.ui.pub.beans.wizard.IWizardExceptionHandler;
import nc.ui.pub.beans.wizard.IWizardModelListener;
import nc.ui.pub.beans.wizard.NavigationBar;
import nc.ui.pub.beans.wizard.NavigationErrorPanel;
import nc.ui.pub.beans.wizard.NavigationPanel;
import nc.ui.pub.beans.wizard.WizardEvent;
import nc.ui.pub.beans.wizard.WizardException;
import nc.ui.pub.beans.wizard.WizardModel;
import nc.ui.pub.beans.wizard.WizardStep;
import nc.ui.pub.beans.wizard.WizardStepValidateException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

/**
 * Places the navigation bar, content area, separator and button bar at absolute coordinates, and
 * listens to the model so the content follows the current step.
 */
public class PassWordWizardContentPanel extends UIPanel implements
		IWizardModelListener {

	private static final long serialVersionUID = 5405339040345872080L;

	/**
	 * Step model shared with the navigation bar; every step change comes back here through
	 * wizardModelChanged.
	 */
	private WizardModel model = null;

	private PassWordWizardButtonBar btnPane = null;

	private NavigationPanel navPane = null;

	private NavigationBar navBar = null;

	private NavigationErrorPanel errorPane = null;

	private PassWordWizardDialog dialog = null;

	private JPanel errorBackPane = null;

	// 校验是否通过
	private boolean isCheckPass = true;

	// 用户编码、邮箱数据
	private String userCode = "", email = "";

	/**
	 * Panel of the second step, kept once step 0 succeeds so its user code, email and countdown
	 * timer are set before it is shown.
	 */
	private PassWordWizardStepPanel second;

	public PassWordWizardContentPanel(WizardModel _model) {
		this.model = _model;
		initUI();
	}

	protected void initUI() {
		// With a null layout each child keeps the bounds set here, so the error panels later copy
		// the bounds of the panels they replace.
		setLayout(null);
		this.setBackground(new Color(220, 220, 220));
		navBar = createNavigationBar(model);
		navBar.setBounds(0, 0, 647, 46);
		this.add(navBar);

		navPane = new NavigationPanel();
		navPane.setBounds(0, 46, 641, 306);
		this.add(navPane);
		JSeparator separator = new JSeparator();
		separator.setBounds(0, 352, 647, 2);
		this.add(separator);
		btnPane = new PassWordWizardButtonBar();
		btnPane.setBackground(null);
		btnPane.setBounds(379, 356, 260, 30);
		this.add(btnPane);

		// Registration comes after navBar, navPane and btnPane exist, because event handling
		// updates them.
		model.addEventListener(this);
	}

	public NavigationBar createNavigationBar(WizardModel _model) {
		return new NavigationBar(_model);
	}

	public PassWordWizardButtonBar getNavigationButtonBar() {
		return btnPane;
	}

	public NavigationPanel getNavigationContentPanel() {
		return navPane;
	}

	public NavigationBar getNavigationBar() {
		return navBar;
	}

	public WizardModel getModel() {
		return model;
	}

	/**
	 * Undoes gotoErrorPane: drops the error panel and its back button, re-enables the navigation
	 * bar and puts the content and button panels back.
	 */
	public void resumeNormalPanel() {
		if (errorPane != null) {
			remove(errorPane);
		}
		if (errorBackPane != null) {
			remove(errorBackPane);
		}
		navBar.setEnabled(true);
		add(navPane, BorderLayout.CENTER);
		add(btnPane, BorderLayout.SOUTH);
		validate();
		repaint();
	}

	/**
	 * Disables step navigation and swaps the content and button panels for an error panel showing
	 * the exception and one back button whose click calls resumeNormalPanel.
	 */
	public void gotoErrorPane(WizardException e) {
		navBar.setEnabled(false);
		errorPane = new NavigationErrorPanel();
		errorBackPane = new UIPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btn = new UIButton(NCLangRes.getInstance().getStrByID("_beans",
				"UPP_Beans-000120"));
		errorBackPane.add(btn);
		btn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				resumeNormalPanel();
			}
		});

		errorPane.setBounds(navPane.getBounds());
		errorBackPane.setBounds(btnPane.getBounds());
		remove(navPane);
		remove(btnPane);
		add(errorPane, BorderLayout.CENTER);
		add(errorBackPane, BorderLayout.SOUTH);
		errorPane.setException(e);
		validate();
		repaint();
	}

	public void wizardModelChanged(WizardEvent event) {

		// Event type 1 is a step change; after a failed check the flag is reset and the step
		// reached by moving back is shown as is, so the move back is not itself checked.
		if (event.getEventType() == 1) {
			if (isCheckPass) {
				// 是否校验通过
				setContentPanel(event);
			} else {
				setCheckPass(true);
				WizardStep curStep = event.getModel().getCurStep();
				setContainerContent(event, curStep);
			}
			return;
		} else if (event.getEventType() == 5
				|| event.getEventType() == 6
				|| event.getEventType() == 7) {
			// For these event types only the navigation bar's step list is refreshed.
			getNavigationBar().setSteps(event.getModel().getVisibleSteps());
			getNavigationBar().repaint();
		}
	}

	/**
	 * 校验上一步的输入后，设置面板内容
	 * 
	 * @param event
	 */
	private void setContentPanel(WizardEvent event) {

		// With no previous step, as on first display, the current step is shown directly;
		// otherwise the current step is shown only if the checks below succeed.
		WizardStep curStep = event.getModel().getCurStep();
		if (curStep == null) {
			return;
		}
		WizardStep preStep = event.getModel().getPreStep();

		if (preStep == null) {
			setContainerContent(event, curStep);
		} else {
			// The panel of the step being left supplies the input and receives any error message.
			PassWordWizardStepPanel comp = (PassWordWizardStepPanel) preStep
					.getComp();
			// 得到上一步和现在是第几步
			int curStepIndex = event.getModel().getCurStepIndex();
			// The lower of the two indices names the step to check, so moving from 0 to 1 checks
			// step 0 and moving from 2 to 1 checks step 1.
			int preStepIndex = event.getModel().getPreVisibleStepIndex();
			// 判断要校验的是第几步。 0 第一步；1 第二步；2 第三步
			int enabledIndex = preStepIndex > curStepIndex ? curStepIndex
					: preStepIndex;

			if (enabledIndex == 0) {

				// 当前用户编码
				String userCode = comp.getTf().getText();
				// 用户的邮箱
				String email = comp.getEmailTextField().getText();

				// Both values must be non-empty; they are stored before the other checks so later
				// steps read the same values.
				if (!userCode.equals("") && !email.equals("")) {
					setUserCode(userCode);
					setEmail(email);
					if (!checkEmail(email)) {
						errorDisplay(comp,
								NCLangRes.getInstance().getStrByID("loginui",
										"retrievepwd-000029"), event,
								preStepIndex);

					} else {
						try {
							// 调用用户验证服务
							IUserManagerQueryForUnlogin uqService = getUserQueryService();
							// Only a result of 0 lets the flow continue; any other value shows an
							// error and moves back.
							int result = uqService.queryUserByUserCode(userCode,
									email, comp.getDsName());
							if (result == 0) {
								second = (PassWordWizardStepPanel) curStep
										.getComp();
								second.setUserCodeValue(getUserCode());
								second.setEmailValue(getEmail());
								String captcha = "";
								// A BusinessException from the captcha service is reported and
								// ends handling here; other exceptions reach the outer catch.
								try {
									captcha = getcCaptchaService().getCaptcha(
											userCode);
								} catch (BusinessException e) {
									errorDisplay(comp,
											NCLangRes.getInstance().getStrByID(
													"loginui",
													"retrievepwd-000034"),
											event, preStepIndex);
									Logger.error("远程调用获取验证码服务失败");
									Logger.error(e.getMessage(), e);
									return;
								}
								// A null or empty captcha counts as failure, so no email is sent.
								if (captcha != null && !captcha.equals("")) {
									// 调用 EMAIL 发送验证码
									boolean isSuccess = sendEmail(email,
											captcha);

									// 启动计时
									if (isSuccess) {
										second.getTimer().setFlag(true);
										// Minute and second come from the second panel as strings;
										// a non-numeric value throws NumberFormatException, caught
										// by the outer catch after the email has already gone out.
										second.getTimer()
												.getTimer(
														Integer.parseInt(second
																.getMinute()),
														Integer.parseInt(second
																.getSecond()));
										setContainerContent(event, curStep);
									} else {
										errorDisplay(
												comp,
												NCLangRes
														.getInstance()
														.getStrByID("loginui",
																"retrievepwd-000022"),
												event, preStepIndex);
									}
								} else {
									errorDisplay(
											comp,
											NCLangRes
													.getInstance()
													.getStrByID("loginui",
															"retrievepwd-000023"),
											event, preStepIndex);
								}
							} else {
								errorDisplay(comp, NCLangRes.getInstance()
										.getStrByID("loginui",
												"retrievepwd-000018"), event,
										preStepIndex);
							}
						} catch (Exception e) {
							// Catches failures of the service lookup, the user query, the timer
							// start and anything else not handled above.
							errorDisplay(comp,
									NCLangRes.getInstance().getStrByID(
											"loginui", "retrievepwd-000033"),
									event, preStepIndex);
							Logger.error("远程调用用户验证服务失败");
							Logger.error(e.getMessage(), e);
						}
					}
				} else {
					errorDisplay(comp, NCLangRes.getInstance().getStrByID(
							"loginui", "retrievepwd-000016"), event,
							preStepIndex);
				}
			} else if (enabledIndex == 1) {
				// The captcha is checked under the key userCode + "_" + code, e.g. user "u01" with
				// code "4821" gives "u01_4821", using the user code stored during step 0.
				String code = comp.getCodeTextField().getText().trim();
				if (code != null && !code.equals("")) {
					try {
						int result = getcCaptchaService().checkCaptcha(
								getUserCode() + "_" + code);
						// 0 shows the third step and passes it the stored user code and email; 1
						// and 2 show different messages; any other value takes none of these
						// branches.
						if (result == 0) {
							setContainerContent(event, curStep);
							PassWordWizardStepPanel three = (PassWordWizardStepPanel) curStep
									.getComp();
							three.setUserCodeValue(getUserCode());
							three.setEmailValue(getEmail());
						} else if (result == 1) {
							errorDisplay(comp,
									NCLangRes.getInstance().getStrByID(
											"loginui", "retrievepwd-000024"),
									event, preStepIndex);
						} else if (result == 2) {
							errorDisplay(comp,
									NCLangRes.getInstance().getStrByID(
											"loginui", "retrievepwd-000030"),
									event, preStepIndex);
						}
					} catch (Exception e) {
						errorDisplay(comp,
								NCLangRes.getInstance().getStrByID("loginui",
										"retrievepwd-000034"), event,
								preStepIndex);
						Logger.error("远程调用验证码服务失败");
						Logger.error(e.getMessage(), e);
					}
				} else {
					errorDisplay(comp, NCLangRes.getInstance().getStrByID(
							"loginui", "retrievepwd-000025"), event,
							preStepIndex);
				}
			} else if (enabledIndex == 2) {
				// The new password must pass checkPassword and then checkAffirmPwd, each failing
				// with its own message, before the remote change is tried.
				boolean isSuccess = comp.checkPassword();
				if (isSuccess) {
					if (comp.checkAffirmPwd()) {
						try {
							IUserPasswordManageForUnlogin service = NCLocator
									.getInstance().lookup(
											IUserPasswordManageForUnlogin.class);
							service.changeUserPassWord(comp.getUser(),
									comp.getPwdValue(), comp.getDsName());
							FinishAction finish = null;
							// After the change succeeds, the model's public actions are replaced
							// by a single FinishAction bound to the dialog given through
							// setDialog.
							event.getModel().getPublicActions().getActions()
									.clear();
							finish = new FinishAction(getDialog());
							finish.setModel(event.getModel());
							event.getModel().getPublicActions().getActions()
									.add(finish);
							setContainerContent(event, curStep);
						} catch (Exception e) {
							// A failure in the lookup, the change call or the action swap leaves
							// the password step shown with an error.
							errorDisplay(comp,
									NCLangRes.getInstance().getStrByID(
											"loginui", "retrievepwd-000028"),
									event, preStepIndex);
							Logger.error("修改密码错误");
							Logger.error(e.getMessage(), e);
						}
					} else {
						errorDisplay(
								comp,
								NCLangRes.getInstance().getStrByID("smcomm",
										"UPP1005-000107"), event, preStepIndex);
					}
				} else {
					errorDisplay(comp, NCLangRes.getInstance().getStrByID(
							"loginui", "retrievepwd-000032"), event,
							preStepIndex);
				}
			}
		}

	}

	/**
	 * 错误处理
	 * 
	 * @param comp
	 * @param content
	 * @param event
	 * @param preStepIndex
	 */
	private void errorDisplay(PassWordWizardStepPanel comp, String content,
			WizardEvent event, int preStepIndex) {
		// Order matters: the message goes on the panel being left, the flag is cleared so the next
		// step-change event skips checking, and only then does the model move back.
		newLayout(comp, content, preStepIndex); // 设置面板内容
		setCheckPass(false); // 不通过校验
		preStep(event); // 返回上一步
	}

	/**
	 * 设置面板内容
	 * 
	 * @param event
	 * @param curStep
	 */
	private void setContainerContent(WizardEvent event, WizardStep curStep) {
		// Syncs the navigation bar, button bar and content panel to curStep and registers the bar
		// for the step's change notifications; resetting the flag keeps the next forward move
		// checked.
		getNavigationBar().setCurStep(event.getModel().getCurVisibleStepIndex());
		getNavigationBar().setSteps(event.getModel().getVisibleSteps());
		getNavigationBar().repaint();
		getNavigationButtonBar().setCurStep(curStep);
		getNavigationContentPanel().setCurStep(curStep);
		curStep.addChangedListener(getNavigationBar());
		setCheckPass(true);
	}

	/**
	 * 新的面板布局与错误提示显示
	 * 
	 * @param comp
	 * @param prompt
	 * @param step
	 */
	private void newLayout(PassWordWizardStepPanel comp, String prompt,
			int step) {
		// 设置提示文字
		comp.getErrorLabel(prompt);
		// The prompt and error icon are shown before the layout map is applied; a step index other
		// than 0, 1 or 2 shows them without changing the layout.
		comp.getErrorPrompt().setVisible(true);
		comp.getImgLabel().setIcon(comp.getErrorIcon());
		comp.getImgLabel().setVisible(true);

		if (step == 0) {
			comp.setFirstLayoutMap();
			comp.setNewLayout(comp.fcomMap);
		} else if (step == 1) {
			comp.setSecondLayoutMap();
			comp.setNewLayout(comp.scomMap);
		} else if (step == 2) {
			comp.setThreeLayoutMap();
			comp.setNewLayout(comp.tcomMap);
		}
	}

	/**
	 * 跳转到上一步
	 * 
	 * @param event
	 */
	private void preStep(WizardEvent event) {

		// A validation failure while moving back is only logged, so the error message stays on the
		// panel currently shown.
		try {
			event.getModel().preStep();
		} catch (WizardStepValidateException e) {
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 调用发送邮件的服务发送验证码
	 * 
	 * @param email
	 * @param captcha
	 */
	private boolean sendEmail(String email, String captcha) {
		// Builds an HTML mail greeting the part of the address before '@', carrying the captcha,
		// closing text and today's date, and sends it as one NCMessage; checkEmail has already
		// ensured an '@' after the first character, so substring cannot fail. Returns false when
		// sending throws.
		boolean isSuccess = true;
		// 消息内容
		String con = NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000039")
				+ email.substring(0, email.indexOf("@"))
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000040")
				+ captcha
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000041")
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000042")
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000043");
		// 邮件结尾
		String end = NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000044");
		// 邮件发送时间
		String time = "&nbsp;&nbsp;&nbsp;&nbsp;"
				+ UFDate.getDate(new Date()).toString();

		MessageVO vo = new MessageVO();
		vo.setContent(con + end + time);
		vo.setContenttype("html");
		vo.setReceiver(email);
		vo.setSubject(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000021"));
		NCMessage msg = new NCMessage();
		msg.setMessage(vo);

		try {
			SMSAndMailUtil.sendMailSMS(new NCMessage[] { msg });
		} catch (Exception e) {
			isSuccess = false;
			Logger.error("验证码邮件发送失败");
			Logger.error(e.getMessage(), e);
		}
		return isSuccess;
	}

	/**
	 * 用户查询服务
	 */
	private IUserManagerQueryForUnlogin getUserQueryService() throws Exception {
		return NCLocator.getInstance().lookup(
				IUserManagerQueryForUnlogin.class);
	}

	/**
	 * 验证码获取服务
	 */
	private ICaptchaService getcCaptchaService() {
		// Looked up on each call; a lookup failure surfaces in the caller's try block.
		return NCLocator.getInstance().lookup(
				ICaptchaService.class);
	}

	/**
	 * 校验邮箱
	 * 
	 * @param email
	 */
	private boolean checkEmail(String email) {
		boolean isRight = true;
		if (email.indexOf("@") == -1 || email.indexOf("@") == 0) {
			isRight = false;
		}
		if (email.indexOf(".") == 0
				|| email.lastIndexOf(".") < email.lastIndexOf("@")) {
			isRight = false;
		}
		return isRight;
	}

	/**
	 * Exceptions raised during navigation go to the handler through the navigation bar.
	 */
	public void setExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		this.getNavigationBar().setExceptionHandler(exceptionHandler);
	}

	public boolean isCheckPass() {
		return isCheckPass;
	}

	/**
	 * Cleared by errorDisplay and set again by wizardModelChanged and setContainerContent.
	 */
	public void setCheckPass(boolean isCheckPass) {
		this.isCheckPass = isCheckPass;
	}

	public String getUserCode() {
		return userCode;
	}

	/**
	 * Written during the step 0 check and read when checking the captcha and filling later step
	 * panels.
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public PassWordWizardDialog getDialog() {
		return dialog;
	}

	/**
	 * Dialog handed to the FinishAction installed after the password change.
	 */
	public void setDialog(PassWordWizardDialog dialog) {
		this.dialog = dialog;
	}
}
