/*
 * Global AWT listener that passes mouse, mouse-motion, key and focus events to the FuncletExtends
 * objects of the funclet containing the event source. For each event it climbs from the source
 * component to the nearest AbstractFunclet ancestor, reads that funclet context's extension list
 * and calls the matching callback on each extension in list order.
 * registerFuncletExtendsEventHander creates a handler and adds it to the default Toolkit for those
 * four event masks.
 */
package nc.funcnode.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * 扩展处理类
 *
 */
public class FuncletExtendsEventHandler implements AWTEventListener {
    
	/**
	 * Walks up the parent chain and stops at the first AbstractFunclet or at a Window, so a
	 * component inside a window is not attributed to a funclet in that window's owner.
	 */
	private AbstractFunclet getFunclet(Component com){
		while(com!=null){
            if(com instanceof AbstractFunclet){
				break;
			}
			if(com instanceof Window){
				break;
			}
			com=com.getParent();
		}
        // This check is needed because the loop also ends on a Window or on null, neither of which
        // is a funclet.
        if(com instanceof AbstractFunclet){
        	return (AbstractFunclet)com;
		}
		return null;
	}
	
	/**
	* {@inheritDoc} 
	 * @param e 
	*/
	public void eventDispatched(AWTEvent e) {
        Object source=e.getSource();
        // Events whose source is not a Component, or whose source lies outside any funclet, are
        // ignored.
        if(source!=null&&(source instanceof Component)){
        	AbstractFunclet funclet=getFunclet((Component)source);
        	if(funclet!=null){
        		List<FuncletExtends> extList=funclet.getFuncletContext().getFuncletExtendsList();
        		// A null extension list counts as empty.
        		int size=(extList==null?0:extList.size());
        		for(int i=0;i<size;i++){
        			FuncletExtends funcExt=extList.get(i);
                    // The event type is tested once per extension, and every extension receives
                    // the same event object.
                    if(e instanceof MouseEvent){
                    	dispatchMouseEvent(funcExt,(MouseEvent)e);
                    }else if(e instanceof KeyEvent){
                    	dispatchKeyEvent(funcExt,(KeyEvent)e);
                    }else if(e instanceof FocusEvent){
                    	dispatchFocusEvent(funcExt,(FocusEvent)e);
                    }
        		}
        	}
        }
	}

	
	
    private void dispatchMouseEvent(FuncletExtends funcExt,MouseEvent e){
        // Ids not listed here reach no callback.
        switch(e.getID()){
        case MouseEvent.MOUSE_CLICKED:
        	funcExt.mouseClicked(e);
  		    break;
  		case MouseEvent.MOUSE_ENTERED:
        	funcExt.mouseEntered(e);
  		    break;
  		case MouseEvent.MOUSE_EXITED:
        	funcExt.mouseExited(e);
  		    break;
  		case MouseEvent.MOUSE_MOVED:
        	funcExt.mouseMoved(e);
  		    break;
  		case MouseEvent.MOUSE_PRESSED:
        	funcExt.mousePressed(e);
  		    break;  
  		case MouseEvent.MOUSE_RELEASED:
        	funcExt.mouseReleased(e);
  		    break;    
  		case MouseEvent.MOUSE_DRAGGED:    
        	funcExt.mouseDragged(e);
  		    break;
  		}
    }   

  
    private void dispatchKeyEvent(FuncletExtends funcExt,KeyEvent e){
        switch(e.getID()){
  		case KeyEvent.KEY_PRESSED:
  			funcExt.keyPressed(e);
  		    break;
  		case KeyEvent.KEY_RELEASED:
  			funcExt.keyReleased(e);
  		    break;    
  		case KeyEvent.KEY_TYPED:    
  			funcExt.keyTyped(e);
  		    break;
  		}
    }     

  
	private void dispatchFocusEvent(FuncletExtends funcExt,FocusEvent e){
        switch(e.getID()){
  		case FocusEvent.FOCUS_GAINED:
  			funcExt.focusGained(e);
  		    break;
  		case FocusEvent.FOCUS_LOST:
  			funcExt.focusLost(e);
  		    break;    
  		}
    }	
	
    /**
     * Each call adds a separate listener to the Toolkit; the FuncletExtends static initializer is
     * the caller.
     */
    static void registerFuncletExtendsEventHander(){
		FuncletExtendsEventHandler eventHandler=new FuncletExtendsEventHandler();
		//注册
		Toolkit.getDefaultToolkit().addAWTEventListener(eventHandler,AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK| AWTEvent.FOCUS_EVENT_MASK);
	}
}
