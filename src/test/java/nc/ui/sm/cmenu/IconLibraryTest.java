/*
 * Runs the icon library end to end on a logged-in client. It uploads files through the desktop's
 * context menu and checks the server's icon table, then picks an uploaded image for the "Example
 * site" item. Finally it pages through, deletes from and refreshes the library dialog. Menus and
 * modal dialogs are driven by helpers shared with DesktopIconPanelTest. Clicks are queued, so each
 * step waits for the expected top dialog before it goes on.
 */
package nc.ui.sm.cmenu;

import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.all;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.choose;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.contextMenu;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.dialog;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.edt;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.noDialog;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.ok;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.panel;
import static nc.desktop.ui.iconpanel.DesktopIconPanelTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.dl.desktop.DesktopPane;

import nc.desktop.ui.iconpanel.DesktopIcon;
import nc.desktop.ui.iconpanel.DesktopIconPanel;
import nc.desktop.ui.iconpanel.DesktopIconPanelTest;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import standin.server.StandInData;

/** The icon library: upload, change an icon's image, and page-by-page management. */
public class IconLibraryTest {

	/**
	 * Searches root's tree on the event thread for the first component of the given type whose
	 * getName equals name; if none matches, the test fails with an AssertionError naming it.
	 */
	private static <T extends Component> T named(Component root, Class<T> type, String name) throws Exception {
		return edt(() -> all(root, type).stream().filter(c -> name.equals(c.getName())).findFirst()
				.orElseThrow(() -> new AssertionError("no " + name)));
	}

	/**
	 * doClick is queued with invokeLater rather than awaited, so this returns at once even when
	 * the click opens a modal dialog; callers must wait for the outcome themselves.
	 */
	private static void click(Component root, String name) throws Exception {
		AbstractButton b = named(root, AbstractButton.class, name);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types the paths into the upload dialog, presses OK; returns the error dialog's presence. */
	private static boolean upload(DesktopPane pane, String paths) throws Exception {
		// With no icon given the pane's own context menu is used; its entry 3 must open an
		// AddIconDialog, as asserted next.
		choose(contextMenu(pane, null), 3);
		JDialog add = dialog();
		assertTrue(add instanceof AddIconDialog);
		edt(() -> {
			named(add, JTextComponent.class, "FilePathField").setText(paths);
			return null;
		});
		click(add, "OKButton");
		// Stops waiting when the upload dialog has closed (success) or another dialog is on top
		// (an error message); the isShowing check after it tells the two apart.
		TestClient.waitFor(() -> !add.isShowing() || top() != add);
		if (!add.isShowing())
			return false;
		// Dismisses the error message, waits for the upload dialog to be on top again, then
		// cancels it so no dialog is left open for the next step.
		ok(dialog());
		TestClient.waitFor(() -> top() == add);
		click(add, "CancelButton");
		noDialog();
		return true;
	}

	/** Whether the icon paints a pixel that is not transparent. */
	private static boolean drawn(Icon icon) {
		// A null icon or one of zero width has nothing to draw; this also keeps BufferedImage from
		// being built with a zero size, which throws.
		if (icon == null || icon.getIconWidth() <= 0)
			return false;
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		// p >>> 24 is the alpha byte of each ARGB pixel; the new image starts fully transparent,
		// so any non-zero alpha is a pixel the icon painted.
		return Arrays.stream(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))
				.anyMatch(p -> p >>> 24 != 0);
	}

	/**
	 * Returns the IconForSelected tiles now in the dialog, which are the icons of its current
	 * page.
	 */
	private static List<IconForSelected> shown(JDialog lib) throws Exception {
		return edt(() -> all(lib, IconForSelected.class));
	}

