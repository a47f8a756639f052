/* Stand-in for the platform's component bean library: the applet bean that hosts a frame panel, a JApplet. */
package nc.ui.pub.beans;

import javax.swing.JApplet;

@SuppressWarnings("removal")
public class UIApplet extends JApplet {

	private static final long serialVersionUID = 1L;

	public UIApplet() {
		super();
	}
}
