/*
 * Client-side cache of function registrations, shared until clearInstance (logout, or the
 * workbench's "clear function cache" action). A registration is fetched from the server by code
 * on first request and kept, including the answer "no such code". The menu items (the whole menu
 * tree with each item's registration) are fetched once, on the first getMenuItemByFuncode, which
 * maps permitted function codes to their menu items plus every parent folder, so that the
 * workbench can build its menu tree from the result. Menu item codes grow by two characters per
 * level, the rule FuncPowerTreeFactory builds the tree with.
 */
package nc.ui.sm.power;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

public class FuncRegisterCacheAccessor {
	private static volatile FuncRegisterCacheAccessor _instance = null;

	/**
	 * 菜单编码每级的长度
	 */
	private static final int CODE_STEP = 2;

	/**
	 * 功能编码到注册信息；值为 null 表示服务端没有该功能
	 */
	private HashMap<String, FuncRegisterVO> hmFuncRegister = new HashMap<String, FuncRegisterVO>();

	/**
	 * 菜单编码到菜单项，首次需要时加载
	 */
	private HashMap<String, MenuItem> hmMenuItemByCode = null;

	/**
	 * 功能编码到挂有该功能的菜单项
	 */
	private HashMap<String, List<MenuItem>> hmMenuItemByFuncode = null;

	private FuncRegisterCacheAccessor() {

	}

	public static FuncRegisterCacheAccessor getInstance() {
		if (_instance == null) {
			synchronized (FuncRegisterCacheAccessor.class) {
				if (_instance == null) {
					_instance = new FuncRegisterCacheAccessor();
				}
			}
		}
		return _instance;
	}

	public static void clearInstance() {
		_instance = null;
	}

	private IFuncRegisterQueryService getQueryService() {
		return NCLocator.getInstance().lookup(
				IFuncRegisterQueryService.class);
	}

	/**
	 * 按功能编码取功能注册信息（不按用户权限过滤），没有该功能时返回 null。
	 */
	public synchronized FuncRegisterVO getFuncRegisterVOByFunCode(String funCode) {
		if (funCode == null) {
			return null;
		}
		if (!hmFuncRegister.containsKey(funCode)) {
			try {
				hmFuncRegister.put(funCode, getQueryService().queryFunctionByCode(funCode));
			} catch (BusinessException e) {
				// A failed query is not cached, so the next request asks the server again.
				Logger.error(e.getMessage(), e);
				return null;
			}
		}
		return hmFuncRegister.get(funCode);
	}

	/**
	 * 取功能编码对应的菜单项及其全部上级菜单项，按菜单编码排序。功能编码为 null 时返回空数组。
	 */
	public synchronized MenuItem[] getMenuItemByFuncode(String[] funcodes) {
		int count = funcodes == null ? 0 : funcodes.length;
		if (count == 0) {
			return new MenuItem[0];
		}
		loadMenuItems();
		TreeMap<String, MenuItem> result = new TreeMap<String, MenuItem>();
		for (int i = 0; i < count; i++) {
			List<MenuItem> items = hmMenuItemByFuncode.get(funcodes[i]);
			int size = items == null ? 0 : items.size();
			for (int j = 0; j < size; j++) {
				MenuItem item = items.get(j);
				String code = item.getMenuitemcode();
				result.put(code, item);
				// 加入各级上级菜单
				while (code.length() > CODE_STEP) {
					code = code.substring(0, code.length() - CODE_STEP);
					MenuItem parent = hmMenuItemByCode.get(code);
					if (parent != null) {
						result.put(code, parent);
					}
				}
			}
		}
		return result.values().toArray(new MenuItem[result.size()]);
	}

	private void loadMenuItems() {
		if (hmMenuItemByCode != null) {
			return;
		}
		MenuItem[] items = null;
		try {
			items = getQueryService().queryAllMenuItems();
		} catch (BusinessException e) {
			// Left unloaded, so the next request tries again; this one finds no items.
			Logger.error(e.getMessage(), e);
		}
		HashMap<String, MenuItem> byCode = new HashMap<String, MenuItem>();
		HashMap<String, List<MenuItem>> byFuncode = new HashMap<String, List<MenuItem>>();
		int count = items == null ? 0 : items.length;
		for (int i = 0; i < count; i++) {
			MenuItem item = items[i];
			if (item == null || item.getMenuitemcode() == null) {
				continue;
			}
			byCode.put(item.getMenuitemcode(), item);
			FuncRegisterVO frVO = item.getFunction();
			if (frVO != null && frVO.getFuncode() != null) {
				List<MenuItem> list = byFuncode.get(frVO.getFuncode());
				if (list == null) {
					list = new ArrayList<MenuItem>();
					byFuncode.put(frVO.getFuncode(), list);
				}
				list.add(item);
				hmFuncRegister.put(frVO.getFuncode(), frVO);
			}
		}
		hmMenuItemByFuncode = byFuncode;
		if (items != null) {
			hmMenuItemByCode = byCode;
		}
	}
}
