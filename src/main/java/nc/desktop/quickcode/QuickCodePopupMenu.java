/*
 * Shows a drop-down list of quick-code results as a transparent panel on the root pane's popup
 * layer, sized to the invoking field and drawn over theme images. show places and sizes the panel,
 * registers a global AWT event listener, tells listeners it is becoming visible, then adds it to
 * the layer; hidePopup detaches it, tells listeners and removes the global listener. While shown,
 * the inner handler sees mouse events from the whole application and hides the panel on a press or
 * wheel turn outside it, on a left double-click on a leaf of a FuncPowerTree, or on an ungrab
 * event. Visibility changes reach the owning QuickCodeInputPanel through the PopupMenuListener
 * added in initialize.
 */
package nc.desktop.quickcode;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.desktop.ui.FuncPowerTree;
import nc.sfbase.client.ClientToolKit;
import nc.uitheme.ui.ThemeResourceCenter;

import sun.awt.UngrabEvent;

public class QuickCodePopupMenu extends JPanel {
	private static final long serialVersionUID = 1886044514016173957L;

	/************************ QuickcodePopupMenuAWTEventHandler 开始 ***************************/
	private class QuickcodePopupMenuAWTEventHandler implements AWTEventListener {
		/**
		 * Walks from the event source up through its parents, stopping at the first Window or
		 * Applet, and reports whether this popup panel is on that chain, so clicks on the list,
		 * the scroll bars or any other child count as inside.
		 */
		boolean isInPopup(Component src) {
			for (Component c = src; c != null; c = c.getParent()) {
				if (c instanceof Window || c instanceof Applet)
					break;
				if (c == QuickCodePopupMenu.this) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Receives every event matching the mask set in grabWindow, from any component in the
		 * application, so events inside the popup must be let through untouched.
		 */
		public void eventDispatched(AWTEvent ev) {
			// An ungrab event hides the popup at once, before any mouse checks.
			if (ev instanceof UngrabEvent) {
				hidePopup();
				return;
			}
			if (!(ev instanceof MouseEvent))
				return;

			MouseEvent me = (MouseEvent) ev;
			Component src = me.getComponent();

			switch (me.getID()) {
			// Presses inside the popup are ignored so list clicks still reach the list.
			case MouseEvent.MOUSE_PRESSED:
				if (isInPopup(src)) {
					return;
				}

				// 设定属性可以让点击事件不Hide下拉框
				if (src != null && !(src instanceof JComponent)
						|| !"HidePopupKey".equals(String.valueOf(((JComponent) src).getClientProperty("doNotCancelPopup")))) {
					// making the menu disappear
					hidePopup();
				}

				break;
			// Releases only matter on a FuncPowerTree: a left double-click whose selection ends in
			// a leaf closes the popup, while a double-click on a branch node leaves it open.
			case MouseEvent.MOUSE_RELEASED:
				if (!(src instanceof MenuElement)) {
					// Modified the FuncPowerTree here,because treeItem is not a MenuElement
					if (src instanceof FuncPowerTree) {
						FuncPowerTree tree = (FuncPowerTree) src;
						TreePath path = tree.getSelectionPath();
						if (path != null) {
							if (me.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(me)) {
								TreeNode tn = (TreeNode) path.getLastPathComponent();
								if (tn.isLeaf()) {
									// Only when a node is a leaf, do we hide the quick code
									// popup menu
									hidePopup();
									return;
								}

							}
						}
					}
					if (isInPopup(src)) {
					}
				}
				break;
			// Wheel turns inside the popup are left alone so the list can scroll; a wheel turn
			// anywhere else closes it.
			case MouseEvent.MOUSE_WHEEL:
				if (isInPopup(src)) {
					return;
				}
				hidePopup();
				break;
			case MouseEvent.MOUSE_CLICKED:
			case MouseEvent.MOUSE_ENTERED:
			case MouseEvent.MOUSE_EXITED:
			case MouseEvent.MOUSE_MOVED:
			case MouseEvent.MOUSE_DRAGGED:
			default:
				break;
			}
		}
	}

	/************************ QuickcodePopupMenuAWTEventHandler 结束 ***************************/

	public static final ImageIcon topIcon = ThemeResourceCenter.getInstance().getImage("themeres/index/search/searchdrop_up.png");
	public static final ImageIcon midIcon = ThemeResourceCenter.getInstance().getImage("themeres/index/search/searchdrop_center.png");
	public static final ImageIcon bottomIcon = ThemeResourceCenter.getInstance().getImage("themeres/index/search/searchdrop_down.png");
	public static final Color popMenuForegroundColor = ThemeResourceCenter.getInstance().getColor("themeres/index/search/searchResConf",
			"quickCodePopupMenu.foregroundColor");
	public static final Color popMenuSelForegroundColor = ThemeResourceCenter.getInstance().getColor("themeres/index/search/searchResConf",
			"quickCodePopupMenu.selForegroundColor");
	public static final Color popMenuSelBorderColor = ThemeResourceCenter.getInstance().getColor("themeres/index/search/searchResConf",
			"quickCodePopupMenu.selBorderColor");
	public static final Color popMenuSelContentColor1 = ThemeResourceCenter.getInstance().getColor("themeres/index/search/searchResConf",
			"quickCodePopupMenu.selContentColor1");
	public static final Color popMenuSelContentColor2 = ThemeResourceCenter.getInstance().getColor("themeres/index/search/searchResConf",
			"quickCodePopupMenu.selContentColor2");
	/**
	 * Border widths around the list: none at the top, 7 pixels per side plus one more added in
	 * initialize, and the bottom image's height below so the list area stays above that image.
	 */
	private int top = 0;
	private int left = 7;
	private int bottom = bottomIcon.getIconHeight();
	private int right = 7;

	/**
	 * Owner whose showing flag is set and cleared by the listener added in initialize.
	 */
	private QuickCodeInputPanel qcInputPanel = null;
	private JList list = null;
	private DefaultListModel listModel = null;
	private JScrollPane scrollPane = null;
	/**
	 * Global listener added in grabWindow and removed in ungrabWindow; one instance is kept so
	 * removal finds the same object.
	 */
	private QuickcodePopupMenuAWTEventHandler awtHandler;

	public QuickCodePopupMenu(QuickCodeInputPanel qcInputPanel) {
		super();
		this.awtHandler = new QuickcodePopupMenuAWTEventHandler();
		this.qcInputPanel = qcInputPanel;
		initialize();
	}

	/**
	 * With a null layout, doLayout alone sets the scroll pane's bounds. The panel starts hidden
	 * and transparent so the images drawn in paintComponent show behind the list.
	 */
	private void initialize() {
		setLayout(null);
		setOpaque(false);
		setVisible(false);
		add(getScrollPane(), BorderLayout.CENTER);
		// Reserves the edge space used by doLayout and getPreferredSize: 0 at the top, 8 left, 8
		// right and the bottom image's height below.
		setBorder(BorderFactory.createEmptyBorder(this.top, this.left + 1, this.bottom, this.right + 1));
		// 添加对popmenu改变的
		this.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent e) {
				this.popupMenuWillBecomeInvisible(e);

			}

			// Clears the input panel's showing flag and repaints it after the flag changes;
			// popupMenuCanceled routes here too.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				qcInputPanel.setPopupMenuShowing(false);// 标记快速启动下拉框不显示
				qcInputPanel.repaint();

			}

