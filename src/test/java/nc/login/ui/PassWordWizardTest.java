/*
 * Drives the forgotten-password wizard, opened from the login screen's link, through its three
 * steps: user and mail address, mailed captcha, and new password twice. After each Next press the
 * test checks the step index, and when a step refuses it checks the error shown. Mails are written
 * as .eml files into a temp folder named by a system property, and the captcha is read from the
 * newest mail to an address. Each test snapshots the user, password history and captcha rows
 * first. Afterwards the dialog is cancelled, the properties cleared and the rows put back, so a
 * reset password does not reach other tests.
 */
package nc.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIPasswordField;
import nc.ui.pub.beans.wizard.FinishAction;
import nc.ui.pub.beans.wizard.NextAction;
import standin.server.StandInData;

public class PassWordWizardTest {

	/**
	 * The server's row store; tests also change it directly to expire a captcha or change a user's
	 * mail address.
	 */
	private StandInData data;

	private Runnable restore;

	private File mailDir;

	private PassWordWizardDialog dialog;

	/** Each test's mails go to a new folder; its changes to users, password history and captchas are undone after it. */
	@Before
	public void mailFolderAndSnapshot() throws Exception {
		data = TestClient.start().getData();
		// Taken before anything changes, so restore puts back the rows exactly as the test found
		// them.
		restore = PassWordTestSupport.snapshot(data, "user", "pwdhistory", "captcha");
		mailDir = Files.createTempDirectory("mail").toFile();
		System.setProperty("standin.mail.dir", mailDir.getPath());
	}

	@After
	public void closeAndRestore() throws Exception {
		try {
			if (dialog != null)
				TestClient.onEdt(() -> {
					if (dialog.isShowing())
						dialog.closeCancel();
					return null;
				});
		} finally {
			// Cleared in finally, so the properties are removed and the rows restored even if
			// cancelling fails.
			System.clearProperty("standin.mail.dir");
			System.clearProperty("nc.captcha.validSeconds");
			restore.run();
		}
	}

	private static String text(String id) {
		// Looks up localized texts by id in the loginui resources, so the asserts follow the
		// client's language.
		return NCLangRes.getInstance().getStrByID("loginui", id);
	}

	/** Opens the wizard through the link on the login screen. */
	private static PassWordWizardDialog open() throws Exception {
		TestClient.start();
		// Logged out so that the login screen with its forget link is shown.
		TestClient.logout();
		PassWordForgetLink link = TestClient.find(TestClient.loginUI().getOwner(), PassWordForgetLink.class);
		assertTrue(link.isShowing());
		// invokeLater lets this thread go on to wait for the wizard dialog the click opens.
		SwingUtilities.invokeLater(link::doClick);
		return PassWordTestSupport.showing(PassWordWizardDialog.class);
	}

	private static BaseStepPanel step(PassWordWizardDialog dialog) throws Exception {
		return TestClient.onEdt(() -> (BaseStepPanel) dialog.getModel().getCurStep().getComp());
	}

	/** Presses the button of the wizard's action of a type; returns the index of the step then shown. */
	private static int press(PassWordWizardDialog dialog, Class<?> actionType) throws Exception {
		return TestClient.onEdt(() -> {
			// Every showing button whose action is of the given type is clicked, and the step
			// index is read in the same event-thread call, right after the clicks.
			for (AbstractButton b : PassWordTestSupport.findAll(dialog, AbstractButton.class))
				if (actionType.isInstance(b.getAction()) && b.isShowing())
					b.doClick();
			return dialog.getModel().getCurStepIndex();
		});
	}

	private static int first(PassWordWizardDialog dialog, String user, String email) throws Exception {
		PassWordWizardFirstStep step = (PassWordWizardFirstStep) step(dialog);
		TestClient.onEdt(() -> {
			step.getUserTextField().setText(user);
			step.getEmailTextField().setText(email);
			return null;
		});
		return press(dialog, NextAction.class);
	}

	private static int second(PassWordWizardDialog dialog, String code) throws Exception {
		PassWordWizarSecondStep step = (PassWordWizarSecondStep) step(dialog);
		TestClient.onEdt(() -> {
			step.getCodeTextField().setText(code);
			return null;
		});
		return press(dialog, NextAction.class);
	}

	private static int third(PassWordWizardDialog dialog, String pwd, String again) throws Exception {
		BaseStepPanel step = step(dialog);
		TestClient.onEdt(() -> {
			// The first two password fields in depth-first order are taken as the new password and
			// its repeat.
			PassWordTestSupport.findAll(step, UIPasswordField.class).get(0).setText(pwd);
			PassWordTestSupport.findAll(step, UIPasswordField.class).get(1).setText(again);
			return null;
		});
		return press(dialog, NextAction.class);
	}

	/** The shown error of the current step. */
	private static String error(PassWordWizardDialog dialog) throws Exception {
		BaseStepPanel step = step(dialog);
		// An empty string when no error is shown, so a contains check against a message text
		// fails.
		return TestClient.onEdt(() -> step.getErrorPrompt().isVisible() ? step.getErrorPrompt().getText() : "");
	}

