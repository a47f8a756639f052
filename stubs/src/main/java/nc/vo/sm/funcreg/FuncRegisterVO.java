/* Stand-in for the platform's function-node registration: code, name, node class and flags of one function node. */
package nc.vo.sm.funcreg;

import nc.vo.pub.ValueObject;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDateTime;

public class FuncRegisterVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String cfunid;

	private String funcode;

	private String fun_name;

	private String fun_desc;

	private String class_name;

	private String own_module;

	private int funtype;

	private UFBoolean isbuttonpower;

	private UFDateTime ts;

	private UFBoolean isenable;

	private Integer fun_property;

	private UFBoolean isfunctype;

	private String orgtypecode;

	private String pk_group;

	private String help_name;

	private String mdid;

	private String parent_id;

	private Integer dr;

	public String getCfunid() {
		return cfunid;
	}

	public void setCfunid(String cfunid) {
		this.cfunid = cfunid;
	}

	public String getFuncode() {
		return funcode;
	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public String getFun_name() {
		return fun_name;
	}

	public void setFun_name(String fun_name) {
		this.fun_name = fun_name;
	}

	public void setFun_desc(String fun_desc) {
		this.fun_desc = fun_desc;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getOwn_module() {
		return own_module;
	}

	public void setOwn_module(String own_module) {
		this.own_module = own_module;
	}

	public void setFuntype(int funtype) {
		this.funtype = funtype;
	}

	public void setIsbuttonpower(UFBoolean isbuttonpower) {
		this.isbuttonpower = isbuttonpower;
	}

	public void setTs(UFDateTime ts) {
		this.ts = ts;
	}

	public void setIsenable(UFBoolean isenable) {
		this.isenable = isenable;
	}

	public Integer getFun_property() {
		return fun_property;
	}

	public void setFun_property(Integer fun_property) {
		this.fun_property = fun_property;
	}

	public void setIsfunctype(UFBoolean isfunctype) {
		this.isfunctype = isfunctype;
	}

	public void setOrgtypecode(String orgtypecode) {
		this.orgtypecode = orgtypecode;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getHelp_name() {
		return help_name;
	}

	public void setHelp_name(String help_name) {
		this.help_name = help_name;
	}

	public void setMdid(String mdid) {
		this.mdid = mdid;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	@Override
	public String getPrimaryKey() {
		return cfunid;
	}

	@Override
	public String toString() {
		return funcode + " " + fun_name;
	}
}
