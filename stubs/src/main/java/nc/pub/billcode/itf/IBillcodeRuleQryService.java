/* Stand-in for the platform's bill-code rule query service. */
package nc.pub.billcode.itf;

import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.vo.pub.BusinessException;

public interface IBillcodeRuleQryService {

	/** The rules of a bill type the group may use; pkOrg null means any organisation. */
	BillCodeBaseVO[] getAllGroupCanUseBaseVO(String nbcrcode, String pkGroup, String pkOrg) throws BusinessException;

	BillCodeElemVO[] qryElemsByPkbase(String pkBillCodeBase) throws BusinessException;
}
