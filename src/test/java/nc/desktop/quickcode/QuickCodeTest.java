/*
 * Exercises the workbench's quick code field. login finds the field, type sets its text and waits
 * until the popup lists the full-text row for that text, key and enter drive the list and run the
 * chosen row, and further helpers find command dialogs by title, read them and close them. The
 * helpers are public and static so that QuickStartTest can reuse them; they share the static field
 * set by the latest login. closeAndLogOut runs after each test, clearing the run mode and closing
 * node windows and dialogs so the next test starts with none.
 */
package nc.desktop.quickcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.common.RuntimeEnv;
import nc.funcnode.ui.AbstractFunclet;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.IFuncletWindow;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.testsupport.TestClient;
import nc.ui.ml.NCLangRes;
import nc.vo.sm.funcreg.FuncRegisterVO;
import standin.server.SessionServices;

public class QuickCodeTest {

	private static JTextField field;

	@After
	public void closeAndLogOut() throws Exception {
		// developModeOpensATypedClassNameAsANode sets this property; clearing it keeps later tests
		// out of develop mode.
		System.clearProperty(RuntimeEnv.RUN_MODE_PROPERTY);
		TestClient.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof IFuncletWindow || w instanceof Dialog))
					w.dispose();
			return null;
		});
		TestClient.logout();
	}

	@Test
	public void typingListsCommandsThenNodesThenFullTextAndTheChosenNodeOpensInATab() throws Exception {
		login("demo");
		// type has already waited for the rows, so the listener added next only records selections
		// made by later searches.
		List<String> rows = type("e");
		// the search fills the list and selects its first row on the event thread
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		TestClient.onEdt(() -> {
			popup().getList().addListSelectionListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
			return null;
		});
		// command words holding the text, the user's nodes whose name holds it, then the full-text row
		assertEquals(List.of("help", "people", "Customers", "Invoices", "Order book", "Orders", SearchObject.SEARCH_FIX + "\"e\""), rows);
		// Down moves from the first row to the second and the field takes that row's text; two Ups
		// then pass the first row and wrap to the full-text row at the end.
		key(KeyEvent.VK_DOWN);
		assertEquals("people", TestClient.onEdt(() -> field.getText()));
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_UP);
		assertEquals(SearchObject.SEARCH_FIX + "\"e\"", TestClient.onEdt(() -> field.getText()));
		// by menu code; a double click on the row opens its node in a tab
		assertEquals(List.of("Invoices", SearchObject.SEARCH_FIX + "\"201002\""), type("201002"));
		// Every selection made by both searches was delivered on the event thread.
		assertTrue(onEventThread.size() > 2 && !onEventThread.contains(false));
		TestClient.onEdt(() -> {
			javax.swing.JList<?> list = TestClient.find(popup(), javax.swing.JList.class);
			list.setSelectedIndex(0);
			// A MOUSE_RELEASED event with a click count of 2 at (5,5) stands for the double click.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false));
			return null;
		});
		assertEquals("Invoices", TestClient.onEdt(() -> field.getText()));
		// The "Invoices" row opens function 20100102 in the selected tab.
		TestClient.waitFor(() -> tabNode() != null && "20100102".equals(tabNode().getFuncRegisterVO().getFuncode()));
		// by name, with Enter
		type("orders");
		key(KeyEvent.VK_ENTER);
		TestClient.waitFor(() -> tabNode() != null && "20100101".equals(tabNode().getFuncRegisterVO().getFuncode()));
	}

	@Test
	public void helpAndPeopleCommandsGetTheirArguments() throws Exception {
		login("demo");
		// Two more sessions are opened directly on the server, gadmin's and demo's in the group
		// coded 0002; finally logs both out.
		LoginResponse gadmin = serverLogin("gadmin", null);
		LoginResponse demoInG2 = serverLogin("demo", "0002");
		try {
			enter("help");
			// text() finds the dialog by the localized title of HCH-0002.
			String all = closeText(text("HCH-0002"));
			assertTrue(all.contains(": help") && all.contains(": people"));
			enter("help people");
			// The title is the command name followed by the HCH-0002 string, and text() passes ids
			// that start with "people" through without resolving them.
			assertEquals(new PeopleCommandHandler().getCommandNote(), closeText(text("people" + str("HCH-0002"))));
			enter("help nope");
			// An unknown name gets an option pane titled with the HCH-0000 string, whose message
			// is the HCH-0001 string followed by the name.
			assertEquals(str("HCH-0001") + "nope", closeOption(str("HCH-0000")));
			// a user sees the names of the sessions in its group, one a line
			enter("people");
			String people = closeText(text("PCH-0009"));
			assertEquals(3, people.split("\r\n").length);
			assertTrue(people.contains("Group Admin") && people.contains("Demo User"));
			enter("people gadmin");
			String one = closeText(text("PCH-0007"));
			assertTrue(one.contains(str("PCH-0001") + "gadmin") && one.contains(str("PCH-0003") + "Demo centre")
					&& one.contains(str("PCH-0005") + "Head office"));
			// an unclosed quote stops the command with the parser's error
			type("help \"people");
			// The parser's error is expected to come back out of key as a RuntimeException;
			// reaching the throw means no error was raised.
			try {
				key(KeyEvent.VK_ENTER);
				throw new AssertionError("no error");
			} catch (RuntimeException e) {
				assertEquals(str("CommandExecutor-0000"), e.getMessage());
			}
		} finally {
			TestClient.start().service(SessionServices.class).logout(gadmin.getNcSession().getSessionID(), null);
			TestClient.start().service(SessionServices.class).logout(demoInG2.getNcSession().getSessionID(), null);
		}
	}

	@Test
	public void aClosedHelpDialogIsDisposed() throws Exception {
		login("demo");
		enter("help");
		Dialog help = text("HCH-0002");
		closeText(help);
		// closeText only hides the dialog, so waiting until it is no longer displayable shows that
		// the dialog disposed itself.
		TestClient.waitFor(() -> !help.isDisplayable());
	}

	@Test
	public void systemAdminSeesEverySessionWithItsCode() throws Exception {
		login("admin");
		LoginResponse gadmin = serverLogin("gadmin", null);
		try {
			enter("people");
			String people = closeText(text("PCH-0009"));
			// The label prefix stops "admin" from matching inside "gadmin", and the trailing space
			// stops it from matching a longer code.
			assertTrue(people.contains(str("PCH-0001") + "admin ") && people.contains(str("PCH-0001") + "gadmin "));
		} finally {
			TestClient.start().service(SessionServices.class).logout(gadmin.getNcSession().getSessionID(), null);
		}
	}

	@Test
	public void developModeOpensATypedClassNameAsANode() throws Exception {
		login("demo");
		// Set after login; in develop mode a typed class name opens as a node whose registration
		// carries that class and module "10".
		System.setProperty(RuntimeEnv.RUN_MODE_PROPERTY, "develop");
		type("standin.node.DemoFunclet");
		key(KeyEvent.VK_ENTER);
		TestClient.waitFor(() -> tabNode() != null);
		FuncRegisterVO vo = TestClient.onEdt(() -> tabNode().getFuncRegisterVO());
		assertEquals("standin.node.DemoFunclet", vo.getClass_name());
		assertEquals("10", vo.getOwn_module());
	}

	public static String str(String id) {
		return NCLangRes.getInstance().getStrByID("sfbase", id);
	}

	public static void login(String user) throws Exception {
		TestClient.login(user, user);
		QuickCodeInputPanel panel = TestClient.find(TestClient.workbench(), QuickCodeInputPanel.class);
		// The first text field found in the panel becomes the static field used by every helper.
		field = TestClient.find(panel, JTextField.class);
	}

	/** A session opened on the server by another client, in the group of that code (null: the user's own). */
	public static LoginResponse serverLogin(String user, String groupCode) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setBusiCenterCode("demo");
		request.setUserCode(user);
		request.setUserPWD(user);
		// Without a group code the session opens in the user's own group.
		if (groupCode != null)
			request.putAttachProp("nc.vo.org.GroupVO.code", groupCode);
		return TestClient.start().service(SessionServices.class).login(request);
	}

	public static QuickCodePopupMenu popup() {
		return TestClient.find(TestClient.workbench().getRootPane().getLayeredPane(), QuickCodePopupMenu.class);
	}

	/** Types the text; returns the rows listed for it. */
	public static List<String> type(String text) throws Exception {
		TestClient.onEdt(() -> {
			field.setText(text);
			return null;
		});
		// The full-text row comes last and quotes the typed text, so waiting for it as the last
		// element ties the listed rows to this text and not to an earlier search.
		String last = SearchObject.SEARCH_FIX + "\"" + text + "\"";
		TestClient.waitFor(() -> popup() != null && popup().isVisible() && popup().getListModel().size() > 0
				&& last.equals(popup().getListModel().lastElement().toString()));
		return TestClient.onEdt(() -> {
			List<String> rows = new ArrayList<String>();
			DefaultListModel model = popup().getListModel();
			for (int i = 0; i < model.size(); i++)
				rows.add(model.get(i).toString());
			return rows;
		});
	}

	public static void enter(String text) throws Exception {
		type(text);
		// the command's dialog is modal: Enter is pressed from a later event
		SwingUtilities.invokeLater(() -> press(KeyEvent.VK_ENTER));
	}

	public static void key(int code) throws Exception {
		TestClient.onEdt(() -> {
			press(code);
			return null;
		});
	}

	/** Enter is the field's action, as JTextField fires it when focused. */
	public static void press(int code) {
		// Other keys are dispatched as a KEY_PRESSED event with no character, which is enough for
		// the arrow keys used here.
		if (code == KeyEvent.VK_ENTER)
			field.postActionEvent();
		else
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	public static Dialog dialog(String title) throws Exception {
		// Polls until the dialog shows, then looks the window up again on the event thread.
		TestClient.waitFor(() -> showing(title) != null);
		return TestClient.onEdt(() -> showing(title));
	}

	public static Dialog showing(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
				return (Dialog) w;
		return null;
	}

	public static Dialog text(String titleId) throws Exception {
		// Ids that start with "people" are already literal titles; any other id is resolved
		// through str.
		return dialog(titleId.startsWith("people") ? titleId : str(titleId));
	}

	public static String closeText(Dialog d) throws Exception {
		return TestClient.onEdt(() -> {
			String text = TestClient.find(d, JTextArea.class).getText();
			// Hides the dialog but does not dispose it, so aClosedHelpDialogIsDisposed can check
			// that the help dialog disposes itself.
			d.setVisible(false);
			return text;
		});
	}

	public static String closeOption(String title) throws Exception {
		Dialog d = dialog(title);
		return TestClient.onEdt(() -> {
			String msg = String.valueOf(TestClient.find(d, JOptionPane.class).getMessage());
			d.dispose();
			return msg;
		});
	}

	/** The node window in the workbench's selected tab; on the event thread. */
	public static IFuncletWindow tabNode() {
		Component c = TestClient.workbench().getWorkSpaceTabbedPane().getSelectedComponent();
		// Null when there is no selected tab or it does not hold a node window.
		return c instanceof IFuncletWindow ? (IFuncletWindow) c : null;
	}

	/** The data the node was given when it opened. */
	public static Object initData(IFuncletWindow window) throws Exception {
		// Reads AbstractFunclet's private funcletInitData by reflection, and every caller expects
		// init type 1.
		Field f = AbstractFunclet.class.getDeclaredField("funcletInitData");
		f.setAccessible(true);
		FuncletInitData data = (FuncletInitData) f.get(window.getCurrFunclet());
		assertEquals(1, data.getInitType());
		return data.getInitData();
	}
}
