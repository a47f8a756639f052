/*
 * A toolbar button that shows a dropdown arrow to the right of its text and opens a popup menu
 * below itself. The menu is built lazily from the button's action: MenuFactory builds it when the
 * action is an ActionDelegate, and any other action gets an empty menu. A "childChange" property
 * change drops the cached menu, so the next show or hide rebuilds it. updateUI installs
 * MenuButtonUI for painting.
 */
package nc.funcnode.ui;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import nc.funcnode.ui.action.ActionDelegate;
import nc.funcnode.ui.action.NCActionUtil;
import nc.uitheme.ui.ThemeResourceCenter;

/**
 * 工具按钮下拉功能按钮
 */
public class MenuButton extends ActionButton {

	private static final long serialVersionUID = 2374192120354630203L;
	/**
	 * 下拉菜单目录
	 */
	protected JPopupMenu popupMenu = null;
	/**
	 * 正常箭头图标
	 */
	public static final ImageIcon arrow = ThemeResourceCenter.getInstance()
			.getImage("themeres/control/menu/dropdown.png");//$NON-NLS-1$
	/**
	 * 滑过箭头图标
	 */
	public static final ImageIcon arrowRoll = ThemeResourceCenter
			.getInstance().getImage(
					"themeres/control/menu/dropdown_highlight.png");//$NON-NLS-1$
	/**
	 * 禁用箭头图标
	 */
	public static final ImageIcon arrowDisable = ThemeResourceCenter
			.getInstance().getImage(
					"themeres/control/menu/dropdown_disable.png");//$NON-NLS-1$

	public MenuButton(Action a) {
		super(a);
		// A null action code becomes an empty component name.
		String code = NCActionUtil.getActionCode(a);
		setName(code == null ? "" : code);
		setRolloverEnabled(true);
		setIcon(arrow);
		setRolloverIcon(arrowRoll);
		setDisabledIcon(arrowDisable);

		// Putting the text on the left leaves the arrow icon on the right.
		setHorizontalTextPosition(SwingConstants.LEFT);

		this.setBorder(BorderFactory.createEmptyBorder(6, 15, 6, 13));
		this.setIconTextGap(6);

		// Transparent with no content fill, so the installed UI draws the whole background.
		this.setOpaque(false);
		this.setContentAreaFilled(false);
	}

	@Override
	public void updateUI() {
		// A new MenuButtonUI is created on every look-and-feel update rather than being looked up.
		setUI(new MenuButtonUI());
	}

	@Override
	protected void doMouseEntered(MouseEvent e) {
		super.doMouseEntered(e);
	}

	@Override
	protected void doMouseExited(MouseEvent e) {
		super.doMouseExited(e);
	}

	/**
	 * Built on first use and cached until actionPropertyChanged clears it.
	 */
	private JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			Action action = this.getAction();
			if (action instanceof ActionDelegate) {
				popupMenu = MenuFactory
						.createPopupMenu((ActionDelegate) action);
			} else {
				popupMenu = new JPopupMenu();
			}

		}
		return popupMenu;
	}

	/**
	 * 隐藏下拉菜单
	 */
	public synchronized void hidePopupMenu() {
		// Even a hide call builds the menu if none is cached yet.
		if (getPopupMenu().isVisible())
			getPopupMenu().setVisible(false);
	}

	/**
	 * 弹出下拉菜单
	 */
	public synchronized void showPopupMenu() {
		// Placed at x 0 and one button height down, so the menu opens directly under the button.
		getPopupMenu().show(this, 0, getSize().height);
	}

	@Override
	protected void actionPropertyChanged(Action action, String propertyName) {
		// Matched ignoring case; this event is consumed here and not passed to the superclass.
		if ("childChange".equalsIgnoreCase(propertyName)) { //$NON-NLS-1$
			popupMenu = null;
		} else {
			super.actionPropertyChanged(action, propertyName);
		}
	}

}
