/*
 * Builds one screen of a password-recovery wizard, picked by the constructor string "1" to "4":
 * user code plus email entry, emailed captcha entry with a resend button and countdown, new
 * password plus confirmation, and a success screen. Every component is placed with absolute bounds
 * computed from the measured heights of the HTML explanation label and the shared error/notice
 * label. When a message changes, setErrorLabelVisible or setSendSuccess re-measures the label,
 * rebuilds that step's layout map and moves the rows below it. getUser, the resend action and
 * checkPassword read userCodeValue and emailValue rather than the text fields, so those must be
 * set through their setters first.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.rbac.userpassword.IUserPasswordChecker;
import nc.login.bs.CpatchaValidTimeTool;
import nc.login.bs.ICaptchaService;
import nc.login.bs.IUserManagerQueryForUnlogin;
import nc.message.pub.mobile.SMSAndMailUtil;
import nc.message.vo.MessageVO;
import nc.message.vo.NCMessage;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UIPasswordField;
import nc.ui.pub.beans.UITextField;
import nc.ui.pub.beans.wizard.WizardStep;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelFinder;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

/**
 * 找回密码向导各步骤面板
 * 
 */

@SuppressWarnings( { "unchecked", "unused", "resource" })
public class PassWordWizardStepPanel extends UIPanel{
	
	private static final long serialVersionUID = 2848222500300394944L;
	/** 向导步骤*/
	private WizardStep step = null;
	
	/** 用户代码/名称输入框*/
	private UITextField userTextField = new UITextField();
	
	/** 邮箱输入框*/
	private UITextField emailTextField = new UITextField();

	/** 验证码输入框*/
	private UITextField codeTextField = new UITextField();
	
	/** 密码框*/
	private UIPasswordField passwordField = new UIPasswordField();
	
	/** 再次输入密码框*/
	private UIPasswordField affirmField = new UIPasswordField();
	
	/** 错误提示语标签*/
	private JLabel errorPrompt = new JLabel();
	
	/** 错误信息图标*/
	private JLabel imgLabel = new JLabel();

	/** 用户名输入框的文字*/
	private JLabel userLabel = new  JLabel();
	
	/** 邮箱输入框的文字*/
	private JLabel emailLabel = new  JLabel();
	
	/** 验证码输入框的文字*/
	private JLabel codeLabel = new JLabel();

	/** 说明*/
	private JLabel explain = new JLabel();
	
	/** 密码输入框文字*/
	private JLabel passwordLabel = new JLabel();
	
	/** 再次输入密码文字*/
	private JLabel affirmLabel = new JLabel();
	
	/** 密码验证成功图标*/
	private JLabel succeedImgLbl = new JLabel();
	
	/** 第二个步骤面板重新发送*/
	private JButton againSend  = new JButton();
	
	/** 第一个步骤面板各输入框的布局map*/
	Map<JComponent,int[]> fcomMap = null;

	/** 第二个步骤面板各输入框的布局map*/
	Map<JComponent,int[]> scomMap = null;
	
	/** 第三个步骤面板各输入框的布局map*/
	Map<JComponent,int[]> tcomMap = null;
	
	/** 错误图标*/
	private ImageIcon errorIcon = null;
	
	/** 密码输入正确图标*/
	private ImageIcon succeedIcon = null;
	
	/** 成功图标*/
	private ImageIcon successIcon = null;
	
	/** 总说明标签的高度*/
	private int explainHeight = 0 ;
	
	/** 总说明标签的宽度*/
	private int explainWidth = 0 ;
	
	/** 第2个步骤中jlbExplain需要动态改变，因此设为成员变量*/
	private JLabel jlbExplain = null; 
	
	/** 错误信息标签的高度*/
	private int errorInfoHeight = 0 ;
	
	/** 输入的用户名*/
	private String userCodeValue = "";
	
	/** 输入的邮箱*/
	private String  emailValue = "";
	
	/** 倒计时Timer 用于设置验证码在一定的时间后过期 重新发送的时候重新计时*/
	private PassWordTimer timer = null;

	/** 数据源名称 */
	private String dsName = null;
	
