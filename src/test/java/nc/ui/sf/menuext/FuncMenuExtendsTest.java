/*
 * Logs in as demo and opens two nodes in turn, checking the buttons and labels their extensions
 * add. On 30100101, one Add and then Count must show "Count: 1", and Save must report one row
 * saved. On 30100102, the label must start at "Actions: 0" and read "Actions: 1, rows: 0" after
 * Return. Each window must close with closeWindow returning true before the next step, and the run
 * ends with logout.
 */
package nc.ui.sf.menuext;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.funcnode.ui.IFuncletWindow;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import nc.ui.uap.sf.SFClientUtil;

public class FuncMenuExtendsTest {

	/**
	 * Pauses 50 ms, then finds the button under root by its text and clicks it on the event
	 * thread, through TestClient.onEdt.
	 */
	private static void click(Component root, String text) throws Exception {
		Thread.sleep(50);
		TestClient.onEdt(() -> {
			Ui.button(root, text).doClick();
			return null;
		});
	}

	@Test
	public void extensionsFromTheServerAddAMenuButtonAndAStatusLabelAndReachTheNodesUiApi() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		TestClient.onEdt(() -> SFClientUtil.showNode("30100101", 0));
		IFuncletWindow toft = SFClientUtil.findOpenedFuncWindow("30100101");
		// The window is cast so Ui can search its component tree; this relies on the window object
		// also being an AWT Component.
		Component panel = (Component) toft;
		click(panel, "Add");
		click(panel, "Count"); // the menu extension's button, counting through the Rows UI API
		TestClient.waitFor(() -> Ui.label(panel, "Count: 1"));
		click(panel, "Save");
		TestClient.waitFor(() -> Ui.label(panel, "1 rows saved"));
		assertTrue(TestClient.onEdt(() -> toft.closeWindow()));

		TestClient.onEdt(() -> SFClientUtil.showNode("30100102", 0));
		IFuncletWindow funclet = SFClientUtil.findOpenedFuncWindow("30100102");
		Component fp = (Component) funclet;
		assertTrue(TestClient.onEdt(() -> Ui.label(fp, "Actions: 0"))); // the funclet extension's label
		click(fp, "Return");
		TestClient.waitFor(() -> Ui.label(fp, "Actions: 1, rows: 0"));
		assertTrue(TestClient.onEdt(() -> funclet.closeWindow()));
		TestClient.logout();
	}
}
