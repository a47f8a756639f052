package nc.funcnode.ui.statusbar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

import nc.desktop.ui.Workbench;
import nc.funcnode.ui.FuncletStatusBar;
import nc.funcnode.ui.FuncletStatusBarTest;
import nc.testsupport.TestClient;

public class ImLoginButtonTest {

	@After
	public void tearDown() throws Exception {
		TestClient.logout();
	}

	/**
	 * demo has two offline IM messages in the stand-in's data: the puller gets a token and the count over
	 * HTTP and the IM button's dot flashes; pressing the button starts the IM client and clears it.
	 */
	@Test
	public void offlineMessagesFlashUntilTheImClientIsStarted() throws Exception {
		Workbench wb = TestClient.login("demo", "demo");
		FuncletStatusBar bar = FuncletStatusBarTest.workbenchStatusBar(wb);
		ImLoginButton button = TestClient.onEdt(() -> TestClient.find(bar, ImLoginButton.class));
		assertNotNull(button);
		TestClient.waitFor(() -> ImLoginOfflineMsgPuller.getInstance().isHasOfflineMsg());
		TestClient.onEdt(() -> {
			button.doClick();
			return null;
		});
		assertFalse(ImLoginOfflineMsgPuller.getInstance().isHasOfflineMsg());
	}
}
