/*
 * Package-private, so only types in nc.ui.pub can implement it.
 */
package nc.ui.pub;

import nc.ui.pub.beans.UIPopupMenu;

interface IMenuButtonTag {

	public String getInternalTag();

	public UIPopupMenu getPopupMenu();

}