	/**
	 * 构造方法
	 * 
	 * @param descrip 显示的步骤面板
	 * @param dsName 数据源名称
	 */
	public PassWordWizardStepPanel(String descrip, String dsName){
		// With no layout manager, every child keeps only what setBounds gives it, so any change in
		// height must be pushed through the layout maps.
		setLayout(null);
		this.dsName = dsName;
		// Any other string leaves the panel empty, and a null descrip throws because equals is
		// called on it.
		if (descrip.equals("1")) {
			this.initFContentPanel();
			// The map is built after the init so it holds the same bounds, computed with the
			// height of the empty, hidden error label.
			this.setFirstLayoutMap();
		} else if(descrip.equals("2")) {
			this.initSContentPanel();
			this.setSecondLayoutMap();
		} else if(descrip.equals("3")) {
			this.initTContentPanel();
			this.setThreeLayoutMap();
		} else if(descrip.equals("4")) {
			this.initFourContentPanel();
		}
	}
	
	/**
	 * 初始化第一个步骤面板
	 */
	public void initFContentPanel() {
		/** 第一个步骤说明文字 */
		add(getExplain("<HTML><tr valign='middle'>"+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000006")+"</tr></HTML>")); 
		/** 错误提示语*/
		add(getErrorLabel(""));
		/** 错误信息图标*/
		add(getErrorImgLabel());
		/** 用户名输入框文字*/
		userLabel.setText(NCLangRes.getInstance().getStrByID("loginui", "loginuires-000001"));
		userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Rows stack below the explanation and error label: with an explanation height of 40 and
		// an error height of 18, the user row sits at 50+40+18+10 = 118 and the email row at
		// 60+40+18+32 = 150.
		userLabel.setBounds(145, 50+getExplainHeight()+getErrorInfoHeight()+10, 50, 20);
		add(userLabel);
		/** 用户名输入框*/
		userTextField.setName("userTextField");
		userTextField.setBounds(205, 50+getExplainHeight()+getErrorInfoHeight()+10, 230, 22);
		add(userTextField);
		/** 邮箱输入框文字*/
		emailLabel.setText(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000008"));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		emailLabel.setBounds(145, 60+getExplainHeight() + getErrorInfoHeight()+32, 50, 20);
		add(emailLabel);
		/** 邮箱输入框*/
		emailTextField.setBounds(205, 60+getExplainHeight()+getErrorInfoHeight()+32, 230, 22);
		add(emailTextField);
		/** 注册鼠标点击事件*/
		userTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Clicking a field clears and hides the message, and the step 1 layout is
				// recomputed with the empty label's height so the rows move back up.
				setErrorLabelVisible("", false, 1);
			}
		});
		emailTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				setErrorLabelVisible("", false, 1);
			}
		});
	}
	
	/**
	 * 按布局map重新设置各组件的位置
	 * 
	 * @param comMap
	 */
	public void setNewLayout(Map<JComponent,int[]> comMap) {
		// Each value is read as {x, y, width, height}. Components missing from the map, such as
		// errorPrompt and the explanation, keep their current bounds.
		for(Map.Entry<JComponent,int[]> entry : comMap.entrySet()){
			entry.getKey().setBounds(entry.getValue()[0], entry.getValue()[1], entry.getValue()[2], entry.getValue()[3]);
		}
		this.repaint();
	}
	
	/**
	 * 获取密码修改说明
	 */
	private JLabel getExplain(String content) {
		// Each call replaces jlbExplain, and in step 2 that label is the one handed to the timer.
		jlbExplain =new JLabel(content);
		jlbExplain.setForeground(new Color(153,153,153));
		// The HTML is laid out at the fixed label width of 486 with unbounded height, so the
		// minimum vertical span is the wrapped text height; 4 pixels are added as padding.
		View v = BasicHTML.createHTMLView(jlbExplain, jlbExplain.getText());
		v.setSize(486, Integer.MAX_VALUE);  
		float span = v.getMinimumSpan(View.Y_AXIS);
		int h = (int)span +4;
		int w = (int)v.getMaximumSpan(View.X_AXIS);
		setExplainHeight(h); //获取Label的高度
		setExplainWidth(w);
		// The explanation is fixed at y=30, and every row below is offset by the explainHeight
		// stored above.
		jlbExplain.setBounds(76, 30, 486, h);//这里是jlb的高度，但是设置的时候需要以字体的高度为准，否则会截取部分高度
		return jlbExplain;
	}
	
	/**
	 * 获取错误信息
	 */
	public JLabel getErrorLabel(String content) {
		// One errorPrompt label is reused for all messages. Each call hides it, resets it to the
		// red error style and re-measures it, so callers must set visibility and colours
		// afterwards.
		if(null == errorPrompt){
			errorPrompt = new JLabel();
		}
		errorPrompt.setVisible(false);
		errorPrompt.setText("<html><tr valign='middle'>"+content+"</tr></html>");
		errorPrompt.setOpaque(true);
		errorPrompt.setVerticalAlignment(JLabel.CENTER);
		errorPrompt.setFont(new Font("",Font.PLAIN,12));
		View errorView = BasicHTML.createHTMLView(errorPrompt, errorPrompt.getText());
		errorView.setSize(230, Integer.MAX_VALUE);
		// The stored height feeds getErrorImgLabel and every layout map, so this method must run
		// before them.
		int errorh = (int)errorView.getMinimumSpan(View.Y_AXIS) -2;//默认的高度不对，还需要减掉2个像素
		setErrorInfoHeight(errorh);
		errorPrompt.setBackground(new Color(255,241,241));
		errorPrompt.setBorder(BorderFactory.createLineBorder(new Color(237,138,115)));
		errorPrompt.setForeground(new Color(175,81,81));
		// The label starts 20 pixels below the explanation's bottom edge (30 + explainHeight).
		errorPrompt.setBounds(205, 30+getExplainHeight()+20, 230, errorh);//同样是高度的问题
		return errorPrompt;
	}

	/**
	 * 获取错误信息图片
	 */
	public JLabel getErrorImgLabel(){
		// A new label replaces the field on each call, so layout maps built later point at this
		// instance. Its height copies errorInfoHeight, so getErrorLabel has to run first.
		imgLabel = new JLabel();
		imgLabel.setVisible(false);
		imgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		imgLabel.setIcon(getErrorIcon());
		imgLabel.setBounds(145, 30+getExplainHeight()+20, 50, getErrorInfoHeight());
		return imgLabel;
	}
	

	/**
	 * 初始化第二个步骤面板
	 */
	public void initSContentPanel(){
		
		// The explanation includes the captcha validity time from CpatchaValidTimeTool, shown
		// highlighted.
		add(getExplain("<HTML><tr valign='middle'>"+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000010")
				+"&nbsp;&nbsp;<font color='#de710d' size='4'><strong>"+ CpatchaValidTimeTool.getValidTime()
				+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000020") + "</strong></font>&nbsp;&nbsp;"
				+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000011")+"</tr></HTML>"));
		/** 错误提示语*/
		add(getErrorLabel(""));
		/** 错误信息图标*/
		add(getErrorImgLabel());
		/** 验证码输入框文字*/
		codeLabel.setText(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000009"));
		codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		codeLabel.setBounds(145, 50+getExplainHeight()+getErrorInfoHeight()+10, 50, 20);
		add(codeLabel);
		/** 验证码输入框*/
		codeTextField.setBounds(205, 50+getExplainHeight()+getErrorInfoHeight()+10, 230, 22);
		add(codeTextField);
		/** 注册鼠标点击事件*/
		codeTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				setErrorLabelVisible("", false, 2);
			}
		});
		
		/** 定时器，有效期倒计时 */
		timer = new PassWordTimer(getJlbExplain(), getAgainSend());

		/** 重新发送*/
		againSend.setText(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000035"));
		// The button starts disabled, and this class never re-enables it; the button is passed to
		// the timer above.
		againSend.setEnabled(false);
		againSend.setBounds(445, 50+getExplainHeight()+getErrorInfoHeight()+10, 80, 22);
		againSend.addActionListener(new ActionListener (){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The button is disabled and the timer flag cleared before the request, so
				// repeated clicks cannot send twice while it runs.
				againSend.setEnabled(false);
				timer.setFlag(false);
				setErrorLabelVisible("",false,2);
				String captcha = "";
				try {
					// On a BusinessException the error is shown and captcha stays "", so the block
					// below sends nothing.
					captcha = getcCaptchaService().getCaptcha(getUserCodeValue());
				} catch (BusinessException e) {
					setErrorLabelVisible(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000034"), true, 2);
					Logger.error("获取验证码失败");
					Logger.error(e.getMessage(), e);
				}
				// When no captcha comes back, no mail is sent, and the button stays disabled with
				// the timer flag false.
				if(!(captcha == null || captcha.equals(""))){
					if (sendEmail(getEmailValue(),captcha)) {
						timer.setFlag(true);
						// The countdown restarts from the configured time, parsed back from
						// strings; for 5 minutes and 0 seconds, getSecond gives "00", so this
						// calls getTimer(5, 0).
						timer.getTimer(Integer.parseInt(getMinute()), Integer.parseInt(getSecond()));
						// The notice reuses the error label, restyled in green by setSendSuccess.
						setSendSuccess(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000036"), true, 2);
					} else {
						setErrorLabelVisible(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000022"),true,2);
					}
				}
			}
		});
		add(againSend);
	}
	
	/**
	 * 初始化第三个面板
	 */
	public void initTContentPanel(){
		/** 第三个步骤说明文字 */
		add(getExplain("<HTML><tr valign='middle'>"
				+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000012")
				+"</tr></HTML>"));
		/** 错误提示语*/
		add(getErrorLabel(""));
		/** 错误信息图标*/
		add(getErrorImgLabel());
		/** 密码输入框 */
		passwordLabel.setText(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000014")); 
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setBounds(145, 50+getExplainHeight()+getErrorInfoHeight()+10, 50, 20);
		add(passwordLabel);
		passwordField.setBounds(205, 50+getExplainHeight()+getErrorInfoHeight()+10, 230, 22);
		add(passwordField);
		/** 再次确定密码输入框*/
		affirmLabel.setText(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000015")); 
		affirmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The confirmation label is wider (70 at x=125), so its right edge still lands at 195 like
		// the other labels (145+50).
		affirmLabel.setBounds(125, 60+getExplainHeight()+getErrorInfoHeight()+32, 70, 20);
		add(affirmLabel);
		affirmField.setBounds(205, 60+getExplainHeight()+getErrorInfoHeight()+32, 230, 22);
		/** 正确密码提示（绿）*/
		succeedImgLbl.setVisible(false);
		succeedImgLbl.setIcon(getStatusSucceedIcon());
		// The tick sits 6 pixels right of the field's end (205+230 = 435).
		succeedImgLbl.setBounds(441, 60+getExplainHeight()+getErrorInfoHeight()+32, 50, 22);
		add(affirmField);
		add(succeedImgLbl);
		/** 失焦事件，提交检测*/
		passwordField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				// Every loss of focus runs the full check, which queries the user and the
				// password-level service each time.
				checkPassword();
			}
		});
		/** 注册鼠标事件*/
		passwordField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				setErrorLabelVisible("", false, 3);
			}
		});
		passwordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				// Both values are trimmed, so leading or trailing spaces do not affect the match.
				String password = new String(passwordField.getPassword()).trim();
				String affirmPwd = new String(affirmField.getPassword()).trim();
				if(affirmPwd.equals("")){
					return;//二次密码为空的时候不执行
				}
				// A mismatch hides the tick here, a match shows it.
				if(!password.equals(affirmPwd)){
					//再次确认密码不需要检查密码，直接看密码是否相同就行了
					succeedImgLbl.setVisible(false);
				}else{
					succeedImgLbl.setVisible(true);
				}
			}
		});
		affirmField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				setErrorLabelVisible("", false, 3);
			}
		});
		affirmField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				String password = new String(passwordField.getPassword()).trim();
				String affirmPwd = new String(affirmField.getPassword()).trim();
				// A non-empty password is required, so two empty fields never show the tick.
				if(!password.equals("") && password.equals(affirmPwd)){
					//再次确认密码不需要检查密码，直接看密码是否相同就行了
					succeedImgLbl.setVisible(true);
				}else{
					succeedImgLbl.setVisible(false);
				}
			}
		});
	}
		
	/**
	 * 初始化第四个面板
	 */
	public  void  initFourContentPanel(){
		// This local label shadows the imgLabel field, which step 4 leaves untouched. No layout
		// map exists for this step, so these bounds never change.
		JLabel imgLabel = new JLabel();
		imgLabel.setIcon(getSuccessIcon());
		imgLabel.setBounds(220, 100, 68,68);
		add(imgLabel);
		
		final JLabel explain = new JLabel(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000013")); 
		// The font family name comes from a resource string; style 0 is plain and the size is 18.
		explain.setFont(new Font(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000046"),0,18));
		explain.setForeground(new Color(55,63,66));
		explain.setBounds(312, 86, 150, 100);
		add(explain);
	}
	
	/**
	 * 获取错误图标
	 */
	public ImageIcon getErrorIcon(){
		// Each icon is loaded from the theme on first request and cached in its field.
		if(null == errorIcon){
			errorIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/error.png");
		}
		return errorIcon;
	}
	
	/**
	 * 获取密码正确图标
	 */
	public ImageIcon getStatusSucceedIcon(){
		if(succeedIcon == null){
			succeedIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/icons/status_succeed.png");
		}
		return succeedIcon;
	}
	
	/**
	 * 获取成功图标
	 */
	public ImageIcon getSuccessIcon(){
		if(null == successIcon){
			successIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/icons/icon68_success.png");
		}
		return successIcon;
	}
	
	/**
	 * 得到发邮件的user对象
	 * 
	 * @return 发邮件的用户
	 */
	public UserVO getUser() {
		String userCode = getUserCodeValue();
		if(userCode != null) {
			// The code is upper-cased before it is compared with user_code_q.
			userCode = userCode.toUpperCase();
		}
		// Both values go through escapeSql, so a code like O'Brien becomes O''Brien inside the
		// quoted literal.
		String clause = "user_code_q='"+escapeSql(userCode) + "' and email='"+escapeSql(getEmailValue())+"'";
		UserVO[] user = null;
		try {
			// The query runs against the data source named by dsName.
			user = NCLocator.getInstance().lookup(IUserManagerQueryForUnlogin.class).queryUserByClause(clause, getDsName());
		} catch (BusinessException e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append(NCLangRes.getInstance().getStrByID("smcomm",
					"UPP1005-000098"));
			// A failed query shows its message with the step 3 layout, the only step whose check
			// calls this method.
			setErrorLabelVisible(errorMsg.toString(), true, 3);
			e.printStackTrace();
		}
		// Null means the query failed or matched nothing; otherwise the first match is used and
		// any others are ignored.
		return user == null ? null : user.length == 0 ? null : user[0];
	}
	
	/** 转义SQL字符串常量中的单引号*/
	private static String escapeSql(String value) {
		// Each quote is doubled, so a'b becomes a''b; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 设置错误信息组件可见性
	 * 
	 * @param errorMsg 错误信息
	 * @param isVisible 可见性
	 * @param step 步骤
	 */
	private void setErrorLabelVisible(String errorMsg, boolean isVisible, int step){
		// The text and height are set first so the map below uses the new height. If a message
		// wraps and the height grows from 18 to 34, the input rows move down 16 pixels.
		getErrorLabel(errorMsg);
		errorPrompt.setVisible(isVisible);
		imgLabel.setIcon(getErrorIcon());
		imgLabel.setVisible(isVisible);
		Map<JComponent,int[]> layoutMap = new HashMap<JComponent,int[]>();
		if(step == 1){
			setFirstLayoutMap();
			layoutMap = fcomMap;
		}else if(step == 2){
			setSecondLayoutMap();
			layoutMap = scomMap;
		}else if(step == 3){
			setThreeLayoutMap();
			layoutMap = tcomMap;
		}
		// A step other than 1 to 3 leaves the map empty, so nothing moves.
		setNewLayout(layoutMap);
	}
	
	/**
	 * 显示发送成功信息
	 * 
	 * @param successMsg 成功信息
	 * @param isVisible 可见性
	 * @param step 步骤
	 */
	private void setSendSuccess(String successMsg, boolean isVisible, int step){
		// getErrorLabel resets the red style, so the green colours must be applied after it.
		getErrorLabel(successMsg);
		/** 修改错误信息*/
		errorPrompt.setBackground(new Color(241,255,241));
		errorPrompt.setBorder(BorderFactory.createLineBorder(new Color(61,146,135)));
		errorPrompt.setForeground(new Color(81,175,81));
		errorPrompt.setVisible(isVisible);
		/** 为图片更换资源*/
		imgLabel.setIcon(getStatusSucceedIcon());
		imgLabel.setVisible(isVisible);
		Map<JComponent,int[]> layoutMap = new HashMap<JComponent,int[]>();
		if(step == 1){
			setFirstLayoutMap();
			layoutMap = fcomMap;
		}else if(step == 2){
			setSecondLayoutMap();
			layoutMap = scomMap;
		}else if(step == 3){
			setThreeLayoutMap();
			layoutMap = tcomMap;
		}
		setNewLayout(layoutMap);
	}
	
	/** 保存第一个步骤面板的布局map*/
	public void setFirstLayoutMap() {
		// A new map is built on each call from the current heights and the current imgLabel
		// instance.
		fcomMap = new HashMap<JComponent,int[]>();
		fcomMap.put(imgLabel, new int[] {145, 30+getExplainHeight()+20, 50, getErrorInfoHeight()});
		fcomMap.put(userLabel, new int[] {145, 50+getExplainHeight()+getErrorInfoHeight()+10, 50, 20});
		fcomMap.put(userTextField, new int[] {205, 50+getExplainHeight()+getErrorInfoHeight()+10, 230, 22});
		fcomMap.put(emailLabel, new int[] {145, 60+getExplainHeight()+getErrorInfoHeight()+32, 50, 20});
		fcomMap.put(emailTextField, new int[] {205, 60+getExplainHeight()+getErrorInfoHeight()+32, 230, 22});
	}
	
	/** 保存第二个步骤面板的布局map*/
	public void setSecondLayoutMap() {
		scomMap = new HashMap<JComponent,int[]>();
		scomMap.put(imgLabel, new int[] {145, 30+ getExplainHeight()+20,  50, getErrorInfoHeight()});
		scomMap.put(codeLabel, new int[] {145, 50+getExplainHeight() + getErrorInfoHeight()+10, 50, 20});
		scomMap.put(codeTextField, new int[] {205, 50+getExplainHeight() + getErrorInfoHeight()+10, 230, 22});
		// The resend button sits 10 pixels right of the captcha field (205+230 = 435).
		scomMap.put(againSend, new int[] {445, 50+getExplainHeight() + getErrorInfoHeight()+10, 80, 22});
	}
	
	/** 保存第三个步骤面板的布局map*/
	public void setThreeLayoutMap() {
		tcomMap = new HashMap<JComponent,int[]>();
		tcomMap.put(imgLabel, new int[] {145, 30+getExplainHeight()+20, 50, getErrorInfoHeight()});
		tcomMap.put(passwordLabel, new int[] {145, 50+getExplainHeight()+getErrorInfoHeight()+10, 50, 20});
		tcomMap.put(passwordField, new int[] {205, 50+getExplainHeight()+getErrorInfoHeight()+10, 230, 22});
		tcomMap.put(affirmLabel, new int[] {125, 60+getExplainHeight()+getErrorInfoHeight() + 32, 70, 20});
		tcomMap.put(affirmField, new int[] {205, 60+getExplainHeight()+getErrorInfoHeight()+32, 230, 22});
		tcomMap.put(succeedImgLbl, new int[] {441, 60+getExplainHeight()+
				getErrorInfoHeight()+32, 50, 22});
	}
	
	/** 校验密码是否符合规定，返回检验结果*/
	public boolean checkPassword() {
		// Only the password's content is validated here; whether the confirmation matches is
		// checked separately by checkAffirmPwd.
		boolean flag = true;
		StringBuffer errorMsg = new StringBuffer(); // 错误消息提示buffer
		String password = new String(passwordField.getPassword()).trim();
		String affirmPwd = new String(affirmField.getPassword()).trim();
		// A password that is empty or only whitespace gets the message and fails before any
		// service is called.
		if(password == null || password.trim().length() == 0) {
			String error = NCLangRes.getInstance().getStrByID("sysframev5", "UPPsysframev5-000020");
			errorMsg.append(error);
			setErrorLabelVisible(errorMsg.toString(), true, 3);
			flag = false;
		} else {
			UserVO user = getUser();
			PasswordSecurityLevelVO pwdLevel = null;
			try {
				// If the level lookup fails, the error is shown and the check fails.
				pwdLevel = PasswordSecurityLevelFinder.getPWDLV(user);
			} catch (BusinessException e) {
				String error = NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000031");
				errorMsg.append(error);
				setErrorLabelVisible(errorMsg.toString(), true, 3);
				Logger.error("获取密码级别错误");
				Logger.error(e.getMessage(), e);
				return false;
			}
			// The user from getUser may be null, and verifyPassword reports that case.
			flag = verifyPassword(password, affirmPwd, pwdLevel, user);
		}
		return flag;
	}
	
	/**
	 * 校验密码是否符合规定，返回检验结果
	 * 
	 * @param sPassword 原密码
	 * @param sCheckPassword 再次确认密码
	 * @param pwdLevel
	 *            密码级别对象
	 * @param user 用户
	 */
	@SuppressWarnings("deprecation")
	private boolean verifyPassword(String sPassword, String sCheckPassword, PasswordSecurityLevelVO pwdLevel, UserVO user) {
		StringBuffer errorMsg = new StringBuffer(); // 错误消息提示buffer
		boolean flag = true;
		// Without a user the check fails with the same message getUser uses. With a user but no
		// level object, no rule check runs and the result is true.
		if (null == user) {
			String error = NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000098");
			errorMsg.append(error);
			flag = false;
		} else if (null != pwdLevel){// 若user不为空，则进行下述校验
			/** 按密码级别校验新密码 */
			IUserPasswordChecker upchecher = (IUserPasswordChecker) NCLocator.getInstance().lookup(
					IUserPasswordChecker.class.getName());
			try {
				// The checker reports a broken rule by throwing, and its message becomes the text
				// shown.
				upchecher.checkNewpassword(user, sPassword, pwdLevel, user.getUser_type());
			} catch(BusinessException be) {
				errorMsg.append(be.getMessage()); 
				flag = false;
			}
		}
		/** 判断如果密码错误，显示异常组件*/
		if(!flag) {
			// The error label is only updated on failure, so a passing check leaves any earlier
			// message as it was.
			setErrorLabelVisible(errorMsg.toString(), true, 3);
		}
		return flag;
	}	
	
	/** 校验确认密码是否相同*/
	public boolean checkAffirmPwd(){
		// Both values are trimmed before comparing, so two empty fields count as equal.
		boolean flag = true;
		String password = new String(passwordField.getPassword()).trim();
		String affirmPwd = new String(affirmField.getPassword()).trim();
		if(!password.equals(affirmPwd)){
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 获取验证码服务
	 * 
	 * @return 验证码服务
	 */
	private ICaptchaService getcCaptchaService(){
		// The service is looked up again on each call.
		return NCLocator.getInstance().lookup(ICaptchaService.class);
	}
	
	/**
	 * 发邮件
	 * 
	 * @param email 发邮件的地址
	 * @param captcha 验证码
	 */
	private boolean sendEmail(String email, String captcha){
		// A failed send returns false. An address without '@' makes substring throw before the
		// try, so that exception reaches the caller.
		boolean isSuccess = true;
		/** 设置msg msg中存有发送邮件的必要信息*/
		MessageVO vo = new MessageVO();
		/** 邮件内容*/
		String con = NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000039") 
			+ email.substring(0,email.indexOf("@"))
			+ NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000040")
			+ captcha //验证码
			+ NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000041")
			+ NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000042") 
			+ NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000043");
		String end = NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000044");
		// The current date follows the closing text, after four non-breaking spaces.
		String time = "&nbsp;&nbsp;&nbsp;&nbsp;" + UFDate.getDate(new Date()).toString();
		vo.setContent(con + end + time);
		vo.setContenttype("html");//邮件类型为html
		vo.setReceiver(email);// 邮件接收方
		vo.setSubject(NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000021"));
		NCMessage msg = new NCMessage();
		msg.setMessage(vo);
		try {
			// Any exception from sending is logged and turned into false.
			SMSAndMailUtil.sendMailSMS(new NCMessage[]{msg});
		} catch (Exception e) {
			isSuccess = false;
			Logger.error("验证码邮件发送失败");
			Logger.error(e.getMessage(), e);
		}
		
		return isSuccess;
	}
	
	public String getValue() {
		// Returns the live field text, unlike getUserCodeValue, which returns the stored value.
		return userTextField.getText();
	}
	
	public String getPwdValue() {
		// Reads the confirmation field, trimmed.
		return new String(affirmField.getPassword()).trim();
	}
	
	public WizardStep getStep() {
		return step;
	}

	public void setStep(WizardStep step) {
		this.step = step;
	}

	public UITextField getTf() {
		return userTextField;
	}
	
	public void setTf(UITextField userTextField) {
		// Replacing the field after construction does not swap the component already on the panel;
		// getters and new layout maps use the new one.
		this.userTextField = userTextField;
	}

	
	public UITextField getEmailTextField() {
		return emailTextField;
	}

	public void setEmailTextField(UITextField emailTextField) {
		this.emailTextField = emailTextField;
	}
	
	public int getExplainHeight() {
		return explainHeight;
	}

	public void setExplainHeight(int explainHeight) {
		this.explainHeight = explainHeight;
	}

	public int getExplainWidth() {
		return explainWidth;
	}

	public void setExplainWidth(int explainWidth) {
		this.explainWidth = explainWidth;
	}

	public int getErrorInfoHeight() {
		return errorInfoHeight;
	}

	public void setErrorInfoHeight(int errorInfoHeight) {
		this.errorInfoHeight = errorInfoHeight;
	}

	public JLabel getErrorPrompt() {
		return errorPrompt;
	}

	public void setErrorPrompt(JLabel errorPrompt) {
		this.errorPrompt = errorPrompt;
	}

	public UITextField getCodeTextField() {
		return codeTextField;
	}

	public void setCodeTextField(UITextField codeTextField) {
		this.codeTextField = codeTextField;
	}

	public UIPasswordField getPasswordField() {
		return passwordField;
	}

	public void setPasswordField(UIPasswordField passwordField) {
		this.passwordField = passwordField;
	}

	public UIPasswordField getAffirmField() {
		return affirmField;
	}

	public void setAffirmField(UIPasswordField affirmField) {
		this.affirmField = affirmField;
	}

	public JLabel getImgLabel() {
		return imgLabel;
	}

	public void setImgLabel(JLabel imgLabel) {
		// Layout maps built after this call will position the replacement label, not the one on
		// the panel.
		this.imgLabel = imgLabel;
	}

	public JLabel getUserLabel() {
		return userLabel;
	}

	// Takes a UILabel although the field is declared as JLabel.
	public void setUserLabel(UILabel userLabel) {
		this.userLabel = userLabel;
	}

	public JLabel getEmailLabel() {
		return emailLabel;
	}

	public void setEmailLabel(UILabel emailLabel) {
		this.emailLabel = emailLabel;
	}

	public JLabel getExplain() {
		return explain;
	}

	public void setExplain(JLabel explain) {
		this.explain = explain;
	}

	public JLabel getSucceedImgLbl() {
		return succeedImgLbl;
	}

	public void setSucceedImgLbl(JLabel succeedImgLbl) {
		this.succeedImgLbl = succeedImgLbl;
	}

	public String getUserCodeValue() {
		return userCodeValue;
	}

	public void setUserCodeValue(String userCodeValue) {
		this.userCodeValue = userCodeValue;
	}

	public String getEmailValue() {
		return emailValue;
	}

	public void setEmailValue(String emailValue) {
		this.emailValue = emailValue;
	}

	public PassWordTimer getTimer() {
		return timer;
	}

	public void setTimer(PassWordTimer timer) {
		this.timer = timer;
	}

	public JButton getAgainSend() {
		return againSend;
	}

	public void setAgainSend(JButton againSend) {
		this.againSend = againSend;
	}

	public JLabel getJlbExplain() {
		return jlbExplain;
	}

	public void setJlbExplain(JLabel jlbExplain) {
		this.jlbExplain = jlbExplain;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getMinute() {
		return String.valueOf(CpatchaValidTimeTool.getMinute());
	}
	
	
	public String getSecond() {
		// Zero seconds becomes "00" and other values stay plain (5 gives "5"); both parse back to
		// numbers in the resend action.
		return String.valueOf(CpatchaValidTimeTool.getSecond() == 0 ? "00" : CpatchaValidTimeTool.getSecond());
	}
}
