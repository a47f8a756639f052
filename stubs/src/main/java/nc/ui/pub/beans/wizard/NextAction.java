/* Stand-in for the platform's component bean library: the wizard's Next button. */
package nc.ui.pub.beans.wizard;

import java.awt.event.ActionEvent;

public class NextAction extends WizardAction {

	private static final long serialVersionUID = 1L;

	public NextAction() {
		super("Next");
	}

	protected void doAction(ActionEvent e) throws WizardException {
		if (getModel() != null) {
			getModel().nextStep();
		}
	}
}
