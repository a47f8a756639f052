/* Stand-in for the desktop-icon library: how a DesktopPane places its icons (columns top to bottom, or one row). */
package com.dl.desktop;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

public enum DesktopPaneLayoutPolicy {

	/** Icons fill a column top to bottom, then the next column to the right; all columns are equally wide. */
	POLICY_VERTICAL_ALIGN {
		@Override
		Dimension layout(DesktopPane pane, int height, boolean apply) {
			Insets in = pane.getInsets();
			Component[] comps = pane.getComponents();
			int colW = 0;
			for (Component c : comps) {
				colW = Math.max(colW, c.getPreferredSize().width);
			}
			int x = in.left, y = in.top, right = in.left, bottom = in.top;
			for (Component c : comps) {
				Dimension d = c.getPreferredSize();
				if (y > in.top && height > 0 && y + d.height > height - in.bottom) {
					x += colW + gap(c);
					y = in.top;
				}
				if (apply) {
					c.setBounds(x, y, colW, d.height);
				}
				right = x + colW;
				bottom = Math.max(bottom, y + d.height);
				y += d.height + V_GAP;
			}
			return new Dimension(right + in.right, bottom + in.bottom);
		}
	},

	/** Icons side by side in one row. */
	POLICY_SINGLE_LINE {
		@Override
		Dimension layout(DesktopPane pane, int height, boolean apply) {
			Insets in = pane.getInsets();
			int x = in.left, right = in.left, bottom = in.top;
			for (Component c : pane.getComponents()) {
				Dimension d = c.getPreferredSize();
				if (apply) {
					c.setBounds(x, in.top, d.width, d.height);
				}
				right = x + d.width;
				bottom = Math.max(bottom, in.top + d.height);
				x += d.width + gap(c);
			}
			return new Dimension(right + in.right, bottom + in.bottom);
		}
	};

	static final int V_GAP = 10;

	private static int gap(Component c) {
		return c instanceof DesktopIcon ? ((DesktopIcon) c).leftRightGap : V_GAP;
	}

	/**
	 * Places (when apply) the pane's children within the given height (0: no limit) and returns the
	 * size they need.
	 */
	abstract Dimension layout(DesktopPane pane, int height, boolean apply);
}
