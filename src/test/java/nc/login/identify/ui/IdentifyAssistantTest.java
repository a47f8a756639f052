package nc.login.identify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.login.ui.PassWordTestSupport;
import nc.testsupport.TestClient;

public class IdentifyAssistantTest {

	/**
	 * Runs identify() on the event thread, as a key button's ActionDelegate does, answers the password prompt and
	 * returns what identify() threw (null when the identity was confirmed).
	 */
	private static Exception identify(String pwd) throws Exception {
		AtomicReference<Exception> thrown = new AtomicReference<Exception>();
		AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
		SwingUtilities.invokeLater(() -> {
			try {
				new IdentifyAssistant().identify();
			} catch (Exception e) {
				thrown.set(e);
			}
			done.set(true);
		});
		StaticPwdInputDlg dialog = PassWordTestSupport.showing(StaticPwdInputDlg.class);
		TestClient.onEdt(() -> {
			TestClient.find(dialog, JPasswordField.class).setText(pwd);
			TestClient.find(dialog, JButton.class).doClick();
			return null;
		});
		TestClient.waitFor(done::get);
		return thrown.get();
	}

	@Test
	public void keyButtonIdentityCheckAsksForThePasswordAndRefusesAWrongOne() throws Exception {
		assertNotNull(TestClient.login("demo", "demo"));
		try {
			assertNull(identify("demo"));
			IdentifyIllegalException e = (IdentifyIllegalException) identify("wrong");
			assertEquals(ResultMSGTranslator.VERIFY_FAILED, e.getIntresult());
			assertEquals(ResultMSGTranslator.translateMessage(ResultMSGTranslator.VERIFY_FAILED, null), e.getMessage());
		} finally {
			TestClient.logout();
		}
	}
}
