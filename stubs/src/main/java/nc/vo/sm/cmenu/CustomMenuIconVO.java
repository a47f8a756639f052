/* Stand-in for the platform's icon-library record: an icon image and its key. */
package nc.vo.sm.cmenu;

import nc.vo.pub.ValueObject;

public class CustomMenuIconVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String cIconID;

	private byte[] icon;

	public String getCIconID() {
		return cIconID;
	}

	public void setCIconID(String cIconID) {
		this.cIconID = cIconID;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	@Override
	public String getPrimaryKey() {
		return cIconID;
	}

	public CustomMenuIconVO() {
	}

	public CustomMenuIconVO(String iconID) {
		this.cIconID = iconID;
	}
}
