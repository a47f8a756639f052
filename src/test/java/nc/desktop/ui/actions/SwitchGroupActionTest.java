/*
 * Covers switching the workbench to another group through the F11 action. switchTo fires the
 * action later on the event thread and waits for the group dialog, found by class-name suffix. It
 * then selects the list entry whose GroupVO code matches and queues a click on the dialog's first
 * button. One test expects a new workbench for G2 with the previously open node reopened. The
 * other first withdraws the G2 membership in the server data and expects an error dialog, a return
 * to login and the group left at G1, re-adding the row in finally.
 */
package nc.desktop.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.bs.framework.common.UserExit;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.funcnode.ui.IFuncletWindow;
import nc.login.ui.LoginAssistant;
import nc.testsupport.TestClient;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIList;
import nc.ui.uap.sf.SFClientUtil;
import nc.vo.org.GroupVO;
import standin.server.StandInData;

public class SwitchGroupActionTest {

	/** Presses F11's action, picks the group with this code in the list and presses OK. */
	private static void switchTo(Workbench workbench, String groupCode) throws Exception {
		// The action is looked up by its action-map key and run later, so the test thread can poll
		// for the dialog it opens.
		SwingUtilities.invokeLater(() -> workbench.getActionMap().get("_f11_switchGroup")
				.actionPerformed(new ActionEvent(workbench, ActionEvent.ACTION_PERFORMED, "F11")));
		TestClient.waitFor(() -> groupDialog() != null);
		Window dlg = groupDialog();
		TestClient.onEdt(() -> {
			UIList list = TestClient.find(dlg, UIList.class);
			// If several entries had the code, the last would stay selected; with none, nothing
			// new is selected before OK is clicked.
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (((GroupVO) list.getModel().getElementAt(i)).getCode().equals(groupCode))
					list.setSelectedIndex(i);
			// OK is the first button of the dialog
			SwingUtilities.invokeLater(() -> TestClient.find(dlg, UIButton.class).doClick());
			return null;
		});
	}

	private static Window groupDialog() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getClass().getName().endsWith("GroupSelectDlg"))
				return w;
		return null;
	}

	@Test
	public void switchingGroupRebuildsTheWorkbenchForTheNewGroupAndReopensTheSelectedNode() throws Exception {
		Workbench old = TestClient.login("demo", "demo");
		TestClient.onEdt(() -> {
			// Opens node 20100101 in a workspace tab so the switch has a selected node to carry
			// over.
			FuncletWindowLauncher.openFuncNodeInTabbedPane(null, SFClientUtil.findFRVOFromMenuTree("20100101"), null,
					null, false);
			return null;
		});
		TestClient.waitFor(() -> old.getWorkSpaceTabbedPane().getSelectedComponent() instanceof IFuncletWindow);

		switchTo(old, "0002");
		// The switch replaces the Workbench object, so identity tells the rebuilt one from the
		// old.
		TestClient.waitFor(() -> TestClient.workbench() != null && TestClient.workbench() != old);
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		assertEquals("G2", env.getGroupVO().getPk_group());
		// Both the environment and UserExit must report G2.
		assertEquals("G2", UserExit.getInstance().getGroupId());
		// in G2 the demo user may open Orders only: the node and its two menu folders
		assertEquals(3, env.getUserPowers().length);
		Workbench now = TestClient.workbench();
		TestClient.waitFor(() -> now.getWorkSpaceTabbedPane().getSelectedComponent() instanceof IFuncletWindow);
		// The reopened tab must hold the same function code that was open before the switch.
		assertEquals("20100101", TestClient.onEdt(() -> ((IFuncletWindow) now.getWorkSpaceTabbedPane()
				.getSelectedComponent()).getFuncRegisterVO().getFuncode()));
		TestClient.logout();
	}

	@Test
	public void aRefusedSwitchShowsTheLoginScreenWithTheMessageAndKeepsTheGroup() throws Exception {
		Workbench old = TestClient.login("demo", "demo");
		StandInData data = TestClient.start().getData();
		// the user's right to work in G2 is withdrawn while the workbench still offers it
		data.remove("usergroup", 1, "G2");
		try {
			switchTo(old, "0002");
			TestClient.waitFor(() -> errorDialog() != null);
			JDialog error = errorDialog();
			// The expected text is taken from LoginAssistant's own GROUP_NO_POWER message, so the
			// check follows whatever that message is.
			String message = new LoginAssistant(null).getResultMessage(LoginAssistant.GROUP_NO_POWER);
			assertNotNull(TestClient.onEdt(() -> findLabel(error, message)));
			TestClient.onEdt(() -> {
				error.dispose();
				return null;
			});
			TestClient.waitFor(() -> TestClient.loginUI() != null);
			assertEquals("G1", UserExit.getInstance().getGroupId());
			// After the error is dismissed, login is shown again and the old workbench is no
			// longer the current one.
			assertNotSame(old, TestClient.workbench());
		} finally {
			// Re-adds the membership row for U1 and G2 so later tests find it.
			data.add("usergroup", "U1", "G2");
		}
	}

	private static JDialog errorDialog() {
		// Any showing JDialog other than the group selection dialog counts as the error dialog.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && !w.getClass().getName().endsWith("GroupSelectDlg"))
				return (JDialog) w;
		return null;
	}

	/**
	 * Depth-first search for a JLabel whose text equals the given text exactly.
	 */
	private static JLabel findLabel(Component c, String text) {
		if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
			return (JLabel) c;
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container) c).getComponents()) {
				JLabel found = findLabel(child, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
