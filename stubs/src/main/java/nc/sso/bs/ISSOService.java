/* Stand-in for the platform's single-sign-on service: what an SSO key was registered for. */
package nc.sso.bs;

import nc.sso.vo.SSORegInfo;
import nc.vo.pub.BusinessException;

public interface ISSOService {

	/** null when the key is unknown or has expired. */
	SSORegInfo fetchSSORegInfo(String ssoKey) throws BusinessException;
}
