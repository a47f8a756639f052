/* Stand-in for the platform's menu item: a menu code and name, and the function node it opens (none for a folder). */
package nc.vo.sm.funcreg;

import nc.vo.pub.ValueObject;

public class MenuItem extends ValueObject {

	private static final long serialVersionUID = 1L;

	private String pk_menuitem;

	private String menuitemcode;

	private String menuitemname;

	private String resid;

	private String funcode;

	private FuncRegisterVO function;

	public void setPk_menuitem(String pk_menuitem) {
		this.pk_menuitem = pk_menuitem;
	}

	public String getMenuitemcode() {
		return menuitemcode;
	}

	public void setMenuitemcode(String menuitemcode) {
		this.menuitemcode = menuitemcode;
	}

	public String getMenuitemname() {
		return menuitemname;
	}

	public void setMenuitemname(String menuitemname) {
		this.menuitemname = menuitemname;
	}

	public String getResid() {
		return resid;
	}

	/** The function code; for an item without one, that of its function. */
	public String getFuncode() {
		return funcode == null && function != null ? function.getFuncode() : funcode;
	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public FuncRegisterVO getFunction() {
		return function;
	}

	public void setFunction(FuncRegisterVO function) {
		this.function = function;
	}

	@Override
	public String getPrimaryKey() {
		return pk_menuitem;
	}

	@Override
	public String toString() {
		return menuitemcode + " " + menuitemname;
	}
}
