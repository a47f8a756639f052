/*
 * Exercises the desktop icon panel through its real Swing components. Static helpers find the
 * panel in the workbench's client cache and read icon texts from its two DesktopPanes. They build
 * context menus as a right click would, click items and dialog buttons later on the event thread,
 * and compare the results with rows from TestClient.start().getData(). Menu items and
 * double-clicks may open modal dialogs, so they are posted with invokeLater, and the test then
 * polls for a dialog with dialog() or for none with noDialog(). Each test logs in as demo and logs
 * out at the end, and two tests log in twice to check that stored changes survive a new login.
 */
package nc.desktop.ui.iconpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dl.desktop.DesktopPane;

import nc.desktop.ui.FuncPowerTreeItem;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.beans.ExpandedTreePanel;
import nc.testsupport.TestClient;
import standin.server.StandInData;

/** The desktop of the "my work" tab, driven through its menus, the menu tree's star and double-clicks. */
public class DesktopIconPanelTest {

	/**
	 * Runs once before the tests and sets the property only when it is not already given, so an
	 * outside setting wins. The path is resolved from a test resource folder.
	 */
	@BeforeClass
	public static void serverHome() throws Exception {
		// The client reads customMenu.xml from ${nc.server.location}/ierp/bin, the stand-in's home.
		if (System.getProperty("nc.server.location") == null)
			System.setProperty("nc.server.location",
					new File(DesktopIconPanelTest.class.getResource("/standin/home").toURI()).getPath());
	}

	/** The panel the program keeps in the client cache (the one the menu tree's star and logout use). */
	public static DesktopIconPanel panel(DesktopIconPanel old) throws Exception {
		// Polls until the cache holds a panel that differs from old. Passing the previous
		// session's panel skips the stale one after a re-login, while null accepts any panel.
		TestClient.waitFor(() -> {
			Object p = WorkbenchEnvironment.getInstance().getClientCache(DesktopIconPanel.class);
			return p != null && p != old;
		});
		return (DesktopIconPanel) WorkbenchEnvironment.getInstance().getClientCache(DesktopIconPanel.class);
	}

	/** Runs on the event thread, also when already on it. */
	public static <T> T edt(java.util.concurrent.Callable<T> task) throws Exception {
		// Running directly when already on the event thread lets helpers call one another inside
		// edt, as press does with message.
		return SwingUtilities.isEventDispatchThread() ? task.call() : TestClient.onEdt(task);
	}

	public static DesktopPane iconsPane(DesktopIconPanel panel) {
		return panel.getDesktopIconPane();
	}

	static DesktopPane appsPane(DesktopIconPanel panel) {
		// The panel's second child is a scroll pane whose view is the apps pane, so this depends
		// on the panel's child order.
		return (DesktopPane) ((JScrollPane) panel.getComponent(1)).getViewport().getView();
	}

	static List<String> texts(DesktopPane pane) throws Exception {
		return edt(() -> {
			List<String> list = new ArrayList<String>();
			// Every child of the pane is cast to DesktopIcon, so any other kind of child would
			// throw ClassCastException.
			for (Component c : pane.getAllChildComponent())
				list.add(((DesktopIcon) c).getText());
			return list;
		});
	}

	static DesktopIcon icon(DesktopPane pane, String text) throws Exception {
		return edt(() -> {
			// Returns the first icon whose text matches exactly, or null, so callers can poll for
			// an icon to appear or vanish.
			for (Component c : pane.getAllChildComponent())
				if (text.equals(((DesktopIcon) c).getText()))
					return (DesktopIcon) c;
			return null;
		});
	}

	/** The pane's context menu as a right click builds it: the icon's own items first when one is clicked. */
	public static JPopupMenu contextMenu(DesktopPane pane, DesktopIcon icon) throws Exception {
		return edt(() -> {
			// The selection is set before the menus are built, as a right click would leave it.
			// The icon's items are appended first, so menu indexes used with choose count those
			// items first.
			pane.setSelectedComponent(icon);
			JPopupMenu menu = new JPopupMenu();
			if (icon != null)
				icon.initPopupMenu(menu);
			pane.initPopupMenu(menu);
			return menu;
		});
	}

