/*
 * Hosts the login screen: the constructor sets a BorderLayout and initLoginUI clears the panel and
 * centers a new StandardLoginUI, so calling it again replaces the screen. appletDestroy runs
 * removeMe before destroy.
 */
package nc.login.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 该类是NC标准的登录界面。
 */
public class LoginUI extends JPanel {
	
	private static final long serialVersionUID = -8565884682941318095L;

	/**
	 * LoginUI 构造子。
	 */
	public LoginUI() {
		super();
		initialize();
	}

	/**
	 * 初始化该界面
	 */
	private void initialize() {

		// 布局器
		setLayout(new BorderLayout());

		//初始登陆界面
		initLoginUI();
	}

	/**
	 * 初始化登录界面
	 */
	public void initLoginUI() {
		// 移除GUI的所有组件
		removeAll();
		JPanel panel = new StandardLoginUI();
		// 放置登录界面。
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * applet销毁时,需要执行的方法
	 */
	public static void appletDestroy() {
		new RemoveMe().removeMe();
		new AppletUtil().destroy();
	}
}
