/* Stand-in for the platform's component bean library: builds a dialog bean owned by the window a component sits in. */
package nc.ui.pub.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Constructor;

public class UIDialogFactory {

	private UIDialogFactory() {
	}

	/**
	 * Creates dlgClass through its constructor (owner, args...). The owner is the window holding
	 * parent (a Frame or a Dialog); the constructor taking the most specific owner type wins.
	 * When parent is in no window, parent itself, then no owner (null), is tried.
	 */
	public static Object newDialogInstance(Class<?> dlgClass, Component parent, Object[] args)
			throws Exception {
		Object[] all = new Object[(args == null ? 0 : args.length) + 1];
		if (args != null)
			System.arraycopy(args, 0, all, 1, args.length);
		Window window = parent instanceof Container ? UIDialog.getOwnerWindow((Container) parent) : null;
		all[0] = window != null ? window : parent;
		Constructor<?> ctor = findConstructor(dlgClass, all);
		if (ctor == null && window == null && parent != null) {
			all[0] = null;
			ctor = findConstructor(dlgClass, all);
		}
		if (ctor == null)
			throw new NoSuchMethodException(dlgClass.getName() + ": no constructor (owner, "
					+ (all.length - 1) + " arguments) for owner " + parent);
		ctor.setAccessible(true);
		return ctor.newInstance(all);
	}

	private static Constructor<?> findConstructor(Class<?> dlgClass, Object[] args) {
		Constructor<?> best = null;
		for (Constructor<?> ctor : dlgClass.getDeclaredConstructors()) {
			Class<?>[] types = ctor.getParameterTypes();
			boolean fits = types.length == args.length;
			for (int i = 0; fits && i < args.length; i++)
				fits = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
			if (fits && (best == null || best.getParameterTypes()[0].isAssignableFrom(types[0])))
				best = ctor;
		}
		return best;
	}
}
