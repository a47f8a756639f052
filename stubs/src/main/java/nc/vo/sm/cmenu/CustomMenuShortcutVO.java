/* Stand-in for the platform's desktop shortcut record: a user's icon that opens a function node. */
package nc.vo.sm.cmenu;

import nc.vo.pub.ValueObject;

public class CustomMenuShortcutVO extends ValueObject implements IDesktopIconVO {

	private static final long serialVersionUID = 1L;

	private String cCustomMenuShortcutID;

	private String userId;

	private String funcId;

	private String iconText;

	private String iconPath;

	public String getCCustomMenuShortcutID() {
		return cCustomMenuShortcutID;
	}

	public void setCCustomMenuShortcutID(String cCustomMenuShortcutID) {
		this.cCustomMenuShortcutID = cCustomMenuShortcutID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	@Override
	public String getPrimaryKey() {
		return cCustomMenuShortcutID;
	}

	public String getIconHint() {
		return iconText;
	}

	public String getIconHandler() {
		return "shortcut:" + cCustomMenuShortcutID;
	}

	public String getIconType() {
		return "shortcut";
	}
}