	/** The captcha of the newest mail to an address in the mail folder, as the user reads it. */
	private static String mailedCaptcha(File dir, String address) throws Exception {
		// The last name in sorted order is taken as the newest mail; with no matching mail the
		// array is empty and indexing it throws.
		File[] mails = dir.listFiles((d, name) -> name.endsWith("-" + address + ".eml"));
		Arrays.sort(mails);
		String mail = new String(Files.readAllBytes(mails[mails.length - 1].toPath()), StandardCharsets.UTF_8);
		assertTrue(mail.contains("To: " + address + "\n"));
		// The captcha lies between the texts retrievepwd-000040 and retrievepwd-000041, and the
		// search for the end starts after the start, so an earlier match of the end text is
		// skipped.
		int start = mail.indexOf(text("retrievepwd-000040")) + text("retrievepwd-000040").length();
		return mail.substring(start, mail.indexOf(text("retrievepwd-000041"), start));
	}

	@Test
	public void forgottenPasswordIsResetWithTheMailedCaptchaAndTheNextLoginTakesIt() throws Exception {
		dialog = open();
		// Index 1 means the captcha step is shown, 2 the password step, 3 the last step.
		assertEquals(1, first(dialog, "demo", "demo@example.com"));
		assertEquals(2, second(dialog, mailedCaptcha(mailDir, "demo@example.com")));
		assertEquals(3, third(dialog, "secret99", "secret99"));
		press(dialog, FinishAction.class);
		TestClient.waitFor(() -> !dialog.isShowing());
		assertNotNull(TestClient.login("demo", "secret99"));
		TestClient.logout();
	}

	@Test
	public void eachRefusalShowsTheStepsMessageAndTheStepStays() throws Exception {
		dialog = open();
		// An empty address, one without "@", one that is not the user's, and an unknown user each
		// keep step 0.
		assertEquals(0, first(dialog, "demo", ""));
		assertTrue(error(dialog).contains(text("retrievepwd-000016")));
		assertEquals(0, first(dialog, "demo", "demo.example.com"));
		assertTrue(error(dialog).contains(text("retrievepwd-000029")));
		assertEquals(0, first(dialog, "demo", "other@example.com"));
		assertTrue(error(dialog).contains(text("retrievepwd-000018")));
		assertEquals(0, first(dialog, "nobody", "demo@example.com"));
		assertTrue(error(dialog).contains(text("retrievepwd-000018")));
		// None of the refused first steps wrote a mail.
		assertEquals(0, mailDir.list().length);

		assertEquals(1, first(dialog, "demo", "demo@example.com"));
		String captcha = mailedCaptcha(mailDir, "demo@example.com");
		// The wrong code always differs from the real one: "000001" when the captcha happens to be
		// "000000", else "000000".
		assertEquals(1, second(dialog, captcha.equals("000000") ? "000001" : "000000"));
		assertTrue(error(dialog).contains(text("retrievepwd-000024")));
		// the captcha's time runs out
		String[] row = data.find("captcha", 0, "U1");
		data.remove("captcha", 0, "U1");
		data.add("captcha", row[0], row[1], String.valueOf(System.currentTimeMillis() - 1), row[3]);
		assertEquals(1, second(dialog, captcha));
		assertTrue(error(dialog).contains(text("retrievepwd-000030")));
		data.remove("captcha", 0, "U1");
		data.add("captcha", row);
		assertEquals(2, second(dialog, captcha));

		// A mismatched repeat is refused with the smcomm message, not a loginui one.
		assertEquals(2, third(dialog, "secret99", "secret98"));
		assertTrue(error(dialog).contains(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000107")));
		// The same message 000032 is shown for "ab1" and for an earlier password.
		assertEquals(2, third(dialog, "ab1", "ab1"));
		assertTrue(error(dialog).contains(text("retrievepwd-000032")));
		// an earlier password of the user, from the data file's history
		assertEquals(2, third(dialog, "demo2024", "demo2024"));
		assertTrue(error(dialog).contains(text("retrievepwd-000032")));
		// The demo user row still holds "demo" in column 3, so no refused attempt wrote to it.
		assertEquals("demo", data.find("user", 1, "demo")[3]);
	}

	@Test
	public void anAddressOutsideDotComGetsTheCaptchaMail() throws Exception {
		// The row is cloned so the stored one is not changed before removal; column 6 gets the new
		// address and the row is replaced by its key in column 0.
		String[] row = data.find("user", 1, "demo").clone();
		row[6] = "demo@example.org";
		data.remove("user", 0, row[0]);
		data.add("user", row);
		dialog = open();
		assertEquals(1, first(dialog, "demo", "demo@example.org"));
		// The captcha read from the mail is six characters long.
		assertEquals(6, mailedCaptcha(mailDir, "demo@example.org").length());
	}

	@Test
	public void aResendWhoseMailFailsCanBeTriedAgain() throws Exception {
		// the countdown ends at once, so the resend button comes on
		System.setProperty("nc.captcha.validSeconds", "1");
		dialog = open();
		assertEquals(1, first(dialog, "demo", "demo@example.com"));
		AbstractButton resend = ((PassWordWizarSecondStep) step(dialog)).getAgainSend();
		// Waits until the countdown has ended and enabled the resend button.
		TestClient.waitFor(() -> resend.isEnabled());
		// the mail can't be written: a file stands where the folder should be
		System.setProperty("standin.mail.dir", File.createTempFile("mail", ".txt").getPath());
		TestClient.onEdt(() -> {
			resend.doClick();
			return null;
		});
		// The failed mail shows message 000022, and the resend button is enabled again so the user
		// can retry.
		assertTrue(error(dialog).contains(text("retrievepwd-000022")));
		assertTrue(TestClient.onEdt(() -> resend.isEnabled()));
	}
}
