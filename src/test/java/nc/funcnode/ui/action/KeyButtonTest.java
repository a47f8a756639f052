/*
 * Checks that Approve in an opened function node asks for the user's password and acts only when
 * the password is right. A wrong password brings the translated verify-failed message and no
 * approval text. The right one shows "0 orders approved". approve clicks the button through
 * invokeLater, so the test thread is free to wait for the password dialog, then fills it in and
 * confirms it on the event thread.
 */
package nc.funcnode.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.funcnode.ui.IFuncletWindow;
import nc.login.identify.ui.ResultMSGTranslator;
import nc.login.identify.ui.StaticPwdInputDlg;
import nc.login.ui.PassWordTestSupport;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import nc.ui.uap.sf.SFClientUtil;

public class KeyButtonTest {

	/** Presses Approve in the open node and answers the password prompt. */
	private static void approve(Component node, String pwd) throws Exception {
		Thread.sleep(900); // past the button's busy time
		TestClient.waitFor(() -> Ui.button(node, "Approve") != null);
		// invokeLater returns at once, so this thread can go on to wait for the password dialog
		// the click opens; a call that waited for the click would not return while that dialog is
		// up.
		SwingUtilities.invokeLater(() -> Ui.button(node, "Approve").doClick());
		StaticPwdInputDlg dialog = PassWordTestSupport.showing(StaticPwdInputDlg.class);
		TestClient.onEdt(() -> {
			TestClient.find(dialog, JPasswordField.class).setText(pwd);
			// The first JButton found in the dialog is pressed as its confirm button.
			TestClient.find(dialog, JButton.class).doClick();
			return null;
		});
	}

	/** The server marks Approve of the Order book a key button: it runs only after the user's password. */
	@Test
	public void aKeyButtonRunsOnlyAfterTheUsersPassword() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		try {
			TestClient.onEdt(() -> {
				SFClientUtil.open(workbench, "30100102");
				return null;
			});
			TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow("30100102") != null);
			IFuncletWindow window = SFClientUtil.findOpenedFuncWindow("30100102");
			Component node = (Component) window;
			approve(node, "wrong");
			// closeMessage waits for the message box, closes it and returns its text, which must
			// equal the translated verify-failed result.
			assertEquals(ResultMSGTranslator.translateMessage(ResultMSGTranslator.VERIFY_FAILED, null),
					PassWordTestSupport.closeMessage());
			// False here means the approval did not run after the wrong password.
			assertFalse(TestClient.onEdt(() -> Ui.label(node, "0 orders approved")));
			approve(node, "demo");
			TestClient.waitFor(() -> Ui.label(node, "0 orders approved"));
			// closeWindow must report the window closed; the finally block logs out even when an
			// assert fails.
			assertTrue(TestClient.onEdt(() -> window.closeWindow()));
		} finally {
			TestClient.logout();
		}
	}
}
