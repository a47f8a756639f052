/* Stand-in for the platform's component bean library: the wizard's Cancel button; closes the wizard window. */
package nc.ui.pub.beans.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class CancelAction extends WizardAction {

	private static final long serialVersionUID = 1L;

	private final Window window;

	private IWizardDialogListener canelListener = null;

	public CancelAction(Window window) {
		super("Cancel");
		this.window = window;
	}

	public void setCanelListener(IWizardDialogListener listener) {
		this.canelListener = listener;
	}

	protected void doAction(ActionEvent e) throws WizardException {
		if (canelListener != null) {
			canelListener.wizardCancel(new WizardEvent(getModel(), WizardEvent.CANCELED));
		}
		close(windowOf(window, e), false);
	}
}
