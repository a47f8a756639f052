package nc.login.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import nc.testsupport.TestClient;
import standin.server.StandInData;

/** What the password tests share: finding shown windows and message boxes, and putting the data back. */
public final class PassWordTestSupport {

	private PassWordTestSupport() {
	}

	/** Waits for a shown window of a type. */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		TestClient.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.set(type.cast(w));
			return found.get() != null;
		});
		return found.get();
	}

	/** Waits for a message box, closes it and returns its text. */
	public static String closeMessage() throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		TestClient.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && TestClient.find(w, JOptionPane.class) != null)
					pane.set(TestClient.find(w, JOptionPane.class));
			return pane.get() != null;
		});
		return TestClient.onEdt(() -> {
			String text = String.valueOf(pane.get().getMessage());
			pane.get().setValue(JOptionPane.OK_OPTION);
			return text;
		});
	}

	/** All components of a type below a container, depth first. */
	public static <T> List<T> findAll(Component root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(root))
			list.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				list.addAll(findAll(child, type));
		return list;
	}

	/** Puts back the rows of the kinds a test changed (users, password history, captchas). */
	public static Runnable snapshot(StandInData data, String... kinds) {
		List<List<String[]>> saved = new ArrayList<List<String[]>>();
		for (String kind : kinds)
			saved.add(data.rows(kind));
		return () -> {
			for (int i = 0; i < kinds.length; i++) {
				for (String[] row : data.rows(kinds[i]))
					data.remove(kinds[i], 0, row[0]);
				for (String[] row : saved.get(i))
					data.add(kinds[i], row);
			}
		};
	}
}
