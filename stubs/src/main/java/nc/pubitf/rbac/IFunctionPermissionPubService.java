/* Stand-in for the platform's function-permission service: a user's permission profile. */
package nc.pubitf.rbac;

import nc.vo.pub.BusinessException;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;

public interface IFunctionPermissionPubService {

	/** pkGroup null means the user's current group. */
	IFunctionPermProfile getFunctionPermProfile(String cuserid, String pkGroup) throws BusinessException;
}
