/*
 * Second page of the password-retrieval wizard: it shows a prompt with the code's time limit, then
 * a code label, an input field and a resend button in one row. Pressing resend asks the captcha
 * service for a code for the entered user and mails it to the entered address. On success it
 * starts the timer and shows a green notice; on failure it shows the red error box and re-enables
 * the button. Every layout change calls setLayoutMap, which rebuilds the shared comMap, and then
 * setNewLayout, which reads that map.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.ICaptchaService;
import nc.message.pub.mobile.SMSAndMailUtil;
import nc.message.vo.MessageVO;
import nc.message.vo.NCMessage;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UITextField;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

/**
 * 填写验证码界面与逻辑
 * 
 */

public class PassWordWizarSecondStep extends BaseStepPanel {

	private static final long serialVersionUID = -5615994606153794265L;

	// 邮件验证码输入框
	private UITextField codeTextField = new UITextField();

	private JLabel codeLabel = new JLabel();// 验证码标签

	private JButton againSend = new JButton();

	/**
	 * Created in initUI with the prompt label and the resend button, and replaced only through
	 * setTimer.
	 */
	private PassWordTimer timer = null;// 验证码时间定时器

	public PassWordTimer getTimer() {
		return timer;
	}

	public void setTimer(PassWordTimer timer) {
		this.timer = timer;
	}

