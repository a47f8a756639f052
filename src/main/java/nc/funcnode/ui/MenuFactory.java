/*
 * Builds Swing buttons, menus and popup menus from ActionDelegate trees, leaving out every action
 * the funclet context denies. createButton picks one of the create* methods by the action's class
 * and ActionType, and each of those first asks isPowerAction and returns null when the action is
 * not permitted. The menu builders walk a delegate's children in order, test each with
 * isPowerAction, collapse separators, and recurse into MenuAction children through the private
 * createPopupMenu(ActionDelegate, JMenu). Callers must handle null buttons.
 */
package nc.funcnode.ui;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import nc.funcnode.ui.action.ActionContainer;
import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.ActionType;
import nc.funcnode.ui.action.GroupAction;
import nc.funcnode.ui.action.MenuAction;
import nc.funcnode.ui.action.NCActionUtil;
import nc.funcnode.ui.action.SeparatorAction;

class MenuFactory {

	/**
	 * Decides whether an action may be shown. Separators always pass. A plain action passes when
	 * the context grants its "Code" value, while a GroupAction or MenuAction starts as denied. A
	 * denied ActionContainer is then let through if any non-separator child, checked recursively,
	 * passes. For example, a container with children [separator, denied A, granted B] passes
	 * because of B.
	 */
	static boolean isPowerAction(ActionDelegate delegate) {
		Action action = delegate.getAction();

		boolean power = true;
		if (action instanceof SeparatorAction)
			return true;
		if (!(action instanceof GroupAction) && !(action instanceof MenuAction)) {
			FuncletContext context = delegate.getContext();
			String code = (String) action.getValue("Code");
			power = context.checkActionPower(code);
		} else {
			power = false;
		}
		if ((action instanceof ActionContainer) && !power) {
			ActionDelegate[] childs = delegate.getAllChilds();
			// A null child array counts as no children, so the action stays denied.
			int count = childs == null ? 0 : childs.length;
			for (int i = 0; i < count; i++) {
				ActionDelegate child = childs[i];
				if ((child.getAction() instanceof SeparatorAction))
					continue;
				if (isPowerAction(child)) {
					power = true;
					break;
				}
			}
		}
		return power;
	}

	/**
	 * 根据action创建相应的button： SparatorAction,MenuAction,GroupAction,RadioAction,
	 * CheckboxAction，其它创建ActionButton
	 */
	public static AbstractButton createButton(ActionDelegate delegate) {
		Action action = delegate.getAction();
		ActionType aType = NCActionUtil.getActionType(action);
		AbstractButton btn = null;
		// Class checks come before the ActionType checks, so a MenuAction or GroupAction is built
		// as such whatever type it reports. Anything unmatched falls back to a plain ActionButton.
		if ((action instanceof SeparatorAction)) {
			btn = createSeparatorButton(delegate);
		} else if ((action instanceof MenuAction)) {
			btn = createMenuButton(delegate);
		} else if ((action instanceof GroupAction)) {
			btn = createGroupButton(delegate);
		} else if (aType == ActionType.CHECKBOX) {
			btn = createCheckboxButton(delegate);
		} else if (aType == ActionType.RADIO) {
			btn = createRadionButton(delegate);
		} else {
			btn = createActionButton(delegate);
		}
		// btn is null when the action is not permitted. Buttons are made non-focusable so that
		// clicking them leaves keyboard focus where it was.
		if (btn != null) {
			btn.setFocusable(false);
			btn.setRequestFocusEnabled(false);
		}
		return btn;
	}

	/**
	 * 创建RadionButton
	 */
	public static RadioButton createRadionButton(ActionDelegate delegate) {
		Action action = delegate.getAction();
		// A mismatched action throws a RuntimeException, but a matching one that is not permitted
		// yields null.
		if (NCActionUtil.getActionType(action) == ActionType.RADIO) {
			if (!isPowerAction(delegate))
				return null;
			return new RadioButton(delegate);
		}
		throw new RuntimeException("action must be RadioAction or action type is radio");
	}

