package nc.ui.pub;

import nc.ui.pub.beans.UICheckBoxMenuItem;
import nc.ui.pub.beans.UIPopupMenu;

/**
 * 下拉菜单中的复选菜单项，按钮对象属于复选组时使用。
 */
public class MenuCheckboxItem
	extends UICheckBoxMenuItem
	implements
		IMenuButtonTag
{

	private String m_internalTag = null;

	/**
	 * MenuCheckboxItem 构造子注解。
	 */
	public MenuCheckboxItem(String text) {
		super(text);
		// A random suffix keeps tags distinct when items have the same text.
		m_internalTag = text + String.valueOf(Math.random());
	}

	public String getInternalTag() {
		return m_internalTag;
	}

	/**
	 * 复选菜单项没有下拉菜单。
	 */
	public UIPopupMenu getPopupMenu() {
		return null;
	}
}
