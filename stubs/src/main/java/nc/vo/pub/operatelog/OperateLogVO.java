/* Stand-in for the platform's operation-log record: who did what (login, logoff, button) where and when. */
package nc.vo.pub.operatelog;

import nc.vo.pub.ValueObject;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;

public class OperateLogVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_operatelog;

	private int type;

	private String device;

	private String logintype;

	private String buttonname;

	private String buttoncode;

	private String buttonresdir;

	private String buttonresid;

	private String pk_funcnode;

	private String funccode;

	private String funcname;

	private String ip;

	private UFDate logdate;

	private UFTime logtime;

	private UFDate logoffdate;

	private UFTime logofftime;

	private String pk_group;

	private String pk_user;

	private String user_name;

	private int usertype;

	public String getPk_operatelog() {
		return pk_operatelog;
	}

	public void setPk_operatelog(String pk_operatelog) {
		this.pk_operatelog = pk_operatelog;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public void setButtonname(String buttonname) {
		this.buttonname = buttonname;
	}

	public String getButtoncode() {
		return buttoncode;
	}

	public void setButtoncode(String buttoncode) {
		this.buttoncode = buttoncode;
	}

	public void setButtonresdir(String buttonresdir) {
		this.buttonresdir = buttonresdir;
	}

	public void setButtonresid(String buttonresid) {
		this.buttonresid = buttonresid;
	}

	public void setPk_funcnode(String pk_funcnode) {
		this.pk_funcnode = pk_funcnode;
	}

	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLogdate(UFDate logdate) {
		this.logdate = logdate;
	}

	public void setLogtime(UFTime logtime) {
		this.logtime = logtime;
	}

	public UFDate getLogoffdate() {
		return logoffdate;
	}

	public void setLogoffdate(UFDate logoffdate) {
		this.logoffdate = logoffdate;
	}

	public void setLogofftime(UFTime logofftime) {
		this.logofftime = logofftime;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	@Override
	public String getPrimaryKey() {
		return pk_operatelog;
	}
}
