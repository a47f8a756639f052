package nc.sfbase.applet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import standin.server.SessionServices;

public class NCAppletDestroyTest {

	/** What closing the window does before the process exits: the applet's destroy ends the server session. */
	@Test
	public void destroyingTheAppletLogsTheSessionOut() throws Exception {
		SessionServices sessions = TestClient.start().service(SessionServices.class);
		TestClient.login("demo", "demo");
		String sessionId = WorkbenchEnvironment.getInstance().getSession().getSessionID();
		assertEquals(0, sessions.connectTest(sessionId, null));
		TestClient.onEdt(() -> {
			ClientToolKit.getApplet().destroy();
			return null;
		});
		assertEquals(1, sessions.connectTest(sessionId, null));
	}
}
