/* Stand-in for the platform's group (top-level organisation) record. */
package nc.vo.org;

import nc.vo.pub.ValueObject;

public class GroupVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_group;

	private String code;

	private String name;

	private String name2;

	private String name3;

	private String name4;

	private String name5;

	private String name6;

	private String groupno;

	private String ncindustry;

	public String getPk_group() {
		return pk_group;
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

	public String getName2() {
		return name2;
	}

	public String getName3() {
		return name3;
	}

	public String getName4() {
		return name4;
	}

	public String getName5() {
		return name5;
	}

	public String getName6() {
		return name6;
	}

	public String getGroupno() {
		return groupno;
	}

	public void setGroupno(String groupno) {
		this.groupno = groupno;
	}

	public String getNcindustry() {
		return ncindustry;
	}

	public void setNcindustry(String ncindustry) {
		this.ncindustry = ncindustry;
	}

	@Override
	public String getPrimaryKey() {
		return pk_group;
	}

	@Override
	public String toString() {
		return code + " " + name;
	}
}
