/*
 * Tests the workbench status bar after a demo login. The bar is found by selecting the Business
 * tab and waiting until it shows. The test then checks which plugin components and system menus
 * the bar holds, and that a component's setup action removes and restores it and writes its
 * visibility to the client setup. It also checks that a visibility set on a component
 * configuration survives a logout and a new login. Every Swing read and change goes through
 * TestClient.onEdt. The helpers conf, label and indexOf search the two component registries and
 * the bar's direct children by type, text and identity.
 */
package nc.funcnode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

import nc.desktop.switchdate.ui.BuziDateInfoStatusComp;
import nc.desktop.ui.SystemActionsCenter;
import nc.desktop.ui.Workbench;
import nc.funcnode.ui.statusbar.FuncletStatusBarCompCenter;
import nc.funcnode.ui.statusbar.FuncletStatusBarExpandPlugin;
import nc.funcnode.ui.statusbar.ImLoginButton;
import nc.funcnode.ui.statusbar.NewCanExpandStatusComp;
import nc.funcnode.ui.statusbar.StatusBarCompConf;
import nc.funcnode.ui.statusbar.StatusBarCompSetupAction;
import nc.funcnode.ui.statusbar.UserInfoStatusComp;
import nc.testsupport.TestClient;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class FuncletStatusBarTest {

	@After
	public void tearDown() throws Exception {
		TestClient.logout();
	}

	/** The workbench status bar of the Business tab, once built. */
	public static FuncletStatusBar workbenchStatusBar(Workbench wb) throws Exception {
		// The tab switch runs on the event thread, and the bar is looked up again on every poll
		// because it may only be built after the switch; it counts only once it is both present
		// and showing.
		TestClient.onEdt(() -> {
			selectTab(wb, "Business");
			return null;
		});
		TestClient.waitFor(() -> TestClient.find(wb, FuncletStatusBar.class) != null
				&& TestClient.find(wb, FuncletStatusBar.class).isShowing());
		return TestClient.onEdt(() -> TestClient.find(wb, FuncletStatusBar.class));
	}

	/**
	 * Depth-first search of the component tree: the first JTabbedPane with a tab of exactly this
	 * title gets that tab selected and the search stops; false means no pane in the tree has it.
	 */
	private static boolean selectTab(Component c, String title) {
		if (c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(title) >= 0) {
			((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(title));
			return true;
		}
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (selectTab(child, title))
					return true;
		return false;
	}

	/**
	 * Looks in the standard component centre first, then in the expand plugin, and returns the
	 * first configuration whose component is an instance of cls; null when neither registers one,
	 * so callers that go on to call getName or getVisible fail there.
	 */
	private static StatusBarCompConf conf(Class<?> cls) {
		FuncletStatusBarCompCenter center = FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter();
		for (int i = 0; i < center.getCompConfCount(); i++)
			if (cls.isInstance(center.getCompConf(i).getFsbComponent()))
				return center.getCompConf(i);
		FuncletStatusBarExpandPlugin expand = FuncletStatusBarExpandPlugin.getFuncletStatusBarExpandPlugin();
		for (int i = 0; i < expand.getCompConfCount(); i++)
			if (cls.isInstance(expand.getCompConf(i).getFsbComponent()))
				return expand.getCompConf(i);
		return null;
	}

	/**
	 * Only the bar's direct children are checked, not nested ones, and the text must match
	 * exactly.
	 */
	private static JLabel label(Container bar, String text) {
		for (Component c : bar.getComponents())
			if (c instanceof JLabel && ((JLabel) c).getText().equals(text))
				return (JLabel) c;
		return null;
	}

	@Test
	public void pluginComponentsShowHideAndSystemMenus() throws Exception {
		Workbench wb = TestClient.login("demo", "demo");
		FuncletStatusBar bar = workbenchStatusBar(wb);
		TestClient.onEdt(() -> {
			// the plugin components in index order, then the three system menus
			JLabel user = label(bar, "Head office  Demo User");
			assertNotNull(user);
			assertNotNull(TestClient.find(bar, ImLoginButton.class));
			// The expandable component's label is matched by the name in its configuration, while
			// the business date component is only checked to be registered, not shown.
			assertNotNull(label(bar, conf(NewCanExpandStatusComp.class).getName()));
			assertNotNull(conf(BuziDateInfoStatusComp.class));
			SystemActionsCenter sys = SystemActionsCenter.getSystemActionsCenter();
			// All three menus must be direct children of the bar, wherever they sit.
			assertTrue(indexOf(bar, bar.getSystemMenu()) >= 0 && indexOf(bar, bar.getHelpMenu()) >= 0
					&& indexOf(bar, bar.getSysActoinMenu()) >= 0);
			// Clicking a menu opens a popup owned by SystemActionsCenter whose first item carries
			// the first system action; each popup is hidden again before the next click.
			bar.getSystemMenu().doClick();
			assertTrue(sys.getSystemPopup().isVisible());
			assertEquals(sys.getSysActions()[0], ((javax.swing.JMenuItem) sys.getSystemPopup().getComponent(0)).getAction());
			sys.getSystemPopup().setVisible(false);
			bar.getHelpMenu().doClick();
			assertTrue(sys.getHelpPopup().isVisible());
			sys.getHelpPopup().setVisible(false);

			// hiding the user label through its setup action keeps the others, and is kept per component
			StatusBarCompConf userConf = conf(UserInfoStatusComp.class);
			// The action starts selected because the user component is shown; its selected value
			// is changed before each actionPerformed, and the asserts after show that false
			// removes the component and true puts it back.
			StatusBarCompSetupAction action = new StatusBarCompSetupAction(userConf);
			assertEquals(Boolean.TRUE, action.getValue(javax.swing.Action.SELECTED_KEY));
			action.putValue(javax.swing.Action.SELECTED_KEY, Boolean.FALSE);
			action.actionPerformed(new ActionEvent(bar, 0, null));
			assertEquals(-1, indexOf(bar, user));
			assertTrue(indexOf(bar, TestClient.find(bar, ImLoginButton.class)) >= 0);
			// The setting key is "StatusBarCompConf.visible." plus the component's class name;
			// since TRUE is the default passed in, reading FALSE proves a value was stored.
			assertEquals(Boolean.FALSE, ClientSetupCache.getCurrentClientSetup().getBoolean(
					"StatusBarCompConf.visible." + UserInfoStatusComp.class.getName(), Boolean.TRUE));
			// Hiding one component leaves another component's configuration visible.
			assertEquals(Boolean.TRUE, conf(NewCanExpandStatusComp.class).getVisible());
			action.putValue(javax.swing.Action.SELECTED_KEY, Boolean.TRUE);
			action.actionPerformed(new ActionEvent(bar, 0, null));
			// Showing it again puts the same label instance back on the bar.
			assertTrue(indexOf(bar, user) >= 0);
			return null;
		});
		// a hidden component stays hidden after a new login, the others stay shown
		TestClient.onEdt(() -> {
			// Visibility is set on the configuration directly this time, not through a setup
			// action, and the next login must read it back.
			conf(NewCanExpandStatusComp.class).setVisible(Boolean.FALSE);
			return null;
		});
		TestClient.logout();
		wb = TestClient.login("demo", "demo");
		// A new bar is built for the new login, and conf looks up whatever configuration is
		// registered at that point.
		FuncletStatusBar bar3 = workbenchStatusBar(wb);
		TestClient.onEdt(() -> {
			assertFalse(conf(NewCanExpandStatusComp.class).getVisible());
			assertNotNull(label(bar3, "Head office  Demo User"));
			// Shown again so later tests start with the component visible.
			conf(NewCanExpandStatusComp.class).setVisible(Boolean.TRUE);
			return null;
		});
	}

	/**
	 * Compares by identity among the bar's direct children; -1 when the component is not on the
	 * bar.
	 */
	private static int indexOf(Container bar, Component c) {
		Component[] comps = bar.getComponents();
		for (int i = 0; i < comps.length; i++)
			if (comps[i] == c)
				return i;
		return -1;
	}
}
