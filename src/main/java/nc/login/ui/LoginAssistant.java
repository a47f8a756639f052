/*
 * Runs a client login. login applies the request's language and UserExit values and calls the
 * remote login service; on success it copies the session's user, data source, business centre and
 * session token into the client context. showWorkbench then replaces the applet's content with a
 * generated workbench. getResultMessage turns the service's result codes into localized text.
 */
package nc.login.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JApplet;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.logging.Logger;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchGenerator;
import nc.login.bs.INCLoginService;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.login.vo.NCSession;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.vo.ml.Language;

/**
 * 登录辅助类：把登录请求发给服务器，成功后建立客户端会话环境并显示工作台。
 */
public class LoginAssistant {

	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 0;
	/** 用户不存在 */
	public static final int USER_NOT_EXIST = 1;
	/** 密码错误 */
	public static final int PASSWORD_ERROR = 2;
	/** 用户已锁定或停用 */
	public static final int USER_LOCKED = 3;
	/** 用户不在有效期内 */
	public static final int USER_EXPIRED = 4;
	/** 业务中心不存在 */
	public static final int BUSICENTER_NOT_EXIST = 5;
	/** 登录令牌无效 */
	public static final int TOKEN_INVALID = 6;
	/** 用户无权登录该集团 */
	public static final int GROUP_NO_POWER = 7;

	private LoginRequest request = null;

	private boolean isSSOLogin = false;

	public LoginAssistant(LoginRequest request) {
		this(request, false);
	}

	public LoginAssistant(LoginRequest request, boolean isSSOLogin) {
		this.request = request;
		this.isSSOLogin = isSSOLogin;
	}

	/**
	 * 登录。结果为0时，客户端的用户、数据源和会话令牌已设好。
	 */
	public LoginResponse login() throws Exception {
		if (isSSOLogin) {
			// The SSO flag travels as an attached property of the request itself.
			request.putAttachProp("isSSOLogin", Boolean.TRUE);
		}
		String langCode = request.getLangCode();
		if (langCode != null && langCode.trim().length() > 0) {
			// The language is switched only for a non-blank code, and the UI language only when
			// the resources know that code; both happen before the remote call.
			InvocationInfoProxy.getInstance().setLangCode(langCode);
			Language lang = NCLangRes.getInstance().getLanguage(langCode);
			if (lang != null) {
				NCLangRes.getInstance().setCurrLanguage(lang);
			}
		}
		// The user code and business centre code are recorded before the service call; on success
		// the centre code is overwritten with the one from the session.
		UserExit.getInstance().setUserCode(request.getUserCode());
		if (request.getBusiCenterCode() != null) {
			UserExit.getInstance().setBizCenterCode(request.getBusiCenterCode());
		}

		INCLoginService service = NCLocator.getInstance().lookup(INCLoginService.class);
		long start = System.currentTimeMillis();
		LoginResponse response = service.login(request);
		Logger.debug("login " + request.getUserCode() + " result " + response.getLoginResult() + ", cost "
				+ (System.currentTimeMillis() - start) + "ms");

		// Any other result leaves the client context as set above and is returned for the caller
		// to report.
		if (response.getLoginResult() == LOGIN_SUCCESS) {
			NCSession session = response.getNcSession();
			UserExit.getInstance().setUserId(session.getUserID());
			UserExit.getInstance().setUserDataSource(session.getDsName());
			UserExit.getInstance().setBizCenterCode(session.getBusiCenterCode());
			// 后续远程调用凭会话令牌识别用户
			NetStreamContext.setToken(session.getSessionID());
		}
		return response;
	}

	/**
	 * 生成工作台，放入Applet的内容面板并启动。
	 */
	public void showWorkbench(final LoginResponse response) {
		Runnable run = new Runnable() {
			public void run() {
				Workbench workbench = WorkbenchGenerator.generatorNewWorkbench(response);
				JApplet applet = ClientToolKit.getApplet();
				Container container = applet.getContentPane();
				// The applet's previous content is removed; the workbench is validated and painted
				// before start is called.
				container.removeAll();
				container.setLayout(new BorderLayout());
				container.add(workbench, BorderLayout.CENTER);
				container.invalidate();
				container.validate();
				container.repaint();
				workbench.start();
			}
		};
		ClientToolKit.invokeInDispatchThread(run);
	}

	/**
	 * 登录结果对应的提示信息。
	 */
	public String getResultMessage(int result) {
		NCLangRes res = NCLangRes.getInstance();
		switch (result) {
		case LOGIN_SUCCESS:
		case USER_NOT_EXIST:
		case PASSWORD_ERROR:
		case USER_LOCKED:
		case USER_EXPIRED:
		case BUSICENTER_NOT_EXIST:
		case TOKEN_INVALID:
		case GROUP_NO_POWER:
			// Codes 0 to 7 map to keys by appending the digit, so PASSWORD_ERROR (2) gives
			// "LoginAssistant-0002". Any other code gets the 0008 text followed by the number.
			return res.getStrByID("loginui", "LoginAssistant-000" + result);
		default:
			return res.getStrByID("loginui", "LoginAssistant-0008") + result;
		}
	}
}
