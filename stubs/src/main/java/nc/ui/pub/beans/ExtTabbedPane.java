/* Stand-in for the platform's component bean library: a JTabbedPane whose tabs may be closable, with one extra component at the end of the tab row. */
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

import nc.ui.pub.beans.event.CloseTabEvent;
import nc.ui.pub.beans.event.CloseTabListener;
import nc.ui.pub.beans.event.ITabAreaMouseListener;

/**
 * The pane only keeps which tabs are closable and tells the listeners; its UI draws the close
 * buttons and calls fireCloseTab(index) when one is clicked, and may call
 * fireTabAreaDoubleClicked for a double click on the tab row where there is no tab (the pane
 * does so itself for clicks that reach it there). The tab area component is laid out at the
 * trailing end of the tab row; a UI that wants to keep the tabs clear of it reads
 * getTabAreaComponent().
 */
public class ExtTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	/** Closable flag of each tab, by its component, so it follows the tab when others move. */
	private final Map<Component, Boolean> closable = new WeakHashMap<Component, Boolean>();

	/** Holds the tab area component; a UIResource, so the UI does not take it for a tab. */
	private final JPanel tabAreaHolder = new TabAreaHolder();

	private Component tabAreaComponent = null;

	public ExtTabbedPane() {
		this(TOP);
	}

	public ExtTabbedPane(int tabPlacement) {
		this(tabPlacement, WRAP_TAB_LAYOUT);
	}

	public ExtTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		tabAreaHolder.setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && indexAtLocation(e.getX(), e.getY()) < 0 && inTabArea(e.getX(), e.getY()))
					fireTabAreaDoubleClicked(e);
			}
		});
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index,
			boolean isClosable) {
		closable.put(component, isClosable);
		super.insertTab(title, icon, component, tip, index);
	}

	public boolean isClosableTab(int index) {
		return Boolean.TRUE.equals(closable.get(getComponentAt(index)));
	}

	public void addCloseTabListener(CloseTabListener l) {
		listenerList.add(CloseTabListener.class, l);
	}

	/** Asks the listeners to close the tab at index; they decide whether and how. */
	public void fireCloseTab(int index) {
		CloseTabEvent event = new CloseTabEvent(this, index);
		for (CloseTabListener l : listenerList.getListeners(CloseTabListener.class))
			l.closeTab(event);
	}

	public void addTabAreaMouseListener(ITabAreaMouseListener l) {
		listenerList.add(ITabAreaMouseListener.class, l);
	}

	public void fireTabAreaDoubleClicked(MouseEvent e) {
		for (ITabAreaMouseListener l : listenerList.getListeners(ITabAreaMouseListener.class))
			l.tabAreaDoubleClicked(e);
	}

	/** Puts comp at the end of the tab row, replacing the one there; null leaves the place empty. */
	public void addTabAreaComponent(Component comp) {
		Component old = tabAreaComponent;
		tabAreaComponent = comp;
		tabAreaHolder.removeAll();
		if (comp != null) {
			tabAreaHolder.add(comp, BorderLayout.CENTER);
			if (tabAreaHolder.getParent() != this)
				addImpl(tabAreaHolder, null, 0);
		} else if (tabAreaHolder.getParent() == this) {
			super.remove(tabAreaHolder);
		}
		firePropertyChange("tabAreaComponent", old, comp);
		revalidate();
		repaint();
	}

	public Component getTabAreaComponent() {
		return tabAreaComponent;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		if (tabAreaComponent != null)
			tabAreaHolder.setBounds(getTabAreaComponentBounds());
	}

	/**
	 * Where the tab area component goes: at the trailing end of the tab row, centred across it
	 * (the row ends where the selected tab's component begins).
	 */
	protected Rectangle getTabAreaComponentBounds() {
		Insets in = getInsets();
		Dimension pref = tabAreaHolder.getPreferredSize();
		Component content = getSelectedComponent();
		int placement = getTabPlacement();
		if (placement == TOP || placement == BOTTOM) {
			int w = Math.min(pref.width, Math.max(0, getWidth() - in.left - in.right));
			int top = placement == TOP ? in.top : content == null ? in.top : content.getY() + content.getHeight();
			int bottom = placement == TOP ? content == null ? getHeight() - in.bottom : content.getY() : getHeight() - in.bottom;
			int h = bottom > top ? Math.min(pref.height, bottom - top) : pref.height;
			return new Rectangle(getWidth() - in.right - w, top + Math.max(0, (bottom - top - h) / 2), w, h);
		}
		int left = placement == LEFT ? in.left : content == null ? in.left : content.getX() + content.getWidth();
		int right = placement == LEFT ? content == null ? getWidth() - in.right : content.getX() : getWidth() - in.right;
		int w = Math.min(pref.width, Math.max(0, right - left));
		return new Rectangle(left, getHeight() - in.bottom - pref.height, w, pref.height);
	}

	/** Whether the point lies in the tab row, outside the selected tab's component. */
	private boolean inTabArea(int x, int y) {
		Component selected = getSelectedComponent();
		return selected == null || !selected.getBounds().contains(x, y);
	}

	private static class TabAreaHolder extends JPanel implements UIResource {

		private static final long serialVersionUID = 1L;

		TabAreaHolder() {
			super(new BorderLayout());
		}
	}
}
