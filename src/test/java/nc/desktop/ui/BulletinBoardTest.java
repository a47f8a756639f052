/*
 * Checks the message bulletin on the workbench after demo logs in against the test server. The
 * list must show the server's messages, and Refresh must pick up a message added to the server
 * data. The message-centre button must open a MessageCenterDlg owned by the bulletin's window.
 * button() and showingMessageCenter() find the controls and the dialog, and tearDown logs out
 * after every test.
 */
package nc.desktop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import nc.funcnode.ui.FuncletStatusBarTest;
import nc.testsupport.TestClient;
import nc.ui.pub.MessageCenterDlg;
import standin.server.StandInServer;

public class BulletinBoardTest {

	@After
	public void tearDown() throws Exception {
		TestClient.logout();
	}

	/**
	 * Depth-first search for a button whose own text, or else its action's NAME, equals the text,
	 * so buttons labelled only through their Action are found too.
	 */
	static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText())
				|| ((AbstractButton) c).getAction() != null
						&& text.equals(((AbstractButton) c).getAction().getValue(javax.swing.Action.NAME))))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = button(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	static MessageCenterDlg showingMessageCenter() {
		for (Window w : Window.getWindows())
			if (w instanceof MessageCenterDlg && w.isShowing())
				return (MessageCenterDlg) w;
		return null;
	}

	/** The message bulletin lists demo's messages from the stand-in, refreshes, and enters the message centre. */
	@Test
	public void messageBulletinLoadsRefreshesAndEnters() throws Exception {
		StandInServer server = TestClient.start();
		Workbench wb = TestClient.login("demo", "demo");
		FuncletStatusBarTest.workbenchStatusBar(wb);
		// Both the BulletinLet and a JList inside it must exist before the list is read.
		TestClient.waitFor(() -> TestClient.find(wb, BulletinLet.class) != null
				&& TestClient.find(TestClient.find(wb, BulletinLet.class), JList.class) != null);
		BulletinLet let = TestClient.onEdt(() -> TestClient.find(wb, BulletinLet.class));
		JList<?> list = TestClient.onEdt(() -> TestClient.find(let, JList.class));
		TestClient.onEdt(() -> {
			assertEquals(2, list.getModel().getSize());
			assertEquals("Order 4711 waits for approval", list.getModel().getElementAt(0));
			return null;
		});
		// The added row appears only after Refresh, and as the first entry, taking the count from
		// 2 to 3.
		server.getData().add("message", "U1", "Stock count on Friday", "Count the stock.");
		try {
			TestClient.onEdt(() -> {
				button(let, "Refresh").doClick();
				assertEquals(3, list.getModel().getSize());
				assertEquals("Stock count on Friday", list.getModel().getElementAt(0));
				return null;
			});
		} finally {
			// Removed in finally so later tests see the server data with its original messages.
			server.getData().remove("message", 1, "Stock count on Friday");
		}
		AbstractButton enter = TestClient.onEdt(() -> button(let, "Message centre"));
		assertNotNull(enter);
		// Clicked later on the event thread so the test thread stays free to poll for the dialog.
		SwingUtilities.invokeLater(enter::doClick);
		TestClient.waitFor(() -> showingMessageCenter() != null);
		TestClient.onEdt(() -> {
			// The message centre must be owned by the window holding the bulletin; it is disposed
			// so it does not linger into later tests.
			assertEquals(SwingUtilities.getWindowAncestor(let), showingMessageCenter().getOwner());
			showingMessageCenter().dispose();
			return null;
		});
	}
}
