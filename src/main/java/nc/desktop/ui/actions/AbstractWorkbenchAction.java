/*
 * Shared base for workbench menu and toolbar actions, keeping name, tooltip, icons and a rollover
 * icon in the Swing Action key-value map so that any component bound to the action reads them from
 * there. Subclasses set these values through the setters in their constructors and implement
 * actionPerformed. generatorButton then turns any Action into a flat button that cannot take
 * focus, painted by WorkbenchSysFuncBtnUI, and turns on rollover only when the action holds an
 * icon under the "rolloverIcon" key.
 */
package nc.desktop.ui.actions;

import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import nc.desktop.ui.WorkbenchSysFuncBtnUI;
import nc.sfbase.client.ClientToolKit;

/**
 * 工作台中创建菜单类的公共类
 */
public abstract class AbstractWorkbenchAction extends AbstractAction {
	private static final long serialVersionUID = -4530146188688771349L;

	/**
	 * setIcon writes the same icon under this key and SMALL_ICON, so getIcon finds it here first
	 * and falls back to SMALL_ICON when only that entry was put directly.
	 */
	private static final String LARGE_ICON_KEY = "SwingLargeIconKey";

	public AbstractWorkbenchAction() {
		super();
	}

	public AbstractWorkbenchAction(String name, Icon icon) {
		super(name, icon);
	}

	public AbstractWorkbenchAction(String name) {
		super(name);
	}

	public void setIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
		putValue(AbstractWorkbenchAction.LARGE_ICON_KEY, icon);
	}

	public Icon getIcon() {
		Object icon = getValue(AbstractWorkbenchAction.LARGE_ICON_KEY);
		if (icon == null) {
			icon = getValue(Action.SMALL_ICON);
		}
		return (Icon) icon;
	}

	public Icon getRolloverIcon() {
		// generatorButton reads this same literal key, so both strings have to match for the
		// rollover image to appear.
		return (Icon) getValue("rolloverIcon");
	}

	public void setRolloverIcon(Icon rolloverIcon) {
		putValue("rolloverIcon", rolloverIcon);
	}

	public void setName(String text) {
		putValue(Action.NAME, text);
	}

	public String getName() {
		return (String) getValue(Action.NAME);
	}

	public void setTooltip(String tooltip) {
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}

	public String getTooltip() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}

	public static JButton generatorButton(Action action) {
		JButton btn = new JButton(action);
		btn.setUI(new WorkbenchSysFuncBtnUI());
		btn.setFocusPainted(false);
		btn.setBorderPainted(false);
		btn.setRequestFocusEnabled(false);
		btn.setContentAreaFilled(false);
		btn.setOpaque(false);
		btn.setFocusable(false);
		btn.setMargin(new Insets(1, 1, 1, 1));
		// 处理rollover图片
		Icon rolloverIcon = (Icon) action.getValue("rolloverIcon");
		// Without a rollover icon the button keeps its default rollover setting and shows only the
		// normal icon.
		if (rolloverIcon != null) {
			btn.setRolloverEnabled(true);
			btn.setRolloverIcon(rolloverIcon);
		}
		return btn;
	}

	public static ImageIcon loadImage(String iconPath) {
		return ClientToolKit.loadImageIcon(iconPath);
	}
}
