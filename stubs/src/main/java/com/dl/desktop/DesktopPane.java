/* Stand-in for the desktop-icon library: a panel of DesktopIcons laid out by a policy, with one selected icon, double-click and context menus. */
package com.dl.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

public abstract class DesktopPane extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;

	private DesktopPaneLayoutPolicy policy = DesktopPaneLayoutPolicy.POLICY_VERTICAL_ALIGN;

	private Component selectedComponent = null;

	private Component overComponent = null;

	private final MouseAdapter mouseHandler = new MouseAdapter() {

		@Override
		public void mousePressed(MouseEvent e) {
			Component c = e.getComponent();
			setSelectedComponent(c == DesktopPane.this ? null : c);
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getComponent() instanceof DesktopIcon && SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				((DesktopIcon) e.getComponent()).doubleClicked();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (e.getComponent() != DesktopPane.this) {
				setOverComponent(e.getComponent());
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getComponent() == overComponent) {
				setOverComponent(null);
			}
		}
	};

	public DesktopPane() {
		setLayout(new LayoutManager() {
			public void addLayoutComponent(String name, Component comp) {
			}

			public void removeLayoutComponent(Component comp) {
			}

			public Dimension preferredLayoutSize(Container parent) {
				return policy.layout(DesktopPane.this, availableHeight(), false);
			}

			public Dimension minimumLayoutSize(Container parent) {
				return preferredLayoutSize(parent);
			}

			public void layoutContainer(Container parent) {
				policy.layout(DesktopPane.this, getHeight(), true);
			}
		});
		addMouseListener(mouseHandler);
	}

	/** Adds the menu items of the pane; for a right click on an icon they follow the icon's own. */
	public abstract void initPopupMenu(JPopupMenu menu);

	private int availableHeight() {
		if (getParent() instanceof JViewport) {
			return getParent().getHeight();
		}
		return getHeight();
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		if (e.getComponent() instanceof DesktopIcon) {
			((DesktopIcon) e.getComponent()).initPopupMenu(menu);
		}
		initPopupMenu(menu);
		if (menu.getComponentCount() > 0) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void setDesktopPaneLayoutPolicy(DesktopPaneLayoutPolicy policy) {
		this.policy = policy;
		revalidate();
		repaint();
	}

	public void addChildComponent(Component comp) {
		add(comp);
		comp.addMouseListener(mouseHandler);
		revalidate();
		repaint();
	}

	public void removeChildComponent(Component comp) {
		comp.removeMouseListener(mouseHandler);
		remove(comp);
		if (comp == selectedComponent) {
			selectedComponent = null;
		}
		if (comp == overComponent) {
			overComponent = null;
		}
		revalidate();
		repaint();
	}

	public void removeAllChilds() {
		for (Component comp : getComponents()) {
			removeChildComponent(comp);
		}
	}

	/** The icons in display order. */
	public List<Component> getAllChildComponent() {
		return new ArrayList<Component>(Arrays.asList(getComponents()));
	}

	public Component getSelectedComponent() {
		return selectedComponent;
	}

	public void setSelectedComponent(Component comp) {
		if (comp != selectedComponent) {
			selectedComponent = comp;
			repaint();
		}
	}

	public Component getOverComponent() {
		return overComponent;
	}

	private void setOverComponent(Component comp) {
		overComponent = comp;
		repaint();
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	/** Columns wrap at the visible height, so the pane is as high as its viewport. */
	public boolean getScrollableTracksViewportHeight() {
		return true;
	}

	public boolean getScrollableTracksViewportWidth() {
		return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
	}
}
