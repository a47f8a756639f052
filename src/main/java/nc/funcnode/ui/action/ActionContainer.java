/*
 * Holds an ordered list of child actions and reports each insertion and removal to its listeners
 * as indexed child_add and child_remove events carrying the position and the child. It listens to
 * every non-separator child it adds and re-announces any enabled change as a refresh event, so a
 * view only has to watch the container. Subclasses vet children through checkChildAction, and
 * findActionByCode searches the tree depth first.
 */
package nc.funcnode.ui.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

public abstract class ActionContainer extends AbstractNCAction {

	private static final long serialVersionUID = -7538100559432234185L;
	
	public static final String CHILD_ADD = "child_add";
	public static final String CHILD_REMOVE = "child_remove";

	class PropertyChangeHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();
			if ("enabled".equalsIgnoreCase(propertyName))
				ActionContainer.this.firePropertyChange("refresh", null, null);
		}
	}

	/**
	 * Separators may appear many times, other actions at most once.
	 */
	List<Action> childs = Collections.synchronizedList(new ArrayList<Action>());
	PropertyChangeHandler propertyChangeHandler = new PropertyChangeHandler();

	public ActionContainer() {
	}

	public ActionContainer(String code, String name) {
		super(code, name);
	}

	public ActionContainer(String code, String name, String tooltip) {
		super(code, name, tooltip);
	}

	public final Action[] getAllChild() {

		return childs.toArray(new Action[0]);
	}

	public boolean addChildAction(int index, Action a) {
		boolean succ = false;
		// The index is clamped into 0..size, so -3 inserts at the front and 99 on a three-child
		// list inserts at position 3.
		if (index < 0) {
			index = 0;
		} else if (index > childs.size()) {
			index = childs.size();
		}
		if (a instanceof SeparatorAction) {
			childs.add(index, a);
			succ = true;
		} else {
			if (!childs.contains(a)) {
				// checkChildAction runs before the insert, so a subclass that throws leaves the
				// list and listeners unchanged.
				checkChildAction(a);
				childs.add(index, a);
				a.addPropertyChangeListener(propertyChangeHandler);
				succ = true;
			}
		}
		if (succ) {
			fireIndexedPropertyChange(CHILD_ADD, index, null, a);
		}
		return succ;
	}

	public final boolean addChildAction(Action a) {
		return addChildAction(getChildCount(), a);
	}

	abstract void checkChildAction(Action a);

	/**
	 * Appends straight to the list, so no child_add event is fired for it.
	 */
	public final void addSeparator() {
		SeparatorAction separator = new SeparatorAction();
		childs.add(separator);
	}

	public boolean removeChildAction(Action a) {
		int index = childs.indexOf(a);
		if (index != -1) {
			childs.remove(index);
			// Detaching the listener matches its registration in addChildAction.
			a.removePropertyChangeListener(propertyChangeHandler);
			fireIndexedPropertyChange(CHILD_REMOVE, index, null, a);
			return true;
		} else {
			return false;
		}
	}

	public final int getChildCount() {
		return childs.size();
	}

	public final Action getChildAction(int index) {
		return childs.get(index);
	}

	public final void setActions(List<Action> actions) {
		if (actions == null) {
			return;
		}
		for (Iterator<Action> iterator = actions.iterator(); iterator.hasNext();) {
			Action action = iterator.next();
			if (childs.contains(action)) {
				continue;
			}
			addChildAction(action);
		}
	}
	
	/**
	 * Returns this container if its own code matches, otherwise the first match in child order.
	 * Nested containers are searched recursively and match their own code there. A null code
	 * returns null.
	 */
	public final Action findActionByCode( String actionCode ){
		if( actionCode == null ){
			return null;
		}
		String code = this.getCode();
		if(actionCode.equals(code)){
			return this;
		}
		int count = this.getChildCount();
		for(int i=0;i<count;i++){
			Action child = this.getChildAction(i);
			if(child instanceof SeparatorAction){
				continue;
			}
			if( child instanceof ActionContainer ){
				Action a = ((ActionContainer) child).findActionByCode(actionCode);
				if( a!=null )
					return a;
				continue;
			}else if(actionCode.equals(child.getValue("Code"))){
				return child;
			}
		}
		return null;
	}
	
}
