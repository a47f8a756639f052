/*
 * A check-box button built from an action and named after that action's code, whose visibility
 * comes only from a permission flag that package code sets through setPowerVisible. Mouse enter
 * and exit events reach empty hooks that subclasses can override, and getRealAction unwraps a
 * delegating action.
 */
package nc.funcnode.ui;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.event.MouseInputAdapter;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.NCActionUtil;

/**
 * nc多行显示动作按钮类
 */
public class CheckboxButton extends JCheckBox {

	private static final long serialVersionUID = 1244879719336197248L;

	private class MouseHandler extends MouseInputAdapter {

		@Override
		public void mouseEntered(MouseEvent e) {
			doMouseEntered(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			doMouseExited(e);
		}

	}

	public CheckboxButton(Action a) {
		super(a);

		String code = NCActionUtil.getActionCode(a);
		setName(code == null ? "" : code);

		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	/**
	 * Field initializers run right after super(a), so this handler already exists when the
	 * constructor body registers it.
	 */
	private MouseHandler mouseHandler = new MouseHandler();

	private boolean powerVisible = true;

	void setPowerVisible(boolean visible) {
		setVisible(visible);
		powerVisible = visible;
	}

	/**
	 * 可见性只由权限可见标志决定
	 */
	@Override
	public boolean isVisible() {
		return powerVisible;
	}

	public Action getRealAction() {
		Action a = getAction();
		if (a instanceof ActionDelegate)
			a = ((ActionDelegate) a).getAction();
		return a;
	}

	protected void doMouseExited(MouseEvent e) {
	}

	protected void doMouseEntered(MouseEvent e) {
	}


}
