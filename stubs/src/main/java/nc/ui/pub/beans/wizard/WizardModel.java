/* Stand-in for the platform's component bean library: the state of a wizard (its steps, the current and previous step). */
package nc.ui.pub.beans.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WizardModel {

	/** Next on the last step and previous on the first step do nothing. */
	public static final int SEQUENCE = 1;

	/** Next on the last step goes to the first, previous on the first to the last. */
	public static final int ROUND = 2;

	private List<WizardStep> steps = new ArrayList<WizardStep>();

	private WizardPublicAction publicActions = null;

	private final List<IWizardModelListener> listeners = new ArrayList<IWizardModelListener>();

	private WizardStep curStep = null;

	/** The step shown before the current one; null after firstStep. */
	private WizardStep preStep = null;

	private int cycleModel = SEQUENCE;

	public WizardModel() {
	}

	public WizardModel(List<WizardStep> steps) {
		setSteps(steps);
	}

	public void setSteps(List<WizardStep> steps) {
		this.steps = steps == null ? new ArrayList<WizardStep>() : new ArrayList<WizardStep>(steps);
		for (WizardStep step : this.steps) {
			step.setModel(this);
		}
		curStep = null;
		preStep = null;
		fireEvent(WizardEvent.STEPS_CHANGED);
	}

	public List<WizardStep> getSteps() {
		return Collections.unmodifiableList(steps);
	}

	public List<WizardStep> getVisibleSteps() {
		List<WizardStep> visible = new ArrayList<WizardStep>();
		for (WizardStep step : steps) {
			if (step.isVisible()) {
				visible.add(step);
			}
		}
		return visible;
	}

	public WizardPublicAction getPublicActions() {
		return publicActions;
	}

	public void setActions(WizardPublicAction publicActions) {
		this.publicActions = publicActions;
	}

	public void setCycleModel(int cycleModel) {
		this.cycleModel = cycleModel;
	}

	public WizardStep getCurStep() {
		return curStep;
	}

	public WizardStep getPreStep() {
		return preStep;
	}

	public int getCurStepIndex() {
		return steps.indexOf(curStep);
	}

	public int getCurVisibleStepIndex() {
		return getVisibleSteps().indexOf(curStep);
	}

	public int getPreVisibleStepIndex() {
		return preStep == null ? -1 : getVisibleSteps().indexOf(preStep);
	}

	/** Shows the first visible step, as a fresh start: no previous step and no validation. */
	public void firstStep() throws WizardStepValidateException {
		List<WizardStep> visible = getVisibleSteps();
		if (!visible.isEmpty()) {
			moveTo(visible.get(0), false, false);
		}
	}

	/** Validates the current step, then shows the next visible one. */
	public void nextStep() throws WizardStepValidateException {
		moveTo(neighbour(1), true, true);
	}

	/** Shows the next visible step without validating the current one. */
	public void skipStep() throws WizardStepValidateException {
		moveTo(neighbour(1), false, true);
	}

	/** Shows the previous visible step; going back validates nothing. */
	public void preStep() throws WizardStepValidateException {
		moveTo(neighbour(-1), false, true);
	}

	/** Shows the visible step at the index; moving forward validates the current step first. */
	public void gotoStep(int visibleIndex) throws WizardStepValidateException {
		List<WizardStep> visible = getVisibleSteps();
		if (visibleIndex < 0 || visibleIndex >= visible.size()) {
			return;
		}
		moveTo(visible.get(visibleIndex), visibleIndex > visible.indexOf(curStep), true);
	}

	private WizardStep neighbour(int delta) {
		List<WizardStep> visible = getVisibleSteps();
		if (visible.isEmpty()) {
			return null;
		}
		int index = visible.indexOf(curStep);
		if (index == -1) {
			return visible.get(0);
		}
		int target = index + delta;
		if (target < 0 || target >= visible.size()) {
			if (cycleModel != ROUND) {
				return null;
			}
			target = (target + visible.size()) % visible.size();
		}
		return visible.get(target);
	}

	private void moveTo(WizardStep target, boolean validate, boolean keepPre) throws WizardStepValidateException {
		if (target == null || target == curStep) {
			return;
		}
		if (validate && curStep != null) {
			curStep.validate();
		}
		preStep = keepPre ? curStep : null;
		curStep = target;
		fireEvent(WizardEvent.CUR_STEP_CHANGED);
	}

	public void addEventListener(IWizardModelListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Listeners may move the model again while handling the event (a copy is iterated). */
	void fireEvent(int type) {
		WizardEvent event = new WizardEvent(this, type);
		for (IWizardModelListener listener : new ArrayList<IWizardModelListener>(listeners)) {
			listener.wizardModelChanged(event);
		}
	}
}
