/* Stand-in for the platform's business-centre (account) record; a map key and a combo item. */
package nc.bcmanage.vo;

import nc.vo.pub.ValueObject;

public class BusiCenterVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_busicenter;

	private String code;

	private String name;

	private String dataSourceName;

	public void setPk_busicenter(String pk_busicenter) {
		this.pk_busicenter = pk_busicenter;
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

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	@Override
	public String getPrimaryKey() {
		return pk_busicenter;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BusiCenterVO && code != null && code.equals(((BusiCenterVO) o).code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
