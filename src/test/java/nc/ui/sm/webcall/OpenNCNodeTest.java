/*
 * Calls the applet's callNC with the OpenNCNode class, the method openNode and node code 30100102,
 * as page script would. It then polls until the node's window is open and checks that it is a
 * Frame holding a DemoFunclet. The window must close with closeWindow returning true before
 * logout.
 */
package nc.ui.sm.webcall;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

import nc.funcnode.ui.IFuncletWindow;
import nc.sfbase.applet.NCApplet;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import nc.ui.uap.sf.SFClientUtil;
import standin.node.DemoFunclet;

public class OpenNCNodeTest {

	@Test
	public void pageScriptOpensTheNodeAsAFrame() throws Exception {
		TestClient.login("demo", "demo");
		NCApplet applet = (NCApplet) ClientToolKit.getApplet();
		applet.callNC("nc.ui.sm.webcall.OpenNCNode", "openNode", "30100102");
		TestClient.waitFor(() -> SFClientUtil.findOpenedFuncWindow("30100102") != null);
		IFuncletWindow window = SFClientUtil.findOpenedFuncWindow("30100102");
		assertTrue(window instanceof Frame);
		assertTrue(window.getCurrFunclet() instanceof DemoFunclet);
		assertTrue(TestClient.onEdt(() -> window.closeWindow()));
		TestClient.logout();
	}
}