			// Sets the flag before the panel is made visible, since show fires this event first.
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				qcInputPanel.setPopupMenuShowing(true);// 标记快速启动下拉框显示
				qcInputPanel.repaint();

			}

		});
	}

	/**
	 * Fills the panel with the scroll pane minus the border insets; e.g. a 300x200 panel with
	 * insets 0, 8, 12, 8 gives the scroll pane bounds (8, 0, 284, 188).
	 */
	@Override
	public void doLayout() {
		Dimension size = this.getSize();
		Insets insets = this.getInsets();
		this.getScrollPane().setBounds(insets.left, insets.top, size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
	}

	/**
	 * Created once on first use; the viewport and the pane are transparent and borderless so the
	 * panel's images show behind the list, and the pane cannot take focus.
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getList());
			scrollPane.getViewport().setOpaque(false);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.setOpaque(false);
			scrollPane.setFocusable(false);
			scrollPane.setRequestFocusEnabled(false);
		}
		return scrollPane;
	}

	/**
	 * Lazily built list bound to getListModel, so callers fill the model to change the entries.
	 * The list is transparent and cannot take focus, so clicking an entry leaves keyboard focus
	 * where it was.
	 */
	public JList getList() {
		if (list == null) {
			list = new JList(this.getListModel());
			list.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 7169730476145630737L;
				// Selection state saved by getListCellRendererComponent for the paint that
				// follows, because one renderer instance stamps every cell in turn.
				private boolean isSelected = false;
				// One-pixel margin inside each cell within which the selection highlight is drawn.
				private Insets insets = new Insets(1, 1, 1, 1);

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					this.isSelected = isSelected;
					if (comp instanceof JComponent) {
						JComponent jcomp = (JComponent) comp;
						// A left padding of 11 indents the text; making the component non-opaque
						// stops the default renderer from filling the selection background,
						// leaving room for the gradient below.
						jcomp.setBorder(BorderFactory.createEmptyBorder(2, 11, 2, 0));
						jcomp.setOpaque(false);
						if (isSelected) {
							this.setForeground(popMenuSelForegroundColor);
						} else {
							this.setForeground(popMenuForegroundColor);
						}
					}
					return comp;
				}

				@Override
				protected void paintComponent(Graphics g) {
					// Selected cells get a vertical gradient from the first to the second content
					// colour, then a one-pixel outline drawn one pixel smaller so its right and
					// bottom edges stay inside the fill; for a 200x20 cell the fill is (1, 1, 198,
					// 18) and the outline (1, 1, 197, 17). The text is painted afterwards by
					// super, so it lies on top.
					if (this.isSelected) {
						Graphics2D g2 = (Graphics2D) g;
						Paint oldPaint = g2.getPaint();
						Dimension size = this.getSize();
						GradientPaint gp = new GradientPaint(this.insets.left, this.insets.top, popMenuSelContentColor1, this.insets.left, size.height
								- this.insets.bottom, popMenuSelContentColor2);
						g2.setPaint(gp);
						g2.fillRect(this.insets.left, this.insets.top, size.width - this.insets.left - this.insets.right, size.height - this.insets.top
								- this.insets.bottom);
						g2.setColor(popMenuSelBorderColor);
						g2.drawRect(this.insets.left, this.insets.top, size.width - this.insets.left - this.insets.right - 1, size.height - this.insets.top
								- this.insets.bottom - 1);
						// Restores the previous paint before super.paintComponent draws the text.
						g2.setPaint(oldPaint);
					}
					super.paintComponent(g);
				}
			});
			list.setOpaque(false);
			list.setFocusable(false);
			list.setRequestFocusEnabled(false);
		}
		return list;
	}

	/**
	 * Created on first call; getList binds the list to this same instance.
	 */
	public DefaultListModel getListModel() {
		if (listModel == null) {
			listModel = new DefaultListModel();
		}
		return listModel;
	}

	/**
	 * Stores listeners in the listener list inherited from JComponent, which both fire methods
	 * read back.
	 */
	public void addPopupMenuListener(PopupMenuListener popupMenuListener) {
		listenerList.add(PopupMenuListener.class, popupMenuListener);
	}

	protected void firePopupMenuWillBecomeVisible() {
		// Builds a new event for each listener, with this panel as the source, and calls the
		// listeners in the order getListeners returns them.
		PopupMenuListener[] listeners = listenerList.getListeners(PopupMenuListener.class);
		int count = listeners == null ? 0 : listeners.length;
		for (int i = 0; i < count; i++) {
			PopupMenuListener popupMenuListener = listeners[i];
			PopupMenuEvent e = new PopupMenuEvent(this);
			popupMenuListener.popupMenuWillBecomeVisible(e);
		}
	}

	protected void firePopupMenuWillBecomeInvisible() {
		// Same pattern as firePopupMenuWillBecomeVisible, run from hidePopup after the panel is
		// detached.
		PopupMenuListener[] listeners = listenerList.getListeners(PopupMenuListener.class);
		int count = listeners == null ? 0 : listeners.length;

		for (int i = 0; i < count; i++) {
			PopupMenuListener popupMenuListener = listeners[i];
			PopupMenuEvent e = new PopupMenuEvent(this);
			popupMenuListener.popupMenuWillBecomeInvisible(e);
		}

	}

	/**
	 * Keeps the superclass width but sets the height to fit the whole list plus the border; e.g. a
	 * list preferring 120 pixels with a 12-pixel bottom inset gives 132. show may still shrink it
	 * to the room left below.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		Insets insets = this.getInsets();
		size.height = this.getList().getPreferredSize().height + insets.top + insets.bottom;
		return size;
	}

	/**
	 * Registers the handler with the default toolkit so it sees events from every component, not
	 * just this panel; it keeps running until ungrabWindow removes it.
	 */
	private void grabWindow() {
		// mouse, mouse wheel, window and grab events
		Toolkit.getDefaultToolkit().addAWTEventListener(this.awtHandler, -2147352496L);
	}

	private void ungrabWindow() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtHandler);
	}

	/**
	 * Shows the popup at (x, y) in the invoker's coordinates; nothing happens while the invoker
	 * has no root pane.
	 */
	public void show(JComponent invoker, int x, int y) {
		JRootPane rootPane = invoker.getRootPane();
		if (rootPane != null) {// rootPane不为空才可以显示
			JLayeredPane layer = rootPane.getLayeredPane();// JLayeredPane是为多层pane控制而存在的
			// 转化当前坐标相对于layer为参考点的坐标，转化后popmenu才知道放在什么坐标
			Point p = SwingUtilities.convertPoint(invoker, new Point(x, y), layer);
			Dimension size = this.getPreferredSize();
			// Adds 14 pixels to the invoker's width, the sum of the left and right fields.
			size.width = invoker.getSize().width + 14;// 调整显示区域为输入框的长度
			// Clips the height to the room below p.y in the layered pane; e.g. a layer 600 high,
			// p.y of 500 and a preferred height of 150 give 100.
			if (size.height > layer.getSize().height - p.y) {
				size.height = layer.getSize().height - p.y;
			}
			this.setBounds(p.x, p.y, size.width, size.height);

			// Only a call made while hidden adds the listener, fires the visible event and adds
			// the panel; later calls just move and resize it, so the global listener is not added
			// twice.
			if (!this.isVisible()) {
				// preparing to create the new popup window
				this.grabWindow();

				this.firePopupMenuWillBecomeVisible();

				// making the menu visible
				this.setVisible(true);

				layer.add(this, JLayeredPane.POPUP_LAYER);
			}
			ClientToolKit.updateComponentTree(this);
		}
	}

	/**
	 * Does nothing when the panel has no parent, so the handler can call it on every outside press
	 * after the popup is gone. Otherwise it hides and detaches the panel, tells listeners, which
	 * clears the input panel's flag, and removes the global listener.
	 */
	public void hidePopup() {
		Container parent = this.getParent();
		if (parent != null) {
			this.setVisible(false);
			parent.remove(this);
			this.firePopupMenuWillBecomeInvisible();
			this.ungrabWindow();
		}
	}

	/**
	 * Stretches the middle image over the panel except a strip at the bottom, then stretches the
	 * bottom image across that strip; e.g. a height of 132 with a 12-pixel bottom image gives a
	 * 120-pixel middle, with the bottom image from y = 120.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension size = this.getSize();
		int width = size.width;
		int height = size.height;
		g2.drawImage(midIcon.getImage(), 0, 0, width, height - bottomIcon.getIconHeight(), this);
		g2.drawImage(bottomIcon.getImage(), 0, height - bottomIcon.getIconHeight(), width, bottomIcon.getIconHeight(), this);
	}
}
