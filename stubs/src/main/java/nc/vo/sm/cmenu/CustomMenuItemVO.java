/* Stand-in for the platform's custom desktop item record: a user's icon of a configured type (e.g. a web link). */
package nc.vo.sm.cmenu;

import nc.vo.pub.ValueObject;

public class CustomMenuItemVO extends ValueObject implements IDesktopIconVO {

	private static final long serialVersionUID = 1L;

	private String itemid;

	private String userid;

	private String typecode;

	private String itemname;

	private String itemhint;

	private String command;

	private String iconpath;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTypecode() {
		return typecode;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemhint() {
		return itemhint;
	}

	public void setItemhint(String itemhint) {
		this.itemhint = itemhint;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	@Override
	public String getPrimaryKey() {
		return itemid;
	}

	public String getIconText() {
		return itemname;
	}

	public String getIconPath() {
		return iconpath;
	}

	public String getIconHint() {
		return itemhint;
	}

	public String getIconHandler() {
		return "item:" + itemid;
	}

	public String getIconType() {
		return "item:" + typecode;
	}
}
