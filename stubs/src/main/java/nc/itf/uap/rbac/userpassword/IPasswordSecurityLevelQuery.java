/* Stand-in for the platform's password-level query: the security levels kept on the server. */
package nc.itf.uap.rbac.userpassword;

import nc.vo.pub.BusinessException;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public interface IPasswordSecurityLevelQuery {

	/** The level with this code; the default level for an empty code; throws for an unknown code. */
	PasswordSecurityLevelVO getPWDLV(String levelCode) throws BusinessException;
}
