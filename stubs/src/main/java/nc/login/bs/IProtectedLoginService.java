/* Stand-in for the platform's re-login service: issues a one-time identity token for the logged-in user. */
package nc.login.bs;

import nc.vo.pub.BusinessException;

public interface IProtectedLoginService {

	LoginToken getIDToken() throws BusinessException;
}
