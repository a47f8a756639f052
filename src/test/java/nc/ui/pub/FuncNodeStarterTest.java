/*
 * Opens nodes in linked mode. openLinkedTabbedPane gives node 30100101 a Query, and its
 * DemoToftPanel lists "Order B-7". Selecting that row and pressing Return sends one LinkEvent to
 * the listener, carrying the panel, LINK_RETURN and the row. openLinkedQueryDialog then opens node
 * 30100102 as a DemoFunclet. switchToWindow moves the window to the ToftPanel node, and the
 * navigate panel's first and second buttons go back and forward.
 */
package nc.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPanel;

import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.funcnode.ui.FuncletContext;
import nc.funcnode.ui.FuncletWidgetContainer;
import nc.funcnode.ui.IFuncletWindow;
import nc.testsupport.TestClient;
import nc.testsupport.Ui;
import nc.ui.pub.linkoperate.ILinkQueryData;
import nc.ui.uap.sf.SFClientUtil;
import nc.vo.sm.funcreg.FuncRegisterVO;
import standin.node.DemoFunclet;
import standin.node.DemoToftPanel;

public class FuncNodeStarterTest {

	/**
	 * Gives a fixed bill type and id, which the nodes list as "Order B-7".
	 */
	private static class Query implements ILinkQueryData {
		public String getBillID() {
			return "B-7";
		}

		public String getBillType() {
			return "Order";
		}
	}

	@Test
	public void linkedOpensHandTheDataToTheNodeAndTheLinkListenerGetsItsEventsBack() throws Exception {
		Workbench workbench = TestClient.login("demo", "demo");
		List<LinkEvent> events = new ArrayList<LinkEvent>();
		FuncRegisterVO toftVO = SFClientUtil.findFRVOFromWorkbenchEnvironment("30100101");
		TestClient.onEdt(() -> {
			FuncNodeStarter.openLinkedTabbedPane(toftVO, 3, new Query(), workbench, true, events::add);
			return null;
		});
		// The window is looked up straight after the open call returns on the event thread, with
		// no wait.
		IFuncletWindow window = SFClientUtil.findOpenedFuncWindow("30100101");
		DemoToftPanel toft = (DemoToftPanel) window.getCurrFunclet();
		assertEquals("Order B-7", toft.getList().getModel().getElementAt(0));
		TestClient.onEdt(() -> {
			toft.getList().setSelectedIndex(0);
			Ui.button((java.awt.Component) window, "Return").doClick();
			return null;
		});
		// The link event arrives later, so the test polls for it.
		TestClient.waitFor(() -> events.size() == 1);
		assertSame(toft, events.get(0).getToftPanel());
		assertEquals(DemoToftPanel.LINK_RETURN, events.get(0).getOperateID());
		assertEquals("Order B-7", events.get(0).getUserObject());
		assertTrue(TestClient.onEdt(() -> window.closeWindow()));

		// SFClientUtil's linked query dialog on the funclet node; in the window, Details goes on to the
		// Customers node, then back and forward
		TestClient.onEdt(() -> {
			SFClientUtil.openLinkedQueryDialog("30100102", workbench, new Query(), events::add);
			return null;
		});
		// This dialog is polled for, unlike the tabbed open above.
		TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow("30100102") != null);
		IFuncletWindow dialog = SFClientUtil.findOpenedFuncWindow("30100102");
		DemoFunclet funclet = (DemoFunclet) dialog.getCurrFunclet();
		JList<String> list = funclet.getList();
		assertEquals("Order B-7", list.getModel().getElementAt(0));
		FuncletContext context = funclet.getFuncletContext();
		TestClient.onEdt(() -> {
			context.switchToWindow("30100101", null, true, true);
			return null;
		});
		assertTrue(dialog.getCurrFunclet() instanceof DemoToftPanel);
		// the back and forward buttons show on the ToftPanel node as on the funclet node, and work
		JPanel nav = TestClient.find((Component) dialog, FuncletWidgetContainer.class).getNavigatePanel();
		// The test also requires the parent to have a height, so that the buttons are laid out and
		// not only marked as showing.
		Callable<Boolean> navShows = () -> nav.isShowing() && nav.getParent().getHeight() > 0;
		TestClient.waitFor(navShows);
		TestClient.onEdt(() -> {
			((AbstractButton) nav.getComponent(0)).doClick();
			return null;
		});
		assertSame(funclet, dialog.getCurrFunclet());
		// The test waits for the panel again after each switch before clicking the next button.
		TestClient.waitFor(navShows);
		TestClient.onEdt(() -> {
			((AbstractButton) nav.getComponent(1)).doClick();
			return null;
		});
		assertTrue(dialog.getCurrFunclet() instanceof DemoToftPanel);
		TestClient.waitFor(navShows);
		assertTrue(TestClient.onEdt(() -> dialog.closeWindow()));
		TestClient.logout();
	}
}
