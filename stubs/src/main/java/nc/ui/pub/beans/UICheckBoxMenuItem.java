/* Stand-in for the platform's component bean library: the check box menu item bean, a JCheckBoxMenuItem. */
package nc.ui.pub.beans;

import javax.swing.JCheckBoxMenuItem;

public class UICheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public UICheckBoxMenuItem(String text) {
		super(text);
	}
}
