/*
 * Checks the message centre of a ToftPanel node placed in a plain JFrame. Send leaves the centre
 * open. Help opens a second MessageCenterDlg owned by the first. Close hides each of them. The
 * static helpers are also used by ToftPanelNodeTest.
 */
package nc.ui.pub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.testsupport.TestClient;
import nc.ui.pub.beans.UIDialogFactory;

public class MessageDialogsTest {

	/** A ToftPanel node of the test, hosted by its FramePanel in a frame. */
	public static class TestNode extends ToftPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Left empty because the test clicks no toolbar buttons.
		 */
		public void onButtonClicked(ButtonObject bo) {
		}
	}

	/**
	 * Returns the first showing window of the type, in Window.getWindows order, or null.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/**
	 * Matches on the component name set by the dialog, not on the button text.
	 */
	static javax.swing.AbstractButton button(java.awt.Component c, String name) {
		if (c instanceof javax.swing.AbstractButton && name.equals(c.getName()))
			return (javax.swing.AbstractButton) c;
		if (c instanceof java.awt.Container)
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				javax.swing.AbstractButton b = button(child, name);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * Puts the node's control into a 600 by 400 frame and shows it. It is called on the event
	 * thread.
	 */
	static JFrame frameOf(ToftPanel node) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(node.getControl());
		frame.setSize(600, 400);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * The message centre of a node frame: Send leaves it open, Help opens another message centre, Close hides
	 * it.
	 */
	@Test
	public void messageCentreSendHelpAndClose() throws Exception {
		TestClient.login("demo", "demo");
		TestNode node = new TestNode();
		JFrame frame = TestClient.onEdt(() -> frameOf(node));
		try {
			// If getFrame returns null, the node's control itself is used as the FramePanel.
			FramePanel fp = node.getFrame() != null ? node.getFrame() : (FramePanel) node.getControl();
			MessageCenterDlg centre = (MessageCenterDlg) UIDialogFactory.newDialogInstance(MessageCenterDlg.class, fp,
					new Object[0]);
			// showModal blocks, so it runs from invokeLater.
			SwingUtilities.invokeLater(centre::showModal);
			TestClient.waitFor(() -> centre.isShowing());
			TestClient.onEdt(() -> {
				button(centre, "BtnSend").doClick();
				assertTrue(centre.isShowing());
				return null;
			});
			// Clicked from invokeLater so that the test thread keeps polling while Help's dialog
			// is up.
			SwingUtilities.invokeLater(() -> button(centre, "BtnHelp").doClick());
			TestClient.waitFor(() -> {
				for (Window w : centre.getOwnedWindows())
					if (w instanceof MessageCenterDlg && w.isShowing())
						return true;
				return false;
			});
			TestClient.onEdt(() -> {
				for (Window w : centre.getOwnedWindows())
					if (w instanceof MessageCenterDlg && w.isShowing())
						button(w, "BtnClose").doClick();
				return null;
			});
			// Once the inner centre is closed, the first showing MessageCenterDlg has to be the
			// original one.
			TestClient.waitFor(() -> showing(MessageCenterDlg.class) == centre);
			TestClient.onEdt(() -> {
				button(centre, "BtnClose").doClick();
				return null;
			});
			TestClient.waitFor(() -> !centre.isShowing());
			assertFalse(centre.isShowing());
		} finally {
			// The frame is disposed and the user logged out even when an assertion fails.
			TestClient.onEdt(() -> {
				frame.dispose();
				return null;
			});
			TestClient.logout();
		}
	}
}
