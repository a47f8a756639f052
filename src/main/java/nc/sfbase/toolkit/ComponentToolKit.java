/*
 * Static helpers for Swing key bindings and for searching a component tree. The three key-binding
 * methods all use the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map and the action map, linked by a
 * string map key. Registering stores keystroke to key and key to action. Unregistering removes the
 * action and every keystroke pointing at that key. The check follows keystroke to key to action.
 * The other three methods walk a container's children depth-first: scanComponent stops at the
 * first component a caller's matcher accepts, findComponentByName returns the first component with
 * an equal name, and findComponentsByClass collects every instance.
 */
package nc.sfbase.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import nc.bs.logging.Logger;

public class ComponentToolKit {

	/**
	 * 注册组件快捷键
	 */
	public static void regKeyStroke(JComponent comp, KeyStroke ks, Action action, String mapKey) {
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = comp.getActionMap();

		// A keystroke already bound in this map is only logged at debug level; the put below
		// overwrites it, so the last registration for a keystroke wins.
		if (inputMap.get(ks) != null) {
			String msg = "hot key conflict:mapkey=" + mapKey + " keyStroke=" + ks + " action=" + action;
			Logger.debug(msg);
		}

		inputMap.put(ks, mapKey);
		actionMap.put(mapKey, action);
	}

	/**
	 * 注销组件快捷键
	 */
	public static void unregKeyStroke(JComponent comp, String mapKey) {
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = comp.getActionMap();

		actionMap.remove(mapKey);
		// keys() lists only this map's own bindings, and every one mapped to mapKey is removed, so
		// a key bound to several keystrokes loses all of them.
		KeyStroke kss[] = inputMap.keys();
		int count = kss == null ? 0 : kss.length;
		for (int i = 0; i < count; i++) {
			if (mapKey.equals(inputMap.get(kss[i]))) {
				inputMap.remove(kss[i]);
			}
		}
	}

	/**
	 * 检查Component是否存在有效的KeyStroke
	 */
	public static boolean hasInterestAction(JComponent comp, KeyStroke ks) {
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = comp.getActionMap();

		// Returns false both when the keystroke is unbound and when its key has no action, such as
		// after unregKeyStroke removed the action.
		Object mapkey = inputMap.get(ks);

		Action action = null;

		if (mapkey != null) {
			action = actionMap.get(mapkey);
		}

		return action != null;
	}

	// 递归扫描控制目标组件
	public static boolean scanComponent(Container c, IComponentMatcher ctx) {
		// The container itself is tested first, and its children are visited only when it does not
		// match.
		boolean isMatched = ctx.isMatch(c);

		if (!isMatched) {
			Component[] childs = c.getComponents();
			int count = childs == null ? 0 : childs.length;
			for (int i = 0; i < count; i++) {
				Component component = childs[i];
				if (component instanceof Container) {
					isMatched = scanComponent((Container) component, ctx);
				} else {
					isMatched = ctx.isMatch(component);
				}
				// The first match anywhere below ends the walk with true; if no child matches, the
				// last child's false is returned.
				if (isMatched)
					return isMatched;
			}
		} else {
			return isMatched;
		}

		return isMatched;
	}

	// 遍历容器, 然后根据name找出符合条件的组件
	public static Component findComponentByName(Container container, String name) {
		// A blank or whitespace-only name returns null at once, so a component named that way can
		// never be found.
		if ((container == null) || (name == null) || (name.trim().length() == 0))
			return null;

		Component retrComp = null;
		// Holding the tree lock keeps children from being added or removed mid-walk; the recursive
		// calls take the same monitor again, which Java monitors allow for the same thread.
		synchronized (container.getTreeLock()) {
			Component[] comps = container.getComponents();
			int nComp = comps == null ? 0 : comps.length;
			for (int i = 0; i < nComp; i++) {
				Component com = comps[i];
				// Only descendants are compared, never the container passed in, and the search is
				// pre-order, so a match deep in the first child beats a later sibling.
				if (name.equals(com.getName())) {
					retrComp = com;
					break;
				} else if (com instanceof Container) {
					retrComp = findComponentByName((Container) com, name);
					if (retrComp != null) {
						break;
					}
				}
			}
		}
		return retrComp;
	}

	// 遍历容器, 然后根据class找出符合条件的组件
	public static Component[] findComponentsByClass(Container container, Class<?> cls) {
		if ((container == null) || (cls == null))
			return new Component[0];

		List<Component> al = new ArrayList<Component>();
		synchronized (container.getTreeLock()) {
			Component[] comps = container.getComponents();

			int nComp = comps == null ? 0 : comps.length;

			for (int i = 0; i < nComp; i++) {
				Component com = comps[i];
				// A match that is also a container is added and then searched, so nested matches
				// follow their ancestor in the result, e.g. panel A holding panel B gives [A, B].
				if (cls.isInstance(com)) {
					al.add(com);
				}
				if (com instanceof Container) {
					Component[] coms =
							findComponentsByClass((Container) com, cls);
					al.addAll(Arrays.asList(coms));
				}
			}
		}
		return al.toArray(new Component[0]);
	}
}
