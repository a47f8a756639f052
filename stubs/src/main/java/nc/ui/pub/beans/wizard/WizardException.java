/* Stand-in for the platform's component bean library: the wizard framework's base exception. */
package nc.ui.pub.beans.wizard;

public class WizardException extends Exception {

	private static final long serialVersionUID = 1L;

	public WizardException(String message) {
		super(message);
	}
}