	@Test
	public void iconsAreUploadedChosenAndManagedPageByPage() throws Exception {
		StandInData data = TestClient.start().getData();
		TestClient.login("demo", "demo");
		DesktopIconPanel panel = panel(null);
		DesktopPane pane = DesktopIconPanelTest.iconsPane(panel);

		// Refused uploads: a missing file, a file that is no image, an image over 2048 bytes.
		File dir = Files.createTempDirectory("icons").toFile();
		File text = new File(dir, "a.txt");
		Files.write(text.toPath(), new byte[10]);
		File big = new File(dir, "big.png");
		// 2049 bytes is one byte over the limit, so the refusal comes from the size check.
		Files.write(big.toPath(), new byte[2049]);
		byte[] png = getClass().getResourceAsStream("/images/iconlib/lib-1.png").readAllBytes();
		// Row count of the server's icon table before the refused uploads; each refusal must leave
		// it unchanged.
		int before = data.rows("icon").size();
		for (String refused : new String[] { new File(dir, "none.png").getPath(), text.getPath(), big.getPath() })
			assertTrue(refused, upload(pane, refused));
		assertEquals(before, data.rows("icon").size());

		StringBuilder paths = new StringBuilder();
		// Writes fifteen copies of one PNG, up10.png to up24.png, alternating ';' after even
		// numbers and ',' after odd ones, so both separators go through one field: i=10 adds
		// "…up10.png;", i=11 adds "…up11.png,".
		for (int i = 10; i < 25; i++) {
			File f = new File(dir, "up" + i + ".png");
			Files.write(f.toPath(), png);
			paths.append(f.getPath()).append(i % 2 == 0 ? ";" : ",");
		}
		// The valid batch raises no error dialog and adds exactly 15 rows.
		assertTrue(!upload(pane, paths.toString()));
		assertEquals(before + 15, data.rows("icon").size());
		// The last file of the batch is stored with a non-empty value in the second column of its
		// row.
		assertTrue(data.find("icon", 0, "up24.png")[1].length() > 0);

		// Change the web item's image: closing without a choice is refused.
		DesktopIcon item = edt(() -> (DesktopIcon) pane.getAllChildComponent().stream()
				.filter(c -> "Example site".equals(((DesktopIcon) c).getText())).findFirst().orElseThrow());
		choose(contextMenu(pane, item), 9); // the item's own five entries, then the desktop's "change icon"
		JDialog change = dialog();
		assertTrue(change instanceof IconLibManageDialog);
		// Closing the chooser with nothing selected raises a message over it; after ok() dismisses
		// it, the chooser must be on top again.
		click(change, "CloseButton");
		TestClient.waitFor(() -> top() != change);
		ok(dialog());
		TestClient.waitFor(() -> top() == change);
		// Picks the tile with icon ID up10.png from those on the chooser's current page.
		IconForSelected up10 = edt(() -> shown(change).stream()
				.filter(i -> i.getIconVO().getCIconID().equals("up10.png")).findFirst().orElseThrow());
		assertTrue(drawn(up10.getIcon())); // an uploaded image comes from the server through the class loader
		// Selection and close run in one event-thread task, so closeButton_ActionPerformed already
		// sees up10 selected.
		SwingUtilities.invokeLater(() -> {
			up10.setSelected(true);
			((IconLibManageDialog) change).closeButton_ActionPerformed();
		});
		noDialog();
		// The choice is written to column 6 of row I1 in cmitem and to the item itself, which then
		// paints a visible image.
		assertEquals("up10.png", data.find("cmitem", 0, "I1")[6]);
		assertEquals("up10.png", edt(item::getIconPath));
		assertTrue(drawn(edt(item::getIcon)));
		assertEquals(null, ClientToolKit.loadResouce("up99.png")); // not stored: no image

		// Manage: 14 a page; first, previous, next, last and go to page.
		choose(contextMenu(pane, null), 5);
		JDialog lib = dialog();
		int count = data.rows("icon").size();
		// The checks below expect exactly two pages of 14, so page 2 holds count - 14 icons; that
		// needs 15 to 28 icons in the table.
		int last = count - 14;
		assertEquals(14, shown(lib).size());
		click(lib, "NextPageButton");
		TestClient.waitFor(() -> shown(lib).size() == last);
		click(lib, "PreviousPageButton");
		TestClient.waitFor(() -> shown(lib).size() == 14);
		click(lib, "LastPageButton");
		TestClient.waitFor(() -> shown(lib).size() == last);
		click(lib, "FirstPageButton");
		TestClient.waitFor(() -> shown(lib).size() == 14);
		edt(() -> {
			named(lib, JTextComponent.class, "GoPageTextField").setText("3");
			return null;
		});
		click(lib, "GoButton");
		TestClient.waitFor(() -> top() != lib);
		// Going to page 3 of two raises a message instead of changing page.
		ok(dialog()); // only pages 1..2
		TestClient.waitFor(() -> top() == lib);
		edt(() -> {
			named(lib, JTextComponent.class, "GoPageTextField").setText("2");
			return null;
		});
		click(lib, "GoButton");
		TestClient.waitFor(() -> shown(lib).size() == last);

		// Delete the selected icon, then the page, then all; refresh shows the empty library.
		String key = edt(() -> {
			// Selecting the first tile and reading its ID in one task keeps both on the same tile.
			shown(lib).get(0).setSelected(true);
			return shown(lib).get(0).getIconVO().getCIconID();
		});
		// Removes that icon's row, leaving page 2 one tile short.
		click(lib, "DeleteSelectedIcon");
		TestClient.waitFor(() -> shown(lib).size() == last - 1);
		assertEquals(null, data.find("icon", 0, key));
		// Deleting page 2's remaining icons leaves only page 1, so 14 tiles are shown and 14 rows
		// remain.
		click(lib, "DeletePageIcon");
		TestClient.waitFor(() -> shown(lib).size() == 14);
		assertEquals(14, data.rows("icon").size());
		// Delete-all asks for confirmation in a separate dialog; it is pressed by the look and
		// feel's Yes button text.
		click(lib, "DeleteAllIcon");
		JDialog sure = dialog();
		assertNotSame(lib, sure);
		DesktopIconPanelTest.press(sure, UIManager.getString("OptionPane.yesButtonText"));
		TestClient.waitFor(() -> shown(lib).isEmpty());
		assertEquals(0, data.rows("icon").size());
		click(lib, "Refresh");
		// On an empty library the refresh disables the next-page button, so waiting for that shows
		// the refresh has run.
		TestClient.waitFor(() -> !named(lib, AbstractButton.class, "NextPageButton").isEnabled());
		assertTrue(shown(lib).isEmpty());

		// Icons uploaded from here are not on the empty page until a refresh: deleting the page deletes none.
		click(lib, "UploadIcon");
		JDialog add = dialog();
		assertNotSame(lib, add);
		edt(() -> {
			named(add, JTextComponent.class, "FilePathField").setText(new File(dir, "up10.png") + ";" + new File(dir, "up11.png"));
			return null;
		});
		click(add, "OKButton");
		// Uploading from the library returns to it; the table gains two rows while the current
		// page stays empty.
		TestClient.waitFor(() -> top() == lib);
		assertEquals(2, data.rows("icon").size());
		click(lib, "DeletePageIcon");
		// An empty event-thread task lets the queued DeletePageIcon click be handled first, so the
		// row count after it reflects the click.
		edt(() -> null);
		assertEquals(2, data.rows("icon").size());
		click(lib, "Refresh");
		TestClient.waitFor(() -> shown(lib).size() == 2);
		// With icons shown again, the go-to-page button is enabled.
		assertTrue(edt(() -> named(lib, AbstractButton.class, "GoButton").isEnabled()));
		click(lib, "DeleteAllIcon");
		DesktopIconPanelTest.press(dialog(), UIManager.getString("OptionPane.yesButtonText"));
		TestClient.waitFor(() -> shown(lib).isEmpty());
		assertEquals(0, data.rows("icon").size());
		click(lib, "CloseButton");
		noDialog();

		// With the library empty, choosing an image still opens the (empty) chooser.
		choose(contextMenu(pane, item), 9);
		JDialog empty = dialog();
		assertTrue(shown(empty).isEmpty());
		// closeCancel is queued so the test thread is free to wait in noDialog.
		SwingUtilities.invokeLater(((IconLibManageDialog) empty)::closeCancel);
		noDialog();
		TestClient.logout();
	}
}
