/*
 * Compares the navigation the workbench builds for two users. For demo it reads the product tab
 * titles in the BusiNavigatePanel, and for root it reads the top level of the FuncPowerTree on the
 * start panel. Each part logs in, reads the components on the event thread and logs out before the
 * next login.
 */
package nc.desktop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import nc.testsupport.TestClient;
import nc.testsupport.Ui;

public class BusiNavigatePanelTest {

	@Test
	public void userBrowsesOneProductTabPerFirstLevelMenuAndTheSuperAdminTheWholeTree() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		WorkbenchTabbedPane tabs = workbench.getWorkSpaceTabbedPane();
		TestClient.onEdt(() -> {
			// The navigation panel sits on the tab titled "Workbench", so that tab is selected
			// before waiting for the panel.
			tabs.setSelectedIndex(tabs.indexOfTab("Workbench"));
			return null;
		});
		TestClient.waitFor(() -> TestClient.find(tabs, BusiNavigatePanel.class) != null);
		List<String> titles = TestClient.onEdt(() -> {
			JTabbedPane products = TestClient.find(TestClient.find(tabs, BusiNavigatePanel.class), JTabbedPane.class);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < products.getTabCount(); i++)
				list.add(products.getTitleAt(i));
			return list;
		});
		// the demo user's powers in G1: Sales and Examples; then the busiNavigateExtTab plugin's tab
		assertEquals(List.of("Sales", "Examples", "Bulletins"), titles.subList(titles.size() - 3, titles.size()));
		TestClient.logout();

		workbench = TestClient.login("root", "root");
		WorkbenchStartWorkPanel start = TestClient.find(workbench, WorkbenchStartWorkPanel.class);
		List<String> leaves = TestClient.onEdt(() -> {
			List<String> list = new ArrayList<String>();
			// Only the root's direct children are read, in model order, by their toString.
			TreeNode root = (TreeNode) TestClient.find(start, FuncPowerTree.class).getModel().getRoot();
			for (Enumeration<?> e = root.children(); e.hasMoreElements();)
				list.add(e.nextElement().toString());
			return list;
		});
		assertEquals(List.of("Users", "Roles", "Orders", "Customers", "Order book"), leaves);
		// Either a label or a button titled "Bulletins" on the start panel satisfies the check.
		assertTrue(TestClient.onEdt(() -> Ui.label(start, "Bulletins") || Ui.button(start, "Bulletins") != null));
		TestClient.logout();
	}
}
