/*
 * Tests the client console frame. It must mirror System.out and System.err, trim its text to the
 * last 65535 characters, and copy, clear and close through its buttons. It must also keep
 * multi-byte output whole, and apply and remember the log level chosen in its combo box. The
 * public static helpers open the console through the status bar's tools popup, find components by
 * name or text, and read or poll the console's text area; LogRecordTest imports showConsole and
 * named. Every test opens the console after logging in and hides it again before logging out.
 */
package nc.desktop.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.Test;

import nc.bs.logging.Logger;
import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.actions.ShowConsoleAction;
import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class ConsoleTest {

	/** Opens the console as a user does: the status bar's tools menu, "console". */
	public static NCConsoleFrame showConsole() throws Exception {
		TestClient.onEdt(() -> {
			// Clicks every popup item bound to a ShowConsoleAction, so the console opens through
			// the same path a user takes.
			for (Component c : SystemActionsCenter.getSystemActionsCenter().getSysActionPopup().getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof ShowConsoleAction)
					((JMenuItem) c).doClick();
			return null;
		});
		// The frame comes from NCConsoleFrame.getInstance, the same call the helpers below use to
		// reach the text area.
		NCConsoleFrame frame = NCConsoleFrame.getInstance();
		TestClient.waitFor(frame::isShowing);
		return frame;
	}

	/** The component of a name below a container, or null. */
	public static Component named(Component root, String name) {
		// The root is checked first, so a named container is returned before any of its children.
		if (name.equals(root.getName()))
			return root;
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				Component found = named(child, name);
				if (found != null)
					return found;
			}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		// Depth-first search, root included, for a button whose text equals the given text
		// exactly.
		if (root instanceof AbstractButton && text.equals(((AbstractButton) root).getText()))
			return (AbstractButton) root;
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static String consoleText() throws Exception {
		// Read on the event thread, like every other access to the text area here.
		return TestClient.onEdt(() -> TestClient.find(NCConsoleFrame.getInstance(), JTextArea.class).getText());
	}

	public static void waitForConsole(String text) throws Exception {
		// Polls until the area contains the text, so later checks don't race the console's update.
		TestClient.waitFor(() -> TestClient.find(NCConsoleFrame.getInstance(), JTextArea.class).getText().contains(text));
	}

	/**
	 * Looks up a label in the sfbase resources, matching the console's localised button texts.
	 */
	private static String sfbase(String id) {
		return NCLangRes.getInstance().getStrByID("sfbase", id);
	}

	@Test
	public void consoleShowsStdoutAndStderrKeepsTheLast65535CharsAndCopiesClearsCloses() throws Exception {
		TestClient.login("demo", "demo");
		NCConsoleFrame frame = showConsole();
		JTextArea area = TestClient.find(frame, JTextArea.class);
		System.out.println("out-marker-1");
		System.err.println("err-marker-1");
		// Only the later marker is waited for; the earlier stdout marker is then expected to be
		// there already.
		waitForConsole("err-marker-1");
		assertTrue(consoleText().contains("out-marker-1"));

		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 70000; i++)
			big.append('x');
		// 70000 x's plus the 11-character marker make 70011 characters, more than the 65535 kept;
		// the area must end at exactly 65535, still holding the marker after an x but no longer
		// the first marker.
		System.out.print(big.append("tail-marker"));
		System.out.flush();
		waitForConsole("tail-marker");
		assertEquals(65535, (int) TestClient.onEdt(() -> area.getDocument().getLength()));
		assertTrue(consoleText().contains("xtail-marker"));
		assertFalse(consoleText().contains("out-marker-1"));

		TestClient.onEdt(() -> {
			// 11 is the length of "tail-marker", so the selection covers exactly its first
			// occurrence.
			int end = area.getText().indexOf("tail-marker") + 11;
			area.select(end - 11, end);
			button(frame, sfbase("sfbase-0044")).doClick();
			return null;
		});
		// The first button's click must put exactly the selected text on the system clipboard; the
		// next two must empty the area and hide the frame.
		assertEquals("tail-marker", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		TestClient.onEdt(() -> {
			button(frame, sfbase("sfbase-0043")).doClick();
			return null;
		});
		assertEquals("", consoleText());
		TestClient.onEdt(() -> {
			button(frame, sfbase("sfbase-0023")).doClick();
			return null;
		});
		assertFalse(frame.isVisible());
		TestClient.logout();
	}

	@Test
	public void chinesePrintedOffTheEventThreadShowsWhole() throws Exception {
		TestClient.login("demo", "demo");
		NCConsoleFrame frame = showConsole();
		// the console takes what is buffered while a line is still being written
		for (int i = 0; i < 3000; i++)
			System.out.println("日志日志日志日志日志日志日志日志日志日志");
		System.out.println("cjk-marker");
		waitForConsole("cjk-marker");
		// A U+FFFD replacement character would mark a multi-byte character decoded in two pieces,
		// so none may appear.
		assertFalse(consoleText().contains("\uFFFD"));
		// The last Chinese line must be followed directly by the line separator and the marker.
		assertTrue(consoleText().contains("日志日志日志日志日志日志日志日志日志日志" + System.lineSeparator() + "cjk-marker"));
		TestClient.onEdt(() -> {
			frame.setVisible(false);
			return null;
		});
		TestClient.logout();
	}

	@Test
	public void logLevelChosenInTheConsoleIsAppliedAndTheNextLoginStartsWithIt() throws Exception {
		TestClient.login("demo", "demo");
		NCConsoleFrame frame = showConsole();
		JComboBox<?> level = (JComboBox<?>) named(frame, "clientlvlcbb");
		try {
			TestClient.onEdt(() -> {
				level.setSelectedItem("DEBUG");
				return null;
			});
			// Choosing a level in the combo must also store it in the global client setup under
			// logLevel.
			assertEquals("DEBUG", ClientSetupCache.getGlobalClientSetup().get("logLevel"));
			Logger.debug("debug-probe-1");
			waitForConsole("DEBUG - debug-probe-1");

			// the logger goes back to ERROR behind the console's back; the next login applies the kept level
			ConsolePanel.setClientLogLevel("ERROR");
			Logger.debug("debug-probe-2");
			TestClient.logout();
			TestClient.login("demo", "demo");
			Logger.debug("debug-probe-3");
			waitForConsole("debug-probe-3");
			// probe-2 was logged at DEBUG while the logger was at ERROR, so it must be absent;
			// probe-3 appearing shows the next login switched back to DEBUG.
			assertFalse(consoleText().contains("debug-probe-2"));
		} finally {
			// Resetting the combo to ERROR in finally stops later tests from starting with DEBUG
			// kept in the setup.
			TestClient.onEdt(() -> {
				level.setSelectedItem("ERROR");
				frame.setVisible(false);
				return null;
			});
		}
		assertEquals("ERROR", ClientSetupCache.getGlobalClientSetup().get("logLevel"));
		Logger.debug("debug-probe-4");
		// A plain print after the probe gives something to wait for, so probe-4's absence is
		// checked only once later output has arrived.
		System.out.println("after-probe-4");
		waitForConsole("after-probe-4");
		assertFalse(consoleText().contains("debug-probe-4"));
		TestClient.logout();
	}
}
