/*
 * Tests login through TestClient. The right password returns a workbench whose environment has
 * group G1 and the user's powers, and logging out brings the login screen back. A wrong password
 * or an unknown user returns null and shows the LoginAssistant message for that result, and an
 * empty code also keeps the login screen.
 */
package nc.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.testsupport.TestClient;

public class LoginTest {

	@Test
	public void userLogsInToTheWorkbenchWithItsMenusAndLogsOut() throws Exception {
		assertNotNull(TestClient.login("demo", "demo"));
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		assertEquals("G1", env.getGroupVO().getPk_group());
		// the demo user's powers in its group: four nodes, under their menu folders
		assertEquals(8, env.getUserPowers().length);
		TestClient.logout();
		assertNotNull(TestClient.loginUI());
	}

	@Test
	public void wrongPasswordUnknownUserAndEmptyCodeKeepTheLoginScreenWithTheResultText() throws Exception {
		// The assistant is built only to look up the expected message text for each result code.
		LoginAssistant assistant = new LoginAssistant(null);
		assertNull(TestClient.login("demo", "wrong"));
		assertEquals(assistant.getResultMessage(LoginAssistant.PASSWORD_ERROR), TestClient.loginUI().getLblMessage().getText());
		assertNull(TestClient.login("nobody", "demo"));
		assertEquals(assistant.getResultMessage(LoginAssistant.USER_NOT_EXIST), TestClient.loginUI().getLblMessage().getText());
		// For an empty code only the failed login and the remaining login screen are checked, not
		// a message.
		assertNull(TestClient.login("", ""));
		assertNotNull(TestClient.loginUI());
	}
}
