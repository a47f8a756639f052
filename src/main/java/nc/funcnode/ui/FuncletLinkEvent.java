/*
 * AWT event for a link request from a funclet, carrying an operation id as the AWT event id and an
 * arbitrary user object.
 */
package nc.funcnode.ui;

import java.awt.AWTEvent;

public class FuncletLinkEvent extends AWTEvent{
    
	private static final long serialVersionUID = -7309194348153017963L;
    
	private Object userObj=null;
	
	/**
	*构造方法 
	 * @param source 事件源
	 * @param operateId 事件id
	 * @param userObject 用户对象
    */
    public FuncletLinkEvent(IFunclet source, int operateId, Object userObject) {
		    super(source, operateId);
		    this.userObj=userObject;
	    }
    
    /**
     * Returns getID, which holds the operateId given to the constructor.
     */
    public int getOperateID(){
        return super.getID();
    }
    
    public IFunclet getFunclet(){
		Object obj=this.getSource();
        IFunclet funclet=null;
		if(obj instanceof IFunclet){
			funclet=(IFunclet)obj;
		}
        return funclet;
    }
    
    public Object getUserObject(){
        return userObj;
    }

}
