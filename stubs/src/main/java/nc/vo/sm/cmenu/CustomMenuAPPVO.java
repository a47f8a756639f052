/* Stand-in for the platform's desktop application record: an icon that runs a client action class. */
package nc.vo.sm.cmenu;

import nc.vo.pub.ValueObject;

public class CustomMenuAPPVO extends ValueObject implements IDesktopIconVO {

	private static final long serialVersionUID = 1L;

	private String pk_app;

	private String detailPrimaryKey;

	private String actionClsName;

	private String iconText;

	private String iconPath;

	private String iconHint;

	public String getPk_app() {
		return pk_app;
	}

	public void setPk_app(String pk_app) {
		this.pk_app = pk_app;
	}

	public String getDetailPrimaryKey() {
		return detailPrimaryKey;
	}

	public void setDetailPrimaryKey(String detailPrimaryKey) {
		this.detailPrimaryKey = detailPrimaryKey;
	}

	public String getActionClsName() {
		return actionClsName;
	}

	public void setActionClsName(String actionClsName) {
		this.actionClsName = actionClsName;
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

	public String getIconHint() {
		return iconHint;
	}

	public void setIconHint(String iconHint) {
		this.iconHint = iconHint;
	}

	@Override
	public String getPrimaryKey() {
		return pk_app;
	}

	public String getIconHandler() {
		return "app:" + pk_app;
	}

	public String getIconType() {
		return "app";
	}
}
