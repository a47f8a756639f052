/* Stand-in for the platform's bill-code rule element: type 0 literal, 1 entity value, 2 date, 3 serial number, 4 string value. */
package nc.pub.billcode.vo;

import nc.vo.pub.ValueObject;

public class BillCodeElemVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_BillCodeElem;

	private String pk_BillCodeBase;

	private int elemtype;

	private String elemvalue;

	private int elemlenth;

	public void setPk_BillCodeElem(String pk_BillCodeElem) {
		this.pk_BillCodeElem = pk_BillCodeElem;
	}

	public void setPk_BillCodeBase(String pk_BillCodeBase) {
		this.pk_BillCodeBase = pk_BillCodeBase;
	}

	public int getElemtype() {
		return elemtype;
	}

	public void setElemtype(int elemtype) {
		this.elemtype = elemtype;
	}

	public String getElemvalue() {
		return elemvalue;
	}

	public void setElemvalue(String elemvalue) {
		this.elemvalue = elemvalue;
	}

	public int getElemlenth() {
		return elemlenth;
	}

	public void setElemlenth(int elemlenth) {
		this.elemlenth = elemlenth;
	}


	@Override
	public String getPrimaryKey() {
		return pk_BillCodeElem;
	}
}
