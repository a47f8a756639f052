/*
 * Extends Swing's AbstractAction so that code, name, tooltip, visibility, selection and action
 * type live in the action's key-value store rather than in fields, where any component reading the
 * Action interface can see them. Visibility reads as true when unset, and selection reads as false
 * when unset. The context funclet and action type go through NCActionUtil. Two static helpers copy
 * an action's tooltip and visibility onto a Swing component.
 */
package nc.funcnode.ui.action;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import nc.funcnode.ui.IFunclet;

public abstract class AbstractNCAction extends AbstractAction{

	private static final long serialVersionUID = -8122144840292479270L;

	public AbstractNCAction() {
		super();
	}

	public AbstractNCAction(String code, String name) {
		this(code, name, null);
	}

	public AbstractNCAction(String code, String name, String tooltip) {
		super();
		setCode(code);
		setName(name);
		setTooltip(tooltip);
	}
	
	public void setName(String name){
		putValue(NAME, name);
	}
	
	public void setCode(String code){
		putValue("Code", code);
	}
	
	public void setTooltip(String tooltip){
		putValue(SHORT_DESCRIPTION, tooltip);
	}
	
	public void setVisible(boolean visible) {
		putValue("Visible", visible);
	}
	
	public String getName(){
		return (String)getValue(NAME);
	}
	
	public String getCode(){
		return (String)getValue("Code");
	}
	
	public String getToolTip(){
		return (String)getValue(SHORT_DESCRIPTION);
	}
	
	public boolean isVisible() {
		Boolean visible = (Boolean)getValue("Visible");
		return visible == null ? true : visible.booleanValue();
	}
	
	@Override
	public String toString() {
		// Code and name follow each other with no separator, giving for example
		// x.SaveAction[code='save'name='Save'].
		StringBuilder sb = new StringBuilder(getClass().getName()).append("[");
		sb.append("code='").append(getCode()).append("'");
		sb.append("name='").append(getName()).append("'");
		sb.append("]");
		return sb.toString();
	}
	
    protected void fireIndexedPropertyChange(String propertyName, int index, Object oldValue, Object newValue) {
        // changeSupport stays null until a listener is registered, so nothing fires without
        // listeners. Equal non-null old and new values are suppressed, while a null old value
        // always fires; ActionContainer relies on this for its child events.
        if (changeSupport == null ||
            (oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
        changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
    }
    
    public IFunclet getContextFunclet(){
    	return NCActionUtil.getContextFunclet(this);
    }
    
    /**
     * Package-private, so only classes in this package bind the funclet that getContextFunclet
     * returns.
     */
    void boundContextFunclet(IFunclet funclet){
    	NCActionUtil.setContextFunclet(this, funclet);
    }
    
    public void setActionType(ActionType aType) {
    	// Stores the enum's integer code rather than the enum, so passing null throws
    	// NullPointerException.
    	putValue("action_type", aType.getValue());
    }
    
    public ActionType getActionType(){
    	return NCActionUtil.getActionType(this);
    }
    
    public void setSelected(boolean b) {
        putValue(SELECTED_KEY, b);
    }

    public boolean isSelected() {
        Object o = getValue(SELECTED_KEY);
        if (o == null) {
            return false;
        }
        return ((Boolean)o).booleanValue();
    }
    
    public static final void setToolTipTextFromAction(JComponent c, Action action){
    	// A null action leaves toolTip null and clears the component's tooltip. Without a short
    	// description the name is used with the accelerator in brackets, e.g. name Save with
    	// Ctrl+S gives Save(Ctrl+S) under an English locale.
    	String toolTip = null;
    	if(action!=null){
    		 toolTip = (String) action.getValue(Action.SHORT_DESCRIPTION);
    	      if (toolTip == null) {
    	        toolTip = (String) action.getValue(Action.NAME);
    	        Object obj = action.getValue(Action.ACCELERATOR_KEY);
    	        if (obj != null && obj instanceof KeyStroke) {
    	          KeyStroke ks = (KeyStroke) obj;
    	          String acceleratorText = "";
    	          int modifiers = ks.getModifiers();
    	          if (modifiers > 0) {
    	            acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
    	            acceleratorText += "+";
    	          }
    	          int keyCode = ks.getKeyCode();
    	          // A key stroke built from a typed character has no key code, so the character
    	          // itself is shown.
    	          if (keyCode != 0) {
    	            acceleratorText += KeyEvent.getKeyText(keyCode);
    	          }
    	          else {
    	            acceleratorText += ks.getKeyChar();
    	          }
    	          toolTip += "(" + acceleratorText + ")";
    	        }
    	      }
    	}   
        c.setToolTipText(toolTip);
    }
    
    public static final void setVisibleByAction(JComponent c, Action action){
    	if( action != null ){
    		// Unlike the tooltip helper, a null action leaves the component untouched.
    		Boolean visible = (Boolean)action.getValue("Visible");
    		c.setVisible( visible==null?true:visible.booleanValue() );
    	}
    }


}
