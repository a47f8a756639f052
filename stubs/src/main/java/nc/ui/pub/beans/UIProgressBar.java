/* Stand-in for the platform's component bean library: the progress bar bean, a JProgressBar. */
package nc.ui.pub.beans;

import javax.swing.JProgressBar;

public class UIProgressBar extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public UIProgressBar() {
		super();
	}
}
