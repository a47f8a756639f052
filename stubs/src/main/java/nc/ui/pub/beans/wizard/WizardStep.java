/* Stand-in for the platform's component bean library: one page of a wizard (title, component, actions, checks). */
package nc.ui.pub.beans.wizard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WizardStep {

	private String title = null;

	private Component comp = null;

	/** The step's own buttons; null means the model's public actions. */
	private List<WizardAction> actions = null;

	private boolean visible = true;

	private WizardModel model = null;

	private IWizardExceptionHandler exceptionHandler = null;

	private final List<IWizardStepChangedListener> listeners = new ArrayList<IWizardStepChangedListener>();

	private final List<IWizardStepValidator> validators = new ArrayList<IWizardStepValidator>();

	public WizardStep() {
	}

	public WizardStep(String title, Component comp) {
		this.title = title;
		this.comp = comp;
	}

	public String getTitle() {
		return title;
	}

	public Component getComp() {
		return comp;
	}

	/**
	 * The buttons shown for this step: its own list if it has one, else the model's public
	 * actions (the live list, so changes to it show at the next update).
	 */
	public List<WizardAction> getActions() {
		if (actions != null) {
			return actions;
		}
		if (model != null && model.getPublicActions() != null) {
			return model.getPublicActions().getActions();
		}
		return Collections.emptyList();
	}

	public boolean isVisible() {
		return visible;
	}

	public WizardModel getModel() {
		return model;
	}

	public void setModel(WizardModel model) {
		this.model = model;
		if (actions != null) {
			for (WizardAction action : actions) {
				action.setModel(model);
			}
		}
	}

	public void setExceptionHandler(IWizardExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
		if (actions != null) {
			for (WizardAction action : actions) {
				action.setExceptionHandler(exceptionHandler);
			}
		}
	}

	/** Runs the step's validators; the first failure is thrown and the wizard stays on the step. */
	public void validate() throws WizardStepValidateException {
		for (IWizardStepValidator validator : validators) {
			validator.validate(this);
		}
	}

	public void addChangedListener(IWizardStepChangedListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public String toString() {
		return title == null ? "" : title;
	}
}
