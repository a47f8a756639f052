/* Stand-in for the platform's bill-code rule head: code, name and date format of one numbering rule. */
package nc.pub.billcode.vo;

import nc.vo.pub.ValueObject;

public class BillCodeBaseVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_BillCodeBase;

	private String rulecode;

	private String rulename;

	private String format;

	private String nbcrcode;

	private String pk_group;

	public String getPk_BillCodeBase() {
		return pk_BillCodeBase;
	}

	public void setPk_BillCodeBase(String pk_BillCodeBase) {
		this.pk_BillCodeBase = pk_BillCodeBase;
	}

	public String getRulecode() {
		return rulecode;
	}

	public void setRulecode(String rulecode) {
		this.rulecode = rulecode;
	}

	public String getRulename() {
		return rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setNbcrcode(String nbcrcode) {
		this.nbcrcode = nbcrcode;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	@Override
	public String getPrimaryKey() {
		return pk_BillCodeBase;
	}
}
