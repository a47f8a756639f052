/*
 * Each test opens node 30100101 as a user whose password equals the user name, and closes it again
 * with logout. The tests cover opening without a group, the status bar's main organisation and its
 * switch dialog, error history, toolbar customisation, hotkey tips and the bill code rule field.
 * State a test changes on the server or in ToolBarCache is put back in finally, so the next test
 * starts from the default.
 */
package nc.ui.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.IFuncletWindow;
import nc.itf.org.orgmodel.IUserMainOrgManageService;
import nc.pub.billcode.ui.ButtonPanel;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import nc.ui.pub.beans.UIDialog;
import nc.ui.uap.sf.SFClientUtil;
import standin.node.DemoToftPanel;

/** Working in the Customers node (an old-style ToftPanel node) opened as demo (or root, who has no group) from the menu. */
public class ToftPanelNodeTest {

	/**
	 * The user name is also used as the password.
	 */
	private static IFuncletWindow open(String user) throws Exception {
		Workbench workbench = TestClient.login(user, user);
		TestClient.onEdt(() -> {
			SFClientUtil.open(workbench, "30100101");
			return null;
		});
		// The node window appears asynchronously, so it is polled for.
		TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow("30100101") != null);
		return SFClientUtil.findOpenedFuncWindow("30100101");
	}

	private static void close(IFuncletWindow window) throws Exception {
		assertTrue(TestClient.onEdt(() -> window.closeWindow()));
		TestClient.logout();
	}

	/**
	 * Waits until a window of the type shows, then looks it up again.
	 */
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		TestClient.waitFor(() -> MessageDialogsTest.showing(type) != null);
		return MessageDialogsTest.showing(type);
	}

	/** Double-clicks the node's organisation label and returns the switch dialog once its table shows. */
	private static UIDialog switchOrg(FramePanel fp) throws Exception {
		// Sends a single MOUSE_CLICKED event with a click count of 2 at (1, 1), which click
		// listeners read as a double click. It runs from invokeLater because the dialog it opens
		// blocks.
		SwingUtilities.invokeLater(() -> fp.getOrgStatusLable().dispatchEvent(new MouseEvent(
				fp.getOrgStatusLable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
		// The dialog can show before its table is added, so the test waits for both.
		TestClient.waitFor(() -> MessageDialogsTest.showing(UIDialog.class) != null
				&& TestClient.find(MessageDialogsTest.showing(UIDialog.class), JTable.class) != null);
		return MessageDialogsTest.showing(UIDialog.class);
	}

	@Test
	public void anAdministratorWithoutAGroupOpensTheNode() throws Exception {
		close(open("root"));
	}

	@Test
	public void theStatusBarShowsTheMainOrganisationAndADoubleClickSwitchesAndSavesIt() throws Exception {
		IFuncletWindow window = open("demo");
		FramePanel fp = ((DemoToftPanel) window.getCurrFunclet()).getFrame();
		IUserMainOrgManageService service = NCLocator.getInstance().lookup(IUserMainOrgManageService.class);
		String user = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
		String group = WorkbenchEnvironment.getInstance().getGroupVO().getPk_group();
		try {
			// The starting main organisation is labelled Head office finance.
			assertTrue(TestClient.onEdt(() -> Ui.label(fp, "Head office finance")));
			UIDialog dlg = switchOrg(fp);
			TestClient.onEdt(() -> {
				JTable table = TestClient.find(dlg, JTable.class);
				// Ticks column 2 of row 1 and selects that row. After OK, the label changes to
				// Plant finance and O2 is saved as the main org.
				table.setValueAt(Boolean.TRUE, 1, 2);
				table.setRowSelectionInterval(1, 1);
				dlg.closeOK();
				return null;
			});
			TestClient.waitFor(() -> Ui.label(fp, "Plant finance"));
			assertEquals("O2", service.queryMainOrg(user, "OT1", group).getPk_org());
		} finally {
			// Saves the first of the user's OT1 organisations as main again, so that later tests
			// start from O1.
			service.save(service.queryUserOrgs(user, "OT1", group)[0], user, "OT1", group);
			close(window);
		}
	}

	@Test
	public void aDefaultTickedInACancelledSwitchIsNotSavedByTheNextOK() throws Exception {
		IFuncletWindow window = open("demo");
		FramePanel fp = ((DemoToftPanel) window.getCurrFunclet()).getFrame();
		IUserMainOrgManageService service = NCLocator.getInstance().lookup(IUserMainOrgManageService.class);
		String user = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
		String group = WorkbenchEnvironment.getInstance().getGroupVO().getPk_group();
		try {
			// Cancel is used on the first pass, with row 1 ticked. OK is used on the second pass
			// without any change, and must not save the earlier tick.
			for (String button : new String[] { "Cancel", "OK" }) {
				UIDialog dlg = switchOrg(fp);
				TestClient.onEdt(() -> {
					if (button.equals("Cancel"))
						TestClient.find(dlg, JTable.class).setValueAt(Boolean.TRUE, 1, 2);
					Ui.button(dlg, button).doClick();
					return null;
				});
				// Waits until no UIDialog is showing before the next pass or the checks.
				TestClient.waitFor(() -> MessageDialogsTest.showing(UIDialog.class) == null);
			}
			assertTrue(TestClient.onEdt(() -> Ui.label(fp, "Head office finance")));
			assertEquals("O1", service.queryMainOrg(user, "OT1", group).getPk_org());
		} finally {
			service.save(service.queryUserOrgs(user, "OT1", group)[0], user, "OT1", group);
			close(window);
		}
	}

	@Test
	public void theErrorHistoryButtonShowsTheNodesErrors() throws Exception {
		IFuncletWindow window = open("demo");
		DemoToftPanel node = (DemoToftPanel) window.getCurrFunclet();
		// The error message box blocks, so it is shown from invokeLater.
		SwingUtilities.invokeLater(() -> node.showErrorMessage("The customer is locked"));
		TestClient.waitFor(() -> "The customer is locked".equals(Ui.messageBox()));
		TestClient.onEdt(() -> {
			Ui.closeMessageBoxes();
			return null;
		});
		Thread.sleep(100);
		SwingUtilities.invokeLater(() -> Ui.button(node.getFrame(), "Error history").doClick());
		ErrorHistroyDlg dlg = showing(ErrorHistroyDlg.class);
		try {
			// Row 0, column 1 of the history table holds the message text.
			assertEquals("The customer is locked",
					TestClient.onEdt(() -> TestClient.find(dlg, JTable.class).getValueAt(0, 1)));
		} finally {
			TestClient.onEdt(() -> {
				dlg.closeOK();
				return null;
			});
			close(window);
		}
	}

	@Test
	public void theChosenToolbarButtonsAreShownAndKeptForTheUserAndNode() throws Exception {
		IFuncletWindow window = open("demo");
		DemoToftPanel node = (DemoToftPanel) window.getCurrFunclet();
		Component frame = node.getFrame();
		ButtonObject[] all = new ButtonObject[4];
		// Only the node's first four buttons are passed to ToolBarCache.
		System.arraycopy(node.getButtons(), 0, all, 0, 4);
		String ds = WorkbenchEnvironment.getInstance().getDSName();
		String user = WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey();
		try {
			SwingUtilities.invokeLater(() -> Ui.button(frame, "Customise toolbar").doClick());
			CustomToolBarDlg dlg = showing(CustomToolBarDlg.class);
			TestClient.onEdt(() -> {
				JList<?> list = TestClient.find(dlg, JList.class);
				// Selects every row after row 0 and deletes them, so that only the first button
				// stays on the toolbar.
				list.setSelectionInterval(1, list.getModel().getSize() - 1);
				Ui.button(dlg, "Delete").doClick();
				Ui.button(dlg, "OK").doClick();
				return null;
			});
			TestClient.waitFor(() -> !dlg.isShowing());
			// The frame rebuilds its toolbar after OK, so the test polls until Save is gone and
			// Add remains.
			TestClient.waitFor(() -> Ui.button(frame, "Save") == null && Ui.button(frame, "Add") != null);
			assertArrayEquals(new ButtonObject[] { all[0] }, ToolBarCache.getInstance().getToolBarBtn(ds, user, "30100101", all));
		} finally {
			ToolBarCache.getInstance().resumeDefaultToolBar(ds, user, "30100101", all);
			close(window);
		}
	}

	@Test
	public void aButtonWithAHotkeyButNoHintShowsTheHotkeyAsItsTip() throws Exception {
		IFuncletWindow window = open("demo");
		DemoToftPanel node = (DemoToftPanel) window.getCurrFunclet();
		ButtonObject[] buttons = node.getButtons();
		// The hint is null and the hotkey is Ctrl+C.
		ButtonObject copy = new ButtonObject("Copy", null, "copy");
		copy.setHotKey("C", InputEvent.CTRL_DOWN_MASK);
		try {
			TestClient.onEdt(() -> {
				ButtonObject[] more = new ButtonObject[buttons.length + 1];
				System.arraycopy(buttons, 0, more, 0, buttons.length);
				more[buttons.length] = copy;
				node.setButtons(more);
				// initHotkeys runs after setButtons so that the new button's hotkey is set up.
				node.initHotkeys();
				return null;
			});
			TestClient.waitFor(() -> Ui.button(node.getFrame(), "Copy") != null);
			// The tooltip has to equal the display form of the hotkey with spaces trimmed.
			assertEquals(copy.getDisplayHotkey().trim(),
					TestClient.onEdt(() -> Ui.button(node.getFrame(), "Copy").getToolTipText()));
		} finally {
			TestClient.onEdt(() -> {
				// Puts back the node's own buttons.
				node.setButtons(buttons);
				return null;
			});
			close(window);
		}
	}

	@Test
	public void theBillCodeRuleFieldOffersTheLoginGroupsRules() throws Exception {
		IFuncletWindow window = open("demo");
		DemoToftPanel node = (DemoToftPanel) window.getCurrFunclet();
		// The rule dialog blocks, so its button is clicked from invokeLater.
		SwingUtilities.invokeLater(() -> node.getBillCodeRule().getUIButton().doClick());
		UIDialog dlg = showing(UIDialog.class);
		TestClient.onEdt(() -> {
			JTable table = TestClient.find(dlg, JTable.class);
			// The login group has two rules. The second is picked and confirmed with the dialog's
			// OK button.
			assertEquals(2, table.getRowCount());
			table.setRowSelectionInterval(1, 1);
			TestClient.find(dlg, ButtonPanel.class).getBtnOK().doClick();
			return null;
		});
		TestClient.waitFor(() -> MessageDialogsTest.showing(UIDialog.class) == null);
		assertEquals("Sales orders of head office", node.getBillCodeRule().getText());
		assertNull(MessageDialogsTest.showing(UIDialog.class));
		close(window);
	}
}
