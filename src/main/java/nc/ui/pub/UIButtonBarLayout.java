/*
 * Lays out a container's children in one row or one column at their preferred sizes, skipping
 * separators and hidden children. layoutContainer first sums the preferred sizes of the visible
 * buttons. With a negative gap it spreads the leftover space evenly between children. Otherwise it
 * uses the fixed gap and anchors the run to a set margin, or centres it when no margin is set. It
 * then tells a ButtonBar target whether every child fits.
 */
package nc.ui.pub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

import javax.swing.JButton;

import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UISeparator;

public class UIButtonBarLayout implements LayoutManager, Serializable {
	public UIButtonBarLayout() {
		// Defaults are horizontal, a fixed gap of 0 and every margin unset, so the buttons sit
		// packed together and centred.
		this(true, 0, -1, -1, -1, -1);
	}

	/**
	 * 添加布局组件。 参数: String name - 布局约束对象 Component comp - 要添加的组件
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * 将容器布局到该的容器。 参数: Container target - 要布局的容器
	 */
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			// Reset on each pass; any child found out of view below clears it.
			fullDisplay = true;
			Insets insets = target.getInsets();
			int ncomponents = target.getComponentCount();
			if (ncomponents == 0) {
				return;
			}
			// The container's own insets are replaced by the configured margins. An unset
			// (negative) margin counts as zero space here but still steers alignment below.
			insets.left = left;
			insets.right = right;
			insets.top = top;
			insets.bottom = bottom;
			if (insets.left < 0) {
				insets.left = 0;
			}
			if (insets.right < 0) {
				insets.right = 0;
			}
			if (insets.top < 0) {
				insets.top = 0;
			}
			if (insets.bottom < 0) {
				insets.bottom = 0;
			}
			int iGap = gap;
			int notVisible = 0;
			int allWidth = 0;
			int allHeight = 0;
			// notVisible counts separators and hidden children, so ncomponents - notVisible is the
			// number of children placed, and one less is the number of gaps. Only UIButton and
			// JButton children add to allWidth and allHeight.
			for (int i = 0; i < ncomponents; ++i) {
				if (!(target.getComponent(i) instanceof UISeparator)
						&& target.getComponent(i).isVisible()) {
					if (target.getComponent(i) instanceof UIButton
							|| target.getComponent(i) instanceof JButton) {
						allWidth += target.getComponent(i)
								.getPreferredSize().width;
						allHeight += target.getComponent(i)
								.getPreferredSize().height;
					}
				} else {
					notVisible++;
				}
			}
			if (isHorizontal) {
				int x = 0;
				if (iGap < 0) {
					// Example: width 300, no margins, three 60-wide buttons give (300 - 0 - 180) /
					// 2 = 60 per gap. With exactly one laid-out child the divisor is taken as one.
					iGap = (target.getWidth()
							- (insets.left + insets.right) - allWidth)
							/ Math.max(1, ncomponents - notVisible - 1);
					x = insets.left;
					// A run wider than the space gives a negative gap; clamping it to zero makes
					// the buttons abut and overflow instead of overlapping.
					if (iGap < 0) {
						iGap = 0;
					}
				} else if (right >= 0) {
					// Right margin set: the run ends at that margin, and it wins when left is also
					// set. Example: width 300, right 10, two 50-wide buttons and gap 5 give x =
					// 300 - 10 - 100 - 5 = 185, so the second button ends at 290.
					x = target.getWidth() - insets.right - allWidth
							- iGap * (ncomponents - notVisible - 1);
				} else if (left >= 0) {
					x = insets.left;
				} else {
					// No margin set: the run is centred, e.g. width 300, two 50-wide buttons and
					// gap 10 give x = (300 - 100 - 10) / 2 = 95.
					x = (target.getWidth() - allWidth - iGap
							* (ncomponents - notVisible - 1))
							/ 2;
				}
				for (int i = 0; i < ncomponents; ++i) {
					if (!(target.getComponent(i) instanceof UISeparator)
							&& target.getComponent(i).isVisible()) {
						// Each child is centred across the bar's thickness, within the top and
						// bottom margins.
						int y = insets.top + (target.getHeight() - insets.top
								- insets.bottom - target.getComponent(i)
								.getPreferredSize().height) / 2;
						target.getComponent(i).setBounds(
								x,
								y,
								target.getComponent(i)
										.getPreferredSize().width,
								target.getComponent(i)
										.getPreferredSize().height);
						// A child starting left of the container or ending past the right margin
						// marks the bar as not fully displayed.
						if (x < 0
								|| x
										+ target.getComponent(i)
												.getPreferredSize().width > target
										.getWidth()
										- insets.right) {
							fullDisplay = false;
						}
						x += target.getComponent(i)
								.getPreferredSize().width + iGap;
					}
				}
			} else {
				int y = 0;
				if (iGap < 0) {
					iGap = (target.getHeight()
							- (insets.top + insets.bottom) - allHeight)
							/ Math.max(1, ncomponents - notVisible - 1);
					if (iGap < 0) {
						iGap = 0;
					}
					y = insets.top;
				} else if (top >= 0) {
					// Vertically a set top margin takes precedence over a set bottom margin, the
					// reverse of the horizontal order.
					y = insets.top;
				} else if (bottom >= 0) {
					y = target.getHeight() - insets.bottom - allHeight
							- iGap * (ncomponents - notVisible - 1);
				} else {
					y = (target.getHeight() - allHeight - iGap
							* (ncomponents - notVisible - 1))
							/ 2;
				}
				for (int i = 0; i < ncomponents; ++i) {
					if (!(target.getComponent(i) instanceof UISeparator)
							&& target.getComponent(i).isVisible()) {
						// The horizontal position is half of the width left once both margins and
						// the child width are subtracted.
						int x = (target.getWidth() - insets.left
								- insets.right - target.getComponent(i)
								.getPreferredSize().width) / 2;
						target.getComponent(i).setBounds(
								x,
								y,
								target.getComponent(i)
										.getPreferredSize().width,
								target.getComponent(i)
										.getPreferredSize().height);
						// Here the child's end is compared with the height minus both margins.
						if (y < 0
								|| y
										+ target.getComponent(i)
												.getPreferredSize().height > target
										.getHeight()
										- (insets.top + insets.bottom)) {
							fullDisplay = false;
						}
						y += target.getComponent(i)
								.getPreferredSize().height + iGap;
					}
				}
			}
		}
		// Runs after the lock is released; other containers can read the flag only through
		// isFullDisplay.
		if (target instanceof ButtonBar) {
			((ButtonBar) target).setFullDisplayed(fullDisplay);
		}
	}

	/**
	 * 返回在包含指定的组件时需要的最小值尺寸。 参数: Container target - 要布局的容器
	 * 返回: java.awt.Dimension 最小Dimension尺寸。
	 */
	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			// Reports the current size minus the container's insets, e.g. 400 by 30 with 2-pixel
			// insets gives 396 by 26, so the layout never asks for more room than it already has;
			// preferredLayoutSize returns the same.
			return new Dimension(target.getSize().width
					- (insets.left + insets.right), target.getSize().height
					- (insets.top + insets.bottom));
		}
	}

	/**
	 * 返回包含了所有指定的组件的中首选布局大小。 参数: Container target - 要布局的容器 返回:
	 * java.awt.Dimension 首选Dimension尺寸。
	 */
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			return new Dimension(target.getSize().width
					- (insets.left + insets.right), target.getSize().height
					- (insets.top + insets.bottom));
		}
	}

	/**
	 * 删除布局的指定组件。 参数: Component comp - 要删除的组件
	 */
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Negative means unset. Each margin field serves both as spacing and, when set, as the
	 * alignment anchor in layoutContainer.
	 */
	private int bottom = -1;

	/** fullDisplay 用来标识当前布局中的所有按钮是否都显示出来了 */
	private boolean fullDisplay = true;

	/**
	 * A negative gap spreads the leftover space evenly; zero or more is a fixed pixel gap.
	 */
	private int gap = 0;

	/** isHorizontal 表示水平布局当值为 false 时表示垂直布局 */
	private boolean isHorizontal = true;

	private int left = -1;

	private int right = -1;

	private int top = -1;

	/**
	 * 按钮栏布局构造子。
	 * 
	 * @param isHorizontal
	 *            是否水平布局
	 * @param gap
	 *            按钮间距，小于 0 时按可用空间均分
	 * @param left
	 *            左边距，小于 0 表示未指定
	 * @param right
	 *            右边距，小于 0 表示未指定
	 * @param top
	 *            上边距，小于 0 表示未指定
	 * @param bottom
	 *            下边距，小于 0 表示未指定
	 */
	public UIButtonBarLayout(boolean isHorizontal, int gap, int left,
			int right, int top, int bottom) {
		this.isHorizontal = isHorizontal;
		this.gap = gap;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * @return the bottom
	 */
	public int getBottom() {
		return bottom;
	}

	public int getGap() {
		return gap;
	}

	/**
	 * @return the left
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * @return the right
	 */
	public int getRight() {
		return right;
	}

	/**
	 * @return the top
	 */
	public int getTop() {
		return top;
	}

	/**
	 * @return the fullDisplay
	 */
	public boolean isFullDisplay() {
		return fullDisplay;
	}

	public boolean isHorizontal() {
		return isHorizontal;
	}

	/**
	 * @param newBottom
	 *            the bottom to set
	 */
	public void setBottom(int newBottom) {
		bottom = newBottom;
	}

	/**
	 * Setters only store the value, which takes effect on the next layoutContainer call.
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}

	public void setisHorizontal(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	/**
	 * @param newLeft
	 *            the left to set
	 */
	public void setLeft(int newLeft) {
		left = newLeft;
	}

	/**
	 * @param newRight
	 *            the right to set
	 */
	public void setRight(int newRight) {
		right = newRight;
	}

	/**
	 * @param newTop
	 *            the top to set
	 */
	public void setTop(int newTop) {
		top = newTop;
	}

	public String toString() {
		return getClass().getName() + ",isHorizontal=" + isHorizontal
				+ ",gap=" + gap + ",left=" + left + ",right=" + right + ",top="
				+ top + ",bottom=" + bottom + "]";
	}
}
