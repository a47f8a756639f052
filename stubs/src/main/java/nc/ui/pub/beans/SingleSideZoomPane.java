/* Stand-in for the platform's component bean library: a side panel whose content keeps a set size, with a bar along one side that its UI paints and uses to zoom it. */
package nc.ui.pub.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import nc.ui.plaf.basic.BasicSingleSideZoomPaneUI;

/**
 * side (SwingConstants.TOP, LEFT, BOTTOM or RIGHT) is the side the bar is on, the one facing the
 * rest of the window. The content (every child but the bar component) fills the pane beside the
 * bar; its width (LEFT/RIGHT) or height (TOP/BOTTOM) is that of the real bounds. The UI gives the
 * bar component with setBarComponent, or paints in getBarBounds(); it changes the size with
 * setRealBounds.
 */
public class SingleSideZoomPane extends JComponent {

	private static final long serialVersionUID = 1L;

	private final int side;

	private int barSize = 5;

	private Rectangle realBounds = new Rectangle();

	private Component barComponent = null;

	public SingleSideZoomPane(int side) {
		this.side = side;
		setLayout(new ZoomLayout());
	}

	public void setUI(BasicSingleSideZoomPaneUI ui) {
		super.setUI(ui);
	}

	public int getSide() {
		return side;
	}

	public void setBarSize(int barSize) {
		this.barSize = barSize;
		revalidate();
		repaint();
	}

	/** The content's bounds when shown: x, y and the width or height along the zoom direction. */
	public Rectangle getRealBounds() {
		return new Rectangle(realBounds);
	}

	public void setRealBounds(int x, int y, int width, int height) {
		realBounds = new Rectangle(x, y, width, height);
		revalidate();
		repaint();
	}

	/** Puts the UI's bar component in place of the previous one. */
	public void setBarComponent(Component bar) {
		if (barComponent != null)
			remove(barComponent);
		barComponent = bar;
		if (bar != null)
			add(bar);
		revalidate();
	}

	private boolean isHorizontal() {
		return side == SwingConstants.LEFT || side == SwingConstants.RIGHT;
	}

	/** Where the bar lies in the pane. */
	public Rectangle getBarBounds() {
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right;
		int h = getHeight() - in.top - in.bottom;
		switch (side) {
		case SwingConstants.LEFT:
			return new Rectangle(in.left, in.top, barSize, h);
		case SwingConstants.RIGHT:
			return new Rectangle(in.left + w - barSize, in.top, barSize, h);
		case SwingConstants.BOTTOM:
			return new Rectangle(in.left, in.top + h - barSize, w, barSize);
		default:
			return new Rectangle(in.left, in.top, w, barSize);
		}
	}

	private class ZoomLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension content = new Dimension();
			for (Component c : getComponents()) {
				if (c != barComponent && c.isVisible()) {
					Dimension d = c.getPreferredSize();
					content.width = Math.max(content.width, d.width);
					content.height = Math.max(content.height, d.height);
				}
			}
			Insets in = getInsets();
			if (isHorizontal())
				return new Dimension(realBounds.width + barSize + in.left + in.right, content.height + in.top + in.bottom);
			return new Dimension(content.width + in.left + in.right, realBounds.height + barSize + in.top + in.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			Insets in = getInsets();
			return new Dimension(barSize + in.left + in.right, barSize + in.top + in.bottom);
		}

		public void layoutContainer(Container parent) {
			Rectangle bar = getBarBounds();
			Insets in = getInsets();
			Rectangle content = new Rectangle(in.left, in.top, getWidth() - in.left - in.right,
					getHeight() - in.top - in.bottom);
			if (isHorizontal()) {
				content.width -= barSize;
				if (side == SwingConstants.LEFT)
					content.x += barSize;
			} else {
				content.height -= barSize;
				if (side != SwingConstants.BOTTOM)
					content.y += barSize;
			}
			for (Component c : getComponents())
				c.setBounds(c == barComponent ? bar : content);
		}
	}
}
