/*
 * Creates an implementation object of a requested interface for a given funclet. A lazily created
 * singleton fetches the configuration once through the located `IOpenNodeRCService` and caches it.
 * `createUIAPIImpleObject` looks up the implementation class name by the funclet's class name and
 * the interface name, loads that class and checks that it implements the interface. It then passes
 * the funclet to the new object in one of three ways, tried in order: a constructor taking it, a
 * no-argument constructor followed by `setFunclet`, or a field named `funclet`. If none of these
 * exists, the object is returned without a funclet.
 */
package nc.funcnode.ui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.funcnode.bs.FuncletUIAPIConfig;
import nc.funcnode.bs.IOpenNodeRCService;

public class FuncletUIAPIFactory {

	/**
	 * Volatile so that the unlocked null check in `getInstance` never sees a partly constructed
	 * instance; the second check under the lock stops two threads from both creating one.
	 */
	private static volatile FuncletUIAPIFactory instance  = null;
	
	private FuncletUIAPIConfig uiAPIConf = null;
	
	private FuncletUIAPIFactory() {
		
	}
	
	/**
	 * Singleton Pattern
	 * 
	 * @return FuncletUIAPIFactory
	 */
	public  static FuncletUIAPIFactory getInstance() {
		if (instance == null) {
			synchronized (FuncletUIAPIFactory.class) {
				if (instance == null) {
					instance = new FuncletUIAPIFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * 动态加载配置文件
	 * 
	 * @return FuncletUIAPIConfig
	 */
	private FuncletUIAPIConfig getFuncletUIAPIConfig() {
		// A failed lookup leaves the config null and is retried on the next call; the
		// failure is passed on to the caller with its original cause.
		if (uiAPIConf == null) {
			IOpenNodeRCService service = NCLocator.getInstance().lookup(IOpenNodeRCService.class);
			try {
				uiAPIConf = service.getFuncletUIapConfig();
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return uiAPIConf;
	}
	
	
	/**
	 * 根据函数接口和函数结点继承的AbstractFunclet创建接口的实现类
	 * 
	 * @param funclet
	 * @param intfCls
	 * @return implement object
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T createUIAPIImpleObject(AbstractFunclet funclet, Class<T> intfCls) throws Exception{
		String funcletClsName = funclet.getClass().getName();
		
		String impleClsName = getFuncletUIAPIConfig().getUIAPIImpleClsName(funcletClsName, intfCls.getName());
		if(impleClsName == null || impleClsName.trim().length() == 0) {
			throw new Exception("can't find implements of "+intfCls.getName());
		}
		
		Class<?> implCls = Class.forName(impleClsName);
		if (!intfCls.isAssignableFrom(implCls)) {
			throw new Exception("can't cast " + impleClsName + " to " + intfCls.getName());
		}
		
		Object obj = null;
		Constructor cons = null;
		try {
			// `getConstructor` matches parameter types exactly, so a constructor declared with a
			// supertype or interface of the funclet's runtime class is not found and the setter
			// path is used instead.
			cons = implCls.getConstructor(funclet.getClass());
		}catch(Exception e){	}
		
		if(cons != null) {
			obj = cons.newInstance(funclet);
		}else {
			obj = implCls.newInstance();
			Method m = null;
			try {
				m = implCls.getMethod("setFunclet", funclet.getClass());
			}catch(Exception e){	}
			
			if(m != null) {
				m.invoke(obj, funclet);
			}else {
				Field f = null;
				try {
					// `getDeclaredField` sees only fields declared by `implCls` itself, so a
					// `funclet` field inherited from a superclass is not found and stays unset.
					f = implCls.getDeclaredField("funclet");
				}catch(Exception e){	}
				if(f != null) {
					f.setAccessible(true);
					f.set(obj, funclet);
				}
			}
		}
		return intfCls.cast(obj);
	}
	
}
