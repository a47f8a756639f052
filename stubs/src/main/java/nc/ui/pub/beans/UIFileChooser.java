/* Stand-in for the platform's component bean library: the file chooser bean, a JFileChooser. */
package nc.ui.pub.beans;

import javax.swing.JFileChooser;

public class UIFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public UIFileChooser() {
		super();
	}
}
