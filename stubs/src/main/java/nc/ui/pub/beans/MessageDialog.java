/* Stand-in for the platform's component bean library: the standard message boxes, shown with JOptionPane; answers use UIDialog's ID_ constants. */
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.function.IntSupplier;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nc.ui.pub.beans.event.IMessageHistory;
import nc.ui.pub.beans.event.MessageHistoryEvent;

public class MessageDialog {

	private MessageDialog() {
	}

	public static void showErrorDlg(Component parent, String title, String msg) {
		showMessage(parent, title, msg, JOptionPane.ERROR_MESSAGE, MessageHistoryEvent.ERROR);
	}

	public static void showWarningDlg(Component parent, String title, String msg) {
		showMessage(parent, title, msg, JOptionPane.WARNING_MESSAGE, MessageHistoryEvent.WARNING);
	}

	public static void showHintDlg(Component parent, String title, String msg) {
		showMessage(parent, title, msg, JOptionPane.INFORMATION_MESSAGE, MessageHistoryEvent.HINT);
	}

	/** Answers UIDialog.ID_YES or UIDialog.ID_NO (also when the box is closed). */
	public static int showYesNoDlg(Component parent, String title, String msg) {
		int option = onEventThread(() -> JOptionPane.showConfirmDialog(parent, msg, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
		return option == JOptionPane.YES_OPTION ? UIDialog.ID_YES : UIDialog.ID_NO;
	}

	/** Answers UIDialog.ID_OK or UIDialog.ID_CANCEL (also when the box is closed). */
	public static int showOkCancelDlg(Component parent, String title, String msg) {
		int option = onEventThread(() -> JOptionPane.showConfirmDialog(parent, msg, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE));
		return option == JOptionPane.OK_OPTION ? UIDialog.ID_OK : UIDialog.ID_CANCEL;
	}

	/**
	 * Asks for one line of text of at most maxLength characters, starting with initValue.
	 * Answers the text entered, or null when the user cancels.
	 */
	public static Object showInputDlg(Component parent, String title, String msg, Object initValue,
			int maxLength) {
		UITextField field = new UITextField();
		field.setMaxLength(maxLength);
		field.setText(initValue == null ? "" : initValue.toString());
		field.selectAll();
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(new JLabel(msg), BorderLayout.NORTH);
		panel.add(field, BorderLayout.CENTER);
		int option = onEventThread(() -> JOptionPane.showConfirmDialog(parent, panel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE));
		return option == JOptionPane.OK_OPTION ? field.getText() : null;
	}

	/** Shows the message, then records it with the first enclosing IMessageHistory (e.g. a frame panel). */
	private static void showMessage(Component parent, String title, String msg, int type, int historyType) {
		onEventThread(() -> {
			JOptionPane.showMessageDialog(parent, msg, title, type);
			for (Component c = parent; c != null; c = c.getParent()) {
				if (c instanceof IMessageHistory) {
					((IMessageHistory) c).dispatchMessage(new MessageHistoryEvent(parent, historyType, msg));
					break;
				}
			}
			return JOptionPane.OK_OPTION;
		});
	}

	/** Runs a box on the event thread, waiting for it when called from another thread. */
	private static int onEventThread(IntSupplier box) {
		if (SwingUtilities.isEventDispatchThread())
			return box.getAsInt();
		int[] answer = { JOptionPane.CLOSED_OPTION };
		try {
			SwingUtilities.invokeAndWait(() -> answer[0] = box.getAsInt());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
		return answer[0];
	}
}
