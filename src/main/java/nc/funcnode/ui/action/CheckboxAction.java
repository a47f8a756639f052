/*
 * Check-box button action: both constructors mark the type as CHECKBOX, the two-argument form
 * reuses the name as tooltip, and a click does nothing here.
 */
package nc.funcnode.ui.action;

import java.awt.event.ActionEvent;

/**
 * 支持的基本Action类型，CheckBox按钮功能
 */
public class CheckboxAction extends AbstractNCAction {
	private static final long serialVersionUID = -601911650246260490L;

	public CheckboxAction(String code, String name) {
		super(code, name, name);
		setActionType(ActionType.CHECKBOX);
	}

	public CheckboxAction(String code, String name, String tooltip) {
		super(code, name, tooltip);
		setActionType(ActionType.CHECKBOX);
	}

	public void actionPerformed(ActionEvent e) {
	}

}
