/*
 * Serializable holder for the data passed to a funclet at initialisation: an integer type code, an
 * optional descriptive comment and an arbitrary payload.
 */
package nc.funcnode.ui;

import java.io.Serializable;

/**
 * 
 *功能节点初始化数据类
 */
public class FuncletInitData implements Serializable {

	private static final long serialVersionUID = 1377429840901760650L;
	
	/**
	 * Remains -1 when the no-argument constructor is used and setInitType is never called.
	 */
	private int initType=-1;
    private String typeComment=null;
	/**
	 * Typed as Object, so serializing the holder only succeeds if the payload itself is
	 * serializable.
	 */
	private Object initData=null;

	public int getInitType() {
		return initType;
	}

	public void setInitType(int initType) {
		this.initType = initType;
	}

	public Object getInitData() {
		return initData;
	}

	public void setInitData(Object initData) {
		this.initData = initData;
	}

	public  String getTypeComment() {
		return typeComment;
	}

	public  void setTypeComment(String typeComment) {
		this.typeComment = typeComment;
	}

	/**
	 * 默认构造函数
	 */
	public FuncletInitData() {
    }
	
	public FuncletInitData(int initType, Object initData) {
		this.initType = initType;
        this.initData = initData;
	}

	public FuncletInitData(int initType,String typeComment, Object initData) {
		this.initType = initType;
		this.typeComment=typeComment;
        this.initData = initData;
	}

}
