/*
 * Works two function nodes through the workbench: 30100101, which opens a "Customers" tab, and the
 * funclet 30100102, which has a query, a More dialog and hot keys. Buttons and key strokes are
 * fired on the event thread, and the test polls for the status labels the nodes show. closeWindow
 * must return false while rows are unsaved, and true once they are saved or requeried. The second
 * test shows that a repeated click within 800 ms counts only once.
 */
package nc.funcnode.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import nc.ui.uap.sf.SFClientUtil;

public class FuncNodeWorkTest {

	/**
	 * Opens the node on the event thread, then polls until SFClientUtil reports its window, and
	 * returns that window.
	 */
	private static IFuncletWindow open(Workbench workbench, String code) throws Exception {
		TestClient.onEdt(() -> {
			SFClientUtil.open(workbench, code);
			return null;
		});
		TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow(code) != null);
		return SFClientUtil.findOpenedFuncWindow(code);
	}

	/** Clicks a button as a user does, after the previous click was handled. */
	private static void click(Component root, String text) throws Exception {
		// The 50 ms pause and the wait for the button let the previous event finish and the button
		// appear before the click.
		Thread.sleep(50);
		TestClient.waitFor(() -> Ui.button(root, text) != null);
		TestClient.onEdt(() -> {
			Ui.button(root, text).doClick();
			return null;
		});
	}

	private static void key(Component root, KeyStroke ks) throws Exception {
		Thread.sleep(50);
		// The assertion requires Ui.key to return true for the stroke, so a stroke that Ui.key
		// reports as not handled fails the test.
		assertTrue(TestClient.onEdt(() -> Ui.key(root, ks)));
	}

	@Test
	public void workInTheToftPanelNodeAndTheFuncletNodeWhichRefuseToCloseWithUnsavedRows() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		IFuncletWindow toft = open(workbench, "30100101");
		Component panel = (Component) toft;
		assertTrue(workbench.getWorkSpaceTabbedPane().indexOfTab("Customers") >= 0);
		click(panel, "Add");
		// Ctrl N adds the second row, which produces the "2 rows, 2 not saved" label.
		key(panel, KeyStroke.getKeyStroke("ctrl N"));
		TestClient.waitFor(() -> Ui.label(panel, "2 rows, 2 not saved"));
		click(panel, "Print");
		TestClient.waitFor(() -> Ui.buttonAnywhere("Preview") != null);
		Thread.sleep(50);
		TestClient.onEdt(() -> {
			Ui.buttonAnywhere("Preview").doClick();
			return null;
		});
		TestClient.waitFor(() -> Ui.label(panel, "Preview: 2 rows"));
		// Closing is refused while rows are unsaved, and the node says why. After ctrl S saves
		// them, the same call returns true and the window is gone.
		assertFalse(TestClient.onEdt(() -> toft.closeWindow()));
		TestClient.waitFor(() -> Ui.label(panel, "2 rows not saved: save them before closing"));
		key(panel, KeyStroke.getKeyStroke("ctrl S"));
		TestClient.waitFor(() -> Ui.label(panel, "2 rows saved"));
		assertTrue(TestClient.onEdt(() -> toft.closeWindow()));
		assertNull(SFClientUtil.findOpenedFuncWindow("30100101"));

		IFuncletWindow funclet = open(workbench, "30100102");
		Component fp = (Component) funclet;
		click(fp, "Query");
		// The progress bar is present right after Query is clicked, before "5 orders found" shows.
		assertTrue(TestClient.onEdt(() -> TestClient.find(fp, JProgressBar.class) != null));
		TestClient.waitFor(() -> Ui.label(fp, "5 orders found"));
		click(fp, "More");
		TestClient.waitFor(() -> Ui.buttonAnywhere("Fail") != null);
		TestClient.onEdt(() -> {
			Ui.buttonAnywhere("Fail").doClick();
			return null;
		});
		TestClient.waitFor(() -> Ui.label(fp, "The export service is not available"));
		key(fp, KeyStroke.getKeyStroke("ctrl N")); // the server's hot key of Add
		// The order added by ctrl N is unsaved, so closing is refused. Once ctrl Q shows the five
		// found orders again, the close succeeds.
		assertFalse(TestClient.onEdt(() -> funclet.closeWindow()));
		key(fp, KeyStroke.getKeyStroke("ctrl Q"));
		TestClient.waitFor(() -> Ui.label(fp, "5 orders found"));
		assertTrue(TestClient.onEdt(() -> funclet.closeWindow()));
		TestClient.logout();
	}

	@Test
	public void aSecondClickWithin800MsOfTheFirstIsTakenAsTheSameClick() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		IFuncletWindow funclet = open(workbench, "30100102");
		Component fp = (Component) funclet;
		// The second Add follows the first by about 50 ms, within 800 ms, so only one order is
		// added. After an 800 ms sleep, the third click counts again, giving two.
		click(fp, "Add");
		click(fp, "Add");
		assertTrue(TestClient.onEdt(() -> Ui.label(fp, "1 orders not saved")));
		Thread.sleep(800);
		click(fp, "Add");
		assertTrue(TestClient.onEdt(() -> Ui.label(fp, "2 orders not saved")));
		key(fp, KeyStroke.getKeyStroke("ctrl Q"));
		TestClient.waitFor(() -> Ui.label(fp, "5 orders found"));
		assertTrue(TestClient.onEdt(() -> funclet.closeWindow()));
		TestClient.logout();
	}
}
