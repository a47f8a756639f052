/* Stand-in for the platform's organisation service: saves a user's default main organisation of one organisation type. */
package nc.itf.org.orgmodel;

import nc.vo.org.OrgVO;
import nc.vo.pub.BusinessException;

public interface IUserMainOrgManageService {

	void save(OrgVO defaultOrg, String cuserid, String pkOrgType, String pkGroup) throws BusinessException;
}
