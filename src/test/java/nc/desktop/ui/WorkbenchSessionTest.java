/*
 * Checks three ways a client session ends: the server drops the session, the client sits idle, or
 * the user logs out normally. The first two tests swap the server's config row through setConfig
 * and put the old row back in finally, so other tests keep the original settings. The third checks
 * the server time offset, the replacement of the function cache and the logoff date in the
 * operation log. hintDialog finds the message dialog that the forced logout brings up.
 */
package nc.desktop.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import nc.testsupport.TestClient;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.pub.operatelog.OperateLogVO;
import standin.server.SessionServices;
import standin.server.StandInData;
import standin.server.StandInServer;

public class WorkbenchSessionTest {

	@Test
	public void heartbeatLogsOutASessionTheServerNoLongerHolds() throws Exception {
		StandInData data = TestClient.start().getData();
		// Under this row the client must notice the server-side logout by itself, show a message
		// dialog and then return to login.
		String[] config = setConfig(data, "1", "0");
		try {
			TestClient.login("demo", "demo");
			// The session is ended on the server side only; the client's own logout is never
			// called.
			TestClient.start().service(SessionServices.class)
					.logout(WorkbenchEnvironment.getInstance().getSession().getSessionID(), null);
			TestClient.waitFor(() -> hintDialog() != null);
			TestClient.onEdt(() -> {
				hintDialog().dispose();
				return null;
			});
			TestClient.waitFor(() -> TestClient.loginUI() != null);
		} finally {
			setConfig(data, config);
		}
	}

	@Test
	public void idleClientIsLoggedOutAfterTheServersAutoLogoutTime() throws Exception {
		StandInData data = TestClient.start().getData();
		// Under this row the idle demo client must be returned to the login screen with no action
		// from the test.
		String[] config = setConfig(data, "60", "1");
		try {
			assertNotNull(TestClient.login("demo", "demo"));
			TestClient.waitFor(() -> TestClient.loginUI() != null);
		} finally {
			setConfig(data, config);
		}
	}

	@Test
	public void logoutWritesTheOperationLogAndClearsTheCachesThroughTheListenerPlugins() throws Exception {
		StandInServer server = TestClient.start();
		TestClient.login("gadmin", "gadmin");
		// The server time the workbench reports must be within 5000 ms of the local clock.
		long offset = WorkbenchEnvironment.getServerTime().getMillis() - System.currentTimeMillis();
		assertTrue(Math.abs(offset) < 5000);
		FuncRegisterCacheAccessor cache = FuncRegisterCacheAccessor.getInstance();
		TestClient.logout();
		// Logout must leave a different FuncRegisterCacheAccessor instance than the one taken
		// before it.
		assertNotSame(cache, FuncRegisterCacheAccessor.getInstance());
		OperateLogVO last = null;
		// Keeps the last log of user U2 in the order the server returns them; gadmin's login is
		// expected to be recorded under U2.
		for (OperateLogVO log : server.service(SessionServices.class).operateLogs())
			if ("U2".equals(log.getPk_user()))
				last = log;
		assertNotNull(last.getLogoffdate());
	}

	/** Replaces the session settings row; returns the old one. */
	private static String[] setConfig(StandInData data, String... config) {
		String[] old = data.rows("config").get(0);
		data.remove("config", 0, old[0]);
		data.add("config", config);
		return old;
	}

	/**
	 * A showing JDialog with a JOptionPane inside, the layout JOptionPane's own dialogs use.
	 */
	private static JDialog hintDialog() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing() && TestClient.find(window, JOptionPane.class) != null)
				return (JDialog) window;
		return null;
	}
}
