/* Stand-in for the platform's organisation service: the organisations a user may work in and the user's default main organisation of one organisation type. */
package nc.itf.org.orgmodel;

import nc.vo.org.OrgVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.pub.BusinessException;

public interface IUserMainOrgManageService {

	void save(OrgVO defaultOrg, String cuserid, String pkOrgType, String pkGroup) throws BusinessException;

	/** The organisations of a type in a group that the user may work in. */
	OrgVO[] queryUserOrgs(String cuserid, String pkOrgType, String pkGroup) throws BusinessException;

	/** The user's default main organisation of a type in a group, or null. */
	OrgVO queryMainOrg(String cuserid, String pkOrgType, String pkGroup) throws BusinessException;

	OrgTypeVO queryOrgType(String pkOrgType) throws BusinessException;
}
