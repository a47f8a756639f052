/*
 * Drives CustomToolBarDlg and ToolBarCache. The default toolbar keeps add and save, then puts a
 * separator (null) followed by the children of print in place of print itself. The order picked in
 * the dialog is saved to a properties file under client.code.dir, in a path built from the data
 * source, the user and the node code. That order is read back only for that same user and node.
 * resumeDefaultToolBar returns the default toolbar and empties the file.
 */
package nc.ui.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.testsupport.TestClient;
import nc.ui.pub.beans.UIDialog;

public class CustomToolBarDlgTest {

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void pickedButtonsAndSeparatorsAreSavedPerUserAndNodeUntilTheDefaultIsRestored() throws Exception {
		Frame frame = JOptionPane.getFrameForComponent(TestClient.login("demo", "demo"));
		try {
			ButtonObject add = new ButtonObject("Add", "Add", "add");
			ButtonObject save = new ButtonObject("Save", "Save", "save");
			ButtonObject print = new ButtonObject("Print", "Print", "print");
			ButtonObject preview = new ButtonObject("Preview", "Preview", "preview");
			ButtonObject printNow = new ButtonObject("Print now", "Print now", "printnow");
			print.addChildButton(preview);
			print.addChildButton(printNow);
			ButtonObject[] all = { add, save, print };
			String ds = WorkbenchEnvironment.getInstance().getDSName();
			String user = WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey();
			ToolBarCache cache = ToolBarCache.getInstance();
			// Expected value: {add, save, null, preview, printNow}. The separator is the null
			// entry in front of print's two children.
			ButtonObject[] toolbar = cache.getToolBarBtn(ds, user, "20100101", all);
			assertArrayEquals(new ButtonObject[] { add, save, null, preview, printNow }, toolbar);

			CustomToolBarDlg[] dlg = new CustomToolBarDlg[1];
			int[] result = new int[1];
			// showModal blocks until the dialog closes, so it runs from invokeLater. The
			// one-element arrays pass the dialog and its result out of the lambda.
			SwingUtilities.invokeLater(() -> {
				dlg[0] = new CustomToolBarDlg(frame, all, toolbar);
				result[0] = dlg[0].showModal();
			});
			TestClient.waitFor(() -> dlg[0] != null && dlg[0].isShowing());
			JList<?> list = TestClient.find(dlg[0], JList.class);
			JTree tree = TestClient.find(dlg[0], JTree.class);
			// a button whose code has an image file shows that image on its row once it is loaded
			ButtonObject iconed = new ButtonObject("Icon", "Icon", "testicon");
			ListCellRenderer renderer = list.getCellRenderer();
			// The first render of a button whose code has an image starts the image load. The row
			// is rendered again after the image is in the cache, and then it shows a 16 px high
			// icon.
			TestClient.onEdt(() -> renderer.getListCellRendererComponent(list, iconed, 0, false, false));
			TestClient.waitFor(() -> ToolBarImage.getInstance().getImgFromCache("testicon") != null);
			assertEquals(16, (int) TestClient.onEdt(() -> ((JLabel) renderer.getListCellRendererComponent(list, iconed, 0, false,
					false)).getIcon().getIconHeight()));
			TestClient.onEdt(() -> {
				// Deleting rows 1 to 3 removes save, the separator and preview, which leaves add
				// and printNow. The two tree rows and the separator are then added. Moving row 4
				// up twice puts it at row 2, which gives the order asserted after OK.
				list.setSelectedIndices(new int[] { 1, 2, 3 });
				click(dlg[0], "Delete");
				tree.expandRow(0);
				tree.setSelectionRow(3);
				click(dlg[0], ">");
				tree.setSelectionRow(2);
				click(dlg[0], ">");
				click(dlg[0], "Insert separator");
				list.setSelectedIndex(4);
				click(dlg[0], "Move up");
				click(dlg[0], "Move up");
				click(dlg[0], "OK");
				return null;
			});
			TestClient.waitFor(() -> !dlg[0].isShowing());
			assertEquals(UIDialog.ID_OK, result[0]);
			ButtonObject[] custom = dlg[0].getCustomToolBtn();
			assertArrayEquals(new ButtonObject[] { add, printNow, null, preview, save }, custom);
			cache.saveCustomToolBar(ds, user, "20100101", all, custom);

			// The file path is built from the data source, the user's primary key and the node
			// code.
			File file = new File(System.getProperty("client.code.dir"), "dsName-" + ds + "/" + user + "/20100101.properties");
			Properties saved = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				saved.load(in);
			}
			// The key is "key" followed by the codes of all top-level buttons. The value lists the
			// picked codes separated by commas, with "_|_" standing for a separator.
			assertEquals("add,printnow,_|_,preview,save", saved.getProperty("keyaddsaveprint"));
			assertArrayEquals(custom, cache.getToolBarBtn(ds, user, "20100101", all));
			// A different user (U2) and a different node (20100102) still get the default toolbar.
			assertArrayEquals(toolbar, cache.getToolBarBtn(ds, "U2", "20100101", all));
			assertArrayEquals(toolbar, cache.getToolBarBtn(ds, user, "20100102", all));

			assertArrayEquals(toolbar, cache.resumeDefaultToolBar(ds, user, "20100101", all));
			saved.clear();
			try (FileInputStream in = new FileInputStream(file)) {
				saved.load(in);
			}
			// After the default is restored, the file holds no entries.
			assertEquals(0, saved.size());
		} finally {
			// Disposes any dialog still open, so that a failed assertion does not leave a modal
			// window behind for later tests.
			for (Window window : Window.getWindows())
				if (window instanceof CustomToolBarDlg)
					TestClient.onEdt(() -> {
						window.dispose();
						return null;
					});
			TestClient.logout();
		}
	}

	/**
	 * The loop does not stop at the first match, so the last button with that text in depth-first
	 * order is the one clicked.
	 */
	private static void click(CustomToolBarDlg dlg, String text) {
		AbstractButton button = null;
		for (AbstractButton b : buttons(dlg))
			if (text.equals(b.getText()))
				button = b;
		button.doClick();
	}

	/**
	 * Collects every AbstractButton below root, depth first. root itself is not included.
	 */
	private static java.util.List<AbstractButton> buttons(java.awt.Container root) {
		java.util.List<AbstractButton> list = new java.util.ArrayList<AbstractButton>();
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof AbstractButton)
				list.add((AbstractButton) c);
			if (c instanceof java.awt.Container)
				list.addAll(buttons((java.awt.Container) c));
		}
		return list;
	}
}
