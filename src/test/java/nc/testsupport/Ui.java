package nc.testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/** Finding what a user sees: buttons and labels by text, open message boxes. */
public final class Ui {

	private Ui() {
	}

	/** The first showing button with that text below a component, or null. */
	public static AbstractButton button(Component root, String text) {
		for (Component c : all(root))
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing())
				return (AbstractButton) c;
		return null;
	}

	/** Whether a showing label below a component has that text. */
	public static boolean label(Component root, String text) {
		for (Component c : all(root))
			if (c instanceof JLabel && text.equals(((JLabel) c).getText()) && c.isShowing())
				return true;
		return false;
	}

	public static List<Component> all(Component root) {
		List<Component> list = new ArrayList<Component>();
		list.add(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				list.addAll(all(child));
		return list;
	}

	/**
	 * Presses a key as the key bindings below a component see it: the first binding found for it (focused window,
	 * ancestor of focus, focused) runs; returns whether one did.
	 */
	public static boolean key(Component root, KeyStroke ks) {
		for (Component c : all(root))
			if (c instanceof JComponent)
				for (int when : new int[] { JComponent.WHEN_IN_FOCUSED_WINDOW, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
						JComponent.WHEN_FOCUSED }) {
					Object key = ((JComponent) c).getInputMap(when).get(ks);
					Action action = key == null ? null : ((JComponent) c).getActionMap().get(key);
					if (action != null && action.isEnabled()) {
						action.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
						return true;
					}
				}
		return false;
	}

	/** The first showing button with that text in any window, e.g. in a popup menu. */
	public static AbstractButton buttonAnywhere(String text) {
		for (Window w : Window.getWindows()) {
			AbstractButton b = button(w, text);
			if (b != null)
				return b;
		}
		return null;
	}

	/** The message of the showing message box, or null. */
	public static String messageBox() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing()) {
				JOptionPane pane = TestClient.find(w, JOptionPane.class);
				if (pane != null)
					return String.valueOf(pane.getMessage());
			}
		return null;
	}

	/** Closes the showing message boxes. */
	public static void closeMessageBoxes() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && TestClient.find(w, JOptionPane.class) != null)
				w.dispose();
	}
}
