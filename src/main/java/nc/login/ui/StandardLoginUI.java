package nc.login.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.INCLoginService;
import nc.ui.ml.NCLangRes;

/**
 * NC标准登录界面：用户编码、密码、业务中心（由服务器列出）、语言和登录按钮。
 */
public class StandardLoginUI extends JPanel {

	private static final long serialVersionUID = 3712064312998415227L;

	private LoginUISupport uiSupport = null;

	public StandardLoginUI() {
		super();
		initialize();
	}

	private void initialize() {
		uiSupport = new LoginUISupport(this);

		// 用户编码、密码
		add(uiSupport.getLblUserCode());
		add(uiSupport.getTxtUserCode());
		add(uiSupport.getLblPassword());
		add(uiSupport.getTxtPassword());
		// 业务中心
		add(uiSupport.getLblBusiCenter());
		add(uiSupport.getCbbBusiCenter());
		// 语言
		add(uiSupport.getLblLanguage());
		add(uiSupport.getCbbLanguage());
		// 登录按钮、提示信息
		add(uiSupport.getBtnLogin());
		add(uiSupport.getLblMessage());
		add(new PassWordForgetLink(uiSupport));
		setLayout(uiSupport.getLoginUILayoutManager());

		uiSupport.initCbbLanguage(NCLangRes.getInstance().getAllLanguages());
		loadBusiCenters();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				uiSupport.getTxtUserCode().requestFocusInWindow();
			}
		});
	}

	/**
	 * 在后台线程中取服务器上的业务中心列表。
	 */
	private void loadBusiCenters() {
		uiSupport.getBtnLogin().setEnabled(false);
		new SwingWorker<BusiCenterVO[], Object>() {
			protected BusiCenterVO[] doInBackground() throws Exception {
				INCLoginService service = NCLocator.getInstance().lookup(INCLoginService.class);
				return service.getBusiCenterVOs();
			}

			protected void done() {
				try {
					uiSupport.initCbbBusiCenter(get());
				} catch (Exception e) {
					Throwable th = e.getCause() == null ? e : e.getCause();
					Logger.error(th.getMessage(), th);
					uiSupport.showMessage(NCLangRes.getInstance().getStrByID("loginui", "StandardLoginUI-0000")
							+ (th.getMessage() == null ? th.toString() : th.getMessage()));
				}
				uiSupport.getBtnLogin().setEnabled(true);
			}
		}.execute();
	}

	public LoginUISupport getUISupport() {
		return uiSupport;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		ILoginUIBackGroundPainter painter = uiSupport.getUIBGPainter();
		if (painter != null) {
			painter.paintLoginUIBackGround((Graphics2D) g, this);
		}
	}
}
