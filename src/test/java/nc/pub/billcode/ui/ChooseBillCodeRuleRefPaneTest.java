package nc.pub.billcode.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.testsupport.TestClient;
import nc.ui.pub.beans.UIDialog;

public class ChooseBillCodeRuleRefPaneTest {

	@Test
	public void theGroupsRulesOfTheBillTypeAreOfferedWithPreviewsAndTheChosenOneFillsTheField() throws Exception {
		TestClient.login("demo", "demo");
		JFrame frame = TestClient.onEdt(() -> new JFrame());
		try {
			ChooseBillCodeRuleRefPane ref = TestClient.onEdt(() -> {
				ChooseBillCodeRuleRefPane pane = new ChooseBillCodeRuleRefPane("30", "G1");
				frame.add(pane);
				frame.pack();
				frame.setVisible(true);
				return pane;
			});
			SwingUtilities.invokeLater(() -> ref.getUIButton().doClick());
			TestClient.waitFor(() -> dialog() != null);
			UIDialog dlg = dialog();
			JTable table = TestClient.find(dlg, JTable.class);
			String[][] rows = TestClient.onEdt(() -> {
				String[][] cells = new String[table.getRowCount()][3];
				for (int r = 0; r < cells.length; r++)
					for (int c = 0; c < 3; c++)
						cells[r][c] = String.valueOf(table.getValueAt(r, c));
				return cells;
			});
			assertEquals(2, rows.length);
			assertEquals("SO01|Sales orders by year|SOyyyy0001", String.join("|", rows[0]));
			assertEquals("SO02|Sales orders of head office|HO-#EntityValue#000001", String.join("|", rows[1]));
			TestClient.onEdt(() -> {
				table.setRowSelectionInterval(1, 1);
				((ButtonPanel) TestClient.find(dlg, ButtonPanel.class)).getBtnOK().doClick();
				return null;
			});
			TestClient.waitFor(() -> dialog() == null);
			assertEquals("Sales orders of head office", ref.getText());
			assertEquals("BR2", ref.getValueObj());
		} finally {
			TestClient.onEdt(() -> {
				frame.dispose();
				return null;
			});
			TestClient.logout();
		}
	}

	private static UIDialog dialog() {
		for (Window window : Window.getWindows())
			if (window instanceof UIDialog && window.isShowing())
				return (UIDialog) window;
		return null;
	}
}
