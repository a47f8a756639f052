/*
 * Finds the workspace's maximise button and checks that one click hides the workbench's top panel
 * and a second click shows it again.
 */
package nc.desktop.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

import nc.testsupport.TestClient;
import nc.testsupport.Ui;

public class WorkbenchSpaceTest {

	@Test
	public void theMaxButtonMaximisesAndRestoresTheWorkspace() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		WorkbenchTopPanel top = TestClient.find(workbench, WorkbenchTopPanel.class);
		WorkbenchSpace space = TestClient.find(workbench, WorkbenchSpace.class);
		JButton max = TestClient.onEdt(() -> {
			// The button taken is the first JButton under the ext tabbed pane that has action
			// listeners and whose grandparent isn't that pane; buttons inside the pane's direct
			// child containers are skipped.
			for (java.awt.Component c : Ui.all(space.getExtTabbedPane()))
				if (c instanceof JButton && ((JButton) c).getActionListeners().length > 0
						&& c.getParent().getParent() != space.getExtTabbedPane())
					return (JButton) c;
			return null;
		});
		TestClient.onEdt(() -> {
			max.doClick();
			return null;
		});
		// isShowing is read right after the click has run, so the change in visibility must
		// already be in place when doClick returns.
		assertFalse(top.isShowing());
		TestClient.onEdt(() -> {
			max.doClick();
			return null;
		});
		assertTrue(top.isShowing());

		TestClient.logout();
	}
}
