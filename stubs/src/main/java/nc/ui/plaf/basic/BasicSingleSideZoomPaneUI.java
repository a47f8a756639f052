/* Stand-in for the platform's look-and-feel library: the UI of SingleSideZoomPane: a bar that is dragged to resize the pane and, when auto zoom is on, clicked to fold it away or back. */
package nc.ui.plaf.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import nc.ui.pub.beans.SingleSideZoomPane;

public class BasicSingleSideZoomPaneUI extends ComponentUI {

	protected SingleSideZoomPane zoomPane;

	private JComponent barPanel;

	/** Size along the zoom direction before the pane was folded away. */
	private int unfoldedSize = 0;

	public static ComponentUI createUI(JComponent c) {
		return new BasicSingleSideZoomPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		zoomPane = (SingleSideZoomPane) c;
		getBarPanel().setCursor(Cursor.getPredefinedCursor(isHorizontal() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
		zoomPane.setBarComponent(getBarPanel());
	}

	@Override
	public void uninstallUI(JComponent c) {
		zoomPane.setBarComponent(null);
		zoomPane = null;
	}

	protected boolean isHorizontal() {
		int side = zoomPane.getSide();
		return side == SwingConstants.LEFT || side == SwingConstants.RIGHT;
	}

	protected JComponent getBarPanel() {
		if (barPanel == null) {
			barPanel = new JComponent() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void paintComponent(Graphics g) {
					paintBar(g);
				}
			};
			BarHandler handler = new BarHandler();
			barPanel.addMouseListener(handler);
			barPanel.addMouseMotionListener(handler);
		}
		return barPanel;
	}

	/** Paints the bar (in its own coordinates). */
	protected void paintBar(Graphics g) {
		JComponent bar = getBarPanel();
		Color bg = zoomPane.getBackground() != null ? zoomPane.getBackground() : Color.LIGHT_GRAY;
		g.setColor(bg.darker());
		g.fillRect(0, 0, bar.getWidth(), bar.getHeight());
	}

	/** Whether a click on the bar folds the pane away and back. */
	protected boolean canAutoZoom() {
		return true;
	}

	/** The pane's size along the zoom direction. */
	protected int getZoomSize() {
		Rectangle r = zoomPane.getRealBounds();
		return isHorizontal() ? r.width : r.height;
	}

	protected void setZoomSize(int size) {
		Rectangle r = zoomPane.getRealBounds();
		if (isHorizontal()) {
			zoomPane.setRealBounds(r.x, r.y, Math.max(0, size), r.height);
		} else {
			zoomPane.setRealBounds(r.x, r.y, r.width, Math.max(0, size));
		}
	}

	/** Folds the pane away, or unfolds it to its former size. */
	protected void zoom() {
		int size = getZoomSize();
		if (size > 0) {
			unfoldedSize = size;
			setZoomSize(0);
		} else {
			setZoomSize(unfoldedSize);
		}
	}

	private class BarHandler extends MouseAdapter {

		private int pressPos;

		private int pressSize;

		private boolean dragged;

		private int pos(MouseEvent e) {
			java.awt.Point p = e.getPoint();
			SwingUtilities.convertPointToScreen(p, e.getComponent());
			return isHorizontal() ? p.x : p.y;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			pressPos = pos(e);
			pressSize = getZoomSize();
			dragged = false;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int delta = pos(e) - pressPos;
			int side = zoomPane.getSide();
			// the bar faces the rest of the window: moving it away from the content enlarges the pane
			if (side == SwingConstants.LEFT || side == SwingConstants.TOP) {
				delta = -delta;
			}
			dragged = true;
			setZoomSize(pressSize + delta);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (!dragged && canAutoZoom() && SwingUtilities.isLeftMouseButton(e)) {
				zoom();
			}
		}
	}
}
