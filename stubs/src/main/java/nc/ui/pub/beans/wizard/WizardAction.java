/* Stand-in for the platform's component bean library: a wizard button's action; its errors go to the exception handler. */
package nc.ui.pub.beans.wizard;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import nc.ui.pub.beans.UIDialog;

public abstract class WizardAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private WizardModel model = null;

	private IWizardExceptionHandler exceptionHandler = null;

	protected WizardAction(String name) {
		super(name);
	}

	public WizardModel getModel() {
		return model;
	}

	public void setModel(WizardModel model) {
		this.model = model;
	}

	public void setExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			doAction(e);
		} catch (WizardException ex) {
			IWizardExceptionHandler handler = exceptionHandler;
			if (handler == null) {
				Object src = e == null ? null : e.getSource();
				handler = new DefaultWizardExceptionHandler(src instanceof Component ? (Component) src : null);
			}
			handler.handleException(ex);
		}
	}

	protected abstract void doAction(ActionEvent e) throws WizardException;

	/** The given window, else the window holding the button that fired the event. */
	protected static Window windowOf(Window window, ActionEvent e) {
		if (window == null && e != null && e.getSource() instanceof Component) {
			return SwingUtilities.getWindowAncestor((Component) e.getSource());
		}
		return window;
	}

	/** Closes the wizard's window, as OK or as Cancel when it is a UIDialog. */
	protected static void close(Window window, boolean ok) {
		if (window instanceof UIDialog) {
			if (ok) {
				((UIDialog) window).closeOK();
			} else {
				((UIDialog) window).closeCancel();
			}
		} else if (window != null) {
			window.dispose();
		}
	}
}
