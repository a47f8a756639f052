/*
 * Resolves, for a panel and an interface class name, the implementation object configured for that
 * panel's class. A lazily created singleton loads the configuration once from the remote service.
 * lookup then reads the configured class name and returns the panel itself if the panel already is
 * an instance of that class. Otherwise it builds a new object, either through a constructor taking
 * the panel or through the no-arg constructor followed by a setToftPanel call. Every failure is
 * logged and yields null.
 */
package nc.ui.sf.menuext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.sf.IFuncMenuExtService;
import nc.ui.pub.ToftPanel;
import nc.ui.pub.beans.UIPanel;
import nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo;

/**
 * 按功能节点配置查找接口实现对象
 */
public class FuncNodeApiFactory {

	private static FuncNodeApiFactory instance = null;
	
	/**
	 * Filled once by init when the singleton is built; it stays null if the service call fails.
	 */
	private FuncNodeApiInterfaceConfigInfo configInfo = null;
	
	private FuncNodeApiFactory(){
		init();
	}
	
	private void init() {
		try{
			IFuncMenuExtService service = (IFuncMenuExtService) NCLocator.getInstance().lookup(IFuncMenuExtService.class.getName());
			configInfo = service.getFuncNodeApiInterfaceConfigInfo();		
		}catch(Exception e){
			Logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Built under the class lock, so concurrent first calls still create only one instance and
	 * load the configuration once.
	 */
	public static FuncNodeApiFactory getInstance(){
		synchronized (FuncNodeApiFactory.class) {
			if(instance == null){
				instance = new FuncNodeApiFactory();
			}			
		}
		return instance;
	}
	
	public Object lookup(ToftPanel tp, String interfaceClassName){
		Object o = null;	
		String tpClassName = tp.getClass().getName();
		String implementClassName = configInfo == null ? null : configInfo.getImplementClassName(tpClassName, interfaceClassName);
		// A null or blank configured name means no implementation, and lookup returns null.
		if(implementClassName != null && implementClassName.trim().length() > 0){			
			try {
				Class cls = Class.forName(implementClassName.trim());
				// A panel that already implements the configured class is returned as is, and no
				// new object is created.
				if(cls.isInstance(tp)){
					o = tp;
				}else{
					Constructor constructor = getConstructor(cls, tp.getClass());					
					if(constructor != null){
						try {
							o = constructor.newInstance(tp);
						} catch (Exception e) {
							Logger.error(e.getMessage(), e);
						}
					}else{
						// Used only when no constructor accepts the panel's class or one of its
						// ancestors below UIPanel; the panel is then injected through setToftPanel
						// if such a method exists.
						try {
							o = cls.newInstance();
							Method setTP = getSetToftPanelMethod(cls, tp.getClass());
							if(setTP != null){
								setTP.invoke(o, tp);
							}
						} catch (Exception e) {
							Logger.error(e.getMessage(), e);
						}
					}
				}
			} catch (ClassNotFoundException e) {
				Logger.error(e.getMessage(), e);
			}			
		}
		
		return o;
	}
	
	private Method getSetToftPanelMethod(Class cls, Class tpClass){
		Method method = null;
		Class paramCls = tpClass;
		// Walks from the panel's own class up through its superclasses and stops before UIPanel. A
		// setToftPanel(ToftPanel) therefore matches a subclass panel. getDeclaredMethod sees only
		// methods declared in cls itself.
		while(method == null && paramCls != UIPanel.class){
			try {
				method = cls.getDeclaredMethod("setToftPanel", paramCls);	
			} catch (SecurityException e) {
				Logger.error(e.getMessage(), e);
			} catch (NoSuchMethodException e) {	
				paramCls = paramCls.getSuperclass();
			}
		}
		if(method != null){
			method.setAccessible(true);
		}
		return method;
	}
	
	private Constructor getConstructor(Class cls, Class tpClass){
		Constructor con = null;
		Class paramCls = tpClass;
		// Same upward search as for setToftPanel, but for a one-argument constructor. For example,
		// a panel class P extends ToftPanel tries P first, then ToftPanel, and stops at UIPanel.
		while(con == null && paramCls != UIPanel.class){
			try{
				con = cls.getDeclaredConstructor(paramCls);
			} catch (SecurityException e) {
				Logger.error(e.getMessage(), e);
			} catch (NoSuchMethodException e) {	
				paramCls = paramCls.getSuperclass();
			}
		}
		
		return con;
	}
}
