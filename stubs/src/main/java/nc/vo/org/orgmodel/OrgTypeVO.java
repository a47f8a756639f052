/* Stand-in for the platform's organisation-type record. */
package nc.vo.org.orgmodel;

import nc.vo.pub.ValueObject;

public class OrgTypeVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_orgtype;

	private String code;

	private String displayname;

	public void setPk_orgtype(String pk_orgtype) {
		this.pk_orgtype = pk_orgtype;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	@Override
	public String getPrimaryKey() {
		return pk_orgtype;
	}
}
