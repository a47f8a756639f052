/* Stand-in for the platform's component bean library: the wizard's Skip button (next step without validation). */
package nc.ui.pub.beans.wizard;

import java.awt.event.ActionEvent;

public class SkipAction extends WizardAction {

	private static final long serialVersionUID = 1L;

	public SkipAction() {
		super("Skip");
	}

	protected void doAction(ActionEvent e) throws WizardException {
		if (getModel() != null) {
			getModel().skipStep();
		}
	}
}
