/*
 * A draggable, collapsible panel of action buttons that floats in a JLayeredPane. A TaskGroupTitle
 * sits above a JViewport whose view is the tasks panel. TaskGroupLayout fits the viewport to the
 * group's current height and scrolls it so the panel's bottom shows. Expanding or collapsing runs
 * on a background thread that changes the height by 10 pixels every 80 ms, each step applied on
 * the event thread, so the tasks slide under the title. The shared MouseHandler lets the title and
 * every button drag, raise and toggle the group.
 */
package nc.ui.sm.task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class TaskGroup extends JPanel {

	/**
	 * Puts the title on top at the wider of the two preferred widths, with the viewport beneath
	 * filling the rest of the current height.
	 */
	private class TaskGroupLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				Rectangle rect = parent.getBounds();
				Insets insets = parent.getInsets();
				Dimension titleD = tgTitle.getPreferredSize();
				Dimension tasksPanelD = tasksPanel.getPreferredSize();

				int w = titleD.width > tasksPanelD.width ? titleD.width
						: tasksPanelD.width;
				tgTitle
						.setBounds(insets.left, insets.top, w, titleD.height);

				int portHeight = rect.height - insets.bottom - insets.top
						- titleD.height;
				// Scrolls so the bottom of the tasks panel is visible: with a panel 100 high and a
				// port 40 high the view starts at y = 60, and with a port the full 100 it starts
				// at 0.
				viewPort.setViewPosition(new Point(0, tasksPanelD.height
						- portHeight));
				viewPort.setBounds(insets.left, tgTitle.getLocation().y
						+ titleD.height, w, portHeight);
			}
		}

		public Dimension minimumLayoutSize(Container parent) {
			// The minimum is the title plus insets with no task rows, which is the height collapse
			// shrinks to.
			Dimension size = preferredLayoutSize(parent);
			Insets insets = parent.getInsets();
			Dimension titleD = tgTitle.getPreferredSize();
			return new Dimension(size.width, insets.top + titleD.height
					+ insets.bottom);
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets insets = parent.getInsets();

			Dimension titleD = tgTitle.getPreferredSize();
			Dimension tasksPanelD = tasksPanel.getPreferredSize();
			int w = titleD.width > tasksPanelD.width ? titleD.width
					: tasksPanelD.width;
			return new Dimension(insets.left + w + insets.right, insets.top
					+ titleD.height + tasksPanelD.height + insets.bottom);
		}

		public void removeLayoutComponent(Component comp) {
		}
	}

	/**
	 * Stacks children top to bottom, each at its preferred height and the full inner width.
	 */
	private class TaskPanelLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				Dimension parentDimension = preferredLayoutSize(parent);
				int w = parentDimension.width - insets.left - insets.right;

				int x = insets.left;
				int y = insets.top;
				Component[] comps = parent.getComponents();
				int count = comps == null ? 0 : comps.length;
				for (int i = 0; i < count; i++) {
					Dimension d = comps[i].getPreferredSize();
					comps[i].setBounds(x, y, w, d.height);
					y += d.height;
				}
			}
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(preferredLayoutSize(parent).width, 20);

		}

		public Dimension preferredLayoutSize(Container parent) {
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				// Starts from the title's width so the panel is never narrower than the title,
				// then widens to the widest child and sums the child heights.
				int w = tgTitle.getPreferredSize().width;
				int h = 0;
				Component[] comps = parent.getComponents();
				int count = comps == null ? 0 : comps.length;
				for (int i = 0; i < count; i++) {
					Dimension d = comps[i].getPreferredSize();
					if (d.width > w)
						w = d.width;
					h += d.height;
				}
				return new Dimension(insets.left + w + insets.right, insets.top
						+ h + insets.bottom);
			}
		}

		public void removeLayoutComponent(Component comp) {
		}
	}

	private class MouseHandler extends MouseInputAdapter {
		/**
		 * Last pointer position in the parent's coordinates; it is null when no press is in
		 * progress, so drags without a press are ignored.
		 */
		private Point lastP = null;

		public void mouseDragged(MouseEvent e) {
			if (lastP != null) {
				Container parent = getParent();
				Point p = SwingUtilities.convertPoint((Component) e
						.getSource(), e.getPoint(), parent);
				final Point pos = TaskGroup.this.getLocation();
				pos.x += p.x - lastP.x;
				pos.y += p.y - lastP.y;

				Dimension size = parent.getSize();
				// Clamps the top-left corner: negative values become 0, and a value past the
				// parent's width or height is set 3 pixels inside it, e.g. width 400 and x 410
				// give 397.
				if (pos.x < 0)
					pos.x = 0;
				else if (pos.x > size.width)
					pos.x = size.width - 3;
				if (pos.y < 0)
					pos.y = 0;
				else if (pos.y > size.height)
					pos.y = size.height - 3;

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TaskGroup.this.setLocation(pos);
					}
				});

				lastP = p;
			}
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2)
				setExpand(!isExpand);
		}

		public void mousePressed(MouseEvent e) {
			lastP = SwingUtilities.convertPoint((Component) e.getSource(), e
					.getPoint(), getParent());

			// The parent must be a JLayeredPane, or this cast throws; pressing raises this group
			// above the others.
			JLayeredPane layerPane = (JLayeredPane) TaskGroup.this.getParent();
			layerPane.moveToFront(TaskGroup.this);
		}

		public void mouseReleased(MouseEvent e) {
			lastP = null;
		}
	}

	private TaskGroupTitle tgTitle = null;

	private JPanel tasksPanel = null;

	private JViewport viewPort = new JViewport();

	private volatile boolean isExpand = true;

	private final Object animLock = new Object();

	MouseHandler mh = new MouseHandler();

	TaskGroup(String title) {
		setOpaque(false);

		initTaskGroupTitle(title);
		add(tgTitle);

		final Color lineColor = new Color(16, 44, 115);
		final Color fillColor = new Color(235, 253, 188);

		tasksPanel = new JPanel(new TaskPanelLayout()) {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.setColor(fillColor);
				g
						.fillRect(0, 0, getSize().width,
								getSize().height);

				// Draws a line at the top of each child by adding up the children's heights, so
				// rows appear separated.
				Component[] childs = getComponents();
				int count = childs == null ? 0 : childs.length;

				int w = getSize().width;
				int y = 0;

				g.setColor(lineColor);
				for (int i = 0; i < count; i++) {
					Component comp = childs[i];
					g.drawLine(0, y, w, y);
					y += comp.getSize().height;
				}
			}

		};
		tasksPanel.setBorder(BorderFactory.createLineBorder(lineColor));

		viewPort.setBorder(null);
		viewPort.setView(tasksPanel);
		add(viewPort);

		TaskGroupLayout layout = new TaskGroupLayout();
		setLayout(layout);
		setSize(layout.preferredLayoutSize(this));
	}

	private void initTaskGroupTitle(String title) {
		tgTitle = new TaskGroupTitle(title);
		tgTitle.addMouseListener(mh);
		tgTitle.addMouseMotionListener(mh);

		tgTitle.addCloseActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Container parent = TaskGroup.this.getParent();
				// Closing removes the group from its container and repaints it; a group with no
				// parent does nothing.
				if (parent != null) {
					parent.remove(TaskGroup.this);
					parent.repaint();
				}
			}
		});

		tgTitle.addExpandActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setExpand(!isExpand);
			}
		});
	}

	public String getTaskGroupTitleStr() {
		return tgTitle.getTitleStr();
	}

	/**
	 * Ignores requests that match the current state. Otherwise it flips the flag and the title
	 * button at once and animates on a new thread, which reads isExpand when it runs.
	 */
	private synchronized void setExpand(boolean expand) {
		if (expand == isExpand)
			return;

		isExpand = expand;
		tgTitle.setBtnExpandUp(isExpand);

		new Thread() {
			public void run() {
				synchronized (animLock) {
					if (isExpand)
						expand();
					else
						collapse();
				}
			}
		}.start();
	}

	protected void expand() {
		int step = 10;
		Rectangle rect = getBounds();
		Dimension d = getPreferredSize();
		// Grows by 10 pixels per step up to the preferred height, capping the last step; for
		// example, from 30 to 125 the heights are 40, 50 … 120, 125, about 0.8 s in all.
		while (isExpand && rect.height < d.height) {
			rect.height += step;
			if (rect.height > d.height)
				rect.height = d.height;
			scroll(rect);
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	private void scroll(final Rectangle rect) {
		// Bounds changes are posted to the event thread because expand and collapse run on a
		// background thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TaskGroup.this.setBounds(rect);
				TaskGroup.this.invalidate();
				TaskGroup.this.validate();
				TaskGroup.this.repaint();
			}
		});
	}

	private void collapse() {
		int step = 10;
		Rectangle rect = getBounds();
		Dimension d = getMinimumSize();
		// Shrinks by 10 pixels per step down to the minimum height, the title alone, capping the
		// last step.
		while (!isExpand && rect.height > d.height) {
			rect.height -= step;
			if (rect.height < d.height)
				rect.height = d.height;
			scroll(rect);
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	public void addAction(Action action) {
		JButton button = new JButton(action);
		button.setFocusPainted(false);
		button.setBorder(null);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		button.setContentAreaFilled(false);
		// Buttons share the mouse handler, so they too drag the group, raise it and toggle it on
		// double-click.
		button.addMouseListener(mh);
		button.addMouseMotionListener(mh);

		tasksPanel.add(button);
		// Resizes the viewport's view to fit the new rows; the group itself grows only when
		// expanded, so a collapsed group keeps its title-only height.
		tasksPanel.setSize(tasksPanel.getLayout().preferredLayoutSize(
				tasksPanel));
		if (isExpand)
			setSize(getLayout().preferredLayoutSize(this));
		validate();
	}
	
	public void removeAllAction(){
		tasksPanel.removeAll();
		tasksPanel.setSize(tasksPanel.getLayout().preferredLayoutSize(
				tasksPanel));
		if (isExpand)
			setSize(getLayout().preferredLayoutSize(this));
		validate();
	}
}