	/** Clicks a menu item later on the event thread (what it opens may be modal). */
	public static void choose(JPopupMenu menu, int index) {
		// invokeLater returns at once, so a modal dialog opened by the item does not block the
		// test thread. The index counts every component of the menu, separators included.
		SwingUtilities.invokeLater(() -> ((AbstractButton) menu.getComponent(index)).doClick());
	}

	public static void doubleClick(Component c) {
		// Only a single MOUSE_CLICKED event is sent, with click count 2 at (5, 5) and the left
		// button; no press or release events precede it.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
	}

	/** The last shown dialog, or null. */
	public static JDialog top() {
		JDialog found = null;
		// The last showing JDialog in Window.getWindows order wins; hidden dialogs are skipped.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				found = (JDialog) w;
		return found;
	}

	/** Waits for a shown dialog and returns it (the last one shown). */
	public static JDialog dialog() throws Exception {
		TestClient.waitFor(() -> top() != null);
		return edt(DesktopIconPanelTest::top);
	}

	public static void noDialog() throws Exception {
		// Polls until no JDialog is showing at all. After a dialog is answered, this confirms it
		// closed and that no follow-up dialog opened.
		TestClient.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return false;
			return true;
		});
	}

	/**
	 * Collects depth first, with root before its descendants. A JMenu keeps its items in its popup
	 * rather than among its children, so getMenuComponents is walked as well.
	 */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(root))
			list.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				list.addAll(all(child, type));
		if (root instanceof JMenu)
			for (Component child : ((JMenu) root).getMenuComponents())
				list.addAll(all(child, type));
		return list;
	}

	/** All label and text-area texts of a dialog, joined. */
	public static String message(JDialog dlg) throws Exception {
		return edt(() -> {
			// The title starts the text, so checks on the result, such as the error texts in the
			// web item test, can match it too.
			StringBuilder sb = new StringBuilder(dlg.getTitle());
			for (JLabel l : all(dlg, JLabel.class))
				sb.append(' ').append(l.getText());
			for (JTextComponent t : all(dlg, JTextComponent.class))
				sb.append(' ').append(t.getText());
			return sb.toString();
		});
	}

	public static void press(JDialog dlg, String text) throws Exception {
		edt(() -> {
			// Only the first button whose text matches exactly is clicked, posted with invokeLater
			// so a modal dialog it opens does not block. With no such button, the AssertionError
			// lists the dialog's texts.
			for (AbstractButton b : all(dlg, AbstractButton.class))
				if (text.equals(b.getText())) {
					SwingUtilities.invokeLater(b::doClick);
					return null;
				}
			throw new AssertionError("no button " + text + " in " + message(dlg));
		});
	}

	public static void ok(JDialog dlg) throws Exception {
		// The OK text comes from the look and feel's option pane string, which matches the buttons
		// of standard option pane dialogs.
		press(dlg, UIManager.getString("OptionPane.okButtonText"));
	}

	/** Fills a dialog's text fields in order. */
	public static void type(JDialog dlg, String... values) throws Exception {
		edt(() -> {
			// Fields are filled in the depth-first order that all returns. More values than fields
			// throws IndexOutOfBoundsException, and fewer values leave the remaining fields
			// unchanged.
			List<JTextComponent> fields = all(dlg, JTextComponent.class);
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			return null;
		});
	}

	static List<String[]> rows(String kind) throws Exception {
		return TestClient.start().getData().rows(kind);
	}

	static boolean hasRow(String kind, int index, String value) throws Exception {
		StandInData data = TestClient.start().getData();
		// find returns the row of that kind whose column index holds the value, or null when there
		// is none.
		return data.find(kind, index, value) != null;
	}

	/** Clicks the star of a leaf of the Sales product's tree, as the mouse would. */
	static void star(String leaf) throws Exception {
		// Takes the first ExpandedTreePanel found in the workbench's component tree.
		ExpandedTreePanel tree = edt(() -> {
			for (ExpandedTreePanel p : all(TestClient.workbench(), ExpandedTreePanel.class))
				return p;
			return null;
		});
		// With no tree yet, the "Sales" entry of the product list is selected and star retries,
		// recursing until a tree is found.
		if (tree == null) {
			// The product's tree is built when the product is chosen in the business tab.
			edt(() -> {
				for (javax.swing.JList<?> list : all(TestClient.workbench(), javax.swing.JList.class))
					for (int i = 0; i < list.getModel().getSize(); i++)
						if ("Sales".equals(String.valueOf(list.getModel().getElementAt(i))))
							list.setSelectedIndex(i);
				return null;
			});
			star(leaf);
			return;
		}
		Rectangle btn = edt(() -> {
			// The panel is given at least 400 by 400 before its rows are read, so the rows have
			// room to be laid out.
			tree.setSize(Math.max(tree.getWidth(), 400), Math.max(tree.getHeight(), 400));
			// getRows and the row fields path and btnBounds are private, so reflection reads them.
			// The row whose last path element has the leaf's text supplies the star button's
			// rectangle.
			Method getRows = ExpandedTreePanel.class.getDeclaredMethod("getRows");
			getRows.setAccessible(true);
			for (Object row : (List<?>) getRows.invoke(tree)) {
				Field path = row.getClass().getDeclaredField("path");
				path.setAccessible(true);
				if (leaf.equals(((TreePath) path.get(row)).getLastPathComponent().toString())) {
					Field b = row.getClass().getDeclaredField("btnBounds");
					b.setAccessible(true);
					return (Rectangle) b.get(row);
				}
			}
			return null;
		});
		assertNotNull("no row " + leaf, btn);
		// Clicks the centre of the button: for example, bounds with x 380 and width 16 give x 388.
		Point p = new Point(btn.x + btn.width / 2, btn.y + btn.height / 2);
		SwingUtilities.invokeLater(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Node 20100101 (Orders) opened in a window of the workbench; closes it again. */
	static void nodeOpened() throws Exception {
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		// Waits for node 20100101's window, force-closes it, and waits until it is gone, so the
		// next opening of the node is seen as a new window.
		TestClient.waitFor(() -> env.findOpenedFuncletWindow("20100101") != null);
		TestClient.onEdt(() -> {
			env.findOpenedFuncletWindow("20100101").forceCloseWindow();
			return null;
		});
		TestClient.waitFor(() -> env.findOpenedFuncletWindow("20100101") == null);
	}

	@Test
	public void desktopShowsPermittedIconsInSavedOrderAfterNewLogin() throws Exception {
		TestClient.login("demo", "demo");
		DesktopIconPanel panel = panel(null);
		DesktopPane pane = panel.getDesktopIconPane();
		// "Users" (10100101) is the user's shortcut too, but outside the user's powers.
		assertTrue(texts(pane).containsAll(List.of("My orders", "Example site")));
		assertFalse(texts(pane).contains("Users"));
		assertEquals(List.of("Test app"), texts(appsPane(panel)));
		// Each link of a shortcut icon is a HyperlinkButton child, and "My orders" has exactly
		// one, "Open orders".
		assertEquals(List.of("Open orders"), edt(() -> all(icon(pane, "My orders"), HyperlinkButton.class).stream()
				.map(AbstractButton::getText).toList()));

		choose(contextMenu(pane, null), 0); // sort by name
		// Sorting has taken effect once "Example site" precedes "My orders". The full order is
		// kept to compare after the next login.
		TestClient.waitFor(() -> texts(pane).indexOf("Example site") < texts(pane).indexOf("My orders"));
		List<String> sorted = texts(pane);
		TestClient.logout();

		TestClient.login("demo", "demo");
		// Passing the old panel makes the wait return the new session's panel.
		DesktopIconPanel again = panel(panel);
		assertEquals(sorted, texts(again.getDesktopIconPane()));
		choose(contextMenu(again.getDesktopIconPane(), null), 1); // sort by type: items before shortcuts
		// Sorting by type places items first, so the "My orders" shortcut ends up last.
		TestClient.waitFor(() -> texts(again.getDesktopIconPane()).indexOf("My orders") == texts(again
				.getDesktopIconPane()).size() - 1);
		TestClient.logout();
	}

	@Test
	public void shortcutsFromTheMenuTreeAreCreatedRenamedOpenedAndDeleted() throws Exception {
		TestClient.login("demo", "demo");
		DesktopIconPanel panel = panel(null);
		DesktopPane pane = panel.getDesktopIconPane();

		// A star on a leaf without a shortcut opens the CreateNewShortcutDlg, with the leaf's name
		// proposed.
		star("Invoices");
		JDialog ask = dialog();
		assertTrue(ask instanceof CreateNewShortcutDlg);
		assertEquals("Invoices", ((CreateNewShortcutDlg) ask).getShortcutName());
		// The name is typed with surrounding spaces, and the icon and the stored row both get it
		// trimmed.
		edt(() -> {
			((CreateNewShortcutDlg) ask).getTfName().setText("  Invoice list ");
			((CreateNewShortcutDlg) ask).getBtnOK().doClick();
			return null;
		});
		TestClient.waitFor(() -> icon(pane, "Invoice list") != null);
		// Shortcut rows hold the user in column 1, the function code in column 2 and the name in
		// column 3.
		String[] row = TestClient.start().getData().find("shortcut", 2, "20100102");
		assertEquals("U1", row[1]);
		assertEquals("Invoice list", row[3]);

		// Creating it again from the tree's popup gives the hint that it exists.
		FuncPowerTreeItem invoices = edt(() -> findItem(WorkbenchEnvironment.getInstance()
				.getFuncPowerTreeRoot(), "20100102"));
		// Calling createNewShortcut directly for a node that already has a shortcut shows a hint.
		// After OK, exactly one shortcut row for the code remains.
		SwingUtilities.invokeLater(() -> panel.createNewShortcut(invoices));
		ok(dialog());
		noDialog();
		assertEquals(1, rows("shortcut").stream().filter(r -> r[2].equals("20100102")).count());

		// Rename from the icon's menu; a blank name changes nothing.
		choose(contextMenu(pane, icon(pane, "Invoice list")), 1);
		// Item 1 of a shortcut icon's menu opens the rename dialog.
		JDialog rename = dialog();
		type(rename, "Bills");
		ok(rename);
		TestClient.waitFor(() -> icon(pane, "Bills") != null);
		assertEquals("Bills", TestClient.start().getData().find("shortcut", 2, "20100102")[3]);
		choose(contextMenu(pane, icon(pane, "Bills")), 1);
		// A name of only spaces closes the dialog and leaves both the icon and the row as "Bills".
		JDialog blank = dialog();
		type(blank, "  ");
		ok(blank);
		noDialog();
		assertNotNull(icon(pane, "Bills"));

		// Double-click opens the node; its query-scheme link opens it too.
		doubleClick(icon(pane, "My orders"));
		nodeOpened();
		HyperlinkButton link = all(icon(pane, "My orders"), HyperlinkButton.class).get(0);
		SwingUtilities.invokeLater(link::doClick);
		nodeOpened();

		// The star of a node with a shortcut removes it after the confirmation.
		star("Invoices");
		// A second star on the same leaf now asks for confirmation instead of opening the create
		// dialog.
		ok(dialog());
		TestClient.waitFor(() -> icon(pane, "Bills") == null);
		assertFalse(hasRow("shortcut", 2, "20100102"));
		TestClient.logout();
	}

	/**
	 * Walks the function tree depth first and returns the first item whose register VO has that
	 * function code, or null. Items without a register VO are skipped.
	 */
	private static FuncPowerTreeItem findItem(FuncPowerTreeItem root, String funcode) {
		java.util.Enumeration<?> e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			FuncPowerTreeItem item = (FuncPowerTreeItem) e.nextElement();
			if (item.getFuncRegisterVO() != null && funcode.equals(item.getFuncRegisterVO().getFuncode()))
				return item;
		}
		return null;
	}

	@Test
	public void webItemsAreCheckedCreatedEditedRunAndDeleted() throws Exception {
		TestClient.login("demo", "demo");
		DesktopIconPanel panel = panel(null);
		DesktopPane pane = panel.getDesktopIconPane();
		JPopupMenu menu = contextMenu(pane, null);
		// The last component of the pane's own menu is the submenu of item types to create, and it
		// must hold exactly one entry, the web item.
		JMenu types = (JMenu) menu.getComponent(menu.getComponentCount() - 1);
		assertEquals(1, types.getItemCount());
		JMenuItem web = types.getItem(0);

		// A bad URL and an empty name are refused with the code's messages; nothing is stored.
		String[][] refused = { { "Docs", "", "not a url", "url format is error" },
				{ " ", "", "http://example.org/", "name can't be null." } };
		// Each input row holds a name, a description, a URL and the text expected in the error
		// dialog.
		for (String[] input : refused) {
			SwingUtilities.invokeLater(web::doClick);
			JDialog form = dialog();
			type(form, input[0], input[1], input[2]);
			ok(form);
			// The form closes first and a separate error dialog shows after it. Waiting for the
			// form to vanish keeps dialog() from returning the form again.
			TestClient.waitFor(() -> !form.isShowing());
			JDialog error = dialog();
			assertTrue(message(error), message(error).contains(input[3]));
			ok(error);
			noDialog();
		}
		// Still one cmitem row, so neither refused input was stored.
		assertEquals(1, rows("cmitem").size());

		SwingUtilities.invokeLater(web::doClick);
		JDialog form = dialog();
		type(form, "Docs", "The manual", "http://example.org/docs");
		ok(form);
		TestClient.waitFor(() -> icon(pane, "Docs") != null);
		String[] row = TestClient.start().getData().find("cmitem", 3, "Docs");
		// Columns 1 to 5 of the cmitem row hold the user, the item type, the name, the description
		// and the URL.
		assertEquals("U1|webbrowse|Docs|The manual|http://example.org/docs",
				String.join("|", List.of(row).subList(1, 6)));

		// Edit from the icon's menu.
		choose(contextMenu(pane, icon(pane, "Docs")), 0);
		JDialog edit = dialog();
		type(edit, "Docs", "The manual", "http://example.org/manual");
		ok(edit);
		StandInData data = TestClient.start().getData();
		// Column 5 holds the URL. It is polled because the OK click runs later on the event
		// thread.
		TestClient.waitFor(() -> "http://example.org/manual".equals(data.find("cmitem", 3, "Docs")[5]));

		// Run: the URL goes to the browser through the applet context (logged when there is no browser).
		File log = new File(System.getProperty("user.home"));
		doubleClick(icon(pane, "Docs"));
		TestClient.waitFor(() -> logged(log, "http://example.org/manual"));

		// Delete from the icon's menu after the confirmation.
		choose(contextMenu(pane, icon(pane, "Docs")), 2);
		ok(dialog());
		TestClient.waitFor(() -> icon(pane, "Docs") == null);
		assertNull(TestClient.start().getData().find("cmitem", 3, "Docs"));
		TestClient.logout();
	}

	/**
	 * Descends into directories, and counts a file only when its name ends with .log and its
	 * contents contain the text.
	 */
	private static boolean logged(File dir, String text) throws Exception {
		if (dir.isDirectory()) {
			for (File f : dir.listFiles())
				if (logged(f, text))
					return true;
			return false;
		}
		return dir.getName().endsWith(".log") && Files.readString(dir.toPath()).contains(text);
	}

	@Test
	public void appIconsRunTheirActionAndKeepTheUsersName() throws Exception {
		TestClient.login("demo", "demo");
		DesktopIconPanel panel = panel(null);
		DesktopPane apps = appsPane(panel);

		// Double-clicking runs the app's action, which shows a dialog titled "test".
		doubleClick(icon(apps, "Test app"));
		JDialog hint = dialog();
		assertEquals("test", hint.getTitle());
		ok(hint);
		noDialog();

		// Item 0 of an app icon's menu is rename.
		choose(contextMenu(apps, icon(apps, "Test app")), 0);
		JDialog rename = dialog();
		type(rename, "My app");
		ok(rename);
		TestClient.waitFor(() -> icon(apps, "My app") != null);
		// The icon's detail key leads to its appuser row, whose columns 1 to 3 must read U1, A1
		// and the new name.
		String detail = edt(() -> ((nc.vo.sm.cmenu.CustomMenuAPPVO) icon(apps, "My app").getIconVO())
				.getDetailPrimaryKey());
		assertEquals("U1|A1|My app", String.join("|", List.of(TestClient.start().getData().find("appuser", 0, detail)).subList(1, 4)));
		TestClient.logout();

		TestClient.login("demo", "demo");
		DesktopIconPanel again = panel(panel);
		// After a new login, the apps pane shows only the renamed icon.
		assertEquals(List.of("My app"), texts(appsPane(again)));
		// Renaming back restores "Test app", the name the other test expects.
		choose(contextMenu(appsPane(again), icon(appsPane(again), "My app")), 0);
		JDialog back = dialog();
		type(back, "Test app");
		ok(back);
		TestClient.waitFor(() -> icon(appsPane(again), "Test app") != null);
		TestClient.logout();
	}
}
