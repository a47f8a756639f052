/*
 * Defines what a tabbed-pane tab renderer supplies: painting each tab's background and the tab
 * text colour.
 */
package nc.desktop.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

public interface IWorkbenchTabbedPaneTabRender {

	void paintTabBackground(Component comp, Graphics2D g2d, int x, int y, int width, int height,
			int tabIndex, boolean bSelected, boolean hasFocus);

	Color getForgroundColor();
}
