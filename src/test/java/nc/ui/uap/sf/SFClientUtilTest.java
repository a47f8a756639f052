package nc.ui.uap.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncWindowType;
import nc.funcnode.ui.IFuncletWindow;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import standin.node.DemoFunclet;
import standin.node.DemoToftPanel;

public class SFClientUtilTest {

	@Test
	public void nodesOpenInATabAFrameOrADialogAndACodeOutsideThePowersGivesItsMessage() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		int tabs = workbench.getWorkSpaceTabbedPane().getTabCount();
		TestClient.onEdt(() -> {
			SFClientUtil.open(workbench, "30100101");
			return null;
		});
		TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow("30100101") != null);
		assertEquals(tabs + 1, workbench.getWorkSpaceTabbedPane().getTabCount());
		assertTrue(SFClientUtil.findOpenedFuncWindow("30100101").getCurrFunclet() instanceof DemoToftPanel);
		assertTrue(TestClient.onEdt(() -> SFClientUtil.closeFuncWindow("30100101")));
		assertEquals(tabs, workbench.getWorkSpaceTabbedPane().getTabCount());

		// synchronous opens, as from page scripts: a frame, then a dialog
		TestClient.onEdt(() -> SFClientUtil.showNode("30100102", FuncWindowType.FRAME.getValue()));
		IFuncletWindow frame = SFClientUtil.findOpenedFuncWindow("30100102");
		assertTrue(frame instanceof Frame && ((Window) frame).isShowing());
		assertTrue(frame.getCurrFunclet() instanceof DemoFunclet);
		assertTrue(TestClient.onEdt(() -> frame.closeWindow()));
		TestClient.onEdt(() -> SFClientUtil.showNode("30100102", FuncWindowType.DIALOG.getValue()));
		IFuncletWindow dialog = SFClientUtil.findOpenedFuncWindow("30100102");
		assertTrue(dialog instanceof Dialog && ((Window) dialog).isShowing());
		assertTrue(TestClient.onEdt(() -> dialog.closeWindow()));

		// Users (10100101) is not in the demo user's powers
		assertRefused(() -> SFClientUtil.open(workbench, "10100101"), "10100101");
		// nor in the branch office's (G2): a query across companies gives the same message
		assertRefused(() -> SFClientUtil.openLinkedQueryDialogSpanCorp("G2", "10100101", workbench, null, null), "10100101");
		TestClient.logout();
	}

	/** The open of a code outside the user's powers shows only the message that names the code, and no window. */
	private static void assertRefused(Runnable open, String code) throws Exception {
		SwingUtilities.invokeLater(open);
		TestClient.waitFor(() -> Ui.messageBox() != null);
		assertTrue(Ui.messageBox().endsWith(code));
		TestClient.onEdt(() -> {
			Ui.closeMessageBoxes();
			return null;
		});
		assertEquals(null, WorkbenchEnvironment.getInstance().findOpenedFuncletWindow(code));
	}
}
