/* Stand-in for the platform's workflow messages: the bill (id and type) a message or quick-start command links to. */
package nc.ui.pub.msg;

import java.io.Serializable;

import nc.ui.pub.linkoperate.ILinkApproveData;
import nc.ui.pub.linkoperate.ILinkMaintainData;
import nc.ui.pub.linkoperate.ILinkQueryData;

public class PfLinkData implements ILinkApproveData, ILinkQueryData, ILinkMaintainData, Serializable {

	private static final long serialVersionUID = 1L;

	private String billID;

	private String billType;

	public String getBillID() {
		return billID;
	}

	public void setBillID(String billID) {
		this.billID = billID;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}
}
