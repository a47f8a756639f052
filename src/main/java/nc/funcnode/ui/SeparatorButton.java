/*
 * Inert spacer button whose size comes from a SeparatorAction wrapped in an ActionDelegate. Every
 * setter that touches look, focus or interaction is overridden to ignore its argument and force a
 * fixed value. Because of this, no later call, including property updates from the action, can
 * make it enabled, focusable, bordered, iconed, labelled or differently sized.
 */
package nc.funcnode.ui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.SeparatorAction;

/**
 * <b> 分割条 </b>
 */
public final class SeparatorButton extends JButton {

	private static final long serialVersionUID = 739979297127311596L;

	private SeparatorAction action = null;

	public SeparatorButton(ActionDelegate action) {
		super(action);
		// Only a delegate wrapping a SeparatorAction is accepted; anything else fails construction
		// with a RuntimeException.
		Action theAction = action.getAction();
		if (theAction instanceof SeparatorAction) {
			this.action = (SeparatorAction) theAction;
		} else {
			throw new RuntimeException("must be SeparatorAction delegate");
		}
		initialized();
	}

	/**
	 * 初始化方法
	 */
	private void initialized() {
		// These calls only fix the initial state; the overrides below would force the same values
		// whatever is passed.
		setFocusable(false);
		setRequestFocusEnabled(false);
		setFocusPainted(false);
		setEnabled(false);
		setBorder(null);
		setBorderPainted(false);
	}

	public void setContentAreaFilled(boolean b) {
		super.setContentAreaFilled(false);
	}

	public void setDisabledIcon(Icon disabledIcon) {
		super.setDisabledIcon(null);
	}

	public void setDisabledSelectedIcon(Icon disabledSelectedIcon) {
		super.setDisabledSelectedIcon(null);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(false);
	}

	public void setFocusPainted(boolean b) {
		super.setFocusPainted(false);
	}

	public void setBorderPainted(boolean b) {
		super.setBorderPainted(false);
	}

	public void setIcon(Icon defaultIcon) {
		super.setIcon(null);
	}

	public void setMargin(Insets m) {
		super.setMargin(new Insets(0, 0, 0, 0));
	}

	public void setPressedIcon(Icon pressedIcon) {
		super.setPressedIcon(null);
	}

	public void setRolloverEnabled(boolean b) {
		super.setRolloverEnabled(false);
	}

	public void setRolloverIcon(Icon rolloverIcon) {
		super.setRolloverIcon(null);
	}

	public void setRolloverSelectedIcon(Icon rolloverSelectedIcon) {
		super.setRolloverSelectedIcon(null);
	}

	public void setBorder(Border border) {
		super.setBorder(null);
	}

	public void setOpaque(boolean isOpaque) {
		super.setOpaque(false);
	}

	/**
	 * The requested size is ignored; the action's size is always applied.
	 */
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(action.getSize());
	}

	/**
	 * Layout managers always see the action's size, whatever preferred size was set.
	 */
	public Dimension getPreferredSize() {
		return action.getSize();
	}

	public void setRequestFocusEnabled(boolean requestFocusEnabled) {
		super.setRequestFocusEnabled(false);
	}

	public void setToolTipText(String text) {
		super.setToolTipText(null);
	}

	public void setFocusable(boolean focusable) {
		super.setFocusable(false);
	}

	public void setSize(Dimension d) {
		super.setSize(action.getSize());
	}

	/**
	 * 清空文字
	 */
	public void setText(String text) {
		// The text is always emptied, even when the action supplies a name.
		super.setText("");
	}

}
