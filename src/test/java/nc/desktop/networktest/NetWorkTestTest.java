/*
 * Drives the network test window opened from the status bar's tools menu. fill types values into
 * its text fields by position, a button found by its localized label starts or stops a run, and
 * the assertions read the per-call lines, summary and histogram from the text area and the result
 * file. One run checks counts and totals, a second checks stopping after a call, and a third
 * points the client at a stopped server with a bad number typed.
 */
package nc.desktop.networktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.actions.NetWorkTestAction;
import nc.sfbase.client.NCAppletStub;
import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import standin.server.StandInData;
import standin.server.StandInServer;

public class NetWorkTestTest {

	private static String text(String id) {
		// Resolves an id of the "networktest" resource group, so buttons and output are matched in
		// the client's language.
		return NCLangRes.getInstance().getStrByID("networktest", id);
	}

	/** Opens the network test from the status bar's tools menu. */
	private static NetWorkTestFrame open() throws Exception {
		TestClient.onEdt(() -> {
			// Clicks every popup item whose action is a NetWorkTestAction; the shared frame
			// instance is then awaited until it shows.
			for (Component c : SystemActionsCenter.getSystemActionsCenter().getSysActionPopup().getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof NetWorkTestAction)
					((JMenuItem) c).doClick();
			return null;
		});
		NetWorkTestFrame frame = NetWorkTestFrame.getInstance();
		TestClient.waitFor(frame::isShowing);
		return frame;
	}

