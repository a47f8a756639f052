/*
 * Keeps child funclets embedded in a main funclet, cached by function code, and relays every
 * property change of a child's context to the main context. registerFunclet looks up the function
 * registration, has the main context create the funclet, passes it the init data and then attaches
 * the one shared forwarding listener before caching it. unRegisterFunclet detaches that listener
 * and drops the entry. fireFuncletIsShow reapplies menu, shortcut and status-bar state for the
 * child or main context that matches a code.
 */
package nc.funcnode.ui;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncletEmbedHelper {
    
	/**
	 * Indexed changes are forwarded with their index kept, so listeners on the main context
	 * receive the same kind of event the child fired.
	 */
	public class FuncletContextPropertyChangeHandler implements PropertyChangeListener{
       
        public void propertyChange(PropertyChangeEvent evt){
			String propName=evt.getPropertyName();
        	Object oldValue=evt.getOldValue();
			Object newValue=evt.getNewValue();           
			if(evt instanceof IndexedPropertyChangeEvent){
				int index=((IndexedPropertyChangeEvent)evt).getIndex();
                mainContext.fireIndexedPropertyChange(propName,index,oldValue,newValue);
			}else{
				mainContext.firePropertyChange(propName,oldValue,newValue); 
			}
		}
	};
    
	/**
	 * One instance serves both add and remove, so unRegisterFunclet removes exactly the listener
	 * that was added.
	 */
	private FuncletContextPropertyChangeHandler propChangeHandler=new FuncletContextPropertyChangeHandler();
    
	private FuncletContext mainContext=null;
	private HashMap<String,IFunclet> hmFunclet=new HashMap<String,IFunclet>();
	
	public FuncletEmbedHelper(FuncletContext mainContext){
		this.mainContext=mainContext;
	}

	public IFunclet registerFunclet(String funCode,FuncletInitData initData) throws Exception{
        // An already registered code returns the cached funclet, and the new initData is ignored.
        if(hmFunclet.containsKey(funCode)){
        	IFunclet funclet=hmFunclet.get(funCode);
        	return funclet;
		}
        FuncRegisterVO frVO=FuncRegisterCacheAccessor.getInstance().getFuncRegisterVOByFunCode(funCode);
        if(frVO==null){
        	throw new Exception("FuncRegisterVO can't found:"+funCode);
        }
        //创建Funclet
        IFunclet funclet=mainContext.createFunclet(frVO);
        // Initialisation runs before the listener is attached, so property changes fired during it
        // are not forwarded to the main context.
        funclet.initData(initData);
        //将子节点的属性变更转发到主节点上下文
        funclet.getFuncletContext().addPropertyChangListener(propChangeHandler);
        hmFunclet.put(funCode,funclet);
        return funclet;
	}

	/**
	 * Detaches the forwarding listener and drops the funclet from the map, so a later
	 * registerFunclet for the same code creates it anew.
	 */
	public void unRegisterFunclet(String funCode) throws Exception{
        if(hmFunclet.containsKey(funCode)){
        	IFunclet funclet=hmFunclet.get(funCode);
            funclet.getFuncletContext().removePropertyChangListener(propChangeHandler);
            hmFunclet.remove(funCode);
		}
	}
	
	/**
	 * Child codes are checked first, then the main context's own code; any other code does
	 * nothing.
	 */
	public void fireFuncletIsShow(String funCode){
		FuncletContext context=null;
        if(hmFunclet.containsKey(funCode)){
        	IFunclet funclet=hmFunclet.get(funCode);
        	context=funclet.getFuncletContext();
		}else if(mainContext.getFuncCode().equals(funCode)){
			context=mainContext;
		}
		// Each setter below receives the context's own current value, so the block re-pushes the
		// existing menus, shortcuts and bar visibility to the display rather than changing them.
		if(context!=null){
			//刷新菜单和快捷键
			context.setMenuActions(context.getMenuActionList());
			context.setAccKeyActions(context.getAccKeyActionList());
			//刷新状态栏
			context.resetStatusBar();
			//刷新功能节点的菜单栏和状态栏的显示
			context.setMenuBarVisible(context.isMenuBarVisible());
			context.setStatusBarVisible(context.isStatusBarVisible());
		}
	}
}
