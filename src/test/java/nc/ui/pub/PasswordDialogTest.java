/*
 * Changes passwords through PasswordDialog, opened from the workbench's personal menu. Each test
 * snapshots the "user" and "pwdhistory" data and restores it in finally, so password changes do
 * not reach other tests. gadmin changes to newpass7, after which the old password is refused and
 * the new one accepted. For demo, each refused change (wrong old password, mismatch, too short, no
 * digits, used before) shows a message and leaves the dialog open.
 */
package nc.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.actions.UserPassWordAction;
import nc.login.ui.PassWordTestSupport;
import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIPasswordField;
import standin.server.StandInServer;

public class PasswordDialogTest {

	/** Opens the dialog through the password item of the workbench's personal menu. */
	private static PasswordDialog open() throws Exception {
		// If several items carry UserPassWordAction, the last one found is used.
		JMenuItem item = null;
		for (JMenuItem i : PassWordTestSupport.findAll(SystemActionsCenter.getSystemActionsCenter().getSystemPopup(),
				JMenuItem.class))
			if (i.getAction() instanceof UserPassWordAction)
				item = i;
		assertNotNull(item);
		// The dialog is modal, so the click runs later and the dialog is then looked up.
		SwingUtilities.invokeLater(item::doClick);
		return PassWordTestSupport.showing(PasswordDialog.class);
	}

	/** Types old, new and confirmed password, presses OK and returns the message it shows. */
	private static String submit(PasswordDialog dialog, String... pwds) throws Exception {
		TestClient.onEdt(() -> {
			List<UIPasswordField> fields = PassWordTestSupport.findAll(dialog, UIPasswordField.class);
			// Fields are filled in the order they are found, which is old, new, then confirmed
			// password.
			for (int i = 0; i < pwds.length; i++)
				fields.get(i).setText(pwds[i]);
			return null;
		});
		// The default button is pressed from invokeLater because the message box it opens blocks.
		// closeMessage returns that message's text.
		SwingUtilities.invokeLater(() -> dialog.getRootPane().getDefaultButton().doClick());
		return PassWordTestSupport.closeMessage();
	}

	@Test
	public void userChangesOwnPasswordAndTheNextLoginTakesTheNewOne() throws Exception {
		StandInServer server = TestClient.start();
		Runnable restore = PassWordTestSupport.snapshot(server.getData(), "user", "pwdhistory");
		try {
			assertNotNull(TestClient.login("gadmin", "gadmin"));
			PasswordDialog dialog = open();
			// sfbase/PasswordDialog-0006 is the text shown when the change goes through, since the
			// dialog then closes.
			assertEquals(NCLangRes.getInstance().getStrByID("sfbase", "PasswordDialog-0006"),
					submit(dialog, "gadmin", "newpass7", "newpass7"));
			TestClient.waitFor(() -> !dialog.isShowing());
			TestClient.logout();
			// login returns null when the login screen stays up with a message, which means the
			// old password was refused.
			assertNull(TestClient.login("gadmin", "gadmin"));
			assertNotNull(TestClient.login("gadmin", "newpass7"));
			TestClient.logout();
		} finally {
			restore.run();
		}
	}

	@Test
	public void wrongOldPasswordMismatchAndRefusedPasswordsShowAMessageAndTheDialogStays() throws Exception {
		StandInServer server = TestClient.start();
		Runnable restore = PassWordTestSupport.snapshot(server.getData(), "user", "pwdhistory");
		try {
			assertNotNull(TestClient.login("demo", "demo"));
			PasswordDialog dialog = open();
			assertEquals("The old password is wrong.", submit(dialog, "wrong", "newpass7", "newpass7"));
			assertEquals(NCLangRes.getInstance().getStrByID("sfbase", "PasswordDialog-0005"),
					submit(dialog, "demo", "newpass7", "newpass8"));
			// the policy of the data file's first level: at least 6 characters, letters and digits
			assertEquals("The password must have at least 6 characters.", submit(dialog, "demo", "ab1", "ab1"));
			// "abcdefg" has 7 letters but no digit.
			assertEquals("The password must contain letters and digits.", submit(dialog, "demo", "abcdefg", "abcdefg"));
			// the history: an earlier password of the user
			assertEquals("The password was used before; choose another one.",
					submit(dialog, "demo", "demo2024", "demo2024"));
			assertTrue(dialog.isShowing());
			TestClient.onEdt(() -> {
				dialog.closeCancel();
				return null;
			});
			TestClient.logout();
			// None of the refused attempts changed demo's password.
			assertNotNull(TestClient.login("demo", "demo"));
			TestClient.logout();
		} finally {
			restore.run();
		}
	}
}
