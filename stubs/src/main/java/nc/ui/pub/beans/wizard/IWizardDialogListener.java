/* Stand-in for the platform's component bean library: told when a wizard dialog is finished or cancelled. */
package nc.ui.pub.beans.wizard;

import java.util.EventListener;

public interface IWizardDialogListener extends EventListener {

	/** Throwing keeps the dialog open on the current step and shows the error. */
	void wizardFinish(WizardEvent event) throws WizardException;

	void wizardFinishAndContinue(WizardEvent event) throws WizardException;

	void wizardCancel(WizardEvent event);
}
