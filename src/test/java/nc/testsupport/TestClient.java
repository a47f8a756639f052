package nc.testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import nc.desktop.ui.Workbench;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.login.ui.LoginUISupport;
import nc.login.ui.StandardLoginUI;
import nc.starter.ui.AppletViewer;
import standin.server.StandInData;
import standin.server.StandInServer;

/**
 * The program as a user starts it: the server stand-in on a free port of 127.0.0.1, then
 * {@link AppletViewer} against it, once per test JVM.
 */
public final class TestClient {

	private static StandInServer server;

	private TestClient() {
	}

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = new StandInServer(0, StandInData.load());
			server.start();
			System.setProperty("SERVER_PORT", String.valueOf(server.getPort()));
			System.setProperty("nc.client.location", Files.createTempDirectory("ncclient").toString());
			AppletViewer.main(new String[0]);
		}
		waitFor(() -> loginUI() != null || workbench() != null);
		return server;
	}

	/** The login screen's controls, or null while it isn't shown. */
	public static LoginUISupport loginUI() {
		for (Frame frame : Frame.getFrames()) {
			StandardLoginUI ui = find(frame, StandardLoginUI.class);
			if (ui != null && ui.isShowing())
				return ui.getUISupport();
		}
		return null;
	}

	public static Workbench workbench() {
		Workbench workbench = WorkbenchEnvironment.getInstance() == null ? null
				: WorkbenchEnvironment.getInstance().getWorkbench();
		return workbench != null && workbench.isShowing() ? workbench : null;
	}

	/**
	 * Types user code and password, presses the login button; returns the workbench, or null when the login
	 * screen stays with a message.
	 */
	public static Workbench login(String user, String password) throws Exception {
		start();
		if (workbench() != null)
			logout();
		waitFor(() -> loginUI() != null && loginUI().getBtnLogin().isEnabled());
		LoginUISupport ui = loginUI();
		onEdt(() -> {
			ui.showMessage(null);
			ui.getTxtUserCode().setText(user);
			ui.getTxtPassword().setText(password);
			((AbstractButton) ui.getBtnLogin()).doClick();
			return null;
		});
		waitFor(() -> workbench() != null || ui.getLblMessage().getText().length() > 0);
		return workbench();
	}

	public static void logout() throws Exception {
		Workbench workbench = workbench();
		if (workbench != null)
			onEdt(() -> {
				workbench.logout(true);
				return null;
			});
		waitFor(() -> loginUI() != null);
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/** Waits up to 20 s for a condition, checked on the event thread. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(onEdt(condition))) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/** The first component of a type below a container, depth first. */
	public static <T> T find(Component root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
