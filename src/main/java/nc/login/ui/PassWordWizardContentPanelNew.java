/*
 * Drives a password-recovery wizard: it listens to a WizardModel and, whenever the current step
 * changes, runs the business check for the step being left before it shows the new one. Leaving
 * the first step checks the user code and email and queries the remote user service. It then
 * builds the password-check data, fetches a captcha, mails it and starts the second step's
 * countdown. Leaving the second step checks the typed captcha remotely, and leaving the third
 * changes the password and installs a finish action. Any failure draws an error on the step's
 * panel, clears isCheckPass and moves the model back one step. The userCode, email and checkerVO
 * fields and both caches carry data from one step to the next.
 */
package nc.login.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.ICaptchaService;
import nc.login.bs.IUserManagerQueryForUnlogin;
import nc.login.bs.IUserPasswordManageForUnlogin;
import nc.login.util.UserPassWordCheckerVO;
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

public class PassWordWizardContentPanelNew extends UIPanel implements
		IWizardModelListener {
	// 流程模型模型包含状态 以及列表(所处第几步第几步共有多少步)
	private WizardModel model = null;
	// 按钮栏(包括上一步 完成)
	private PassWordWizardButtonBar btnPane = null;
	// 中间的区域(显示页面布局)
	private NavigationPanel navPane = null;
	// 当前步骤(显示第几步第几步 )
	private NavigationBar navBar = null;
	// 异常面板
	private NavigationErrorPanel errorPane = null;
	// 框容器
	private PassWordWizardDialog dialog = null;
	// 异常时出现
	private JPanel errorBackPane = null;
	// 是否校验通过
	private boolean isCheckPass = true;
	// 用户名
	private String userCode = "";
	// 邮箱
	private String email = "";
	// 控制下步操作
	private PassWordWizarSecondStep second;
	// 用户密码校验数据
	private UserPassWordCheckerVO checkerVO;
	// 按用户名缓存的用户密码校验数据
	private Map<String, UserPassWordCheckerVO> checkerVoMap = new HashMap<String, UserPassWordCheckerVO>();
	// 用户和邮箱的校验结果
	// 只缓存校验不通过的返回码
	private Map<String, Integer> resultMap = new HashMap<String, Integer>();

	public PassWordWizardContentPanelNew(WizardModel model) {
		super();
		this.model = model;
		initUI();
	}

	protected void initUI() {
		// 框 的长为 647 宽为389
		setLayout(null);
		// The container has no layout manager, so every child below is placed with explicit bounds
		// inside the 647 x 389 area: nav bar at y 0-46, content at 46-349, separator at 349,
		// buttons at the bottom right.
		setBackground(new Color(220, 220, 220));
		navBar = createNavigationBar(this.model);
		navBar.setBounds(0, 0, 647, 46);
		add(navBar);
		navPane = new NavigationPanel();
		navPane.setBounds(0, 46, 641, 303);
		add(navPane);
		// 分隔栏
		JSeparator separator = new JSeparator();
		separator.setBounds(0, 349, 647, 2);
		add(separator);
		btnPane = new PassWordWizardButtonBar();
		btnPane.setBackground(null);
		btnPane.setBounds(380, 359, 260, 30);
		add(btnPane);
		// Registered last so that events only arrive once the bar and panels exist.
		this.model.addEventListener(this);
	}

	/**
	 * 创建步骤
	 * 
	 * @param model
	 * @return
	 */
	public NavigationBar createNavigationBar(WizardModel model) {
		return new NavigationBar(model);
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
	 * 
	 * 恢复正常界面
	 * 
	 */
	public void resumeNormalPanel() {
		// Undoes gotoErrorPane by removing its two panels, re-enabling the nav bar and putting
		// back the content and button panels.
		if (errorPane != null) {
			remove(errorPane);
		}
		if (errorBackPane != null) {
			remove(errorBackPane);
		}
		navBar.setEnabled(true);
		add(navPane, BorderLayout.CENTER);
		add(btnPane, BorderLayout.SOUTH);

		// Children were changed after the panel was shown, so it must be validated and repainted
		// to redraw.
		validate();
		repaint();
	}

	/**
	 * 
	 * 显示错误界面
	 * 
	 */
	public void gotoErrorPane(WizardException e) {
		// The nav bar is disabled while the error is shown, and the back button calls
		// resumeNormalPanel to restore it.
		navBar.setEnabled(false);
		errorPane = new NavigationErrorPanel();
		errorBackPane = new UIPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btn = new UIButton(NCLangRes.getInstance().getStrByID(
				"_beans", "UPP_Beans-000120"));
		errorBackPane.add(btn);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resumeNormalPanel();
			}
		});
		// With setLayout(null) the error panels only appear where the normal panels were because
		// their bounds are copied here.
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

	/**
	 * 改变当前状态并且更改面板
	 * */
	public void wizardModelChanged(WizardEvent event) {
		// 如果改变当前状态 则调到当前的步骤 并改变步骤面板
		if (event.getEventType() == 1) {
			// 上次校验通过时 执行当前步骤的业务校验
			if (isCheckPass) {
				// 改变页面
				setContentPanel(event);
			} else {
				// 上次校验未通过(已退回上一步) 重置为通过并显示当前步骤
				setCheckPass(true);
				// Runs for the change caused by a rollback: the previous step is shown again with
				// its error, and the flag is set back so the next forward move is checked.
				WizardStep curStep = event.getModel().getCurStep();
				setContainerContent(event, curStep);
			}
			return;
		}
		// Types 5, 6 and 7 only refresh the visible steps on the nav bar; any other type is
		// ignored.
		if (event.getEventType() == 5
				|| event.getEventType() == 6
				|| event.getEventType() == 7) {
			getNavigationBar().setSteps(event.getModel().getVisibleSteps());
			getNavigationBar().repaint();
			return;
		}
	}

	/**
	 * 改变第几步第几步的面板
	 */
	private void setContentPanel(WizardEvent event) {
		// Returns without redrawing when the model has no current step.
		WizardStep curStep = event.getModel().getCurStep();
		if (curStep == null)
			return;
		// 获取上一个步骤
		WizardStep preStep = event.getModel().getPreStep();
		// 如果是第一步 没有上一步
		if (preStep == null) {
			// 设置界面
			setContainerContent(event, curStep);
		} else {
			// 否则获取当前是第几步 到第几步去 现在是1/3 到 2/3去
			int curStepIndex = event.getModel().getCurStepIndex();
			// Uses the smaller of the two indexes: moving forward from 0 to 1 gives 0 and runs
			// doFirstSetp, and from 1 to 2 gives 1 and runs doSecondStep.
			int preStepIndex = event.getModel().getPreVisibleStepIndex();
			int enabledIndex = preStepIndex > curStepIndex ? curStepIndex
					: preStepIndex;
			// 按离开的步骤下标(从0开始)执行对应步骤的业务
			if (enabledIndex == 0) {
				doFirstSetp(event, curStep, preStep, preStepIndex);
			} else if (enabledIndex == 1) {
				doSecondStep(event, curStep, preStep, preStepIndex);
			} else if (enabledIndex == 2) {
				// Any index above 2 runs no check and leaves the display unchanged.
				doThirdStep(event, curStep, preStep, preStepIndex);
			}
		}
	}

	/**
	 * 显示错误信息
	 * */
	private void errorDisplay(BaseStepPanel comp, String content,
			WizardEvent event, int preStepIndex) {
		// The flag must be cleared before preStep, because preStep raises the change event that
		// wizardModelChanged reads it on.
		newLayout(comp, content, preStepIndex);
		setCheckPass(false);
		preStep(event);
	}

	/**
	 * 设置界面
	 * */
	private void setContainerContent(WizardEvent event, WizardStep curStep) {
		// Brings the nav bar, button bar and content panel to curStep and sets the flag to true,
		// so every successful path ends here.
		getNavigationBar().setCurStep(event.getModel().getCurVisibleStepIndex());
		getNavigationBar().setSteps(event.getModel().getVisibleSteps());
		getNavigationBar().repaint();
		getNavigationButtonBar().setCurStep(curStep);
		getNavigationContentPanel().setCurStep(curStep);
		curStep.addChangedListener(getNavigationBar());
		setCheckPass(true);
		return;
	}

	/**
	 * 错误面板布局
	 * */
	private void newLayout(BaseStepPanel comp, String prompt, int step) {
		// Shows the prompt and the error icon, then rebuilds the panel from its comMap.
		comp.getErrorLabel(prompt);
		comp.getErrorPrompt().setVisible(true);
		comp.getImgLabel().setIcon(comp.getErrorIcon());
		comp.getImgLabel().setVisible(true);
		comp.setLayoutMap();
		comp.setNewLayout(comp.comMap);
	}

	/**
	 * 返回上一步
	 * */
	private void preStep(WizardEvent event) {
		// A validation failure while going back is only logged.
		try {
			event.getModel().preStep();
		} catch (WizardStepValidateException e) {
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 执行第一步的具体业务, 1首先验证邮箱的简单格式, 2判定该用户是否存在该邮箱 3给出验证码并发送邮件,出错时返回操作窗口
	 * 
	 * @param event
	 * @param curStep
	 * @param preStep
	 * @param preStepIndex
	 */
	private void doFirstSetp(WizardEvent event, WizardStep curStep,
			WizardStep preStep, int preStepIndex) {

		// 获取第一步面板
		PassWordWizardFirstStep comp = (PassWordWizardFirstStep) preStep
				.getComp();
		// 获取用户名
		String userCode = comp.getUserTextField().getText();
		// 获取邮箱
		String email = comp.getEmailTextField().getText();
		// 用户名或邮箱为空
		if (userCode.equals("") || email.equals("")) {
			// An empty user code or email stops the step before any field is stored or any remote
			// call is made.
			errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000016"), event, preStepIndex);
		} else {
			// Stored before the email check because checkUser, setCheckerVoMap, getCaptcha and
			// setClock all read these fields rather than parameters.
			setUserCode(userCode);
			setEmail(email);
			// 验证邮箱名称的简单合法性
			if (!checkEmail(email)) {
				errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000029"), event, preStepIndex);
			} else {
				// A result of 0 means the remote service accepted the user and email pair, and
				// every other value falls to the error below.
				int result = checkUser(comp, event, preStepIndex);
				if (result == 0) {
					// 获得用户密码的校验数据
					setCheckerVoMap(comp, event, preStepIndex);
					// setCheckerVoMap has already shown its own error and rolled back when no
					// entry was stored, so nothing more is shown.
					if (!checkerVoMap.containsKey(getUserCode())) {
						return;
					}
					// 获取第二步数据
					second = (PassWordWizarSecondStep) curStep.getComp();
					// 第二步
					second.setUserCodeValue(getUserCode());
					second.setEmailValue(getEmail());
					String captcha = getCaptcha(comp, event, preStepIndex);
					if (null != captcha && !captcha.equals("")) {
						setClock(captcha, comp, event, curStep, preStepIndex);
					} else if (event.getModel().getCurStep() == curStep) {
						errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
								"retrievepwd-000023"), event, preStepIndex);
					}
				} else {
					errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
							"retrievepwd-000018"), event, preStepIndex);
				}
			}
		}
	}

	/**
	 * 执行第二步的具体业务, 1验证码有效性判定
	 * 
	 * @param event
	 * @param curStep
	 * @param preStep
	 * @param preStepIndex
	 */
	private void doSecondStep(WizardEvent event, WizardStep curStep,
			WizardStep preStep, int preStepIndex) {
		// preStep is the step being left, so its panel holds the code the user typed.
		PassWordWizarSecondStep scomp = (PassWordWizarSecondStep) preStep
				.getComp();
		// 输入的验证码
		String code = scomp.getCodeTextField().getText().trim();
		// 用户没有输入验证码
		if (code == null || code.equals("")) {
			errorDisplay(scomp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000025"), event, preStepIndex);
		} else {
			// 远程验证服务
			checkInputCaptcha(scomp, event, curStep, preStepIndex, code);
		}
	}

	/**
	 * 执行第三步的具体业务, 1首先判定第一次输入的密码有效性, 2判定第二次输入的密码与第一次是否相同 3不相同则报错
	 * 4相同则调用远程服务,修改密码,并提示进行下一步
	 */
	private void doThirdStep(WizardEvent event, WizardStep curStep,
			WizardStep preStep, int preStepIndex) {
		// The password rules are checked first, and the confirmation is compared only once they
		// pass.
		PassWordWizardThirdStep tcomp = (PassWordWizardThirdStep) preStep
				.getComp();

		// 判断输入的密码规则是否问题
		boolean isSuccess = tcomp.checkPassword();
		// 如果密码规则验证成功 验证确认密码是否与密码相同
		if (isSuccess) {
			if (tcomp.checkAffirmPwd()) {
				// Runs only when both checks pass.
				updatePwd(tcomp, event, curStep, preStepIndex);
			} else {
				errorDisplay(tcomp, NCLangRes.getInstance().getStrByID("smcomm",
						"UPP1005-000107"), event, preStepIndex);
			}
		} else {
			errorDisplay(tcomp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000032"), event, preStepIndex);
		}
	}

	/**
	 * 发送邮件
	 * 
	 * @param email
	 * @param captcha
	 */
	private boolean sendEmail(String email, String captcha) {
		boolean isSuccess = true;
		MessageVO vo = new MessageVO();
		// 邮件的内容 包含验证码信息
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
		String end = NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000044");
		String time = "&nbsp;&nbsp;&nbsp;&nbsp;"
				+ UFDate.getDate(new Date()).toString();
		vo.setContent(con + end + time);
		// Sent as HTML, which is why the spaces before the date are written as entities.
		vo.setContenttype("html");
		// 邮箱地址
		vo.setReceiver(email);
		// 邮件主题
		vo.setSubject(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000021"));
		NCMessage msg = new NCMessage();
		msg.setMessage(vo);
		try {
			SMSAndMailUtil.sendMailSMS(new NCMessage[] { msg });
		} catch (Exception e) {
			// Any exception from sending makes this return false, and setClock then shows the send
			// error.
			isSuccess = false;
			Logger.error("验证码邮件发送失败");
			Logger.error(e.getMessage(), e);
		}
		return isSuccess;
	}

	/**
	 * 获取远程用户查询接口
	 * 
	 * @return
	 * @throws Exception
	 */
	private IUserManagerQueryForUnlogin getUserQueryService() throws Exception {
		return NCLocator.getInstance().lookup(
				IUserManagerQueryForUnlogin.class);
	}

	/**
	 * 获得远程验证码服务
	 * 
	 * @return
	 */
	private ICaptchaService getCaptchaService() {
		return NCLocator.getInstance().lookup(
				ICaptchaService.class);
	}

	/**
	 * 验证邮箱名称的简单合法性
	 * 
	 * @param email
	 * @return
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
	 * 远程校验用户
	 * 
	 * @param comp
	 * @param event
	 * @param preStepIndex
	 * @return
	 */
	private int checkUser(BaseStepPanel comp, WizardEvent event, int preStepIndex) {
		// Starts at 1 so that a failed remote call is treated as a rejected user.
		int result = 1;
		if (resultMap.get(getUserCode() + "_" + getEmail()) == null) {
			try {
				IUserManagerQueryForUnlogin uqService = getUserQueryService();
				result = uqService.queryUserByUserCode(getUserCode(),
						getEmail(), comp.getDsName());
				// Only failures are cached, so an accepted pair is queried again on every attempt.
				if (result != 0) { // 缓存校验不通过的返回码
					resultMap.put(getUserCode() + "_" + getEmail(), result);
				}
			} catch (Exception e) {
				// The error is shown here, and the caller then sees the non-zero result as well.
				errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000033"), event, preStepIndex);
				Logger.error("校验用户失败");
				Logger.error(e.getMessage(), e);
			}
		} else {
			result = resultMap.get(getUserCode() + "_" + getEmail());
		}
		return result;

	}

	/**
	 * 获取用户密码校验的数据
	 * 
	 * @param comp
	 * @param event
	 * @param preStepIndex
	 */
	private void setCheckerVoMap(BaseStepPanel comp, WizardEvent event,
			int preStepIndex) {
		// Built once per user code and reused on later attempts, even if the email differs.
		try {
			if (checkerVoMap.get(getUserCode()) == null) {
				checkerVO = CreateCheckerVO.buildCheckerVO(getUserCode(),
						getEmail(), comp.getDsName());
				checkerVoMap.put(getUserCode(), checkerVO);
			} else {
				checkerVO = checkerVoMap.get(getUserCode());
			}
		} catch (nc.vo.pub.BusinessException e) {
			// On failure nothing is stored in the map, and doFirstSetp uses that to stop.
			errorDisplay(comp, e.getMessage(), event, preStepIndex);
			Logger.error("获取用户密码校验数据失败");
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param comp
	 * @param event
	 * @param preStepIndex
	 * @return
	 */
	private String getCaptcha(BaseStepPanel comp, WizardEvent event,
			int preStepIndex) {
		// Stays empty when the service throws, after the error has been shown and the model rolled
		// back.
		String captcha = "";
		try {
			captcha = getCaptchaService().getCaptcha(userCode);
		} catch (nc.vo.pub.BusinessException e) {
			errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000034"), event, preStepIndex);
			Logger.error("获取验证码失败");
			Logger.error(e.getMessage(), e);
		}
		return captcha;
	}

	/**
	 * 给邮箱发送邮件 并开启定时器
	 * 
	 * @param captcha
	 * @param comp
	 * @param event
	 * @param curStep
	 * @param preStepIndex
	 */
	private void setClock(String captcha, BaseStepPanel comp,
			WizardEvent event, WizardStep curStep, int preStepIndex) {
		// The second step is only shown after the mail is sent, so a send failure leaves no
		// countdown running.
		if (sendEmail(email, captcha)) {
			// 获取定时器 设置正在工作状态
			second.getTimer().setFlag(true);
			// The countdown length comes from the minute and second text of the second step's
			// panel, parsed as integers.
			second.getTimer().getTimer(
					Integer.parseInt(second.getMinute()),
					Integer.parseInt(second.getSecond()));
			setContainerContent(event, curStep);
		} else {
			errorDisplay(comp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000022"), event, preStepIndex);
		}
	}

	/**
	 * 检查输入的验证码是否有效
	 * 
	 * @param scomp
	 * @param event
	 * @param curStep
	 * @param preStepIndex
	 * @param code
	 */
	private void checkInputCaptcha(BaseStepPanel scomp, WizardEvent event,
			WizardStep curStep, int preStepIndex, String code) {
		try {
			// The service receives userCode + "_" + code, for example "admin_1234".
			int result = getCaptchaService().checkCaptcha(
					getUserCode() + "_" + code);
			if (result == 0) {
				// Any result other than 0, 1 or 2 takes no branch, so nothing is shown or rolled
				// back.
				setThreeStep(event, curStep);
			} else if (result == 1) {
				errorDisplay(scomp, NCLangRes.getInstance().getStrByID(
						"loginui", "retrievepwd-000024"), event, preStepIndex);
			} else if (result == 2) {
				errorDisplay(scomp, NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000030"), event, preStepIndex);
			}
		} catch (Exception e) {
			errorDisplay(scomp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000034"), event, preStepIndex);
			Logger.error("远程调用验证码服务失败");
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 前往下一步面
	 * 
	 * @param event
	 * @param curStep
	 */
	private void setThreeStep(WizardEvent event, WizardStep curStep) {
		// Shown first, then filled with the user, email and checkerVO gathered in the first step.
		setContainerContent(event, curStep);
		PassWordWizardThirdStep three = (PassWordWizardThirdStep) curStep
				.getComp();
		// 用户名
		three.setUserCodeValue(getUserCode());
		// 邮箱
		three.setEmailValue(getEmail());
		// 用户密码校验参数
		three.setCheckerVO(checkerVO);
		// 获取说明文字
		three.getExplain(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000037")
				+ checkerVO.getLeveVo().getMinimumLength()
				// 最小长度
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000045")
				+ checkerVO.getVerifier().getTitle()
				// 规则校验器title
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000038"));
		// Rebuilt after the hint text is set so the layout includes it.
		three.setLayoutMap();
		three.setNewLayout(three.comMap);
	}

	/**
	 * 修改密码
	 * 
	 * @param tcomp
	 * @param event
	 * @param curStep
	 * @param preStepIndex
	 */
	private void updatePwd(PassWordWizardThirdStep tcomp, WizardEvent event,
			WizardStep curStep, int preStepIndex) {
		try {
			IUserPasswordManageForUnlogin iup = NCLocator
					.getInstance().lookup(
							IUserPasswordManageForUnlogin.class);
			// Uses the user object held by checkerVO from the first step together with the
			// password typed on the third panel.
			iup.changeUserPassWord(checkerVO.getUserVo(), tcomp.getPwdValue(),
					tcomp.getDsName());
			// 改变完成事件 完成操作
			event.getModel().getPublicActions().getActions().clear();
			FinishAction finish = new FinishAction(getDialog());
			finish.setModel(event.getModel());
			event.getModel().getPublicActions().getActions().add(finish);
			setContainerContent(event, curStep);
			// 如果修改密码抛出异常 则出现错误
		} catch (Exception e) {
			// Any exception from the lookup or the change rolls back with the same message.
			errorDisplay(tcomp, NCLangRes.getInstance().getStrByID("loginui",
					"retrievepwd-000028"), event, preStepIndex);
			Logger.error("修改密码错误");
			Logger.error(e.getMessage(), e);
		}
	}

	public void setExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		// Only the nav bar receives the handler here, and the dialog sets it on actions and steps.
		getNavigationBar().setExceptionHandler(exceptionHandler);
	}

	public boolean isCheckPass() {
		return isCheckPass;
	}

	public void setCheckPass(boolean isCheckPass) {
		this.isCheckPass = isCheckPass;
	}

	public String getUserCode() {
		return userCode;
	}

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

	public void setDialog(PassWordWizardDialog dialog) {
		this.dialog = dialog;
	}

	public UserPassWordCheckerVO getCheckerVO() {
		return checkerVO;
	}

	public void setCheckerVO(UserPassWordCheckerVO checkerVO) {
		this.checkerVO = checkerVO;
	}

}
