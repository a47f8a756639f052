/* Stand-in for the platform's component bean library: the separator bean that button bars skip when laying out, a JSeparator. */
package nc.ui.pub.beans;

import javax.swing.JSeparator;

public class UISeparator extends JSeparator {

	private static final long serialVersionUID = 1L;

	public UISeparator() {
		super(VERTICAL);
	}
}
