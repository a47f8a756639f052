/*
 * Tests the console's recording and performance-job controls, and LogWriter's ring of log files. A
 * class-level setup writes a copy of monitor.properties with both ports set to the test server,
 * beside the test classes, and deletes it after all tests. The record test starts recording, makes
 * one remote call, prints to stdout and triggers a screenshot by key. It then stops and checks the
 * client log, the downloaded server log, the history line and the uploaded jar. The job test does
 * the same with a chosen folder, and userCalls recounts the server log so the history's
 * remoteallcount can be compared.
 */
package nc.desktop.ui.console.logrecord;

import static nc.desktop.ui.console.ConsoleTest.named;
import static nc.desktop.ui.console.ConsoleTest.showConsole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.Profiler;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.login.bs.INCLoginService;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import standin.server.MonitorServices;
import standin.server.StandInServer;

public class LogRecordTest {

	/**
	 * The written properties file, kept so the after-class hook can delete it.
	 */
	private static File props;

	/**
	 * The test server's monitor service; its upload folder is where uploaded jars are looked up.
	 */
	private static MonitorServices monitor;

	/** The shipped monitor.properties points at the stand-in's default port; the tests' stand-in has its own. */
	@BeforeClass
	public static void pointMonitorAtTheTestServer() throws Exception {
		StandInServer server = TestClient.start();
		monitor = server.service(MonitorServices.class);
		Properties p = new Properties();
		try (InputStream in = LogRecordTest.class.getClassLoader().getResourceAsStream("monitor.properties")) {
			p.load(in);
		}
		// Both ports are set to the test server's port so monitor and job traffic reach it.
		p.setProperty("MONITORSERVERPORT", String.valueOf(server.getPort()));
		p.setProperty("PJPORT", String.valueOf(server.getPort()));
		// Written into the folder named by the test class's code-source location.
		props = new File(new File(LogRecordTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				"monitor.properties");
		try (OutputStream out = new FileOutputStream(props)) {
			p.store(out, null);
		}
	}

	@AfterClass
	public static void dropTestProperties() {
		props.delete();
	}

	/**
	 * The click runs on the event thread, and the test thread goes on once onEdt has returned.
	 */
	private static void click(AbstractButton button) throws Exception {
		TestClient.onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/**
	 * Reads the whole file; an empty file makes the index -1 and get throws.
	 */
	private static String lastLine(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		return lines.get(lines.size() - 1);
	}

	/** remoteallcount as the recorders count it: the downloaded calls, less the recorder's own. */
	private static int userCalls(File serverLog) throws Exception {
		// Counts mwsummary lines except IClusterFinder calls; for example, 5 such lines with 1
		// IClusterFinder call give 4.
		int n = 0;
		for (String line : Files.readAllLines(serverLog.toPath()))
			if (line.contains("file=mwsummary-log") && !line.contains("remoteCallMethod=nc.bs.pub.IClusterFinder."))
				n++;
		return n;
	}

	/** Files the Windows default output folder gains during a test; removed again afterwards. */
	private static List<File> created(File dir, Set<String> before) {
		// Every name in dir that is not in before is returned; listFiles gives null for a missing
		// folder, so the caller checks that the folder exists first.
		List<File> list = new ArrayList<File>();
		for (File f : dir.listFiles())
			if (!before.contains(f.getName()))
				list.add(f);
		return list;
	}

	@Test
	public void recordTakesClientLogScreenshotsAndTheUsersServerLogThenCountsPacksAndUploads() throws Exception {
		TestClient.login("demo", "demo");
		// Recording writes to this fixed path; noting whether it already existed lets cleanup
		// remove only what the test added, plus the folder and its parent if both are new.
		File base = new File("C:/performance_record");
		boolean hadBase = base.exists();
		Set<String> before = new HashSet<String>(hadBase ? Arrays.asList(base.list()) : new ArrayList<String>());
		NCConsoleFrame frame = showConsole();
		AbstractButton record = (AbstractButton) named(frame, "Bnrecord");
		JTextField perf = (JTextField) named(frame, "perfTx");
		// Starting a recording must set the user log level to DEBUG, in the system property and in
		// the combo, and turn on remote call stacks.
		click(record);
		try {
			assertEquals("DEBUG", System.getProperty("nc.log.userLevel"));
			assertEquals("DEBUG", ((JComboBox<?>) named(frame, "clientlvlcbb")).getSelectedItem());
			assertTrue(Profiler.needRemoteCallStack);
			// One remote call that the downloaded server log must show later.
			NCLocator.getInstance().lookup(INCLoginService.class).getBusiCenterVOs();
			System.out.println("client-side-marker");
			// The console is brought to the front and its first text field focused, so the robot's
			// key presses go to the console.
			TestClient.onEdt(() -> {
				frame.toFront();
				return TestClient.find(frame, JTextField.class).requestFocusInWindow();
			});
			// Gives the focus change time to take effect before the robot presses keys.
			Thread.sleep(300);
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_SHIFT);
			// Shift+PrintScreen must produce the first screenshot as image/frame00000.jpeg under
			// recordlog.
			robot.keyPress(KeyEvent.VK_PRINTSCREEN);
			robot.keyRelease(KeyEvent.VK_PRINTSCREEN);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			File recordlog = new File(ClientToolKit.getNCCodeBase(), "recordlog");
			TestClient.waitFor(() -> new File(recordlog, "image/frame00000.jpeg").exists());
			Thread.sleep(1000);
			click(record);
			// Stopping is done once the record button is enabled again and the perf field holds
			// text, which must equal the history's last line.
			TestClient.waitFor(() -> record.isEnabled() && perf.getText().length() > 0);

			assertTrue(Files.readString(new File(recordlog, "clientlog.log").toPath()).contains("client-side-marker"));
			File serverLog = new File(recordlog, "serverlog00.log");
			String server = Files.readString(serverLog.toPath());
			// The server log was fetched for user U1, the logged-in demo user.
			assertTrue(server.contains("$$userid=U1$$file=mwsummary-log.log$$"));
			assertTrue(server.contains("remoteCallMethod=nc.login.bs.INCLoginService.getBusiCenterVOs"));
			String history = lastLine(new File(base, "pjjobhistory.log"));
			assertEquals(perf.getText(), history);
			// The count must equal userCalls and both byte counters must read 0; costtime and then
			// file= follow in the line.
			assertTrue(history, history.startsWith("remoteallcount=" + userCalls(serverLog)
					+ ";  readfromclientbytes=0;  writetoclientbytes=0;  costtime="));
			// The 5 skips the characters of "file="; the rest names the uploaded jar inside the
			// monitor's upload folder.
			String uploaded = history.substring(history.indexOf("file=") + 5);
			try (JarFile jar = new JarFile(new File(monitor.getUploadDir(), uploaded))) {
				// The jar must hold the client log, the first server log and the first screenshot.
				assertTrue(jar.getEntry("clientlog.log") != null && jar.getEntry("serverlog00.log") != null
						&& jar.getEntry("image/frame00000.jpeg") != null);
			}
			// stopping puts the levels and the remote-stack switch back
			assertNull(System.getProperty("nc.log.userLevel"));
			assertEquals("ERROR", ((JComboBox<?>) named(frame, "clientlvlcbb")).getSelectedItem());
			assertFalse(Profiler.needRemoteCallStack);
		} finally {
			// Only files the test created are removed; files that were there before stay.
			if (base.exists())
				for (File f : created(base, before))
					f.delete();
			if (!hadBase) {
				base.delete();
				base.getParentFile().delete();
			}
			TestClient.onEdt(() -> {
				frame.setVisible(false);
				return null;
			});
		}
		TestClient.logout();
	}

	@Test
	public void performanceJobRecordsCountsPacksIntoTheChosenFolderAndUploads() throws Exception {
		TestClient.login("demo", "demo");
		NCConsoleFrame frame = showConsole();
		PerformanceJobPanel panel = TestClient.find(frame, PerformanceJobPanel.class);
		File base = Files.createTempDirectory("pjbase").toFile();
		// The panel's first JLabel is clicked to reveal the base-folder field.
		JLabel more = TestClient.find(panel, JLabel.class);
		TestClient.onEdt(() -> {
			// A synthetic MOUSE_CLICKED with click count 1 at (1,1) is dispatched straight to the
			// label, so no real mouse is needed.
			more.dispatchEvent(new MouseEvent(more, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			JTextField baseTx = TestClient.find(panel, JTextField.class);
			assertTrue(baseTx.isVisible());
			baseTx.setText(base.getPath());
			return null;
		});
		AbstractButton job = (AbstractButton) named(frame, "perfjob");
		AbstractButton record = (AbstractButton) named(frame, "Bnrecord");
		click(job);
		try {
			// While a job runs, the record button is disabled; it must be enabled again once the
			// job stops.
			assertFalse(record.isEnabled());
			NCLocator.getInstance().lookup(INCLoginService.class).getBusiCenterVOs();
			Thread.sleep(1000);
			click(job);
			// The job is finished when its button is enabled again and the history file exists in
			// the chosen folder.
			TestClient.waitFor(() -> job.isEnabled() && new File(base, "pjjobhistory.log").exists());
			assertTrue(record.isEnabled());
			// The server log still lands under the code base's recordlog folder, not in the chosen
			// folder.
			File serverLog = new File(ClientToolKit.getNCCodeBase(), "recordlog/serverlog00.log");
			assertTrue(Files.readString(serverLog.toPath()).contains("INCLoginService.getBusiCenterVOs"));
			String history = lastLine(new File(base, "pjjobhistory.log"));
			assertTrue(history, history.startsWith("remoteallcount=" + userCalls(serverLog)
					+ ";  readfromclientbytes=0;  writetoclientbytes=0;  file=performance_record"));
			// Exactly one jar whose name ends in pjlog_.jar must be packed into the chosen folder.
			File[] jars = base.listFiles((dir, name) -> name.endsWith("pjlog_.jar"));
			assertEquals(1, jars.length);
			String uploaded = history.substring(history.indexOf("file=") + 5);
			assertTrue(uploaded.endsWith(jars[0].getName()));
			// Files.mismatch returns -1 only when the files are equal byte for byte, so the upload
			// must match the local jar.
			assertEquals(-1L, Files.mismatch(jars[0].toPath(), new File(monitor.getUploadDir(), uploaded).toPath()));
		} finally {
			TestClient.onEdt(() -> {
				frame.setVisible(false);
				return null;
			});
		}
		TestClient.logout();
	}

	@Test
	public void logWriterStartsANewFileAtTheLimitAndReusesItsRingOfFiles() throws Exception {
		File dir = Files.createTempDirectory("logwriter").toFile();
		// Files are named from the "part" prefix, with a size limit of 10 and a ring of 3 files.
		LogWriter writer = new LogWriter("part", dir.getPath(), 10, 3);
		for (String s : new String[] { "aaaaaaaaaa", "bbbbbbbbbb", "cccccccccc", "dd" })
			writer.writeInformation(s);
		writer.close();
		// Each 10-character string fills one file: the a's go to part00, the b's to part01, the
		// c's to part02; "dd" then wraps around to part00 and replaces its content, leaving only
		// "dd".
		assertEquals("dd", Files.readString(new File(dir, "part00.log").toPath()));
		assertEquals("bbbbbbbbbb", Files.readString(new File(dir, "part01.log").toPath()));
		assertEquals("cccccccccc", Files.readString(new File(dir, "part02.log").toPath()));
	}
}
