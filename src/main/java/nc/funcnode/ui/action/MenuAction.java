/*
 * Container action for a menu button that tracks nesting. Adding a MenuAction child links it to
 * this menu as parent, and removing it clears the link. As a result, isTopMenuAction is true only
 * for menus held by no other menu. GroupAction children are refused, but nested menus are allowed.
 * A click from a MenuButton first calls the preShowPopMenu hook, which subclasses may override to
 * prepare items, then shows the popup.
 */
package nc.funcnode.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import nc.funcnode.ui.MenuButton;

/**
 * 支持的容器Action类型，Menu按钮功能
 */
public class MenuAction extends ActionContainer {
	private static final long serialVersionUID = 8471840283113317951L;
	
	/**
	 * 父Action
	 */
	private MenuAction parentAction = null;
	
	public MenuAction() {
		super();
	}

	public MenuAction(String code, String name) {
		super(code, name);
	}

	public MenuAction(String code, String name, String tooltip) {
		super(code, name, tooltip);
	}

	/**
	 * 获得父Action
	 */
	public final MenuAction getParentAction() {
		return this.parentAction;
	}
	
	/**
	 * 设置parentAction
	 * @param parentAction
	 */
	final void setParentAction(MenuAction parentAction) {
		this.parentAction = parentAction;
	}

	/**
	 * 判断是否为顶层MenuAction
	 */
	public final boolean isTopMenuAction(){
		return this.getParentAction() == null;
	}
	
	/**
	 * 添加子Action
	 */
	public final boolean addChildAction(int index, Action a) {
		// The parent link is set only after the superclass accepted the child, so a rejected add
		// leaves the child's parent untouched.
		boolean succ = super.addChildAction(index, a);
		if(succ && a instanceof MenuAction){
			((MenuAction)a).setParentAction(this);
		}
		return succ;
	}

	
	public final void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The two source checks are independent; a popup-menu source is simply shown, without the
		// preShowPopMenu hook.
		if (source instanceof JPopupMenu) {
			((JPopupMenu) source).show();
		}
		if (source instanceof MenuButton) {
			preShowPopMenu();
			MenuButton mb = (MenuButton) source;
			mb.showPopupMenu();
		}
	}

	/**
	 * Empty by default; runs on each MenuButton click just before the popup opens.
	 */
	protected void preShowPopMenu() {
	};

	/**
	 * 添加的子Action不得为GroupAction
	 */
	final void checkChildAction(Action a) {
		if (a instanceof GroupAction) {
			throw new RuntimeException("Action can't be GroupAction: " + a);
		}
	}
	
	/**
	 * 移除子Action
	 */
	@Override
	public boolean removeChildAction(Action a) {
		// Clears the parent only on a successful removal, so a menu that was never a child keeps
		// its current parent.
		boolean succ = super.removeChildAction(a);
		if(succ && a instanceof MenuAction){
			((MenuAction)a).setParentAction(null);
		}
		return succ;
	}

	
	
}
