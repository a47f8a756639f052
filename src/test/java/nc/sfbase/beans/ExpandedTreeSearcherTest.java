/*
 * Checks type-to-search in ExpandedTreePanel. In the workbench's Sales menu tree, typing 'v'
 * selects the node Invoices. In a second tree, ExpandedTreeSearcher.search selects a node with a
 * Chinese name from the initials of its pinyin.
 */
package nc.sfbase.beans;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import nc.desktop.ui.BusiNavigatePanel;
import nc.desktop.ui.Workbench;
import nc.testsupport.TestClient;

public class ExpandedTreeSearcherTest {

	@Test
	public void typingInAMenuTreeSelectsTheFirstItemMatchingTheTextOrItsPinyinInitials() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		// The navigate panel appears some time after login, so it is polled for.
		TestClient.waitFor(() -> TestClient.find(workbench, BusiNavigatePanel.class) != null);
		ExpandedTreePanel tree = TestClient.onEdt(() -> {
			JTabbedPane products = TestClient.find(TestClient.find(workbench, BusiNavigatePanel.class), JTabbedPane.class);
			// The tree is taken from the Sales tab only after that tab is selected, because find
			// returns the selected tab's component.
			products.setSelectedIndex(products.indexOfTab("Sales"));
			return TestClient.find(products.getSelectedComponent(), ExpandedTreePanel.class);
		});
		TestClient.onEdt(() -> {
			// A KEY_TYPED event carries VK_UNDEFINED as its key code, and the typed character goes
			// in the last argument.
			tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, 'v'));
			return null;
		});
		// The selection can change after dispatch returns, so it is polled.
		TestClient.waitFor(() -> tree.getSelectionPath() != null
				&& "Invoices".equals(tree.getSelectionPath().getLastPathComponent().toString()));
		TestClient.logout();

		// names in Chinese are found by the first letters of their pinyin
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		// Only the second child is meant to match "fp"; the first child does not.
		root.add(new DefaultMutableTreeNode("订单"));
		root.add(new DefaultMutableTreeNode("发票"));
		ExpandedTreePanel chinese = TestClient.onEdt(() -> new ExpandedTreePanel(new DefaultTreeModel(root)));
		TestClient.onEdt(() -> new ExpandedTreeSearcher(chinese).search("fp", 0, true));
		assertEquals("发票", TestClient.onEdt(() -> chinese.getSelectionPath().getLastPathComponent().toString()));
	}
}
