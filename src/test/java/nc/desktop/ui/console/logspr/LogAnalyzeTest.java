/*
 * Checks the log analysis from input to output. A temporary folder gets one server log and one
 * client log in the line formats the analysis reads. LogAnalyze.main turns them into an HTML
 * report, and the test searches the report's text for values from both logs. The arguments are the
 * folder, three memory figures, an OS name, a method name, a flag and the report path, in that
 * order. Any ProgressBarDialog left open is disposed afterwards on the event thread.
 */
package nc.desktop.ui.console.logspr;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import nc.testsupport.TestClient;

public class LogAnalyzeTest {

	@Test
	public void recordedFolderBecomesTheSprReportWithCallsSqlErrorsAndClientStacks() throws Exception {
		// Each server line below joins key=value fields with "$$". Callid 7 links the save call,
		// its SQL statement and its exception, while callid 8 belongs to the getServerTime call.
		File dir = Files.createTempDirectory("recordlog").toFile();
		// the server log as the log query answers it, the client log as the console's logger writes it
		Files.writeString(new File(dir, "serverlog00.log").toPath(),
				"ts=2024-01-02 03:04:05.100$$userid=U1$$file=mwsummary-log.log$$callid=7$$msg=nc.itf.IOrder.save;"
						+ "remoteCallMethod=nc.itf.IOrder.save;costtime=35;readfromclientbytes=120;writetoclientbytes=4096\n"
						+ "ts=2024-01-02 03:04:05.110$$userid=U1$$file=mwsummary-log.log$$callid=8$$msg=nc.bs.pub.IClusterFinder.getServerTime;"
						+ "remoteCallMethod=nc.bs.pub.IClusterFinder.getServerTime\n"
						+ "ts=2024-01-02 03:04:05.120$$userid=U1$$file=msql-log.log$$callid=7$$msg=select pk from so_order where code=?;costtime=12\n"
						+ "ts=2024-01-02 03:04:05.130$$userid=U1$$file=nc-log.log$$callid=7$$msg=java.lang.IllegalStateException: order locked\n");
		// The client log has a #busiaction start line and a "cost time 250" end line for the user
		// action, plus callid=7 and a Throwable stack that names the remote method.
		Files.writeString(new File(dir, "clientlog.log").toPath(),
				"03:04:05 [AWT-EventQueue-0] DEBUG - #busiaction:Orders-Save \n"
						+ "03:04:05 [AWT-EventQueue-0] DEBUG - callid=7\n"
						+ "java.lang.Throwable: nc.itf.IOrder.save\n"
						+ "\tat nc.ui.demo.DemoFunclet.save(DemoFunclet.java:40)\n"
						+ "03:04:06 [AWT-EventQueue-0] DEBUG - #busiaction:Orders-Save cost time 250\n");
		// The report is written into the analysed folder itself, next to an image subfolder made
		// before the run.
		new File(dir, "image").mkdir();
		File report = new File(dir, "SPR_Orders-Save.html");
		LogAnalyze.main(new String[] { dir.getPath(), "512m", "256m", "128m", "Linux",
				"nc.bs.pub.IClusterFinder.getServerTime", "false", report.getPath() });
		try {
			// waitFor polls the condition. Requiring the closing html tag as well as the file
			// keeps the test from reading a report that is still being written.
			TestClient.waitFor(() -> report.exists() && Files.readString(report.toPath()).endsWith("</html>"));
			String html = Files.readString(report.toPath());
			// Expected values trace back to the inputs: 250 comes from the client's cost time
			// line, 4096 from writetoclientbytes, and 512m from the first memory argument.
			assertTrue(html.contains("<th>User action cost (ms)</th><td>250</td>"));
			assertTrue(html.contains("<td>nc.itf.IOrder.save</td>"));
			assertTrue(html.contains("<td>4096</td>"));
			// Two server lines carry remoteCallMethod, yet one remote call is expected, because
			// the getServerTime call named in the sixth argument is left out of the count.
			assertTrue(html.contains("<th>Remote calls</th><td>1</td>"));
			assertTrue(html.contains("select pk from so_order where code=?"));
			assertTrue(html.contains("order locked"));
			assertTrue(html.contains("DemoFunclet.save(DemoFunclet.java:40)"));
			assertTrue(html.contains("<td>512m</td>"));
		} finally {
			// "cmd /c explorer" is Windows only: the report stays written and the run ends in an error message
			TestClient.onEdt(() -> {
				// Disposing every ProgressBarDialog in finally also runs when an assertion fails
				// or the wait times out.
				for (Window w : Window.getWindows())
					if (w instanceof ProgressBarDialog)
						w.dispose();
				return null;
			});
		}
	}
}
