/*
 * Displays a group action as a menu-style button drawn by GroupButtonUI, with a popup menu built
 * on demand by MenuFactory. Action property changes pass through an inner listener: adding or
 * removing a child action re-evaluates the enabled state, refresh repaints, and every other
 * property goes to the listener the superclass would have installed.
 */
package nc.funcnode.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.NCActionUtil;

/**
 * <b> 组按钮 </b>
 * <p>
 *     组按钮的显示控件。
 * </p>
 *
 */
public class GroupButton extends MenuButton {

	private static final long serialVersionUID = -1488921259112497013L;

	/**
	 * <b> 组按钮的属性变更事件监听器 </b>
	 * <p>
	 *     组按钮的属性变更事件监听器。
	 * </p>
	 *
	 */
	private class GroupButtonPropertyChangeHandler implements PropertyChangeListener {

		/**
		 * The listener the superclass created; every property this handler does not handle itself
		 * is forwarded to it, so the usual action-to-button updates still happen.
		 */
		private PropertyChangeListener defaultPropChangeHandler = null;

		/**
		 * <code>GroupButtonPropertyChangeHandler</code> 的构造函数。
		 *
		 * @param propChangeHandler PropertyChangeListener
		 */
		public GroupButtonPropertyChangeHandler(PropertyChangeListener propChangeHandler) {
			defaultPropChangeHandler = propChangeHandler;
		}

		/**
		 * Invoked when a bound property is changed.
		 *
		 * @param evt A PropertyChangeEvent object describing the event source and the property
		 *        has changed.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			String propName = evt.getPropertyName();
			if ("addChildAction".equalsIgnoreCase(propName)
					|| "removeChildAction".equalsIgnoreCase(propName)) {

				// Re-runs the enabled update for the current action, so the button's enabled state
				// follows a change in its children.
				actionPropertyChanged(getAction(), "enabled");
			} else if ("refresh".equalsIgnoreCase(propName)) {
				repaint();
			} else {
				defaultPropChangeHandler.propertyChange(evt);
			}
		}

	}

	/**
	 * <code>GroupButton</code> 的构造函数。
	 *
	 * @param action Action
	 */
	public GroupButton(Action action) {
		super(action);
		String code = NCActionUtil.getActionCode(action);
		// An action without a code gives the button an empty name instead of null.
		setName(code == null ? "" : code);
		super.setBorder(BorderFactory.createEmptyBorder(6, 15, 6, 8));
		setIconTextGap(17);
	}

	/**
	 * 重置按钮ui，使用GroupButtonUI。
	 *
	 * @see JComponent#updateUI()
	 */
	public void updateUI() {
		setUI(new GroupButtonUI());
	}

	private JPopupMenu getPopupMenu() {
		// The menu is built once, on first use, and reused afterwards; an action that is not an
		// ActionDelegate gets an empty popup.
		if (popupMenu == null) {
			Action action = getAction();
			if (action instanceof ActionDelegate)
				popupMenu = MenuFactory.createGroupButtonPopupMenu((ActionDelegate) action);
			else
				popupMenu = new JPopupMenu();
		}
		return popupMenu;
	}

	/**
	 * 弹出自身的popupMenu元件
	 */
	public synchronized void showPopupMenu() {
		// Places the menu directly below the button: x is 0 and y is the button's current height.
		getPopupMenu().show(this, 0, getSize().height);
	}

	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		PropertyChangeListener defHandler = super.createActionPropertyChangeListener(a);
		return new GroupButtonPropertyChangeHandler(defHandler);
	}
	
	public boolean isInPopArea(){
		boolean inPopArea = false;
		// Only a GroupButtonUI can report the pop area; with any other UI installed this method
		// returns false.
		if(getUI() instanceof GroupButtonUI){
			inPopArea = ((GroupButtonUI)getUI()).isInPopArea();
		}
		return inPopArea;
	}
}
