/* Stand-in for the platform's component bean library: listens to changes of a wizard step. */
package nc.ui.pub.beans.wizard;

import java.util.EventListener;

public interface IWizardStepChangedListener extends EventListener {

	void stepChanged(WizardStepEvent event);
}
