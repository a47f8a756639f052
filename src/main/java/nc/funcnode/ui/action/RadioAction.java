/*
 * Radio button action: both constructors mark the type as RADIO, the two-argument form reuses the
 * name as tooltip, and a click does nothing here.
 */
package nc.funcnode.ui.action;

import java.awt.event.ActionEvent;

/**
 * 支持的基本Action类型，RadioButton按钮功能
 */
public class RadioAction extends AbstractNCAction {
	private static final long serialVersionUID = 1232442669894095922L;

	public RadioAction(String code, String name, String tooltip) {
		super(code, name, tooltip);
		setActionType(ActionType.RADIO);
	}

	public RadioAction(String code, String name) {
		super(code, name, name);
		setActionType(ActionType.RADIO);
	}

	public void actionPerformed(ActionEvent e) {
	}
}
