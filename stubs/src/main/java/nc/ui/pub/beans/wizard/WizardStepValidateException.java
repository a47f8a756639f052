/* Stand-in for the platform's component bean library: thrown when a wizard step's input does not validate. */
package nc.ui.pub.beans.wizard;

public class WizardStepValidateException extends WizardException {

	private static final long serialVersionUID = 1L;

	public WizardStepValidateException(String message) {
		super(message);
	}
}