	/**
	 * 构造函数
	 */
	public PassWordWizarSecondStep(String dsName) {
		super(dsName);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// 生成提示文字
		add(this.getExplain(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000010")
				+ "&nbsp;&nbsp;<font color='#de710d' size='4'><strong>"
				+ this.getMinute() + ":" + this.getSecond()
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000020")
				+ "</strong></font>&nbsp;&nbsp;"
				+ NCLangRes.getInstance().getStrByID("loginui",
						"retrievepwd-000011")));
		// 生成错误信息提示红色框
		add(this.getErrorLabel(""));
		// 生成提示错误的图标
		add(this.getErrorImgLabel());
		// 设置验证码标签信息
		codeLabel.setText(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000009"));
		codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The label, input field and resend button share one row at explain height plus
		// initialHeight; setLayoutMap repeats these same bounds, so a change here must be mirrored
		// there.
		codeLabel.setBounds(145, this.getExplainHeight() + initialHeight, 50, 20);
		// 添加验证码标签和输入框
		add(codeLabel);
		codeTextField.setBounds(205, this.getExplainHeight() + initialHeight, 230, 22);
		add(this.codeTextField);
		// 点击输入框时隐藏错误提示
		codeTextField.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking into the field hides the error box; the map is rebuilt first because
				// setNewLayout reads comMap.
				PassWordWizarSecondStep.this.setErrorLabelVisible("", false);
				PassWordWizarSecondStep.this.setLayoutMap();
				PassWordWizarSecondStep.this
						.setNewLayout(PassWordWizarSecondStep.this.comMap);
			}
		});
		// 初始化验证码定时器对象
		timer = new PassWordTimer(this.getJlbExplain(), this.getAgainSend());
		// 重新发送验证码按钮
		againSend.setText(NCLangRes.getInstance().getStrByID("loginui",
				"retrievepwd-000035"));
		// Starts disabled; this class enables it only after a failed resend.
		againSend.setEnabled(false);
		againSend.setBounds(445, this.getExplainHeight() + initialHeight, 80, 22);
		againSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The button is disabled and the timer flag cleared before a new code is
				// requested; the outcome below decides whether the button comes back.
				againSend.setEnabled(false);
				timer.setFlag(false);
				PassWordWizarSecondStep.this.setErrorLabelVisible("", false);
				PassWordWizarSecondStep.this.setLayoutMap();
				PassWordWizarSecondStep.this
						.setNewLayout(PassWordWizarSecondStep.this.comMap);
				// 调用邮件验证码方法
				String captcha = "";
				// If the service throws, captcha stays empty, so after the error box is shown the
				// empty-string branch below re-enables the button; a null return takes that same
				// branch without any message.
				try {
					captcha = getcCaptchaService().getCaptcha(
							getUserCodeValue());
				} catch (BusinessException e) {
					PassWordWizarSecondStep.this.setErrorLabelVisible(
							NCLangRes.getInstance().getStrByID("loginui",
									"retrievepwd-000034"), true);
					PassWordWizarSecondStep.this.setLayoutMap();
					PassWordWizarSecondStep.this
							.setNewLayout(PassWordWizarSecondStep.this.comMap);
					e.printStackTrace();
				}
				if (captcha != null && !captcha.equals("")) {
					// 调用邮件发送方法
					if (sendEmail(getEmailValue(), captcha)) {
						// 开启验证码定时器
						timer.setFlag(true);
						// Minute and second come from the base panel as strings and must parse as
						// integers, or parseInt throws out of this listener after the mail has
						// already been sent.
						timer.getTimer(
								Integer.parseInt(PassWordWizarSecondStep.this
										.getMinute()),
								Integer.parseInt(PassWordWizarSecondStep.this
										.getSecond()));
						// 提示已发送
						setSendSuccess(NCLangRes.getInstance().getStrByID(
								"loginui", "retrievepwd-000036"), true, 2);
					} else {
						// On a mail failure the red error box is shown and the button is
						// re-enabled so the user can try again.
						PassWordWizarSecondStep.this.setErrorLabelVisible(
								NCLangRes.getInstance().getStrByID("loginui",
										"retrievepwd-000022"), true);
						// 重新设置布局添加控件
						PassWordWizarSecondStep.this.setLayoutMap();
						PassWordWizarSecondStep.this
								.setNewLayout(PassWordWizarSecondStep.this.comMap);
						againSend.setEnabled(true);
					}
				} else {
					againSend.setEnabled(true);
				}
			}
		});
		add(this.againSend);
	}

	/**
	 * 获取验证码服务
	 */
	private ICaptchaService getcCaptchaService() {
		return NCLocator.getInstance().lookup(
				ICaptchaService.class);
	}

	/**
	 * 发送验证码
	 * 
	 * @param email 收件邮箱
	 * @param captcha 验证码
	 * @return 是否发送成功
	 */
	private boolean sendEmail(String email, String captcha) {
		// Builds an HTML body from localized fragments, the local part of the address, the code
		// and today's date, and sends it as a single message; only exceptions from sendMailSMS are
		// caught, logged and turned into false.
		boolean isSuccess = true;
		MessageVO vo = new MessageVO();

		// The address must be non-null and contain '@': for "user@host" the body uses "user",
		// while an address without '@' makes indexOf return -1, so substring throws before the try
		// block is reached.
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

	@Override
	public void setLayoutMap() {

		// A new map is built on every call, so entries from earlier layouts never linger, and
		// callers must call this before reading comMap.
		this.comMap = new HashMap<JComponent, int[]>();

		// The icon top is 49 plus the explain height plus 20, pulled up by however much the error
		// box exceeds 22 px: with explain height 40 and error height 30 it is 49+40+20-8 = 101,
		// and with error height 22 it is 109.
		this.comMap
				.put(this.getImgLabel(),
						new int[] {
								145,
								49 + this.getExplainHeight()
										+ 20
										- ((this.getErrorInfoHeight() > 22) ? this
												.getErrorInfoHeight() - 22 : 0),
								50, this.getErrorInfoHeight() });

		// 验证码输入框
		this.comMap.put(this.codeLabel, new int[] { 145,
				this.getExplainHeight() + initialHeight, 50, 20 });
		this.comMap.put(this.codeTextField, new int[] {
				205,
				this.getExplainHeight() + initialHeight, 230, 22 });
		this.comMap.put(this.againSend, new int[] {
				445, this.getExplainHeight() + initialHeight,
				80, 22 });
	}

	/**
	 * 设置返回信息颜色
	 */
	private void setSendSuccess(String successMsg, boolean isVisible, int step) {

		// Reuses the error prompt for a success notice by recolouring it green and swapping in the
		// success icon, then lays the panel out again.
		this.getErrorLabel(successMsg);
		this.getErrorPrompt().setBackground(new Color(241, 255, 241));
		this.getErrorPrompt().setBorder(
				BorderFactory.createLineBorder(new Color(61, 146, 135)));
		this.getErrorPrompt().setForeground(new Color(81, 175, 81));
		this.getErrorPrompt().setVisible(isVisible);
		this.getImgLabel().setIcon(this.getStatusSucceedIcon());
		this.getImgLabel().setVisible(isVisible);
		Map<JComponent, int[]> layoutMap = null;

		// 设置布局
		this.setLayoutMap();
		layoutMap = this.comMap;

		this.setNewLayout(layoutMap);
	}

	public JButton getAgainSend() {
		return againSend;
	}

	/**
	 * The timer and the listener added in initUI keep the button created at construction; a button
	 * set here only changes what getAgainSend returns and what setLayoutMap puts in the map.
	 */
	public void setAgainSend(JButton againSend) {
		this.againSend = againSend;
	}

	public UITextField getCodeTextField() {
		return codeTextField;
	}

	public void setCodeTextField(UITextField codeTextField) {
		this.codeTextField = codeTextField;
	}
}
