/* Stand-in for the platform's node-extension configuration service. */
package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;
import nc.vo.sf.menuext.FuncMenuExtConfigInfo;
import nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo;

public interface IFuncMenuExtService {

	FuncMenuExtConfigInfo getFuncMenuExtConfigInfo() throws BusinessException;

	FuncNodeApiInterfaceConfigInfo getFuncNodeApiInterfaceConfigInfo() throws BusinessException;
}
