/*
 * Drives the console frame's log controls after a login. The "To File" toggle sends console output
 * into LOG/SYSTEM_OUT_00.log under the client code base and back again. The level combo and the
 * remote checkbox turn on remote call stack logging for one real lookup. The "Dump" button prints
 * the classes the provisioning loader could not find. Each setting is switched back before the
 * next step, and at the end the frame is hidden and the user logged out.
 */
package nc.desktop.ui.console.others;

import static nc.desktop.ui.console.ConsoleTest.button;
import static nc.desktop.ui.console.ConsoleTest.consoleText;
import static nc.desktop.ui.console.ConsoleTest.named;
import static nc.desktop.ui.console.ConsoleTest.showConsole;
import static nc.desktop.ui.console.ConsoleTest.waitForConsole;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.Profiler;
import nc.bs.framework.provision.ProvisionClassLoader;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.login.bs.INCLoginService;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class NCLogControlUITest {

	/**
	 * The click runs on the event thread, and onEdt returns only after the task has run, so the
	 * button's listeners have already fired when this returns.
	 */
	private static void click(AbstractButton button) throws Exception {
		TestClient.onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	@Test
	public void consoleGoesToLogFilesRemoteCallStacksAreLoggedAndTheDumpListsTheLoadersMisses() throws Exception {
		TestClient.login("demo", "demo");
		NCConsoleFrame frame = showConsole();
		File log = new File(ClientToolKit.getNCCodeBase(), "LOG/SYSTEM_OUT_00.log");
		AbstractButton toFile = button(frame, "To File");
		click(toFile);
		// The toggle's state is kept in the client setup under "$isWriteToFile$", read with false
		// as the default.
		assertTrue(ClientSetupCache.getCurrentClientSetup().getBoolean("$isWriteToFile$", false));
		System.out.println("file-marker-1");
		// The first marker shows that output reached the file. The second marker, printed after
		// toggling off, must reach the console but not the file.
		TestClient.waitFor(() -> log.exists() && Files.readString(log.toPath()).contains("file-marker-1"));
		click(toFile);
		System.out.println("file-marker-2");
		waitForConsole("file-marker-2");
		assertFalse(Files.readString(log.toPath()).contains("file-marker-2"));

		JComboBox<?> level = (JComboBox<?>) named(frame, "clientlvlcbb");
		AbstractButton remote = (AbstractButton) named(frame, "remotecb");
		// Choosing DEBUG with the remote checkbox on is what the next assertion expects to set
		// Profiler.needRemoteCallStack.
		TestClient.onEdt(() -> {
			level.setSelectedItem("DEBUG");
			remote.doClick();
			return null;
		});
		// The finally block restores the checkbox and the ERROR level even when the lookup fails,
		// so stack logging does not stay on afterwards.
		try {
			assertTrue(Profiler.needRemoteCallStack);
			// A real remote call through NCLocator. With stack logging on, the console shows a
			// Throwable named after the called method, and a callid line.
			NCLocator.getInstance().lookup(INCLoginService.class).getBusiCenterVOs();
			waitForConsole("java.lang.Throwable: nc.login.bs.INCLoginService.getBusiCenterVOs");
			assertTrue(consoleText().contains("callid="));
		} finally {
			TestClient.onEdt(() -> {
				remote.doClick();
				level.setSelectedItem("ERROR");
				return null;
			});
		}
		assertFalse(Profiler.needRemoteCallStack);

		// the client's classes are the provisioning loader's (the JVM's system loader): it lists the misses
		assertTrue(NCLogControlUI.class.getClassLoader() instanceof ProvisionClassLoader);
		// Loading a missing class through the provisioning loader, without initializing it,
		// records a miss. The ClassNotFoundException is expected and ignored.
		try {
			Class.forName("nc.NoSuchClientClass", false, ProvisionClassLoader.getInstance());
		} catch (ClassNotFoundException expected) {
		}
		click(button(frame, "Dump"));
		waitForConsole(" classes not found");
		// The dump's output contains " classes not found" and lists class names one per line, so
		// the match is bounded by newlines.
		assertTrue(consoleText().contains("\nnc.NoSuchClientClass\n"));
		TestClient.onEdt(() -> {
			frame.setVisible(false);
			return null;
		});
		TestClient.logout();
	}
}
