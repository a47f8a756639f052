/* Stand-in for the platform's module (product) record. */
package nc.vo.sm.funcreg;

import nc.vo.pub.ValueObject;

public class ModuleVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String moduleid;

	private String systypecode;

	private String systypename;

	private String resid;

	private String parentcode;

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public void setSystypecode(String systypecode) {
		this.systypecode = systypecode;
	}

	public String getSystypename() {
		return systypename;
	}

	public void setSystypename(String systypename) {
		this.systypename = systypename;
	}

	public String getResid() {
		return resid;
	}

	public void setParentcode(String parentcode) {
		this.parentcode = parentcode;
	}

	@Override
	public String getPrimaryKey() {
		return moduleid;
	}
}
