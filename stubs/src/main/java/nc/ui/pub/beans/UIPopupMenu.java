/* Stand-in for the platform's component bean library: the popup menu bean, a JPopupMenu. */
package nc.ui.pub.beans;

import javax.swing.JPopupMenu;

public class UIPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public UIPopupMenu() {
		super();
	}
}
