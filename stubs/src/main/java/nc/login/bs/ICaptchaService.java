/* Stand-in for the platform's captcha service of password recovery. */
package nc.login.bs;

import nc.vo.pub.BusinessException;

public interface ICaptchaService {

	/** Makes and remembers a new code for the user; null or "" on failure. */
	String getCaptcha(String userCode) throws BusinessException;

	/** key = userCode + "_" + code; 0: right, 1: wrong, 2: expired. */
	int checkCaptcha(String key) throws BusinessException;
}
