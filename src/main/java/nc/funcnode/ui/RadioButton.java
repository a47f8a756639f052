/*
 * Radio button built from an Action and named after that action's code. It exposes empty mouse
 * enter/exit hooks for subclasses, and reports visibility from its own permission flag rather than
 * from the component's state.
 */
package nc.funcnode.ui;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JRadioButton;
import javax.swing.event.MouseInputAdapter;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.NCActionUtil;

public class RadioButton extends JRadioButton {

	private static final long serialVersionUID = 6529531717270225869L;

	private class MouseHandler extends MouseInputAdapter {
		public void mouseEntered(MouseEvent e) {
			doMouseEntered(e);
		}

		public void mouseExited(MouseEvent e) {
			doMouseExited(e);
		}
	}

	/**
	 * A single handler is registered as both mouse and motion listener, but only enter and exit
	 * are forwarded to the hooks.
	 */
	private MouseHandler mouseHandler = new MouseHandler();

	private boolean powerVisible = true;

	public RadioButton(Action a) {
		super(a);
		String code = NCActionUtil.getActionCode(a);
		// A missing action code yields an empty component name.
		setName((code == null ? "" : code));
		this.addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	/**
	 * 是否设置可见
	 *
	 * @param visible
	 */
	void setPowerVisible(boolean visible) {
		// setVisible first: it compares with isVisible, which reports this flag rather than the
		// component's own visibility, and would skip the change.
		setVisible(visible);
		powerVisible = visible;
	}

	/**
	 * A plain setVisible(true) call elsewhere does not change what this returns; only
	 * setPowerVisible does.
	 */
	public boolean isVisible() {
		return powerVisible;
	}

	/**
	 * 取得真正的Action
	 */
	public Action getRealAction() {
		// Unwraps one ActionDelegate layer; other actions are returned as they are.
		Action a = this.getAction();
		if (a instanceof ActionDelegate) {
			a = ((ActionDelegate) a).getAction();
		}
		return a;
	}

	protected void doMouseExited(MouseEvent e) {
		// not implement
	}

	protected void doMouseEntered(MouseEvent e) {
		// not implement
	}
}
