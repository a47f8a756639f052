/* Stand-in for the platform's component bean library: the menu item bean, a JMenuItem. */
package nc.ui.pub.beans;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class UIMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public UIMenuItem() {
		super();
	}

	public UIMenuItem(String text) {
		super(text);
	}

	public UIMenuItem(String text, Icon icon) {
		super(text, icon);
	}
}
