/*
 * Runs single sign-on login in the client applet as soon as the object is built. It reads the
 * ssoKey applet parameter, fetches the registration stored for that key and applies its language.
 * The business centers attached to the registration decide the path: with none it shows a message,
 * with one it logs straight into the workbench as that center's user, and with several it replaces
 * the applet content with an SSOPanel so the user can choose. The hasLogin flag records whether
 * one of the login paths was taken, and appletDestroy releases login resources.
 */
package nc.login.sso.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Map;

import javax.swing.JApplet;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.bs.logging.Logger;
import nc.login.ui.AppletUtil;
import nc.login.ui.LoginAssistant;
import nc.login.ui.RemoveMe;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.sfbase.client.ClientToolKit;
import nc.sso.bs.ISSOService;
import nc.sso.vo.SSORegInfo;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.style.Style;
import nc.vo.ml.Language;
import nc.vo.org.GroupVO;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

public class SSOLoader {

	private JApplet applet = null;

	private Container container = null;
	
	/**
	 * Becomes true once the single-center or multi-center path is taken, even if the later login
	 * fails without throwing; ssoLogin sets it back to false when it catches an exception.
	 */
	private boolean hasLogin = false;

	public SSOLoader() {
		// Building this object runs the whole sign-on flow, including server calls and UI changes,
		// so construction has side effects.
		intialize();
	}

	private void intialize() {
		Style.refreshStyle();
		// 获取去applet实例
		applet = ClientToolKit.getApplet();

		// 获取applet的容器
		container = applet.getContentPane();
		
		// 初始化登录标志
		setHasLogin(false);

		// 获取合法登录密钥
		String ssokey = ClientToolKit.getAppletParam("ssoKey");

		// 校验sso登录密钥
		ssoLogin(ssokey);
	}

