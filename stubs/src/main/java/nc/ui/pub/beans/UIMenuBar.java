/* Stand-in for the platform's component bean library: the menu bar bean, a JMenuBar. */
package nc.ui.pub.beans;

import javax.swing.JMenuBar;

public class UIMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	public UIMenuBar() {
		super();
	}
}
