/* Stand-in for the platform's component bean library: the buttons every step of a wizard shows. */
package nc.ui.pub.beans.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardPublicAction {

	private final WizardModel model;

	/** The buttons in display order; callers may clear and fill it. */
	private final List<WizardAction> actions = new ArrayList<WizardAction>();

	private NextAction nextAction = null;

	private SkipAction skipAction = null;

	private CancelAction cancelAction = null;

	private FinishAction finishAction = null;

	private FinishAndContinueAction finishAndContinueAction = null;

	public WizardPublicAction(WizardModel model) {
		this.model = model;
	}

	public List<WizardAction> getActions() {
		return actions;
	}

	public void addActions(List<WizardAction> list) {
		if (list != null) {
			for (WizardAction action : list) {
				place(null, action);
			}
		}
	}

	public void setActions(List<WizardAction> list) {
		actions.clear();
		addActions(list);
	}

	/** Puts the action where old was, else before Cancel (Cancel stays last), else at the end. */
	private void place(WizardAction old, WizardAction action) {
		int index = old == null ? -1 : actions.indexOf(old);
		if (action == null) {
			if (index != -1) {
				actions.remove(index);
			}
			return;
		}
		action.setModel(model);
		if (index != -1) {
			actions.set(index, action);
		} else if (cancelAction != null && actions.contains(cancelAction) && action != cancelAction) {
			actions.add(actions.indexOf(cancelAction), action);
		} else {
			actions.add(action);
		}
	}

	public void setNextAction(NextAction action) {
		place(nextAction, action);
		nextAction = action;
	}

	public SkipAction getSkipAction() {
		return skipAction;
	}

	public void setSkipAction(SkipAction action) {
		place(skipAction, action);
		skipAction = action;
	}

	public CancelAction getCancelAction() {
		return cancelAction;
	}

	public void setCancelAction(CancelAction action) {
		place(cancelAction, action);
		cancelAction = action;
	}

	/** Created on first use; not shown until a caller adds it to getActions(). */
	public FinishAction getFinishAction() {
		if (finishAction == null) {
			finishAction = new FinishAction(null);
			finishAction.setModel(model);
		}
		return finishAction;
	}

	public FinishAndContinueAction getFinishAndContinueAction() {
		if (finishAndContinueAction == null) {
			finishAndContinueAction = new FinishAndContinueAction(null);
			finishAndContinueAction.setModel(model);
		}
		return finishAndContinueAction;
	}
}
