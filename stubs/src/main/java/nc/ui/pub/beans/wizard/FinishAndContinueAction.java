/* Stand-in for the platform's component bean library: finishes the wizard and starts it again from the first step. */
package nc.ui.pub.beans.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class FinishAndContinueAction extends FinishAction {

	private static final long serialVersionUID = 1L;

	private IWizardDialogListener finishContinueListener = null;

	public FinishAndContinueAction(Window window) {
		super(window, "Finish and Continue");
	}

	public void setFinishContinueListener(IWizardDialogListener listener) {
		this.finishContinueListener = listener;
	}

	protected void doAction(ActionEvent e) throws WizardException {
		validateCurStep();
		if (finishContinueListener != null) {
			finishContinueListener.wizardFinishAndContinue(new WizardEvent(getModel(),
					WizardEvent.FINISHED_AND_CONTINUE));
		}
		if (getModel() != null) {
			getModel().firstStep();
		}
	}
}
