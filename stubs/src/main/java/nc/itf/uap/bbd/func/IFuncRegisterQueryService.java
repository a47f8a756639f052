/* Stand-in for the platform's function-registration query service: function nodes, menu items and modules. */
package nc.itf.uap.bbd.func;

import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;
import nc.vo.sm.funcreg.ModuleVO;

public interface IFuncRegisterQueryService {

	FuncRegisterVO queryFunctionByCode(String funcode) throws BusinessException;

	MenuItem[] queryAllMenuItems() throws BusinessException;

	/** The module with this id (module code), or null. */
	ModuleVO queryModuleById(String moduleId) throws BusinessException;
}
