/* Stand-in for the platform's component bean library: the dialog bean, a JDialog shown by showModal() that answers how it was closed. */
package nc.ui.pub.beans;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UIDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Results of showModal() and of the yes/no and OK/cancel message dialogs. */
	public static final int ID_OK = 1;

	public static final int ID_CANCEL = 2;

	public static final int ID_YES = 4;

	public static final int ID_NO = 8;

	private int result = ID_CANCEL;

	public UIDialog() {
		super();
	}

	public UIDialog(Frame owner) {
		super(owner);
	}

	public UIDialog(Dialog owner) {
		super(owner);
	}

	public UIDialog(Container parent) {
		super(getOwnerWindow(parent));
	}

	public UIDialog(Frame owner, String title) {
		super(owner, title);
	}

	public UIDialog(Container parent, String title) {
		super(getOwnerWindow(parent), title);
	}

	/** The window a component sits in, or the component itself when it is one. */
	static Window getOwnerWindow(Container parent) {
		if (parent == null || parent instanceof Window)
			return (Window) parent;
		return SwingUtilities.getWindowAncestor(parent);
	}

	/**
	 * Shows the dialog modally and blocks until it is closed. Answers ID_OK after closeOK(),
	 * ID_CANCEL after closeCancel() or the window's close box, or what setResult() set last.
	 */
	public int showModal() {
		result = ID_CANCEL;
		setModal(true);
		if (getX() == 0 && getY() == 0)
			setLocationRelativeTo(getOwner());
		setVisible(true);
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void closeOK() {
		result = ID_OK;
		close();
	}

	public void closeCancel() {
		result = ID_CANCEL;
		close();
	}

	/** Hides the dialog, keeping the result already set; showModal() then returns. */
	public void close() {
		setVisible(false);
	}

	/** Closes the dialog and frees its native resources. */
	public void destroy() {
		close();
		dispose();
	}

	/**
	 * Lets the look and feel draw the dialog's title bar and border, when it can, instead of the
	 * native window; a resetable dialog keeps a resizable frame border.
	 */
	public static void setUIDialogUndecorationStyle(JDialog dialog) {
		if (!UIManager.getLookAndFeel().getSupportsWindowDecorations())
			return;
		boolean resetable = dialog instanceof IResetableDialog && ((IResetableDialog) dialog).isResetable();
		if (!dialog.isDisplayable())
			dialog.setUndecorated(true);
		if (dialog.isUndecorated())
			dialog.getRootPane().setWindowDecorationStyle(resetable ? JRootPane.FRAME : JRootPane.PLAIN_DIALOG);
		if (resetable)
			dialog.setResizable(true);
	}
}
