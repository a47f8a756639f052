/*
 * Finds and places keyboard focus within a container. getFocusComponent tries the global focus
 * owner, then the window's most recent owner. focusNextComponent gives focus to the first
 * focusable descendant in layout order, or passes focus on. focusNextCompAsNeed defers that step
 * with invokeLater, so it runs after pending events such as showing the window, and skips it when
 * focus is already inside.
 */
package nc.ui.pub;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

/**
 * 焦点辅助：查找容器内的焦点组件，并把焦点放进容器。
 */
public class MyFocusManager {

	/**
	 * LayoutFocusTraversalPolicy orders components by their position on screen, so "first" means
	 * the top-left focusable component, not the first one added.
	 */
	private LayoutFocusTraversalPolicy m_policy = new LayoutFocusTraversalPolicy();

	public MyFocusManager() {
		super();
	}

	/**
	 * 返回容器内当前拥有焦点的组件；容器内没有时，返回窗口最近一次拥有焦点且在容器内的组件；都没有时返回 null。
	 */
	public Component getFocusComponent(Container container) {
		if (container == null)
			return null;
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (owner != null && SwingUtilities.isDescendingFrom(owner, container))
			return owner;
		Window w = SwingUtilities.getWindowAncestor(container);
		if (w != null) {
			// This covers a window without focus right now: its last focused component is
			// remembered even though the global focus owner is elsewhere.
			Component recent = w.getMostRecentFocusOwner();
			if (recent != null && SwingUtilities.isDescendingFrom(recent, container))
				return recent;
		}
		return null;
	}

	/**
	 * 把焦点给组件内按遍历顺序的第一个可获得焦点的组件；组件内没有时，焦点移到它之后的组件。
	 */
	public void focusNextComponent(Component comp) {
		if (comp == null)
			return;
		Component first = null;
		if (comp instanceof Container)
			first = m_policy.getFirstComponent((Container) comp);
		if (first != null)
			first.requestFocus();
		else
			comp.transferFocus();
	}

	/**
	 * 焦点不在容器内时，在窗口显示后把焦点放进容器。
	 */
	public static void focusNextCompAsNeed(final Container container) {
		if (container == null)
			return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MyFocusManager mfm = new MyFocusManager();
				Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if (owner == null || !SwingUtilities.isDescendingFrom(owner, container))
					mfm.focusNextComponent(container);
			}
		});
	}
}