	/**
	 * Depth-first, so the list follows component tree order, which fill relies on matching the
	 * on-screen order of the fields.
	 */
	private static void fields(Container c, List<JTextField> list) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField)
				list.add((JTextField) child);
			else if (child instanceof Container)
				fields((Container) child, list);
		}
	}

	/**
	 * Returns the first button, in depth-first order, whose text equals the label exactly; null if
	 * there is none.
	 */
	private static AbstractButton button(Component root, String label) {
		if (root instanceof AbstractButton && label.equals(((AbstractButton) root).getText()))
			return (AbstractButton) root;
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				AbstractButton b = button(child, label);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Fields in screen order: up bytes, wait seconds, down bytes, calls, result file. */
	private static void fill(NetWorkTestFrame frame, String... values) throws Exception {
		TestClient.onEdt(() -> {
			List<JTextField> list = new ArrayList<JTextField>();
			fields(frame.getContentPane(), list);
			for (int i = 0; i < values.length; i++)
				list.get(i).setText(values[i]);
			// Clearing the area first means that later waits and counts see only this run's
			// output.
			frame.getTextArea().setText("");
			return null;
		});
	}

	private static String area(NetWorkTestFrame frame) throws Exception {
		return TestClient.onEdt(() -> frame.getTextArea().getText());
	}

	private static String summaryValue(String text, String id) {
		// A summary value is read as a tab, the label, "=", then everything up to the line end; in
		// "\tX=3\n" the value is "3".
		String key = "\t" + text(id) + "=";
		int at = text.indexOf(key) + key.length();
		return text.substring(at, text.indexOf('\n', at));
	}

	@Test
	public void testRunsTheCallsWritesLinesSummaryHistogramAndFileAndStopsAfterACall() throws Exception {
		TestClient.login("demo", "demo");
		NetWorkTestFrame frame = open();
		File result = File.createTempFile("networktest", ".txt");
		// Three calls of 1000 bytes up and 3072 down with no wait, with output also written to a
		// temporary file.
		fill(frame, "1000", "0", "3072", "3", result.getPath());
		TestClient.onEdt(() -> {
			button(frame, text("NetWorkTest-000032")).doClick();
			return null;
		});
		// The line for the last histogram bucket ends a run's output, so it marks the run as
		// finished.
		TestClient.waitFor(() -> frame.getTextArea().getText().contains("10s<costtime"));
		String out = area(frame);
		String file = Files.readString(result.toPath());
		// With limit -1 split keeps trailing empty pieces, so the piece count less one counts the
		// label's occurrences: one per call.
		assertEquals(3, out.split(text("NetWorkTest-000025"), -1).length - 1);
		// In the file each such label ends its line with CRLF.
		assertEquals(3, file.split(text("NetWorkTest-000025") + "\r\n", -1).length - 1);
		assertTrue(file.contains("costtime histogram："));
		assertEquals("3", summaryValue(out, "NetWorkTest-000014"));
		assertEquals("3", summaryValue(out, "NetWorkTest-000015"));
		assertEquals("100.00%", summaryValue(out, "NetWorkTest-000016"));
		assertEquals("2.00KB", summaryValue(out, "NetWorkTest-000012"));
		assertEquals("9.00KB", summaryValue(out, "NetWorkTest-000013"));
		// the histogram's shares, however the three calls' times fall
		assertTrue(out.matches("(?s).*10ms<costtime<=1s：.*\\(\\d+\\.\\d{4}%\\).*"));

		// a long run with a wait between calls, stopped after its first call
		fill(frame, "10", "1", "10", "1000", "");
		// One thousand calls of 10 bytes each way with one second between calls and no result
		// file, so the run is still going when Stop is clicked.
		TestClient.onEdt(() -> {
			button(frame, text("NetWorkTest-000032")).doClick();
			return null;
		});
		// The first per-call line shows that at least one call has finished before Stop is
		// clicked.
		TestClient.waitFor(() -> frame.getTextArea().getText().contains(text("NetWorkTest-000025")));
		TestClient.onEdt(() -> {
			button(frame, text("NetWorkTest-000033")).doClick();
			return null;
		});
		TestClient.waitFor(() -> frame.getTextArea().getText().contains("10s<costtime"));
		String stopped = area(frame);
		// Stop is seen after the second call (the first was followed by its 1 s wait); the summary counts it
		assertEquals("2", summaryValue(stopped, "NetWorkTest-000014"));
		assertEquals("2", summaryValue(stopped, "NetWorkTest-000015"));
		// Hides the shared frame so that the next test opens it afresh.
		TestClient.onEdt(() -> {
			frame.setVisible(false);
			return null;
		});
		TestClient.logout();
	}

	@Test
	public void badNumberShowsItsMessageAndCountsAsZeroCallsToAStoppedServerFail() throws Exception {
		TestClient.login("demo", "demo");
		NetWorkTestFrame frame = open();
		// the client's server is a stand-in that has stopped
		StandInServer gone = new StandInServer(0, StandInData.load());
		// Starting and stopping the server leaves a known port on which nothing answers.
		gone.start();
		gone.stop();
		String port = NCAppletStub.getInstance().getParameter("SERVER_PORT");
		// The client's port is saved first and restored in finally, so later tests reach the
		// running server.
		NCAppletStub.getInstance().setParameter("SERVER_PORT", String.valueOf(gone.getPort()));
		try {
			// "12x" is not a number for the upload size; the remaining values are valid.
			fill(frame, "12x", "0", "100", "2", "");
			// invokeLater rather than onEdt: the error dialog is modal, and waiting for the click
			// would block until it closed.
			SwingUtilities.invokeLater(() -> button(frame, text("NetWorkTest-000032")).doClick());
			TestClient.waitFor(() -> dialog() != null);
			JDialog dialog = dialog();
			assertEquals(text("NetWorkTest-000036"),
					TestClient.onEdt(() -> TestClient.find(dialog, JOptionPane.class).getMessage()));
			TestClient.onEdt(() -> {
				dialog.dispose();
				return null;
			});
			// After the dialog is closed the run still goes ahead and ends with the histogram.
			TestClient.waitFor(() -> frame.getTextArea().getText().contains("10s<costtime"));
		} finally {
			NCAppletStub.getInstance().setParameter("SERVER_PORT", port);
		}
		String out = area(frame);
		// per-call lines marked failed (the summary's "failed calls" line aside)
		assertEquals(2, out.lines().filter(line -> line.contains(text("NetWorkTest-000026"))
				&& !line.contains(text("NetWorkTest-000017"))).count());
		assertTrue(out.contains(" N/A "));
		// the bad upload size counts as 0 bytes
		assertEquals("0bytes", summaryValue(out, "NetWorkTest-000010"));
		assertEquals("2", summaryValue(out, "NetWorkTest-000017"));
		assertEquals("100.00%", summaryValue(out, "NetWorkTest-000018"));
		assertEquals("0", summaryValue(out, "NetWorkTest-000015"));
		TestClient.onEdt(() -> {
			frame.setVisible(false);
			return null;
		});
		TestClient.logout();
	}

	/**
	 * The first showing JDialog that holds a JOptionPane, or null.
	 */
	private static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && TestClient.find(w, JOptionPane.class) != null)
				return (JDialog) w;
		return null;
	}
}
