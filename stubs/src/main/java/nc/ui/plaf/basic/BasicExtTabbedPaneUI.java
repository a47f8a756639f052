/* Stand-in for the platform's look-and-feel library: the UI of ExtTabbedPane: close buttons on closable tabs, a close menu, and a one-row scrolling tab strip with a tab-list button. */
package nc.ui.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ExtTabbedPane;

/**
 * With SCROLL_TAB_LAYOUT and the tabs at the top or bottom, the tabs stay in one row; the row ends
 * with the backward/forward buttons (when the tabs do not fit), the tab-list button and the pane's
 * tab area component. Other placements wrap the tabs in runs.
 */
public class BasicExtTabbedPaneUI extends BasicTabbedPaneUI {

	public static final int MOUSE_STATE_NONE = 0;

	public static final int MOUSE_STATE_ON_TAB = 1;

	public static final int MOUSE_STATE_ON_CLOSEBTN = 2;

	public static final int MOUSE_STATE_PRESS_CLOSEBTN = 3;

	protected ExtTabbedPane tabPane;

	protected JButton closeBtn;

	protected Dimension closeBtnSize = new Dimension(10, 10);

	protected int closeBtnTextGap = 6;

	protected Rectangle[] closeBtnRects = new Rectangle[0];

	protected int mouseOverTabIndex = -1;

	protected int mouseState = MOUSE_STATE_NONE;

	protected Border defaultCloseBtnBorder;

	protected Border mouseOverBtnBorder;

	protected Border mousePressBtnBorder;

	protected JPopupMenu popMenu;

	protected JMenuItem miClose;

	protected JMenuItem miCloseOther;

	protected JMenuItem miCloseAll;

	/** The tab the close menu was opened on. */
	private int popupTabIndex = -1;

	private ScrollableTabButton backwardButton;

	private ScrollableTabButton forwardButton;

	private ScrollableTabButton popupButton;

	/** How far (pixels) the row of tabs is scrolled to the left. */
	private int scrollOffset = 0;

	/** The visible part of the tab row, in pane coordinates. */
	private final Rectangle stripRect = new Rectangle();

	private final MouseAdapter closeHandler = new CloseHandler();

	/** The selected tab last scrolled into view. */
	private int shownSelection = -1;

	public static ComponentUI createUI(JComponent c) {
		return new BasicExtTabbedPaneUI();
	}

	/** A scroll or tab-list button of the tab row; draws an arrow when it has no icon. */
	public static class ScrollableTabButton extends JButton implements UIResource {

		private static final long serialVersionUID = 1L;

		private final int direction;

		private boolean selPaint = true;

		public ScrollableTabButton(int direction) {
			this.direction = direction;
			setFocusable(false);
			setRolloverEnabled(true);
			setBorder(BorderFactory.createEmptyBorder());
			setContentAreaFilled(false);
		}

		/** Whether rollover and press are shown by a shaded background. */
		public void setSelPaint(boolean selPaint) {
			this.selPaint = selPaint;
		}

		@Override
		public Dimension getPreferredSize() {
			return getIcon() != null ? super.getPreferredSize() : new Dimension(16, 16);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (selPaint && (getModel().isRollover() || getModel().isPressed())) {
				g.setColor(getModel().isPressed() ? new Color(0xC0D0E8) : new Color(0xDCE6F4));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if (getIcon() != null) {
				super.paintComponent(g);
				return;
			}
			int s = 4, cx = getWidth() / 2, cy = getHeight() / 2;
			int[] xs, ys;
			switch (direction) {
			case SwingConstants.NORTH:
				xs = new int[] { cx - s, cx + s, cx };
				ys = new int[] { cy + s / 2, cy + s / 2, cy - s / 2 };
				break;
			case SwingConstants.SOUTH:
				xs = new int[] { cx - s, cx + s, cx };
				ys = new int[] { cy - s / 2, cy - s / 2, cy + s / 2 };
				break;
			case SwingConstants.WEST:
				xs = new int[] { cx + s / 2, cx + s / 2, cx - s / 2 };
				ys = new int[] { cy - s, cy + s, cy };
				break;
			default:
				xs = new int[] { cx - s / 2, cx - s / 2, cx + s / 2 };
				ys = new int[] { cy - s, cy + s, cy };
			}
			g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
			g.fillPolygon(xs, ys, 3);
		}
	}

