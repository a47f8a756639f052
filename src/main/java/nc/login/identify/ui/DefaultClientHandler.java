/*
 * Default handler used when an entry names no handler class. If the subject has no password, it
 * shows a modal password dialog over the applet; a subject that already has one is left unchanged.
 */
package nc.login.identify.ui;

import nc.identityverify.itf.IClientHandler;
import nc.identityverify.vo.AuthenSubject;
import nc.sfbase.client.ClientToolKit;

public class DefaultClientHandler implements IClientHandler {
	@Override
	public void handle(AuthenSubject subject) throws Exception {
		// no password supplied yet: ask the user for it
		if (null == subject.getUserPWD()) {
			StaticPwdInputDlg staticPwdInputDlg = new StaticPwdInputDlg(
					ClientToolKit.getApplet());
			staticPwdInputDlg.showModal();
			String pwd = staticPwdInputDlg.getPwd();
			subject.setUserPWD(pwd);
		}
	}

}
