/*
 * AWT event for a funclet closing or closed notification, with the operation id as the event id.
 */
package nc.funcnode.ui;

import java.awt.AWTEvent;

/**
 * 功能节点事件类
 */
public class FuncletEvent extends AWTEvent{

	private static final long serialVersionUID = 7971476725104195886L;
	
	/**正在关闭操作*/
	public final static int FUNCLET_CLOSEING=1;
	/**关闭完成操作*/	
	public final static int FUNCLET_CLOSED=2;


   /**
	*构造方法 
	 * @param source 事件源
	 * @param operateID 事件id
    */
    public FuncletEvent(Object source, int operateID) {
		    super(source, operateID);
	    }
    
    public AbstractFunclet getFunclet(){
		Object obj=this.getSource();
		// Any other source type yields null instead of a cast failure.
		if(obj instanceof AbstractFunclet){
			return (AbstractFunclet)obj;
		}else{
			return null;
		}
    }


}
