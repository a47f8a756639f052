package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.SeparatorAction;

/**
 * <b> 功能节点菜单栏 </b>
 * <p>
 * Shows the node's buttons in one row in a FuncletMenuBarScrollablePanel. When they do not all
 * fit, the row is cut after the last button that fits and a "more" button at the right end lists
 * the rest in a popup menu. While an action waits, a MenuProgressPnl covers the bar and swallows
 * its events.
 * </p>
 */
public class FuncletMenuBar extends JPanel {

	private static final long serialVersionUID = -2383460853736307473L;

	/**
	 * Puts the wait panel over everything, the more button at the right when needed, and the
	 * button panel in the width left.
	 */
	private class FuncletMenuBarLayoutManager implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			Dimension d = getBtnsPanel().getPreferredSize();
			return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			Dimension d = getMoreBtn().getPreferredSize();
			return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
		}

		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				int x = insets.left;
				int y = insets.top;
				int w = parent.getWidth() - insets.left - insets.right;
				int h = parent.getHeight() - insets.top - insets.bottom;

				getProgressPnl().setBounds(x, y, w, h);

				int prefW = getBtnsPanel().getPreferredSize().width;
				if (prefW <= w) {
					getMoreBtn().setVisible(false);
					getBtnsPanel().setBounds(x, y, w, h);
				} else {
					// The panel is cut after the last button that fits; the buttons after it lie
					// outside its bounds and are reached through the more button.
					Dimension moreSize = getMoreBtn().getPreferredSize();
					int availW = Math.max(0, w - moreSize.width);
					int showW = Math.min(availW, getBtnsPanel().getAvailableShowWidth(availW));
					getBtnsPanel().setBounds(x, y, showW, h);
					getMoreBtn().setVisible(true);
					int moreH = Math.min(h, moreSize.height);
					getMoreBtn().setBounds(x + w - moreSize.width, y + (h - moreH) / 2, moreSize.width, moreH);
				}
			}
		}
	}

	private FuncletMenuBarScrollablePanel btnsPanel = null;

	private FuncletMenuBarMenuButton moreBtn = null;

	private MenuProgressPnl progressPnl = null;

	public FuncletMenuBar() {
		super();
		initialize();
	}

	private void initialize() {
		setLayout(new FuncletMenuBarLayoutManager());
		// 先加入的组件在最上层：等待面板盖住按钮
		add(getProgressPnl());
		add(getMoreBtn());
		add(getBtnsPanel());
		getProgressPnl().setVisible(false);
		getMoreBtn().setVisible(false);
	}

	private FuncletMenuBarScrollablePanel getBtnsPanel() {
		if (btnsPanel == null) {
			btnsPanel = new FuncletMenuBarScrollablePanel();
		}
		return btnsPanel;
	}

	private FuncletMenuBarMenuButton getMoreBtn() {
		if (moreBtn == null) {
			moreBtn = new FuncletMenuBarMenuButton();
			moreBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showMorePopup();
				}
			});
		}
		return moreBtn;
	}

	private MenuProgressPnl getProgressPnl() {
		if (progressPnl == null) {
			progressPnl = new MenuProgressPnl();
		}
		return progressPnl;
	}

	/**
	 * 清除全部菜单按钮
	 */
	public void removeAllMenuComp() {
		getBtnsPanel().removeAll();
		refresh();
	}

	/**
	 * 按顺序加入一个菜单按钮
	 */
	public void addMenuComp(AbstractButton btn) {
		if (btn == null) {
			return;
		}
		getBtnsPanel().add(btn);
		refresh();
	}

	/**
	 * 显示等待面板，屏蔽菜单栏的操作
	 */
	public void showProgressPNL() {
		getProgressPnl().setVisible(true);
		refresh();
	}

	public void hiddenProgressPNL() {
		getProgressPnl().setVisible(false);
		refresh();
	}

	private void refresh() {
		revalidate();
		repaint();
	}

	/**
	 * Lists the buttons that did not fit. Each is rebuilt from its action delegate as a menu
	 * item (a menu for drop-down and group actions), since a Swing component can have only one
	 * parent.
	 */
	private void showMorePopup() {
		int index = getBtnsPanel().getAvailableShowIndex(getBtnsPanel().getWidth());
		Component[] comps = getBtnsPanel().getComponents();
		JPopupMenu popup = new JPopupMenu();
		popup.setFocusable(false);
		boolean lastIsSeparator = true;
		for (int i = index; i < comps.length; i++) {
			if (!comps[i].isVisible() || !(comps[i] instanceof AbstractButton)) {
				continue;
			}
			AbstractButton btn = (AbstractButton) comps[i];
			Action action = btn.getAction();
			if (comps[i] instanceof SeparatorButton
					|| (action instanceof ActionDelegate && ((ActionDelegate) action).getAction() instanceof SeparatorAction)) {
				if (!lastIsSeparator) {
					popup.addSeparator();
					lastIsSeparator = true;
				}
				continue;
			}
			if (action instanceof ActionDelegate) {
				popup.add(MenuFactory.createMenu((ActionDelegate) action));
			} else if (action != null) {
				popup.add(action);
			} else {
				continue;
			}
			lastIsSeparator = false;
		}
		if (popup.getComponentCount() > 0) {
			Dimension popSize = popup.getPreferredSize();
			popup.show(getMoreBtn(), getMoreBtn().getWidth() - popSize.width, getMoreBtn().getHeight());
		}
	}
}
