/* Stand-in for the platform's node-opening service: the server-side model of a function node and the UI-API configuration. */
package nc.funcnode.bs;

import nc.login.vo.AttachedProps;
import nc.vo.pub.BusinessException;

public interface IOpenNodeRCService {

	/** request holds the FuncRegisterVO, the user type and "dsName", "userID", "userCode", "userName", "sessionID", "pkGroup". */
	FuncletModel queryFuncletModel(AttachedProps request) throws BusinessException;

	FuncletUIAPIConfig getFuncletUIapConfig() throws BusinessException;
}
