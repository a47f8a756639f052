/*
 * Lays out status-bar parts in one row, ordered by an Integer constraint and packed from the right
 * edge leftwards. Each part gets its preferred width, raised to its minimum if needed, with hgap
 * between parts. The part with the lowest index instead stretches to fill whatever width is left
 * on the left. Parts are centered vertically, and a JComponent whose "matchHeight" client property
 * is "true" is stretched to the full parent height.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

class StatusBarLayout implements LayoutManager2 {
	private int hgap = 1;

	public StatusBarLayout(int hgap) {
		this.hgap = hgap;
	}

	/**
	 * Maps each laid-out component to its order index; only components placed here are ever
	 * positioned.
	 */
	private Map<Component, Integer> compIndexMap = new HashMap<Component, Integer>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Components added without an Integer constraint are not recorded and therefore never
		// receive bounds.
		if (constraints instanceof Integer) {
			Integer intValue = (Integer) constraints;
			compIndexMap.put(comp, intValue);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		if (compIndexMap.containsKey(comp)) {
			compIndexMap.remove(comp);
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {

	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets inset = parent.getInsets();
			int w = 0;
			int h = 0;
			int n = 0;
			for (Component comp : compIndexMap.keySet()) {
				if (comp.isVisible()) {
					Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
					w += d.width;
					h = Math.max(h, d.height);
					n++;
				}
			}
			if (n > 1) {
				w += (n - 1) * hgap;
			}
			return new Dimension(w + inset.left + inset.right, h + inset.top + inset.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		// Holds the AWT tree lock, as layout code does, while reading sizes and setting bounds.
		synchronized (parent.getTreeLock()) {
			Insets inset = parent.getInsets();
			Dimension dim = parent.getSize();
			// Sorted ascending by index, then walked from the last entry, which becomes the
			// rightmost part.
			Component[] comps = compIndexMap.keySet().toArray(new Component[0]);
			Arrays.sort(comps, new Comparator<Component>() {
				@Override
				public int compare(Component o1, Component o2) {
					Integer i1 = compIndexMap.get(o1);
					Integer i2 = compIndexMap.get(o2);
					return i1 - i2;
				}
			});
			int count = comps.length;
			// x is the right edge still free; each part is placed immediately to its left.
			int x = dim.width - inset.right;
			for (int i = count - 1; i >= 0; i--) {
				Component comp = comps[i];
				if (comp.isVisible()) {
					Dimension comDim = comp.getPreferredSize();
					Dimension minDim = comp.getMinimumSize();
					// A preferred width below the minimum is raised to the minimum.
					if (minDim != null && comDim.width < minDim.width) {
						comDim.width = minDim.width;
					}
					int w = comDim.width;
					// Example: width 500, zero insets, hgap 1, two parts with the second 100 wide.
					// The second lands at x 400, and the first gets 400-0-1=399 starting at 0. The
					// width is clamped to 0 when no space is left.
					if (i == 0) {
						w = ((x - inset.left - hgap) > 0) ? x - inset.left - hgap : 0;
						x = inset.left;
					} else {
						// hgap is subtracted for every part except the last-indexed one, which
						// sits flush against the right inset.
						x -= comDim.width;
						if (i < count - 1)
							x -= hgap;
					}
					boolean matchHeight = false;
					if (comp instanceof JComponent) {
						// Any property value whose text equals "true", ignoring case, enables
						// full-height stretching.
						Object isMatchHeight = ((JComponent) comp).getClientProperty("matchHeight");
						matchHeight = isMatchHeight == null ? false : "true".equalsIgnoreCase(isMatchHeight.toString());
					}
					int h = matchHeight ? dim.height : comDim.height;
					// Centered within the full parent height; the top and bottom insets are not
					// taken into account.
					int y = (dim.height - h) / 2;
					comp.setBounds(x, y, w, h);
				}
			}

		}
	}

}
