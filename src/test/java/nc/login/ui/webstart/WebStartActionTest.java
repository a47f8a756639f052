package nc.login.ui.webstart;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import org.junit.Test;

import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;

public class WebStartActionTest {

	@Test
	public void theStartButtonSavesTheServersJnlpAndLeavesAMissingJavawsToTheLog() throws Exception {
		int port = TestClient.start().getPort();
		File jnlp = new File(ClientToolKit.getNCCodeBase(), "webStart/ncapplet.jnlp");
		jnlp.delete();
		// The panel is built on the event thread, and its button is found and clicked there.
		WebStartPanel panel = TestClient.onEdt(() -> new WebStartPanel());
		TestClient.onEdt(() -> {
			TestClient.find(panel, StartWebStartButton.class).doClick();
			return null;
		});
		String text = new String(Files.readAllBytes(jnlp.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("codebase=\"http://127.0.0.1:" + port + "/\""));
		assertTrue(text, text.contains("main-class=\"nc.starter.ui.AppletViewer\""));
		assertTrue(text, text.contains("<argument>SERVER_PORT=" + port + "</argument>"));
	}
}
