/*
 * Exercises the workbench's tool actions. These are the F9 key binding, the business-date dialog
 * with its calendar, the help actions and the action that clears the function-registration cache.
 * The help actions are checked through what they append to the client log when no browser can be
 * opened. The helpers look up an action by type in an array, a showing window by type and a button
 * by text. The tests open dialogs with invokeLater and poll for them, and each test logs out in
 * finally.
 */
package nc.desktop.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.switchdate.ui.SwitchBusiDateAction;
import nc.desktop.switchdate.ui.SwitchBusiDateDLG;
import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.FuncletWidgetContainer;
import nc.testsupport.TestClient;
import nc.ui.pub.beans.calculator.UICalculator;
import nc.ui.pub.beans.calendar.UICalendar;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.sm.funcreg.FuncRegisterVO;
import standin.server.StandInData;

public class WorkbenchToolsTest {

	@Test
	public void f9OpensTheCalculatorAndTheBusinessDateIsPickedFromTheCalendar() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		try {
			// F9 is resolved the way Swing does it: keystroke to action key through the
			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map, then key to action through the action
			// map.
			Action f9 = TestClient.onEdt(() -> workbench.getActionMap()
					.get(workbench.getInputMap(Workbench.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F9"))));
			SwingUtilities.invokeLater(() -> f9.actionPerformed(new ActionEvent(workbench, 0, "F9")));
			TestClient.waitFor(() -> showing(UICalculator.class) != null);
			TestClient.onEdt(() -> {
				showing(UICalculator.class).dispose();
				return null;
			});

			Action busiDate = action(SystemActionsCenter.getSystemActionsCenter().getSysActions(),
					SwitchBusiDateAction.class);
			SwingUtilities.invokeLater(() -> busiDate.actionPerformed(new ActionEvent(workbench, 0, "")));
			TestClient.waitFor(() -> showing(SwitchBusiDateDLG.class) != null);
			SwitchBusiDateDLG dlg = showing(SwitchBusiDateDLG.class);
			// The date reference's button opens the calendar; it is clicked later so the test can
			// poll for the calendar window.
			SwingUtilities.invokeLater(() -> dlg.getDateRef().getUIButton().doClick());
			TestClient.waitFor(() -> showing(UICalendar.class) != null);
			UICalendar calendar = showing(UICalendar.class);
			TestClient.onEdt(() -> {
				calendar.select(LocalDate.of(2021, 3, 15));
				button(calendar, "OK").doClick();
				return null;
			});
			// Polled until the picked day reaches the date field in the form 2021-03-15.
			TestClient.waitFor(() -> "2021-03-15".equals(dlg.getDateRef().getText()));
			TestClient.onEdt(() -> {
				// closeOK is called directly instead of pressing a button; the business date must
				// then equal the picked day.
				dlg.closeOK();
				return null;
			});
			TestClient.waitFor(() -> !dlg.isShowing());
			assertEquals("2021-03-15", WorkbenchEnvironment.getInstance().getBusiDate().toString());
		} finally {
			TestClient.logout();
		}
	}

	@Test
	public void nodeHelpAsksTheServerForAMissingHelpNameAndEveryHelpPageGoesToTheViewer() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		// Help requests are checked through this client log under the user's home, reading only
		// what is appended after the length taken below.
		File log = new File(System.getProperty("user.home"), "NCCACHE/NCLog/ClientLog.log");
		try {
			FuncRegisterVO vo = new FuncRegisterVO();
			vo.setFuncode("20100101");
			JLabel source = new JLabel();
			TestClient.onEdt(() -> {
				// Adding the label to a FuncletWidgetContainer for node 20100101 gives HelpAction
				// a source that belongs to that node.
				new FuncletWidgetContainer(vo).add(source);
				return null;
			});
			long before = log.length();
			Action[] help = SystemActionsCenter.getSystemActionsCenter().getHelpActions();
			for (Action action : help)
				TestClient.onEdt(() -> {
					// HelpAction gets the label as its source so it finds the node; every other
					// help action gets the workbench.
					action.actionPerformed(new ActionEvent(action instanceof HelpAction ? source : workbench, 0, ""));
					return null;
				});
			String shown = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).substring((int) before);
			String base = "http://127.0.0.1:" + TestClient.start().getPort() + "/help/index.jsp?datasource=design&langcode=";
			// The node's URL must carry flag=20100101 and filename=orders, the other URL
			// filename=UI_style.html; \w+ lets any language code match.
			assertTrue(shown, shown.matches("(?s).*document: " + quote(base) + "\\w+&flag=20100101&filename=orders .*"));
			assertTrue(shown, shown.matches("(?s).*document: " + quote(base) + "\\w+&filename=UI_style.html .*"));
			// Splitting on the phrase gives one more piece than it has occurrences, so with 2 help
			// actions the text must split into 3 pieces, one line per action.
			assertEquals(shown, help.length, shown.split("can't open a browser for document: ").length - 1);
		} finally {
			TestClient.logout();
		}
	}

	@Test
	public void clearingTheFunctionCacheReloadsRegistrationsFromTheServer() throws Exception {
		TestClient.login("demo", "demo");
		StandInData data = TestClient.start().getData();
		// The original row is kept so finally can put it back unchanged.
		String[] row = data.find("func", 0, "20100102");
		try {
			FuncRegisterCacheAccessor cache = FuncRegisterCacheAccessor.getInstance();
			assertEquals("Invoices", cache.getFuncRegisterVOByFunCode("20100102").getFun_name());
			data.remove("func", 0, "20100102");
			// The row is replaced with a new name, keeping its columns 2 to 4.
			data.add("func", "20100102", "Invoices (renamed)", row[2], row[3], row[4]);
			// The accessor still returns the old name, so it is serving from its cache rather than
			// from the changed server data.
			assertEquals("Invoices", cache.getFuncRegisterVOByFunCode("20100102").getFun_name());
			Action clear = action(SystemActionsCenter.getSystemActionsCenter().getSysActions(),
					DeleteFuncRegisterCacheAction.class);
			TestClient.onEdt(() -> {
				clear.actionPerformed(new ActionEvent(TestClient.workbench(), 0, ""));
				return null;
			});
			// Clearing must replace the accessor instance, and the new one must read the renamed
			// row.
			assertNotSame(cache, FuncRegisterCacheAccessor.getInstance());
			assertEquals("Invoices (renamed)",
					FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode("20100102").getFun_name());
		} finally {
			// The original row is restored whether or not the assertions passed.
			data.remove("func", 0, "20100102");
			data.add("func", row);
			TestClient.logout();
		}
	}

	/**
	 * Quotes the URL so its dots and question mark match literally inside the regex.
	 */
	private static String quote(String s) {
		return java.util.regex.Pattern.quote(s);
	}

	/**
	 * Returns the first action in the array that is an instance of type; throwing an
	 * AssertionError instead of returning null makes a missing action fail with its class name.
	 */
	static Action action(Action[] actions, Class<?> type) {
		for (Action action : actions)
			if (type.isInstance(action))
				return action;
		throw new AssertionError("no " + type.getName());
	}

	/**
	 * First showing window of the type, or null while none shows, which makes it usable as a
	 * polling condition.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return type.cast(window);
		return null;
	}

	/**
	 * Unlike the other finders, this one checks only the root's descendants, not the root itself.
	 */
	static AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
