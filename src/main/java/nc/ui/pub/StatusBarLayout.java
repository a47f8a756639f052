/*
 * Layout manager that keeps its own ordered list of components, indexed by the Integer constraints
 * given when they are added. The preferred and minimum sizes add up the visible widths plus gaps
 * and take the tallest height. layoutContainer places the components from the right edge leftward
 * at their preferred widths, and the component at index 0 is stretched over the remaining left
 * space. Every component gets the full inner height.
 */
package nc.ui.pub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;

class StatusBarLayout implements LayoutManager2 {

	private int hgap = 1;

	public StatusBarLayout(int hgap) {
		this.hgap = hgap;
	}

	/**
	 * Order of this list decides placement; a component added without an Integer constraint is
	 * never added here and so is never positioned.
	 */
	private ArrayList<Component> alComps = new ArrayList<Component>();

	/**
	 * 增加布局。
	 * 
	 * @param comp
	 *            Component
	 * @param constraints
	 *            Object
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof Integer) {
			int intValue = ((Integer) constraints).intValue();
			int size = alComps.size();
			// An index past the end is clamped to the list size, so the component is appended and
			// no exception is thrown.
			if (size < intValue) {
				intValue = size;
			}

			alComps.add(intValue, comp);
		}
	}

	/**
	 * 删除布局。
	 * 
	 * @param comp
	 *            Component
	 */
	public void removeLayoutComponent(Component comp) {
		if (alComps.contains(comp)) {
			alComps.remove(comp);
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}

	public void invalidateLayout(Container target) {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	/**
	 * 返回组件的最小尺寸。
	 * 
	 * @param parent
	 *            Container
	 * @return Dimension
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets inset = parent.getInsets();
			int w = 0;
			int h = 0;
			int n = 0;
			for (Component comp : alComps) {
				if (comp.isVisible()) {
					Dimension d = preferred ? comp.getPreferredSize() : comp
							.getMinimumSize();
					w += d.width;
					h = Math.max(h, d.height);
					n++;
				}
			}
			// Gaps are counted only between visible components: widths 100, 150 and 40 with a gap
			// of 2 give 294, plus insets.
			if (n > 1)
				w += (n - 1) * hgap;
			return new Dimension(w + inset.left + inset.right, h + inset.top
					+ inset.bottom);
		}
	}

	/**
	 * 触发父容器中的每个子组件进行布局。
	 * 
	 * @param parent
	 *            Container
	 */
	public void layoutContainer(Container parent) {

		

		synchronized (parent.getTreeLock()) {
			Insets inset = parent.getInsets();
			Dimension dim = parent.getSize();
			int count = alComps.size();
			// With width 500, insets of 2 and a gap of 2, x starts at 498. An account label 100
			// wide lands at 398, and a progress bar 150 wide at 248 minus the gap, which is 246.
			int x = dim.width - inset.right;
			int y = inset.top;
			int h = dim.height - inset.top - inset.bottom;

			for (int i = count - 1; i >= 0; i--) {
				Component comp = alComps.get(i);
				if (comp.isVisible()) {
					Dimension comDim = comp.getPreferredSize();
					int w = comDim.width;

					// In the example, index 0 gets width 246 - 2 - 2 = 242 at x = 2; its own
					// preferred width is ignored here, and the width becomes 0 when no room is
					// left.
					if (i == 0) {
						// 显示剩余的全部空间
						w = (x - inset.left - hgap) > 0 ? (x - inset.left - hgap)
								: 0;
						x = inset.left;
					} else {
						x -= comDim.width;
						// The gap is taken to the right of every component except the last one in
						// the list.
						if (i != (count - 1))
							x -= hgap;
					}

					comp.setBounds(x, y, w, h);
				}
			} // end for
		} // end synchronized
	}

}