	/**
	 * 创建CheckboxButton
	 */
	public static CheckboxButton createCheckboxButton(ActionDelegate delegate) {
		Action action = delegate.getAction();
		// Same rule as the radio case: a wrong type throws, and a denied action gives null.
		if (NCActionUtil.getActionType(action) == ActionType.CHECKBOX) {
			if (!isPowerAction(delegate))
				return null;
			return new CheckboxButton(delegate);
		}
		throw new RuntimeException("action must be CheckboxAction or action type is checkbox");
	}

	/**
	 * 创建MenuButton
	 */
	public static AbstractButton createMenuButton(ActionDelegate delegate) {
		Action action = delegate.getAction();
		if ((action instanceof MenuAction)) {
			if (!isPowerAction(delegate)) {
				return null;
			}

			MenuAction ma = (MenuAction) action;
			// A top-level menu action becomes a MenuButton. A nested one becomes a plain JMenu
			// built on the delegate, and no children are added to it here.
			if (ma.isTopMenuAction())
				return new MenuButton(delegate);
			return new JMenu(delegate);
		}

		throw new RuntimeException("action must be MenuAction.");
	}

	/**
	 * 创建GroupButton
	 */
	public static ActionButton createGroupButton(ActionDelegate delegate) {
		Action action = delegate.getAction();
		if ((action instanceof GroupAction)) {
			if (!isPowerAction(delegate))
				return null;
			return new GroupButton(delegate);
		}
		throw new RuntimeException("action must be GroupAction.");
	}

	/**
	 * 创建ActionButton
	 */
	public static ActionButton createActionButton(ActionDelegate delegate) {
		// No type check is made here, so any action is accepted and only the permission is tested.
		if (!isPowerAction(delegate))
			return null;
		return new ActionButton(delegate);
	}

	/**
	 * 创建GroupButtonPopupMenu
	 */
	static JPopupMenu createGroupButtonPopupMenu(ActionDelegate delegate) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.setFocusable(false);
		popupMenu.setRequestFocusEnabled(false);
		Action action = delegate.getAction();
		if (!(action instanceof GroupAction))
			throw new RuntimeException("action must be GroupAction");
		Action lastAction = null;
		int count = delegate.getChildCount();
		for (int i = 0; i < count; i++) {
			ActionDelegate child = delegate.getChild(i);
			if (!isPowerAction(child))
				continue;
			Action a = child.getAction();
			// A separator is added only right after a shown item, so leading and repeated
			// separators vanish. lastAction is not updated for hidden children, so [A, separator,
			// hidden B, separator, C] yields A, one separator, C.
			if ((a instanceof SeparatorAction)) {
				if ((lastAction != null) && (!(lastAction instanceof SeparatorAction))) {
					lastAction = a;
					popupMenu.addSeparator();
				}
			} else if (NCActionUtil.getActionType(a) == ActionType.PUSH) {
				lastAction = a;
				popupMenu.add(child);
			}

		}

