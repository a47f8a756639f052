/* Stand-in for the platform's custom menu type entry (one <menuitem> of customMenu.xml); equal by type code. */
package nc.vo.sm.custommenu;

import java.io.Serializable;

public class CustomMenuItemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeCode;

	private String resId;

	private String defDisplayName;

	private String createItemClsName;

	private String doneItemclsName;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getDefDisplayName() {
		return defDisplayName;
	}

	public void setDefDisplayName(String defDisplayName) {
		this.defDisplayName = defDisplayName;
	}

	public String getCreateItemClsName() {
		return createItemClsName;
	}

	public void setCreateItemClsName(String createItemClsName) {
		this.createItemClsName = createItemClsName;
	}

	public String getDoneItemclsName() {
		return doneItemclsName;
	}

	public void setDoneItemclsName(String doneItemclsName) {
		this.doneItemclsName = doneItemclsName;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CustomMenuItemConfig
				&& java.util.Objects.equals(typeCode, ((CustomMenuItemConfig) o).typeCode);
	}

	@Override
	public int hashCode() {
		return typeCode == null ? 0 : typeCode.hashCode();
	}
}
