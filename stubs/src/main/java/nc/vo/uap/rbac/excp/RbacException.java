/* Stand-in for the platform's access-control exception. */
package nc.vo.uap.rbac.excp;

import nc.vo.pub.BusinessException;

public class RbacException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public RbacException(String message) {
		super(message);
	}
}
