/*
 * Lets the user pick one of several business centers for a single sign-on login. A LoginUISupport
 * subclass supplies the controls, the layout and the login flow. This panel feeds it a request
 * built from the selected center's user in the given map and from the selected language, and it
 * disables both combo boxes while a login runs. The regInfo language preselects the language box,
 * with simpchn used when the code is blank.
 */
package nc.login.sso.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.JPanel;

import nc.bcmanage.vo.BusiCenterVO;
import nc.login.ui.ILoginUIBackGroundPainter;
import nc.login.ui.LoginAssistant;
import nc.login.ui.LoginUISupport;
import nc.login.vo.LoginRequest;
import nc.sfbase.client.ClientToolKit;
import nc.sso.vo.SSORegInfo;
import nc.ui.ml.NCLangRes;
import nc.vo.ml.Language;
import nc.vo.org.GroupVO;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

public class SSOPanel extends JPanel{ 
	private static final long serialVersionUID = 4901011756113208094L;
	private LoginUISupport uiSupport = null;
	private SSORegInfo regInfo = null;
	private Map<BusiCenterVO, UserVO> map = null;
	
	
	
	public SSOPanel(SSORegInfo regInfo, Map<BusiCenterVO, UserVO> map) {
		this.regInfo = regInfo;
		this.map = map;
		initialize();
	}


	private void initialize() {
		uiSupport = new LoginUISupport(this){

			@Override
			protected LoginAssistant createLoginAssistant(LoginRequest request) {
				return new LoginAssistant(request, true);
			}

			@Override
			protected LoginRequest getLoginRequest() {
				// 获取选定的业务中心vo
				BusiCenterVO selBC = (BusiCenterVO) getCbbBusiCenter().getSelectedItem();
				// 设置用户登录请求信息
				// 获取当前业务中心对应的用户基本信息
				UserVO user = SSOPanel.this.map.get(selBC);

				LoginRequest request = new LoginRequest();
				
				// 设置业务中心代码
				request.setBusiCenterCode(selBC.getCode());
				// 设置用户代码
				request.setUserCode(user.getUser_code());
				// 设置用户密码
				request.setUserPWD(user.getUser_password());
				// 设置集团编码
				request.putAttachProp(GroupVO.class.getName() + ".code", 
						SSOPanel.this.regInfo.getGroupCode());
		
				Language lang = (Language) getCbbLanguage().getSelectedItem();
				// 设置选择语言
				request.setLangCode(lang.getCode());

				// 设置单点登录标志
				request.putAttachProp("isSSOLogin", Boolean.TRUE);

				// 获取功能权限配置版本
				String profileVersion =
						FunctionPermProfileManager.getInstance().getProfileVersion(
								user.getUser_code());
				request.putAttachProp("FUNCTIONPERMPROFILEVERSION",
						profileVersion);
		
				return request;
			}

			@Override
			protected void loginEnd(int loginResult, String resultMsg) {
				// After the base handling, the center box stays disabled in the admin console and
				// is re-enabled everywhere else; the language box is always re-enabled.
				super.loginEnd(loginResult, resultMsg);
				// 登录完毕后，根据参数设置控件是否可用
				if (ClientToolKit.isAdminConsole()) {
					getCbbBusiCenter().setEnabled(false);
				} else {
					getCbbBusiCenter().setEnabled(true);
				}

				// 恢复控件可用状态
				getCbbLanguage().setEnabled(true);
			}


			@Override
			protected void loginStart() {
				// Both boxes are locked so the selection the request is built from cannot change
				// while a login is in progress.
				super.loginStart();
				// 登录过程中不能操作系统选择项
				getCbbBusiCenter().setEnabled(false);
				getCbbLanguage().setEnabled(false);
			}
		};

		BusiCenterVO[] bcVOs = map == null? null: map.keySet().toArray(new BusiCenterVO[0]);
		uiSupport.initCbbBusiCenter(bcVOs);
		uiSupport.initCbbLanguage(NCLangRes.getInstance().getAllLanguages());

		// 根据指定的语言编码设置登录语言
		String langCode = regInfo.getLangCode();
		if (langCode == null || langCode.trim().length() == 0) {
			langCode = "simpchn";// 默认简体中文
		}
		// If no Language matches the code, the selection made by initCbbLanguage is left as it is.
		Language lang = NCLangRes.getInstance().getLanguage(langCode);
		if (lang != null) {
			uiSupport.getCbbLanguage().setSelectedItem(lang);
		}

		// 业务系统标签
		add(uiSupport.getLblBusiCenter());
		// 业务系统组合框
		add(uiSupport.getCbbBusiCenter());
		// 登录按钮
		add(uiSupport.getBtnLogin());
		// 语言组合框
		add(uiSupport.getCbbLanguage());
		// The layout manager from uiSupport places the four controls added above.
		setLayout(uiSupport.getLoginUILayoutManager());
	}
	
	
	protected void paintComponent(Graphics g) {
		// 处理背景
		super.paintComponent(g);
		// 取得背景绘制器
		ILoginUIBackGroundPainter painter = uiSupport.getUIBGPainter();
		// The custom background is painted only when uiSupport supplies a painter; otherwise only
		// the default JPanel painting from super applies.
		if (painter != null) {
			// 绘制控件栏背景
			painter.paintLoginUIBackGround((Graphics2D) g, this);
		}
	}
}
