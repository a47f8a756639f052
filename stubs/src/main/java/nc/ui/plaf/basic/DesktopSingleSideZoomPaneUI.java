/* Stand-in for the platform's look-and-feel library: the workbench's zoom-pane UI: a light bar with an arrow showing which way a click folds the pane. */
package nc.ui.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class DesktopSingleSideZoomPaneUI extends BasicSingleSideZoomPaneUI {

	@Override
	protected void paintBar(Graphics g) {
		JComponent bar = getBarPanel();
		int w = bar.getWidth(), h = bar.getHeight();
		g.setColor(new Color(0xE4EAF2));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0xB8C4D4));
		if (isHorizontal()) {
			g.drawLine(0, 0, 0, h);
			g.drawLine(w - 1, 0, w - 1, h);
		} else {
			g.drawLine(0, 0, w, 0);
			g.drawLine(0, h - 1, w, h - 1);
		}
		// the arrow points where the content goes when the bar is clicked
		int side = zoomPane.getSide();
		boolean folded = getZoomSize() == 0;
		boolean towardsRightOrDown = (side == SwingConstants.LEFT || side == SwingConstants.TOP) != folded;
		int cx = w / 2, cy = h / 2, s = Math.max(1, Math.min(Math.min(w, h) / 2, 3));
		g.setColor(Color.DARK_GRAY);
		if (isHorizontal()) {
			int d = towardsRightOrDown ? s : -s;
			g.fillPolygon(new int[] { cx - d, cx - d, cx + d }, new int[] { cy - 2 * s, cy + 2 * s, cy }, 3);
		} else {
			int d = towardsRightOrDown ? s : -s;
			g.fillPolygon(new int[] { cx - 2 * s, cx + 2 * s, cx }, new int[] { cy - d, cy - d, cy + d }, 3);
		}
	}
}
