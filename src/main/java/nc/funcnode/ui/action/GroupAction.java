/*
 * A container action whose face is its first child: code, name, every getValue key and a plain
 * click all come from child 0. Only PUSH actions that are not containers may be added. A click in
 * a GroupButton's popup area opens that button's menu instead of running the child. With no
 * children the action reports disabled, and getValue falls back to its own values.
 */
package nc.funcnode.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import nc.funcnode.ui.GroupButton;

/**
 * 支持的容器Action类型，Group按钮功能
 */
public final class GroupAction extends ActionContainer {
	private static final long serialVersionUID = 4730253470042901051L;

	/**
	 * 添加的子Action只能为基本按钮
	 */
	void checkChildAction(Action a) {
		// Nested containers are refused because a group shows only a button with a popup list, not
		// submenus.
		if (a instanceof MenuAction || a instanceof GroupAction) {
			throw new RuntimeException("Action can't be MenuAction or GroupAction: "
					+ a);

		}

		// An action with no stored type counts as PUSH (see NCActionUtil.getActionType), so plain
		// Swing actions pass this check.
		if (NCActionUtil.getActionType(a) != ActionType.PUSH) {
			throw new RuntimeException("Action type must be push: "+ a);
		}

	}

	public String getCode() {
		if (this.childs.size() > 0) {
			return (String) this.childs.get(0).getValue(INCAction.CODE);
		}
		return null;
	}

	public String getName() {
		if (this.childs.size() > 0) {
			return (String) this.childs.get(0).getValue(Action.NAME);
		}
		return null;
	}

	public Object getValue(String key) {
		if (this.childs.size() > 0) {
			return this.childs.get(0).getValue(key);
		}
		return super.getValue(key);
	}

	public void actionPerformed(ActionEvent e) {
		if (this.childs.size() > 0) {
			boolean shouldPopup = false;
			Object source = e.getSource();
			if (source instanceof GroupButton) {
				shouldPopup = ((GroupButton) source).isInPopArea();
			}
			if (shouldPopup && source instanceof GroupButton) {
				((GroupButton) source).showPopupMenu();
			} else {
				// isEnabled here only tests that children exist, so the first child's own enabled
				// state decides whether the click runs.
				if (this.childs.get(0).isEnabled()) {
					this.childs.get(0).actionPerformed(e);
				}
			}
		}
	}

	public boolean isEnabled() {
		if (this.childs.size() > 0) {
			return true;
		}
		return false;
	}

	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue);
		// Fires again with a null old value so listeners are told even when the stored flag
		// already equalled newValue.
		firePropertyChange("enabled", null, newValue);
	}

}
