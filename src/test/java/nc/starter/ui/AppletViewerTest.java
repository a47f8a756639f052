/*
 * Starts AppletViewer against a port where nothing listens, then waits until an AppletViewer frame
 * shows a label starting with "can't connect to server".
 */
package nc.starter.ui;

import java.awt.Frame;
import java.net.ServerSocket;

import javax.swing.JLabel;

import org.junit.Test;

import nc.testsupport.TestClient;

public class AppletViewerTest {

	@Test
	public void withTheServerDownTheAppletShowsItsCantConnectMessage() throws Exception {
		int port;
		// Binding to port 0 lets the OS pick a free port. Once the socket is closed, nothing
		// listens on that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("SERVER_PORT", String.valueOf(port));
		AppletViewer.main(new String[0]);
		TestClient.waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				JLabel label = TestClient.find(frame, JLabel.class);
				// find returns the first JLabel depth first, so the message has to be on the
				// frame's first label.
				if (frame instanceof AppletViewer && label != null && label.getText().startsWith("can't connect to server"))
					return true;
			}
			return false;
		});
	}
}