		return popupMenu;
	}

	/**
	 * Builds a JMenu when the delegate has children and a childless JMenuItem otherwise. Children
	 * are laid out the same way as in createPopupMenu.
	 */
	public static JMenuItem createMenu(ActionDelegate delegate) {
		JMenuItem menu = null;
		int count = delegate.getChildCount();
		if (count > 0)
			menu = new JMenu(delegate);
		else {
			menu = new JMenuItem(delegate);
		}
		// One ButtonGroup per menu level makes the radio items on that level mutually exclusive.
		// Nested menus get their own group.
		ButtonGroup group = new ButtonGroup();
		Action lastAction = null;

		for (int i = 0; i < count; i++) {
			// The cast holds because the loop only runs when count > 0, and in that case menu was
			// created as a JMenu.
			JMenu popupMenu = (JMenu) menu;
			ActionDelegate child = delegate.getChild(i);
			if (!isPowerAction(child)) {
				continue;
			}
			Action a = child.getAction();
			if ((a instanceof SeparatorAction)) {
				if ((lastAction != null) && (!(lastAction instanceof SeparatorAction))) {
					lastAction = a;
					popupMenu.addSeparator();
				}

			} else {
				lastAction = a;
				if ((a instanceof MenuAction)) {
					JMenu m = new JMenu(child);
					// Fills the nested JMenu recursively under the same rules.
					createPopupMenu(child, m);
					popupMenu.add(m);
				} else if (NCActionUtil.getActionType(a) == ActionType.CHECKBOX) {
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(child);
					popupMenu.add(item);
				} else if (NCActionUtil.getActionType(a) == ActionType.RADIO) {
					JRadioButtonMenuItem item = new JRadioButtonMenuItem(child);
					group.add(item);
					popupMenu.add(item);
				} else {
					popupMenu.add(child);
				}
			}
		}
		return menu;
	}

	/**
	 * 根据MenuAction创建PopupMenu
	 */
	static JPopupMenu createPopupMenu(ActionDelegate delegate) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.setFocusable(false);
		popupMenu.setRequestFocusEnabled(false);
		Action action = delegate.getAction();
		if (!(action instanceof MenuAction))
			throw new RuntimeException("action must be MenuAction");
		int count = delegate.getChildCount();
		ButtonGroup group = new ButtonGroup();
		Action lastAction = null;

		for (int i = 0; i < count; i++) {
			ActionDelegate child = delegate.getChild(i);
			if (!isPowerAction(child)) {
				continue;
			}
			Action a = child.getAction();
			if ((a instanceof SeparatorAction)) {
				if ((lastAction != null) && (!(lastAction instanceof SeparatorAction))) {
					lastAction = a;
					popupMenu.addSeparator();
				}
			} else {
				lastAction = a;
				if ((a instanceof MenuAction)) {
					JMenu m = new JMenu(child);
					createPopupMenu(child, m);
					popupMenu.add(m);
				} else if (NCActionUtil.getActionType(a) == ActionType.CHECKBOX) {
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(child);
					popupMenu.add(item);
				} else if (NCActionUtil.getActionType(a) == ActionType.RADIO) {
					JRadioButtonMenuItem item = new JRadioButtonMenuItem(child);
					group.add(item);
					popupMenu.add(item);
				} else {
					popupMenu.add(child);
				}
			}
		}

		return popupMenu;
	}

	/**
	 * Recursive worker for nested menus. It adds the permitted children of a MenuAction delegate
	 * straight into the given JMenu, and each submenu recurses again with its own ButtonGroup.
	 */
	private static void createPopupMenu(ActionDelegate delegate, JMenu menu) {
		Action action = delegate.getAction();
		if (!(action instanceof MenuAction))
			throw new RuntimeException("action must be MenuAction");
		int count = delegate.getChildCount();
		Action lastAction = null;
		ButtonGroup group = new ButtonGroup();

		for (int i = 0; i < count; i++) {
			ActionDelegate child = delegate.getChild(i);
			if (!isPowerAction(child)) {
				continue;
			}
			Action a = child.getAction();
			if ((a instanceof SeparatorAction)) {
				if ((lastAction != null) && (!(lastAction instanceof SeparatorAction))) {
					lastAction = a;
					menu.addSeparator();
				}
			} else {
				lastAction = a;
				if ((a instanceof MenuAction)) {
					JMenu m = new JMenu(child);
					createPopupMenu(child, m);
					menu.add(m);
				} else if (NCActionUtil.getActionType(a) == ActionType.CHECKBOX) {
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(child);
					menu.add(item);
				} else if (NCActionUtil.getActionType(a) == ActionType.RADIO) {
					JRadioButtonMenuItem item = new JRadioButtonMenuItem(child);
					group.add(item);
					menu.add(item);
				} else {
					menu.add(child);
				}
			}
		}
	}

	/**
	 * Separators are created without a permission check.
	 */
	static AbstractButton createSeparatorButton(ActionDelegate delegate) {
		return new SeparatorButton(delegate);
	}
}
