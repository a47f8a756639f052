/* Stand-in for the platform's component bean library: checks a wizard step's input before the wizard leaves it. */
package nc.ui.pub.beans.wizard;

public interface IWizardStepValidator {

	void validate(WizardStep step) throws WizardStepValidateException;
}
