/* Stand-in for the platform's component bean library: the menu bean, a JMenu. */
package nc.ui.pub.beans;

import javax.swing.JMenu;

public class UIMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public UIMenu() {
		super();
	}
}
