/*
 * Adjusts the Java plug-in's applet execution context for NCApplet.init. When the context class
 * declares requestCustomSecurityManager and, on a no-op context, it returns false, an
 * IAppletExeSetup implementation chosen by isJRE7 is loaded and run.
 */
package nc.sfbase.applet;

import java.lang.reflect.Method;

import sun.plugin2.applet.Applet2ExecutionContext;
import sun.plugin2.applet.Plugin2Manager;
import sun.plugin2.applet.context.NoopExecutionContext;

public class NCAppletConfig {
	
	/**
	 * NCApplet专用的方法
	 */
	public static void appletConfig() {
		// 获取当前Applet的执行上下文
		Applet2ExecutionContext context = Plugin2Manager.getCurrentAppletExecutionContext();
		// 反射requestCustomSecurityManager方法
		Method m = null;
		// The reflective lookup allows plug-ins without the method; for them appletConfig simply
		// returns.
		try {
			m = Applet2ExecutionContext.class.getDeclaredMethod("requestCustomSecurityManager");
		} catch (Throwable e) {
		}
		// 没有该方法时直接返回
		if (m == null) {
			return;
		}
		try {
			Object obj = m.invoke(context);
			if (Boolean.TRUE.equals(obj)) {
				return;// 已请求自定义SecurityManager时直接返回
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 返回NoopExecutionContext的情况
		try {
			// Invokes the method a second time; a true result has already returned above.
			Boolean b = (Boolean) m.invoke(context);
			if (!b && context instanceof NoopExecutionContext) {
				String clsName = null;
				if (!isJRE7()) {
					clsName = "nc.sfbase.applet.jre6.AppletExeSetupForJRE6";
				} else {
					clsName = "nc.sfbase.applet.jre7.AppletExeSetupForJRE7";
				}
				// Loaded by name, so only the class for the detected JRE is linked.
				Class<?> cls = Class.forName(clsName);
				IAppletExeSetup setup = (IAppletExeSetup) cls.newInstance();
				setup.setupAppletContext();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decides by whether com.sun.applet2.AppletParameters loads; any failure to load counts as not
	 * JRE 7.
	 */
	private static boolean isJRE7() {
		String clsName = "com.sun.applet2.AppletParameters";
		boolean isJRE7 = true;
		try {
			Class.forName(clsName);
			isJRE7 = true;
		} catch (Throwable e) {
			isJRE7 = false;
		}
		return isJRE7;
	}

}