	private void ssoLogin(String ssoKey) {
		// 保持登录令牌
		UserExit.getInstance().setKeepToken(true);

		// 获取ssoservice
		ISSOService service = NCLocator.getInstance().lookup(ISSOService.class);

		// 获取applet
		JApplet applet = ClientToolKit.getApplet();

		// 获取applet的容器
		Container parent = applet.getContentPane();

		try {
			// 获取合法登录密钥下注册信息
			SSORegInfo regInfo = service.fetchSSORegInfo(ssoKey);

			if (regInfo != null) {
				// 根据指定的语言编码设置登录语言
				String langCode = regInfo.getLangCode();
				// A blank or missing code falls back to simpchn; if no Language matches the code,
				// neither the current language nor the invocation language code is changed.
				if (langCode == null || langCode.trim().length() == 0) {
					langCode = "simpchn";// 默认简体中文
				}
				Language lang = NCLangRes.getInstance().getLanguage(langCode);
				if (lang != null) {
					NCLangRes.getInstance().setCurrLanguage(lang);
					// 设置环境变量的语言编码
					InvocationInfoProxy.getInstance().setLangCode(langCode);
				}

				// 可用系统列表
				Map<BusiCenterVO, UserVO> map = (Map<BusiCenterVO, UserVO>) regInfo.getAttachedProp("availableBCs");
				// The keys of the attached map are the usable business centers; a missing map
				// gives a null array and so a count of 0, which leads to the no-available-system
				// message.
				BusiCenterVO[] bcVOs = map == null ? null : map.keySet().toArray(new BusiCenterVO[0]);

				int count = bcVOs == null ? 0 : bcVOs.length;
				if (count == 0) { // 未找到适用系统
					ClientToolKit.showMessageInfo(parent, null, "have not exist available system to login。"
							+ ("userCode=" + regInfo.getUserCode())
							+ "    ssokey="
							+ ssoKey);
				} else if (count == 1) { // 单系统直接登录
					// 设置登录标志
					this.setHasLogin(true);
					// 如果员工只有一个帐户，直接登录进系统
					BusiCenterVO bc = bcVOs[0];
					// 设置环境变量数据源
					UserExit.getInstance().setUserDataSource(bc.getDataSourceName());
					// The data source and center code are set on UserExit before the login request
					// is sent.
					UserExit.getInstance().setBizCenterCode(bc.getCode());

					String bcCode = bc.getCode();
					// 获取当前业务中心对应的用户基本信息
					UserVO user = map.get(bc);
					// The registration is overwritten with the chosen center's code and with that
					// center user's code and password, which directEnterWorkbench then copies into
					// the LoginRequest.
					regInfo.setBusiCenterCode(bcCode);
					regInfo.setUserCode(user.getUser_code());
					regInfo.setUserPWD(user.getUser_password());

					// 直接进入工作台
					directEnterWorkbench(regInfo);
				} else { // 多系统界面选择
					// 设置登录标志
					this.setHasLogin(true);
					showSSOLoginUI(regInfo, map);
				}
			} else {// 未找到合法的注册信息
				ClientToolKit.showMessageInfo(container, null,
						"did not find sso registed info, maybe did not registe or registed info has time out。ssokey="
								+ ssoKey);
			}

		} catch (Exception e) {
			// 设置登录标志
			setHasLogin(false);
			// Failures are only logged here; no message is shown to the user.
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 多系统界面选择
	 * 
	 * @param regInfo
	 * @param map
	 */
	private void showSSOLoginUI(SSORegInfo regInfo, Map<BusiCenterVO, UserVO> map) {
		// 获取applet
		JApplet applet = ClientToolKit.getApplet();

		// 获取applet的容器
		Container container = applet.getContentPane();

		// 清空面板
		container.removeAll();
		// 设置居中布局
		container.setLayout(new BorderLayout());
		// 初始化登陆页面
		SSOPanel ssoPanel = new SSOPanel(regInfo, map);
		// 添加内容
		container.add(ssoPanel, BorderLayout.CENTER);
		// validate is needed after removeAll and add so that the new panel is laid out and shown.
		container.validate();
	}

	/**
	 * 直接进入工作台界面
	 * 
	 * @param regInfo
	 * @throws Exception
	 */
	private void directEnterWorkbench(SSORegInfo regInfo) throws Exception {
		// Builds a login request from the registration, marks it as an SSO login and adds the
		// group code and the user's function permission profile version, then logs in and shows
		// either the workbench or an error message.
		LoginRequest request = new LoginRequest();
		request.setBusiCenterCode(regInfo.getBusiCenterCode());
		// 设置用户代码
		request.setUserCode(regInfo.getUserCode());
		// 设置用户密码
		request.setUserPWD(regInfo.getUserPWD());
		// 设置集团编码
		request.putAttachProp(GroupVO.class.getName() + ".code", regInfo.getGroupCode());

		// 设置单点登录标志
		request.putAttachProp("isSSOLogin", Boolean.TRUE);

		// 获取功能权限配置版本
		String profileVersion =
				FunctionPermProfileManager.getInstance().getProfileVersion(regInfo.getUserCode());
		request.putAttachProp("FUNCTIONPERMPROFILEVERSION", profileVersion);

		if (regInfo.getLangCode() != null && regInfo.getLangCode().trim().length() > 0) {
			request.setLangCode(regInfo.getLangCode());
		} else {
			request.setLangCode("simpchn");// 默认简体中文
		}

		// 设置当前用户代码
		UserExit.getInstance().setUserCode(request.getUserCode());

		// 应用登录辅助类
		final LoginAssistant loginAssi = new LoginAssistant(request, true);

		final LoginResponse response = loginAssi.login();

		int result = response.getLoginResult();
		// Only result 0 counts as success; any other value is turned into text by getResultMessage
		// and shown in the content pane.
		if (result == 0) {// 登录成功时(合法登陆)
			// 显示对应的工作台
			loginAssi.showWorkbench(response);
		} else {
			String msg = loginAssi.getResultMessage(result);
			// 显示登陆模式下的错误对话框
			ClientToolKit.showMessageInfo(container, null, msg);
		}
	}

	/**
	 * Both cleanups run on each destroy: RemoveMe first, then AppletUtil, which releases the
	 * console frame.
	 */
	public void appletDestroy() {
		// 清除登录关键组件资源
		new RemoveMe().removeMe();
		new AppletUtil().destroy();
	}

	public void appletInited() {
	}
	
	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}
}
