/* Stand-in for the platform's component bean library: the list bean, a JList. */
package nc.ui.pub.beans;

import javax.swing.JList;

public class UIList extends JList<Object> {

	private static final long serialVersionUID = 1L;

	public UIList() {
		super();
	}
}
