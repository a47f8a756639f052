/*
 * Blocks user input to locked components and their descendants and shows a wait cursor over them.
 * Lock and unlock keep a per-component count in compMap. The first lock saves any explicit cursor
 * and sets the wait cursor down the subtree, and the last unlock restores the saved cursors. One
 * global AWT listener consumes key and mouse events whose source, or any ancestor of it, is in
 * compMap. Calls must be paired, and all changes to the map happen under its monitor.
 */
package nc.sfbase.toolkit;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * <p>
 * 锁定组件, 被锁定的组件及其子组件会忽略输入事件
 * 
 */
public class ComponentUILock {

	// 记录原始的cursor
	private final static String cursorKey =
			ComponentUILock.class.getName() + "_origin_cursor_";

	// 被锁住的组件列表
	private static Map<Component, Integer> compMap = Collections
			.synchronizedMap(new HashMap<Component, Integer>());

	/**
	 * A single shared instance lets checkAWTEventHandler find it by equality among the toolkit's
	 * registered listeners.
	 */
	private static AWTEventHandler handler = new AWTEventHandler();

	/**
	 * Holds saved cursors for components that are not JComponents, keyed by getComponentKey.
	 */
	private transient static Map<String, Cursor> cursorMap =
			Collections.synchronizedMap(new HashMap<String, Cursor>());

	/**
	 * 事件处理器
	 */
	private static class AWTEventHandler implements AWTEventListener {

		@Override
		public void eventDispatched(AWTEvent event) {

			// Consuming marks the key or mouse event as consumed, so later dispatch to the locked
			// component can ignore it.
			if (event instanceof InputEvent) {
				Object source = event.getSource();
				if ( source instanceof Component && needConsume((Component) source) ) {
					((InputEvent) event).consume();
				}
			}
		}

		public boolean needConsume(Component comp) {
			boolean b = false;

			Component parent = comp;

			// Walking up the parent chain is what makes a lock on a container also cover every
			// descendant.
			synchronized (ComponentUILock.compMap) {
				while (parent != null) {
					if (ComponentUILock.compMap.containsKey(parent)) {
						b = true;
						break;
					}
					parent = parent.getParent();
				}
			}
			return b;
		}

	}

	
	
	/**
	 * 检查是否应该对AWTEventListener, 进行注册或撤消.
	 * 
	 * @param lockComp
	 *            如果为true, 则检查是否注册过listener. 如果没有注册, 则进行注册. 否则直接返回. 如果为false,
	 *            则检查是否取消过. 如果没有取消, 则进行取消. 否则直接返回.
	 */
	private static void checkAWTEventHandler(boolean lockComp) {
		synchronized (compMap) {
			// Proceeds only while nothing is locked. lockComponent calls this before its put, so
			// only the first lock registers the listener. unlockComponent calls it after removing
			// the last entry, so the listener goes only when no lock remains.
			if (compMap.size() > 0)
				return;

			AWTEventListener[] listens =
					Toolkit.getDefaultToolkit().getAWTEventListeners();
			int count = listens == null ? 0 : listens.length;
			boolean find = false;

			for (int i = 0; i < count; i++) {
				if (handler.equals(listens[i])) {
					find = true;
					break;
				}
			}
			if (lockComp && !find) {
				// The mask covers key, mouse, mouse motion and wheel events, the ones needConsume
				// is asked about.
				Toolkit.getDefaultToolkit().addAWTEventListener(handler,
						AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
								| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
			} else if (!lockComp && find) {
				Toolkit.getDefaultToolkit().removeAWTEventListener(handler);
			}
		}
	}

	
	
	/**
	 * 锁定元件，要与unlockComponent同时使用
	 */
	public static void lockComponent(Component comp) {
		synchronized (compMap) {
			checkAWTEventHandler(true);
			// Worked count: two locks give 2; one unlock leaves 1 and the component stays locked;
			// the second unlock reaches 0, removes the entry and restores cursors.
			Integer count = compMap.get(comp);
			count = count == null ? 0 : count;
			count++;

			compMap.put(comp, count);
			if (count == 1) {
				setCompWait(comp);
			}
		}
	}

	/**
	 * 解锁元件，要与lockComponent同时使用
	 */
	public static void unlockComponent(Component comp) {
		synchronized (compMap) {
			Integer count = compMap.get(comp);
			// Unlocking a component that was never locked, or one already fully unlocked, does
			// nothing.
			if (count == null)
				return;
			count--;
			compMap.put(comp, count);
			if (count == 0) {
				compMap.remove(comp);
				checkAWTEventHandler(false);
				setCompUnwait(comp);
			}
		}
	}

	/**
	 * 计算component的缓存key
	 */
	private static String getComponentKey(Component comp) {
		// Class name plus hash code, so two components of one class with equal hash codes share a
		// slot.
		return comp.getClass().getName() + comp.hashCode();
	}

	/**
	 * 设置组件等待
	 */
	private static void setCompWait(Component comp) {
		// Only an explicitly set cursor is saved; otherwise nothing is stored, and unwait later
		// sets null, which returns the component to its parent's cursor.
		if (comp.isCursorSet()) {
			Cursor c = comp.getCursor();
			if (comp instanceof JComponent) { // 缓存到组件的客户端属性中
				((JComponent) comp).putClientProperty(cursorKey, c);
			} else { // 缓存到字典中
				cursorMap.put(getComponentKey(comp), c);
			}
		}
		// Children are set too, since a child with its own cursor would otherwise keep showing it
		// over the locked area.
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (comp instanceof Container) {
			Container con = (Container) comp;
			if (con.getComponentCount() > 0) {
				Component[] childs = con.getComponents();
				for (int i = 0; i < (childs == null ? 0 : childs.length); i++) {
					setCompWait(childs[i]);
				}
			}
		}
	}

	/**
	 * 取消组件等待
	 */
	private static void setCompUnwait(Component comp) {
		Cursor c = null;

		if (comp instanceof JComponent) { // 从组件的客户端属性中取出
			c = (Cursor) ((JComponent) comp).getClientProperty(cursorKey);
		} else { // 从字典中取出
			c = cursorMap.remove(getComponentKey(comp));
		}

		// A null cursor here makes the component inherit its parent's cursor again.
		comp.setCursor(c);

		if (comp instanceof Container) {
			Container con = (Container) comp;
			if (con.getComponentCount() > 0) {
				Component[] childs = con.getComponents();
				for (int i = 0; i < (childs == null ? 0 : childs.length); i++) {
					setCompUnwait(childs[i]);
				}
			}
		}
	}

}
