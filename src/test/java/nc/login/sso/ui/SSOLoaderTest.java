/*
 * Tests single sign-on start-up. start logs out, sets the ssoKey applet parameter and builds an
 * SSOLoader, as the applet does with that loader. A key with one business centre logs straight in.
 * A key with two shows an SSOPanel whose combo box picks the centre. An expired or unknown key
 * leaves only a label with the message in the applet. The logged-in user, centre and group are
 * read from WorkbenchEnvironment.
 */
package nc.login.sso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

import nc.bcmanage.vo.BusiCenterVO;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.sfbase.client.NCAppletStub;
import nc.sfbase.client.UILoader;
import nc.testsupport.TestClient;

public class SSOLoaderTest {

	/** What NCApplet does when started with uiloader=nc.login.sso.ui.SSOLoader and this ssoKey. */
	private static SSOLoader start(String ssoKey) throws Exception {
		// The client is started if needed and logged out, so each loader begins without a
		// workbench.
		TestClient.start();
		TestClient.logout();
		NCAppletStub.getInstance().setParameter("ssoKey", ssoKey);
		return new SSOLoader();
	}

	/**
	 * Searches every frame and returns the first SSOPanel that is showing, or null while none is,
	 * which makes it usable as a wait condition.
	 */
	private static SSOPanel ssoPanel() {
		for (Frame frame : Frame.getFrames()) {
			SSOPanel panel = TestClient.find(frame, SSOPanel.class);
			if (panel != null && panel.isShowing())
				return panel;
		}
		return null;
	}

	@Test
	public void oneBusinessCentreLogsStraightInAndSeveralAreOfferedToChoose() throws Exception {
		// isHasLogin is already true for a single centre, but the workbench appears later, so it
		// is waited for.
		assertTrue(start("demo-one").isHasLogin());
		TestClient.waitFor(() -> TestClient.workbench() != null);
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		assertEquals("demo", env.getLoginUser().getUser_code());
		assertEquals("demo", env.getLoginBusiCenter().getCode());
		assertEquals("0002", env.getGroupVO().getCode());
		TestClient.logout();

		start("demo-two");
		TestClient.waitFor(() -> ssoPanel() != null);
		SSOPanel panel = ssoPanel();
		TestClient.onEdt(() -> {
			JComboBox centres = TestClient.find(panel, JComboBox.class);
			assertEquals(2, centres.getItemCount());
			// The second centre is chosen, then every JButton directly in the panel is clicked.
			centres.setSelectedIndex(1);
			for (Component c : panel.getComponents())
				if (c instanceof JButton)
					((JButton) c).doClick();
			return null;
		});
		TestClient.waitFor(() -> TestClient.workbench() != null);
		BusiCenterVO centre = WorkbenchEnvironment.getInstance().getLoginBusiCenter();
		// The chosen centre "test" comes with group 0001, unlike the single-centre case with 0002.
		assertEquals("test", centre.getCode());
		assertEquals("0001", WorkbenchEnvironment.getInstance().getGroupVO().getCode());
		TestClient.logout();
	}

	@Test
	public void anExpiredOrUnknownKeyShowsTheMessageInsteadOfLoggingIn() throws Exception {
		for (String key : new String[] { "demo-old", "no-such-key" }) {
			assertFalse(start(key).isHasLogin());
			// The content pane must hold exactly one component, and it must be a JLabel.
			TestClient.waitFor(() -> ClientToolKit.getApplet().getContentPane().getComponentCount() == 1
					&& ClientToolKit.getApplet().getContentPane().getComponent(0) instanceof JLabel);
			String text = ((JLabel) ClientToolKit.getApplet().getContentPane().getComponent(0)).getText();
			// The text must start with the fixed message and end with "ssokey=" plus the key used;
			// the text itself is the assert message, so a failure shows it.
			assertTrue(text, text.startsWith("did not find sso registed info") && text.endsWith("ssokey=" + key));
			assertNull(TestClient.workbench());
			// The login screen is put back before the next key is tried.
			UILoader.showNCLoginUI();
		}
	}
}