	@Override
	public void installUI(JComponent c) {
		this.tabPane = (ExtTabbedPane) c;
		scrollOffset = 0;
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		this.tabPane = null;
	}

	protected boolean scrollableTabLayoutEnabled() {
		return tabPane != null && tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT && isHorizontal();
	}

	private boolean isHorizontal() {
		int p = tabPane.getTabPlacement();
		return p == TOP || p == BOTTOM;
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new ExtTabbedPaneLayout();
	}

	@Override
	protected void installComponents() {
		super.installComponents();
		int placement = tabPane.getTabPlacement();
		backwardButton = createBackwardButton(placement);
		forwardButton = createForwardButton(placement);
		popupButton = createPopupButton(placement);
		backwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scrollBy(-1);
			}
		});
		forwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scrollBy(1);
			}
		});
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTabList();
			}
		});
		for (JButton b : new JButton[] { backwardButton, forwardButton, popupButton }) {
			b.setVisible(false);
			tabPane.add(b);
		}
	}

	@Override
	protected void uninstallComponents() {
		for (JButton b : new JButton[] { backwardButton, forwardButton, popupButton }) {
			if (b != null) {
				tabPane.remove(b);
			}
		}
		backwardButton = forwardButton = popupButton = null;
		super.uninstallComponents();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// private copies: subclasses change these in place
		tabInsets = (Insets) tabInsets.clone();
		tabAreaInsets = (Insets) tabAreaInsets.clone();
		contentBorderInsets = (Insets) contentBorderInsets.clone();
		defaultCloseBtnBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		mouseOverBtnBorder = BorderFactory.createLineBorder(Color.GRAY);
		mousePressBtnBorder = BorderFactory.createLineBorder(Color.DARK_GRAY);
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		tabPane.addMouseListener(closeHandler);
		tabPane.addMouseMotionListener(closeHandler);
	}

	@Override
	protected void uninstallListeners() {
		tabPane.removeMouseListener(closeHandler);
		tabPane.removeMouseMotionListener(closeHandler);
		super.uninstallListeners();
	}

	protected ScrollableTabButton createBackwardButton(int tabPlacement) {
		return new ScrollableTabButton(tabPlacement == TOP || tabPlacement == BOTTOM ? WEST : NORTH);
	}

	protected ScrollableTabButton createForwardButton(int tabPlacement) {
		return new ScrollableTabButton(tabPlacement == TOP || tabPlacement == BOTTOM ? EAST : SOUTH);
	}

	protected ScrollableTabButton createPopupButton(int tabPlacement) {
		return new ScrollableTabButton(SOUTH);
	}

	private void ensureCloseBtnRects() {
		int n = tabPane.getTabCount();
		if (closeBtnRects.length != n) {
			Rectangle[] rs = new Rectangle[n];
			for (int i = 0; i < n; i++) {
				rs[i] = i < closeBtnRects.length ? closeBtnRects[i] : new Rectangle();
			}
			closeBtnRects = rs;
		}
	}

	/** The button drawn (as an image) on closable tabs. */
	protected JButton getCloseBtn() {
		if (closeBtn == null) {
			closeBtn = new JButton(new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					g.setColor(mouseState == MOUSE_STATE_ON_TAB || mouseState == MOUSE_STATE_NONE ? Color.GRAY : Color.BLACK);
					int w = getIconWidth() - 1, h = getIconHeight() - 1;
					g.drawLine(x, y, x + w, y + h);
					g.drawLine(x, y + h, x + w, y);
				}

				public int getIconWidth() {
					return Math.max(1, closeBtnSize.width - 4);
				}

				public int getIconHeight() {
					return Math.max(1, closeBtnSize.height - 4);
				}
			});
			closeBtn.setContentAreaFilled(false);
		}
		return closeBtn;
	}

	/** The close button of a tab, drawn in the state the mouse gives it. */
	protected BufferedImage getCloseBtnImg(int tabIndex) {
		BufferedImage img = new BufferedImage(closeBtnSize.width, closeBtnSize.height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = img.getGraphics();
		try {
			JButton b = getCloseBtn();
			b.setSize(closeBtnSize);
			Border border = defaultCloseBtnBorder;
			if (tabIndex == mouseOverTabIndex && mouseState == MOUSE_STATE_ON_CLOSEBTN) {
				border = mouseOverBtnBorder;
			} else if (tabIndex == mouseOverTabIndex && mouseState == MOUSE_STATE_PRESS_CLOSEBTN) {
				border = mousePressBtnBorder;
			}
			b.setBorder(border);
			b.setOpaque(false);
			b.paint(g);
		} finally {
			g.dispose();
		}
		return img;
	}

	protected void paintCloseBtn(Graphics g, int tabIndex, boolean isSelected) {
		Rectangle r = closeBtnRects[tabIndex];
		g.drawImage(getCloseBtnImg(tabIndex), r.x, r.y, tabPane);
	}

	/** Outline of the tab under the mouse. */
	protected void paintFloatRect(Graphics2D g2, Rectangle tabRect) {
		Color old = g2.getColor();
		g2.setColor(UIManager.getColor("TabbedPane.focus") != null ? UIManager.getColor("TabbedPane.focus") : Color.GRAY);
		g2.drawRect(tabRect.x + 1, tabRect.y + 1, tabRect.width - 3, tabRect.height - 2);
		g2.setColor(old);
	}

	/** Background of the whole tab row. */
	protected void paintTabAreaBlackGround(Graphics g, Rectangle tabAreaRect, int tabPlacement, int selectedIndex) {
		if (tabPane.isOpaque()) {
			g.setColor(tabPane.getBackground());
			g.fillRect(tabAreaRect.x, tabAreaRect.y, tabAreaRect.width, tabAreaRect.height);
		}
	}

	/** The tab row in pane coordinates. */
	protected Rectangle getTabAreaRect(int tabPlacement) {
		Insets in = tabPane.getInsets();
		int w = tabPane.getWidth() - in.left - in.right;
		int h = tabPane.getHeight() - in.top - in.bottom;
		switch (tabPlacement) {
		case LEFT:
			return new Rectangle(in.left, in.top, calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth), h);
		case RIGHT: {
			int tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			return new Rectangle(in.left + w - tw, in.top, tw, h);
		}
		case BOTTOM: {
			int th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			return new Rectangle(in.left, in.top + h - th, w, th);
		}
		default:
			return new Rectangle(in.left, in.top, w, calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight));
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ensureCloseBtnRects();
		super.paint(g, c);
	}

	@Override
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		paintTabAreaBlackGround(g, getTabAreaRect(tabPlacement), tabPlacement, selectedIndex);
		Graphics g2 = g.create();
		try {
			if (scrollableTabLayoutEnabled()) {
				g2.clipRect(stripRect.x, stripRect.y, stripRect.width, stripRect.height);
			}
			super.paintTabArea(g2, tabPlacement, selectedIndex);
		} finally {
			g2.dispose();
		}
	}

	@Override
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect) {
		ensureCloseBtnRects();
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		boolean selected = tabIndex == tabPane.getSelectedIndex();
		if (tabIndex == mouseOverTabIndex && !selected) {
			paintFloatRect((Graphics2D) g, rects[tabIndex]);
		}
		if (tabPane.isClosableTab(tabIndex)) {
			paintCloseBtn(g, tabIndex, selected);
		}
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		int w = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		return tabPane.isClosableTab(tabIndex) ? w + closeBtnTextGap + closeBtnSize.width : w;
	}

	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
			Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		ensureCloseBtnRects();
		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
		Rectangle r = closeBtnRects[tabIndex];
		if (tabPane.isClosableTab(tabIndex)) {
			int shift = (closeBtnTextGap + closeBtnSize.width) / 2;
			iconRect.x -= shift;
			textRect.x -= shift;
			r.setBounds(textRect.x + textRect.width + closeBtnTextGap,
					tabRect.y + (tabRect.height - closeBtnSize.height) / 2, closeBtnSize.width, closeBtnSize.height);
		} else {
			r.setBounds(0, 0, 0, 0);
		}
	}

	@Override
	public int tabForCoordinate(JTabbedPane pane, int x, int y) {
		if (scrollableTabLayoutEnabled() && !stripRect.contains(x, y)) {
			return -1;
		}
		return super.tabForCoordinate(pane, x, y);
	}

	protected JPopupMenu getPopMenu() {
		if (popMenu == null) {
			popMenu = new JPopupMenu();
			miClose = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000009"));
			miClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeCurrentTab();
				}
			});
			miCloseOther = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000010"));
			miCloseOther.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeOtherOrAllTab(false);
				}
			});
			miCloseAll = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000011"));
			miCloseAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeOtherOrAllTab(true);
				}
			});
		}
		popMenu.removeAll();
		if (mouseOverTabIndex > -1 && tabPane.isClosableTab(mouseOverTabIndex)) {
			popMenu.add(miClose);
			popMenu.add(miCloseOther);
			popMenu.add(miCloseAll);
		}
		return popMenu;
	}

	/** Asks to close the tab the menu was opened on (else the selected one). */
	protected void closeCurrentTab() {
		int index = popupTabIndex >= 0 && popupTabIndex < tabPane.getTabCount() ? popupTabIndex : tabPane.getSelectedIndex();
		if (index >= 0 && tabPane.isClosableTab(index)) {
			tabPane.fireCloseTab(index);
		}
	}

	/** Asks to close every closable tab, or every one but the tab the menu was opened on. */
	protected void closeOtherOrAllTab(boolean all) {
		Component keep = !all && popupTabIndex >= 0 && popupTabIndex < tabPane.getTabCount()
				? tabPane.getComponentAt(popupTabIndex) : null;
		for (int i = tabPane.getTabCount() - 1; i >= 0; i--) {
			if (i < tabPane.getTabCount() && tabPane.isClosableTab(i) && (all || tabPane.getComponentAt(i) != keep)) {
				tabPane.fireCloseTab(i);
			}
		}
	}

	private void showTabList() {
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			final int index = i;
			JMenuItem item = new JMenuItem(tabPane.getTitleAt(i), tabPane.getIconAt(i));
			if (i == tabPane.getSelectedIndex()) {
				item.setFont(item.getFont().deriveFont(java.awt.Font.BOLD));
			}
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					tabPane.setSelectedIndex(index);
				}
			});
			menu.add(item);
		}
		menu.show(popupButton, 0, popupButton.getHeight());
	}

	/** Scrolls the row by one tab (direction -1 back, 1 forward). */
	private void scrollBy(int direction) {
		int first = firstVisibleTab();
		int target = Math.max(0, Math.min(tabPane.getTabCount() - 1, first + direction));
		if (first >= 0) {
			scrollOffset = rects[target].x + scrollOffset - tabRowStart();
			tabPane.revalidate();
			tabPane.repaint();
		}
	}

	private int firstVisibleTab() {
		for (int i = 0; i < tabPane.getTabCount() && i < rects.length; i++) {
			if (rects[i].x >= stripRect.x) {
				return i;
			}
		}
		return tabPane.getTabCount() - 1;
	}

	private int tabRowStart() {
		return tabPane.getInsets().left + getTabAreaInsets(tabPane.getTabPlacement()).left;
	}

	private class ExtTabbedPaneLayout extends TabbedPaneLayout {

		@Override
		protected int preferredTabAreaHeight(int tabPlacement, int width) {
			if (scrollableTabLayoutEnabled()) {
				return calculateTabAreaHeight(tabPlacement, 1, calculateMaxTabHeight(tabPlacement));
			}
			return super.preferredTabAreaHeight(tabPlacement, width);
		}

		@Override
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			if (!scrollableTabLayoutEnabled()) {
				super.calculateTabRects(tabPlacement, tabCount);
				return;
			}
			FontMetrics metrics = getFontMetrics();
			Insets in = tabPane.getInsets();
			Insets areaIn = getTabAreaInsets(tabPlacement);
			assureRectsCreated(tabCount);
			maxTabHeight = calculateMaxTabHeight(tabPlacement);
			maxTabWidth = 0;
			runCount = tabCount > 0 ? 1 : 0;
			selectedRun = 0;
			if (tabRuns.length < 1) {
				expandTabRunsArray();
			}
			tabRuns[0] = 0;
			int y = tabPlacement == BOTTOM
					? tabPane.getHeight() - in.bottom - areaIn.bottom - maxTabHeight
					: in.top + areaIn.top;
			int total = 0;
			for (int i = 0; i < tabCount; i++) {
				rects[i].width = calculateTabWidth(tabPlacement, i, metrics);
				rects[i].height = maxTabHeight;
				rects[i].y = y;
				total += rects[i].width;
				maxTabWidth = Math.max(maxTabWidth, rects[i].width);
			}
			// what the end of the row holds: tab area component, tab-list button, scroll buttons
			int start = in.left + areaIn.left;
			int end = tabPane.getWidth() - in.right - areaIn.right;
			Component tac = tabPane.getTabAreaComponent();
			if (tac != null) {
				end -= tac.getPreferredSize().width;
			}
			boolean any = tabCount > 0;
			int rowH = calculateTabAreaHeight(tabPlacement, 1, maxTabHeight);
			int rowY = tabPlacement == BOTTOM ? tabPane.getHeight() - in.bottom - rowH : in.top;
			end = placeButton(popupButton, any, end, rowY, rowH);
			boolean overflow = total > end - start;
			end = placeButton(forwardButton, overflow, end, rowY, rowH);
			end = placeButton(backwardButton, overflow, end, rowY, rowH);
			int sel = tabPane.getSelectedIndex();
			if (overflow && sel >= 0 && sel != shownSelection) {
				// a newly selected tab is scrolled into view
				int left = 0;
				for (int i = 0; i < sel; i++) {
					left += rects[i].width;
				}
				scrollOffset = Math.max(Math.min(scrollOffset, left), left + rects[sel].width - (end - start));
			}
			shownSelection = sel;
			scrollOffset = overflow ? Math.max(0, Math.min(scrollOffset, total - (end - start))) : 0;
			int x = start - scrollOffset;
			for (int i = 0; i < tabCount; i++) {
				rects[i].x = x;
				x += rects[i].width;
			}
			stripRect.setBounds(start, rowY, Math.max(0, end - start), rowH);
			backwardButton.setEnabled(scrollOffset > 0);
			forwardButton.setEnabled(overflow && x > end);
		}

		/** Puts the button left of end (when shown) and returns the new end. */
		private int placeButton(JButton b, boolean show, int end, int rowY, int rowH) {
			b.setVisible(show);
			if (!show) {
				return end;
			}
			Dimension d = b.getPreferredSize();
			b.setBounds(end - d.width, rowY + (rowH - d.height) / 2, d.width, d.height);
			return end - d.width;
		}

		@Override
		public void layoutContainer(Container parent) {
			super.layoutContainer(parent);
			if (!scrollableTabLayoutEnabled()) {
				for (JButton b : new JButton[] { backwardButton, forwardButton, popupButton }) {
					b.setVisible(false);
				}
				return;
			}
			// the base layout gives every child the content bounds; put the buttons back
			calculateTabRects(tabPane.getTabPlacement(), tabPane.getTabCount());
		}
	}

	private class CloseHandler extends MouseAdapter {

		private void update(MouseEvent e, boolean pressed) {
			int oldIndex = mouseOverTabIndex, oldState = mouseState;
			int index = tabForCoordinate(tabPane, e.getX(), e.getY());
			ensureCloseBtnRects();
			mouseOverTabIndex = index;
			if (index < 0) {
				mouseState = MOUSE_STATE_NONE;
			} else if (tabPane.isClosableTab(index) && closeBtnRects[index].contains(e.getX(), e.getY())) {
				mouseState = pressed ? MOUSE_STATE_PRESS_CLOSEBTN : MOUSE_STATE_ON_CLOSEBTN;
			} else {
				mouseState = MOUSE_STATE_ON_TAB;
			}
			if (oldIndex != mouseOverTabIndex || oldState != mouseState) {
				tabPane.repaint();
			}
		}

		private boolean showPopup(MouseEvent e) {
			if (!e.isPopupTrigger()) {
				return false;
			}
			popupTabIndex = mouseOverTabIndex;
			JPopupMenu menu = getPopMenu();
			if (menu.getComponentCount() > 0) {
				menu.show(tabPane, e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			update(e, false);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			mouseOverTabIndex = -1;
			mouseState = MOUSE_STATE_NONE;
			tabPane.repaint();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			update(e, false);
			if (!showPopup(e) && SwingUtilities.isLeftMouseButton(e) && mouseState == MOUSE_STATE_ON_CLOSEBTN) {
				mouseState = MOUSE_STATE_PRESS_CLOSEBTN;
				tabPane.repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (showPopup(e)) {
				return;
			}
			boolean wasPressed = mouseState == MOUSE_STATE_PRESS_CLOSEBTN;
			int index = mouseOverTabIndex;
			update(e, false);
			if (wasPressed && mouseState == MOUSE_STATE_ON_CLOSEBTN && index == mouseOverTabIndex) {
				tabPane.fireCloseTab(index);
				update(e, false);
			}
		}
	}
}
