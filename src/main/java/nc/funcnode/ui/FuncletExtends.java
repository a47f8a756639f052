/*
 * Base class for per-funclet extension hooks: subclasses override the empty callbacks for
 * initialisation, menu setup, action execution and mouse, key and focus input, while the final
 * helpers reach the owning funclet's actions, components and UI API objects. Loading the class
 * runs FuncletExtendsEventHandler.registerFuncletExtendsEventHander in the static initializer, so
 * input events start reaching the extensions of the enclosing funclet. The owner is set through
 * the package-private setFunclet before the helpers are used.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import nc.sfbase.toolkit.ComponentToolKit;

/**
 * 
 *提供与AWT MouseListener、KeyListener、FocusListener同名的回调方法。
 */
public class FuncletExtends {

	/**
	 * Stays null until setFunclet is called; getActionByCode dereferences it without a check.
	 */
	private AbstractFunclet funclet=null;
	/**
	 * Cache of UI API implementations keyed by the requested interface, filled lazily by
	 * lookupUIAPI.
	 */
	private Map<Class<?>,Object> mapUIAPI=new HashMap<Class<?>,Object>();

	static{
		//注册
		FuncletExtendsEventHandler.registerFuncletExtendsEventHander();
	}
	
	public final AbstractFunclet getFunclet() {
		return funclet;
	}

	final void setFunclet(AbstractFunclet funclet){
    	this.funclet=funclet;
    }

    /**
	* 此方法可通过Action的当前功能节点的命令ID
	* 获得Action对象。
     * @param code 命令ID
     * @return Action 
	 */
	final public Action getActionByCode(String code){
		// A funclet without a context yields null rather than an exception.
		FuncletContext context=this.getFunclet().getFuncletContext();
		if(context!=null){
			return context.findActionByCode(code);
		}else{
			return null;
		}
	}
	
	final public Component getComponentFromFuncletByName(String name){
		AbstractFunclet funclet=getFunclet();
		return ComponentToolKit.findComponentByName(funclet,name);
	}
    
	final public Component[] getComponentsFromFuncletByClass(Class<?> cls){
        AbstractFunclet funclet=getFunclet();
		return ComponentToolKit.findComponentsByClass(funclet,cls);
	}
	
	/**
	*预处理方法。
	*/
	public void preInitMethod(){
		// user override
	}
	/**
	*后处理方法。
	*/
	public void postInitMethod(){
		// user override
	}
    /**
	*初始化数据方法。
	* @param data 
	*/    
	public void initDataMethod(FuncletInitData data){
		// user override
	}
	/**
	*设置菜单之前。
     * @param actionList 功能节点给出的原有菜单项
	*/
	public void preSetMenuActions(List<Action> actionList){
		// user override
	}
	
	public boolean preExecAction(Action action){
		// user override
		return true;
	}
	
	/**
	 * The first call for an interface asks FuncletUIAPIFactory for an object bound to the owning
	 * funclet and caches it; later calls with the same interface return that cached object.
	 */
	public <T> T lookupUIAPI(Class<T> interfaceCls)throws Exception{
		Object impleObject=mapUIAPI.get(interfaceCls);
		// A null factory result is stored as null and reads back as null, so the next call asks
		// the factory again.
		if(impleObject==null){
			impleObject=FuncletUIAPIFactory.getInstance().createUIAPIImpleObject(getFunclet(),interfaceCls);
			mapUIAPI.put(interfaceCls,impleObject);
		}
		// Class.cast throws ClassCastException if the cached object does not implement the
		// interface, and passes a null through as null.
		T impleObjectT=interfaceCls.cast(impleObject);
		return impleObjectT;
	}
	
	public void postExecAction(Action action){
		// user override
	}
	
	public void mouseClicked(MouseEvent e) {
		// user override
	}

	public void mousePressed(MouseEvent e) {
		// user override
	}

	public void mouseReleased(MouseEvent e) {
		// user override
        
	}

	public void mouseEntered(MouseEvent e) {
		// user override
        
	}

	public void mouseExited(MouseEvent e) {
		// user override
        
	}

	public void mouseDragged(MouseEvent e) {
		// user override
        
	}
	
	public void mouseMoved(MouseEvent e) {
		// user override
	}	
	

		      
	 public void keyTyped(KeyEvent e){
		 // user override
	 }
	 
	 public void keyPressed(KeyEvent e){
		 // user override

	 }
	 
	 public void keyReleased(KeyEvent e){
       	 // user override

	 }
	 
	 public void focusGained(FocusEvent e){
		 // user override
	 }
	 
	 public void focusLost(FocusEvent e){
		 // user override

	 }
	 
}
