/*
 * Keeps one lazily created instance that fetches the function-extension configuration from the
 * server-side service. When any configuration exists, it registers an AwtEventHandler with the
 * default toolkit using the mask shown. getFuncMenuExtends turns the class names configured for a
 * panel class and a function code into new extension objects, each bound to that panel through its
 * private tp field.
 */
package nc.ui.sf.menuext;

import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.util.ArrayList;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.sf.IFuncMenuExtService;
import nc.ui.pub.ToftPanel;
import nc.vo.sf.menuext.FuncMenuExtConfigInfo;

public class FuncMenuExtConfig {
	private static FuncMenuExtConfig instance = null;
	private FuncMenuExtConfigInfo funcMenuExtConfigInfo = null;
	
	private String extParentClsName = FuncMenuExtends.class.getName();
	private Field tpField = null;
	
	private FuncMenuExtConfig() {
		// 初始化
		initialize();
	}
	
	private void initialize() {
		try {
			IFuncMenuExtService serv = (IFuncMenuExtService)NCLocator.getInstance().lookup(IFuncMenuExtService.class.getName());
			funcMenuExtConfigInfo = serv.getFuncMenuExtConfigInfo();
			if (funcMenuExtConfigInfo.existMenuExtConfigInfo()) {
				Toolkit.getDefaultToolkit().addAWTEventListener(new AwtEventHandler(), 1048575L);
			}
		} catch (Exception e) {
			// A failure is only logged; the configuration stays null and getFuncMenuExtends then
			// returns empty lists.
			Logger.error(e.getMessage(), e);
		}
	}
	
	public static FuncMenuExtConfig getInstance() {
		// Creation, including the service call, happens inside the class lock, so concurrent first
		// callers build only one instance.
		synchronized (FuncMenuExtConfig.class) {
			if (instance == null) {
				instance = new FuncMenuExtConfig();
			}
		}
		return instance;
	}
	
	private Field getTPField() {
		if (tpField == null) {
			try {
				Class c = Class.forName(extParentClsName);
				tpField = c.getDeclaredField("tp");
				tpField.setAccessible(true);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		return tpField;
	}
	
	/**
	 * 
	 * 根据当前的ToftPanel，获取该ToftPanel下的所有功能扩展菜单，
	 * 这里对功能扩展菜单做了重复过滤，即使同一个节点和功能扩展菜单都引入了同一个功能扩展类，
	 * 也不会给该TDPanel加进两个功能扩展菜单 。
	 * 注意：该函数返回的功能扩展类已经做了FuncMenuExtends的初始化工作。包括toftPanel的设置
	 * 其他工作未做，如事件，功能扩展按钮的增加
	 * @param tp
	 * @param funCode
	 * @return 
	 *
	 */
	public ArrayList<FuncMenuExtends> getFuncMenuExtends(ToftPanel tp, String funCode) {
		ArrayList<FuncMenuExtends> retrAL = new ArrayList<FuncMenuExtends>();
		if (funcMenuExtConfigInfo == null) {
			return retrAL;
		}
		String tpClsName = tp.getClass().getName();
		ArrayList<String> al1 = funcMenuExtConfigInfo.getMenuExtClassName(tpClsName);
		ArrayList<String> al2 = funcMenuExtConfigInfo.getMenuExtClassName(funCode);
		if (al1 == null) {
			al1 = new ArrayList<String>();
		}
		if (al2 != null) {
			al1.addAll(al2);
		}
		
		ArrayList<String> al = new ArrayList<String>();
		
		int count = al1 == null ? 0 : al1.size();
		for (int i = 0; i < count; i++) {
			String extClsName = al1.get(i);
			
			// Duplicates are dropped by exact name: panel-class entries [A, B] and function-code
			// entries [B, C] give A, B and C once each.
			if (extClsName == null || extClsName.trim().length() <= 0 || al.contains(extClsName)) {
				continue;
			}
				
			// 初始化功能扩展扩类
			try {
				Class extCls = Class.forName(extClsName);
				FuncMenuExtends funcMenuExtends = (FuncMenuExtends)extCls.newInstance();
				// A missing tp field or a class that is not a FuncMenuExtends throws here; it is
				// caught below, logged, and that extension skipped.
				getTPField().set(funcMenuExtends, tp);
				
				// 将功能扩展菜单加进来
				retrAL.add(funcMenuExtends);
			} catch (ClassNotFoundException e) {
				Logger.error("类没有找到："+extClsName);
				Logger.error(e.getMessage());
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
			
			// The name is recorded even after a failure, so a failing class is tried only once per
			// call.
			al.add(extClsName);
		}
		return retrAL;
	}
}
