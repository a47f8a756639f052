/* Stand-in for the platform's component bean library: a property of a wizard step changed. */
package nc.ui.pub.beans.wizard;

import java.util.EventObject;

public class WizardStepEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public WizardStepEvent(WizardStep step) {
		super(step);
	}

	public WizardStep getStep() {
		return (WizardStep) getSource();
	}
}
