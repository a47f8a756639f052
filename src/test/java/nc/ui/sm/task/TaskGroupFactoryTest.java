/*
 * Checks task groups obtained from a TaskGroupFactory. Each group must be a TaskGroup in the popup
 * layer of a layered pane, and a title sharing its end finds an existing group again. A group runs
 * its added actions, moves when a task button is dragged and collapses on a double-click. The
 * first test uses the workbench's factory, removes one group by title and expects logout to clear
 * the rest. The second uses a node frame's factory and expects closing the frame to detach its
 * group.
 */
package nc.ui.sm.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.funcnode.ui.IFuncletWindow;
import nc.funcnode.ui.FuncWindowType;
import nc.ui.uap.sf.SFClientUtil;
import nc.ui.ml.NCLangRes;
import nc.testsupport.TestClient;

/** Floating task groups on the workbench's layered pane, as business code and node windows use them. */
public class TaskGroupFactoryTest {

	/**
	 * Counts only direct children of POPUP_LAYER that are TaskGroups; membership in this list is
	 * how the tests tell a group is shown.
	 */
	private static List<TaskGroup> groups(JLayeredPane pane) {
		List<TaskGroup> list = new ArrayList<TaskGroup>();
		for (Component c : pane.getComponentsInLayer(JLayeredPane.POPUP_LAYER))
			if (c instanceof TaskGroup)
				list.add((TaskGroup) c);
		return list;
	}

	@Test
	public void taskGroupsFloatRunTheirActionsCollapseAndGoAtClosingAndLogout() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		JLayeredPane pane = workbench.getRootPane().getLayeredPane();
		List<String> ran = new ArrayList<String>();
		// The group is created and its action added in one event-thread task; the action appends
		// to ran, which is read after the click.
		TaskGroup group = TestClient.onEdt(() -> {
			TaskGroup g = workbench.getTaskGroupFactory().getTaskGroup("Purchase order");
			g.addAction(new AbstractAction("Approve") {
				public void actionPerformed(ActionEvent e) {
					ran.add("Approve");
				}
			});
			return g;
		});
		assertEquals(List.of(group), TestClient.onEdt(() -> groups(pane)));
		// Found again by the end of its title; a second title gets a group of its own.
		assertSame(group, TestClient.onEdt(() -> workbench.getTaskGroupFactory().getTaskGroup("order")));
		TaskGroup other = TestClient.onEdt(() -> workbench.getTaskGroupFactory().getTaskGroup("Invoice"));
		assertEquals(2, TestClient.onEdt(() -> groups(pane)).size());

		// Finds the task button by its text among every JButton in the group's tree.
		JButton approve = TestClient.onEdt(() -> all(group).stream().filter(b -> "Approve".equals(b.getText()))
				.findFirst().orElseThrow());
		TestClient.onEdt(() -> {
			approve.doClick();
			return null;
		});
		assertEquals(List.of("Approve"), ran);

		// Pressing a task button and dragging moves the group.
		java.awt.Point at = TestClient.onEdt(group::getLocation);
		// A press at (5,5) and a drag to (25,15), in the button's coordinates, is a move of 20
		// right and 10 down, so the group must end at at.x + 20, at.y + 10.
		TestClient.onEdt(() -> {
			approve.dispatchEvent(new java.awt.event.MouseEvent(approve, java.awt.event.MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
			approve.dispatchEvent(new java.awt.event.MouseEvent(approve, java.awt.event.MouseEvent.MOUSE_DRAGGED,
					System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 25, 15, 0, false, java.awt.event.MouseEvent.BUTTON1));
			return null;
		});
		TestClient.waitFor(() -> group.getLocation().equals(new java.awt.Point(at.x + 20, at.y + 10)));

		// A double-click collapses it to its title.
		int full = TestClient.onEdt(group::getHeight);
		TestClient.onEdt(() -> {
			approve.dispatchEvent(new java.awt.event.MouseEvent(approve, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1));
			return null;
		});
		TestClient.waitFor(() -> group.getHeight() == group.getMinimumSize().height && group.getHeight() < full);

		// A node window closing removes its group; logout removes the rest.
		TestClient.onEdt(() -> {
			// Removing by title detaches that group (its parent becomes null) and leaves the other
			// in the layer.
			workbench.getTaskGroupFactory().removeTaskGroup("Invoice");
			return null;
		});
		assertNull(TestClient.onEdt(() -> other.getParent()));
		assertTrue(TestClient.onEdt(() -> groups(pane).contains(group)));
		TestClient.logout();
		assertTrue(TestClient.onEdt(() -> groups(pane).isEmpty()));
	}

	@Test
	public void aNodeFramesTaskGroupGoesWhenTheFrameCloses() throws Exception {
		TestClient.login("demo", "demo");
		TestClient.onEdt(() -> SFClientUtil.showNode("30100102", FuncWindowType.FRAME.getValue()));
		IFuncletWindow frame = SFClientUtil.findOpenedFuncWindow("30100102");
		// The frame's group title is a localized prefix from the loginui resources followed by the
		// node's function name.
		String title = NCLangRes.getInstance().getStrByID("loginui", "FuncNodeDialog00-0000")
				+ frame.getFuncRegisterVO().getFun_name();
		TaskGroup group = TestClient.onEdt(() -> frame.getTaskGroupFactory().getTaskGroup(title));
		// This group is expected in the frame's own layered pane, not the workbench's.
		assertTrue(TestClient.onEdt(() -> groups(((JFrame) frame).getLayeredPane()).contains(group)));
		assertTrue(TestClient.onEdt(() -> frame.closeWindow()));
		assertNull(TestClient.onEdt(() -> group.getParent()));
		TestClient.logout();
	}

	/**
	 * Depth first, collects root itself if it is a JButton and every JButton in nested containers
	 * below it.
	 */
	private static List<JButton> all(Component root) {
		List<JButton> list = new ArrayList<JButton>();
		if (root instanceof JButton)
			list.add((JButton) root);
		if (root instanceof java.awt.Container)
			for (Component c : ((java.awt.Container) root).getComponents())
				list.addAll(all(c));
		return list;
	}
}
