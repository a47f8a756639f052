/*
 * Horizontal toolbar panel that accepts only buttons and lays them out in one row with its own
 * layout manager. Buttons that do not fit are hidden and mirrored as items in a popup menu, which
 * opens from a small arrow button pinned to the right edge. The constructor adds the arrow button,
 * and ToolBarLayout shows it only when the buttons' total preferred width exceeds the inner width.
 * Each layout pass rebuilds the popup menu from the hidden buttons and, with right alignment,
 * shifts the visible ones right by the space left over.
 */
package nc.sfbase.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicIconFactory;

/**
 * 工具栏组件，放不下的按钮显示在弹出菜单中
 * 
 */
public class ToolBar extends JPanel {
	private static final long serialVersionUID = -8963084414022831189L;
	/**
	 * Menu item that stands in for one hidden button. It copies the button's text, icon and
	 * enabled state when created, and clicking it calls the button's doClick.
	 */
	private class PopupMenuItem extends JMenuItem {
		private static final long serialVersionUID = -1567606503613695221L;
		private AbstractButton btn = null;
		public PopupMenuItem(AbstractButton btn) {
			super(btn.getText(), btn.getIcon());
			Action action = btn.getAction();
			// When the button has an Action, the Action's name and small icon replace the button's
			// text and icon.
			if (action != null) {
				setText((String)action.getValue(Action.NAME));
				setIcon((Icon)action.getValue(Action.SMALL_ICON));
			}
			
			this.btn = btn;
			// The enabled state is copied once; a later change shows only after the next layout
			// pass rebuilds the items.
			setEnabled(btn.isEnabled());
			addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doneAction();
				}
				
			});
		}
		
		protected void doneAction() {
			if (btn != null) {
				btn.doClick();
			}
		}
	}
	
	/**
	 * 向下的按钮
	 */
	private class PopupBtn extends JButton implements UIResource{
		private static final long serialVersionUID = 5885576365142976676L;
		public PopupBtn() {
			setIcon(BasicIconFactory.getMenuArrowIcon());
			setOpaque(false);
			setRequestFocusEnabled(false);
			setFocusable(false);
			setContentAreaFilled(false);
			setBorderPainted(true);
			setFocusPainted(false);
			// The 16x16 preferred size fixes the width of the strip reserved at the right edge.
			setPreferredSize(new Dimension(16, 16));
		}
	}
	
	private class ToolBarLayout implements LayoutManager {
        // 水平间距
		private int hgap = 2;
		
		public void addLayoutComponent(String name, Component comp) {
        }
		
		/**
		 * 是否有必要显示popupbtn
		 * @param parent
		 * @return
		 */
		private boolean needShowPopupBtn(Container parent) {
			// Sums the preferred widths of all real buttons, with 2-pixel gaps between them, and
			// compares the total with the width inside the insets. Three 50-wide buttons need 154,
			// so a 150-wide bar with no insets shows the arrow.
			final Insets insets = parent.getInsets();
			final Dimension dim = parent.getSize();
			int count = parent.getComponentCount();
			int width = 0;
			for (int i = 0; i < count; i++) {
				Component comp = parent.getComponent(i);
				if (!(comp instanceof PopupBtn)) {
					Dimension compDim = comp.getPreferredSize();
					width += compDim.width + hgap;
				}
			}
			// Removes the trailing gap. With no buttons the width becomes -2, so the arrow stays
			// hidden.
			width -= hgap;
			return dim.width - insets.left - insets.right < width;
		}

		/* (non-Javadoc)
		 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		 */
		public void layoutContainer(Container parent) {
			synchronized(parent.getTreeLock()) {
                final Insets insets = parent.getInsets();
                final Dimension dim = parent.getSize();
                final Dimension popBtnDim = getPopUpButn().getPreferredSize();
                Rectangle popBtnRect = new Rectangle();
                // The arrow is pinned against the right inner edge and centered vertically.
                popBtnRect.x = dim.width - insets.right - popBtnDim.width;
                popBtnRect.y = (dim.height - popBtnDim.height)/2;
                popBtnRect.width = popBtnDim.width;
                popBtnRect.height = popBtnDim.height;
                int count = parent.getComponentCount();
                int x = insets.left;
                final boolean popBtnVisible = needShowPopupBtn(parent);
                getPopUpButn().setVisible(popBtnVisible);
                int maxRight = dim.width - insets.right;
				if (popBtnVisible) {
					// When the arrow shows, its width plus one gap is taken from the room for
					// buttons; a 150-wide bar with a 16-wide arrow needs buttons to end by 132.
					maxRight -= popBtnDim.width + hgap;
				}
                int offx = 0;
                for (int i = 0; i < count; i++) {
                	Component comp = parent.getComponent(i);
                	if (comp instanceof PopupBtn) {
						comp.setBounds(popBtnRect);
                	} else {
						final Dimension compDim = comp.getPreferredSize();
						int y = (dim.height - compDim.height)/2;
						Rectangle compRect = new Rectangle(x, y, compDim.width, compDim.height);
						// A button is shown only while it ends at or before maxRight;
						// every later button is then checked against the same bound.
						int dx = maxRight - compRect.x - compRect.width;
						if (dx >= 0) {
			                // offx ends as the free space after the last button that fit. With
			                // 50-wide buttons and maxRight 132, the second button ends at 102,
			                // leaving 30, and the third, ending at 154, is hidden.
			                offx = dx;
							comp.setVisible(true);
                			comp.setBounds(x, y, compDim.width, compDim.height);
                			x += compDim.width + hgap;
						} else {
							comp.setVisible(false);
						}
                	}
                }
                // The menu is rebuilt on every pass so it holds exactly the currently hidden
                // buttons, in component order.
                getPopupMenu().removeAll();
                for (int i = 0; i < count; i++) {
                	Component comp = parent.getComponent(i);
        			if (!(comp instanceof PopupBtn) && (comp instanceof AbstractButton)) {
                        if (comp.isVisible()) {
                        	// With right alignment each visible button moves right by offx, so the
                        	// group ends at maxRight; in the example above both buttons shift by
                        	// 30.
                        	if (align == SwingConstants.RIGHT) {
								Rectangle rect = comp.getBounds();
								rect.x += offx;
								comp.setBounds(rect);
                        	}
                        } else {
							AbstractButton b = (AbstractButton)comp;
							getPopupMenu().add(new PopupMenuItem(b));
						}
        			}
                }
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
		 */
		public Dimension minimumLayoutSize(Container parent) {
			// The minimum size is built from the container's insets and the popup button width.
			final Insets insets = parent.getInsets();
			Dimension d = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
			int w = getPopUpButn().getPreferredSize().width;
            if (d.width < w) {
                d.width = w;
            }
			return d;
		}

		/* (non-Javadoc)
		 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
		 */
		public Dimension preferredLayoutSize(Container parent) {
			final Insets insets = parent.getInsets();
			int maxW = insets.left + insets.right;
			int maxH = 0;
			synchronized(parent.getTreeLock()) {
				int count = parent.getComponentCount();
				for (int i = 0; i < count; i++) {
					Component comp = parent.getComponent(i);
					// All real buttons count, whether or not the last layout pass hid them; the
					// popup button is left out.
					if (!(comp instanceof PopupBtn)) {
						Dimension d = comp.getPreferredSize();
						// The width is the insets plus every button width plus the gaps between
						// them, and the height is the tallest button, without top or bottom
						// insets. Two 50 by 24 buttons with no insets give 102 by 24.
						maxW += d.width + hgap;
						if (maxH < d.height) {
							maxH = d.height;
						}
					}
				}
				maxW -= hgap;
			}
			
			return new Dimension(maxW, maxH);
		}

		/* (non-Javadoc)
		 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
		 */
		public void removeLayoutComponent(Component comp) {
            
		}
		
	}
	
	// 显示弹出菜单的按钮
	private PopupBtn popUpButn = null;
	
	// 放不下的按钮所在的弹出菜单
	private JPopupMenu popupMenu = null;
	
	// 对齐方式
	private int align = SwingConstants.LEFT;
	
	/**
	 * 初始化组件
	 *
	 */
	public ToolBar() {
		initialize();
	}
	
	/**
	 * 设置布局并添加弹出菜单按钮
	 *
	 */
	private void initialize() {
		setLayout(new ToolBarLayout());
		// The arrow button is the first child; the layout always positions it, even while it is
		// hidden.
		add(getPopUpButn());
	}
	
	/**
	 * 获取显示弹出菜单的按钮
	 * @return
	 */
	private PopupBtn getPopUpButn() {
		if (popUpButn == null) {
			popUpButn = new PopupBtn();
			popUpButn.addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent e) {
					Component comp = e.getComponent();
					Point p = e.getPoint();
					// Opens at the click point on the arrow and shows the items the last layout
					// pass put in the menu.
					popupMenu.show(comp, p.x, p.y);
				}
			});
		}
		
		return popUpButn;
	}
	
	/**
	 * 获取弹出式菜单
	 * @return
	 */
	private JPopupMenu getPopupMenu() {
        if (popupMenu == null) {
        	popupMenu = new JPopupMenu();
        }
        
        return popupMenu;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Container#addImpl(java.awt.Component, java.lang.Object, int)
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// Only AbstractButton children are accepted, so the layout can mirror each hidden one as a
		// menu item. Anything else throws a RuntimeException and is not added.
		if (comp instanceof AbstractButton) {
			super.addImpl(comp, constraints, index);
		} else {
			throw new RuntimeException("only button can be add.");
		}
    }
	
	/**
	 * 获取该组件内组件的对齐方式
	 * @return
	 */
	public int getAlign() {
        return align;
	}
	
	/**
	 * 设置组件内容元素的对齐方式
	 * @param align
	 */
	public void setAlign(int align) {
        // Any value other than LEFT or RIGHT throws and leaves the current alignment unchanged.
        if (align != SwingConstants.LEFT && align != SwingConstants.RIGHT) { 
        	throw new RuntimeException("align must be SwingConstants.LEFT or SwingConstants.RIGHT");
        }
        this.align = align;
        // The layout is redone at once, so the right-alignment offset is applied or removed, and
        // the bar is then repainted.
        doLayout();
        repaint();
	}
}
