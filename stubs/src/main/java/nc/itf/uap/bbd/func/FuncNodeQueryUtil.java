/* Stand-in for the platform's client-side function query helper: modules by id, asked from the server once each and then cached. */
package nc.itf.uap.bbd.func;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.ModuleVO;

public class FuncNodeQueryUtil {

	private static final FuncNodeQueryUtil instance = new FuncNodeQueryUtil();

	/** Answers already received; a module the server doesn't know is kept as a miss. */
	private final Map<String, ModuleVO> modules = new ConcurrentHashMap<String, ModuleVO>();

	private final Map<String, Boolean> misses = new ConcurrentHashMap<String, Boolean>();

	private FuncNodeQueryUtil() {
	}

	public static FuncNodeQueryUtil getInstance() {
		return instance;
	}

	public ModuleVO getModuleById(String moduleId) {
		if (moduleId == null) {
			return null;
		}
		ModuleVO module = modules.get(moduleId);
		if (module != null || misses.containsKey(moduleId)) {
			return module;
		}
		try {
			module = NCLocator.getInstance().lookup(IFuncRegisterQueryService.class).queryModuleById(moduleId);
		} catch (BusinessException e) {
			// not cached: the next request asks again
			Logger.error(e.getMessage(), e);
			return null;
		}
		if (module == null) {
			misses.put(moduleId, Boolean.TRUE);
		} else {
			modules.put(moduleId, module);
		}
		return module;
	}
}
