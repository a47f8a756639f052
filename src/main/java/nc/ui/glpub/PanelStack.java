/*
 * A raw Stack that fires a "currentpanel" property change on push and pop, so listeners can follow
 * panel changes. All three stack operations return null, so callers must use peek to read
 * elements.
 */
package nc.ui.glpub;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EmptyStackException;
import java.util.Stack;

public class PanelStack extends Stack{
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
	
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    	propertyChange.addPropertyChangeListener(listener);
    }
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChange.firePropertyChange(propertyName, oldValue, newValue);
    }
	
    public Object pop() throws EmptyStackException
	{
		// Listeners receive the removed element as the new value, not the element now on top.
		Object o = super.pop();
		firePropertyChange("currentpanel", null, o);
		return null;
	}
    public Object popWithoutNotify() throws EmptyStackException
	{
		// Same removal as pop but without firing an event, for changes listeners must not react
		// to.
		super.pop();
		return null;
	}
	public Object push(Object objValue)
	{
		super.push(objValue);
		// Fires with the element just pushed, read back through peek.
		firePropertyChange("currentpanel", null, peek());
		return null;
	}
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChange.removePropertyChangeListener(listener);
    }
}
