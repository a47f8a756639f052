/* Stand-in for the platform's component bean library: the wizard's Finish button; validates the step and closes the window. */
package nc.ui.pub.beans.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class FinishAction extends WizardAction {

	private static final long serialVersionUID = 1L;

	private final Window window;

	private IWizardDialogListener finishListener = null;

	public FinishAction(Window window) {
		this(window, "Finish");
	}

	protected FinishAction(Window window, String name) {
		super(name);
		this.window = window;
	}

	public void setFinishListener(IWizardDialogListener listener) {
		this.finishListener = listener;
	}

	/** Validates the current step; a failure keeps the wizard open on it. */
	protected void validateCurStep() throws WizardStepValidateException {
		if (getModel() != null && getModel().getCurStep() != null) {
			getModel().getCurStep().validate();
		}
	}

	protected void doAction(ActionEvent e) throws WizardException {
		validateCurStep();
		if (finishListener != null) {
			finishListener.wizardFinish(new WizardEvent(getModel(), WizardEvent.FINISHED));
		}
		close(windowOf(window, e), true);
	}
}
