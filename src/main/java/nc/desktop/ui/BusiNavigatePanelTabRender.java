/*
 * Paints a tab background from three skin images: a left cap, a middle stretched across the tab,
 * and a right cap. It uses the hover set, the selected set or the normal set, and supplies the tab
 * text colour from the skin.
 */
package nc.desktop.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.ImageIcon;

import nc.bs.logging.Logger;
import nc.skin.ui.SkinManageCenter;

public class BusiNavigatePanelTabRender implements
		IWorkbenchTabbedPaneTabRender {

	private static ImageIcon icon_sel_left = null;
	private static ImageIcon icon_sel_middle = null;
	private static ImageIcon icon_sel_right = null;
	private static ImageIcon icon_nosel_left = null;
	private static ImageIcon icon_nosel_middle = null;
	private static ImageIcon icon_nosel_right = null;

	private static ImageIcon icon_over_left = null;
	private static ImageIcon icon_over_middle = null;
	private static ImageIcon icon_over_right = null;

	static {
		try {
			icon_sel_left = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_sel_left");
			icon_sel_middle = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_sel_middle");
			icon_sel_right = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_sel_right");
			icon_nosel_left = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_nosel_left");
			icon_nosel_middle = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_nosel_middle");
			icon_nosel_right = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_nosel_right");
			icon_over_left = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_over_left");
			icon_over_middle = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_over_middle");
			icon_over_right = SkinManageCenter.getInstance().getImageIcon(
					"workbench", "BusiNavigatePanelTabRender.icon_over_right");
		} catch (Throwable th) {
			Logger.error(th.getMessage(), th);
		}
	}

	public BusiNavigatePanelTabRender() {
		super();
		initialized();
	}

	private void initialized() {
	}

	/**
	 * The area is narrowed by 2 px on each side and 1 px at the bottom, and hover takes precedence
	 * over selection. The middle is drawn across the full width first so the caps cover its ends.
	 * Example: x = 0, w = 100 and a 8 px right cap draw over x = 2 to 98, with the cap at x = 90.
	 */
	public void paintTabBackground(Component comp, Graphics2D g2, int tabIndex,
			int x, int y, int w, int h, boolean isSelected, boolean isOver) {
		Paint oldPaint = g2.getPaint();

		ImageIcon iconLeft = null;
		ImageIcon iconMiddle = null;
		ImageIcon iconRight = null;

		x = x + 2;
		w = w - 4;
		h = h - 1;

		if (isOver) {
			iconLeft = icon_over_left;
			iconMiddle = icon_over_middle;
			iconRight = icon_over_right;
		} else if (isSelected) {
			iconLeft = icon_sel_left;
			iconMiddle = icon_sel_middle;
			iconRight = icon_sel_right;
		} else {

			iconLeft = icon_nosel_left;
			iconMiddle = icon_nosel_middle;
			iconRight = icon_nosel_right;
		}

		if (iconMiddle != null) {
			g2.drawImage(iconMiddle.getImage(), x, y, w, h, comp);
		}
		if (iconLeft != null) {
			g2.drawImage(iconLeft.getImage(), x, y, iconLeft.getIconWidth(), h,
					comp);
		}
		if (iconRight != null) {
			g2.drawImage(iconRight.getImage(), x + w
					- iconRight.getIconWidth(), y, iconRight.getIconWidth(), h,
					comp);
		}
		g2.setPaint(oldPaint);
	}

	/**
	 * Read from the skin on every call rather than cached, so a skin change takes effect at once.
	 */
	public Color getForgroundColor() {
		return SkinManageCenter.getInstance().getColor("workbench",
				"BusiNavigatePanelTabRender.foreground");
	}

}
