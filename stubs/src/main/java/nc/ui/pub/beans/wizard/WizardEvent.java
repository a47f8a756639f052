/* Stand-in for the platform's component bean library: an event of a wizard model. */
package nc.ui.pub.beans.wizard;

import java.util.EventObject;

public class WizardEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The current step changed. */
	public static final int CUR_STEP_CHANGED = 1;

	/** The wizard was finished, cancelled, or finished to start again (to IWizardDialogListener). */
	public static final int FINISHED = 2;

	public static final int CANCELED = 3;

	public static final int FINISHED_AND_CONTINUE = 4;

	/** The list of steps was replaced. */
	public static final int STEPS_CHANGED = 5;

	private final int eventType;

	public WizardEvent(WizardModel model, int eventType) {
		super(model);
		this.eventType = eventType;
	}

	public WizardModel getModel() {
		return (WizardModel) getSource();
	}

	public int getEventType() {
		return eventType;
	}
}
