/* Stand-in for the platform's saved query scheme of a function node: the init data a shortcut link opens the node with. */
package nc.desktop.vo;

import java.io.Serializable;

public class QuerySchemeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String funcode;

	private int initType;

	private String typeComment;

	private Object initData;

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public int getInitType() {
		return initType;
	}

	public void setInitType(int initType) {
		this.initType = initType;
	}

	public String getTypeComment() {
		return typeComment;
	}

	public void setTypeComment(String typeComment) {
		this.typeComment = typeComment;
	}

	public Object getInitData() {
		return initData;
	}

	public void setInitData(Object initData) {
		this.initData = initData;
	}
}
