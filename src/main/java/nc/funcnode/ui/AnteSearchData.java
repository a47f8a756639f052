package nc.funcnode.ui;

import java.io.Serializable;

/**
 * 节点前查询条件缓存数据
 */
public class AnteSearchData implements Serializable {

	/**
	 * Serializable value object; both fields start as null until set.
	 */
	private static final long serialVersionUID = 1L;

	private String pk = null;

	private String funcode = null;

	/**
	 * @return Returns the pk.
	 */
	public String getPk() {
		return pk;
	}

	/**
	 * @param pk
	 *            The pk to set.
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * @return Returns the funcode.
	 */
	public String getFuncode() {
		return funcode;
	}

	/**
	 * @param funcode
	 *            The funcode to set.
	 */
	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

}
