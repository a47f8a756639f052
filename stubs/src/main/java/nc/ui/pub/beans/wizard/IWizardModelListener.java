/* Stand-in for the platform's component bean library: listens to a wizard model. */
package nc.ui.pub.beans.wizard;

import java.util.EventListener;

public interface IWizardModelListener extends EventListener {

	void wizardModelChanged(WizardEvent event);
}
