/* Stand-in for the platform's system-operation log record: who did what on which node, and when. */
package nc.sysoperlog.pub;

import java.io.Serializable;

public class SysOperLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cuserid;

	private String operation;

	private long operTime;

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOperTime(long operTime) {
		this.operTime = operTime;
	}
}
