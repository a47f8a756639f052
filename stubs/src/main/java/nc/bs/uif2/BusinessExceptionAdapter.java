/* Stand-in for the platform's UI framework adapter: carries a checked BusinessException through code that can only throw unchecked ones. */
package nc.bs.uif2;

import nc.vo.pub.BusinessException;

public class BusinessExceptionAdapter extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessExceptionAdapter(BusinessException e) {
		super(e.getMessage(), e);
	}
}
