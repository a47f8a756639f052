/* Stand-in for the platform's organisation record. */
package nc.vo.org;

import nc.vo.pub.ValueObject;

public class OrgVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_org;

	private String pk_group;

	private String code;

	private String name;

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPrimaryKey() {
		return pk_org;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OrgVO && pk_org != null && pk_org.equals(((OrgVO) o).pk_org);
	}

	@Override
	public int hashCode() {
		return pk_org == null ? 0 : pk_org.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
