/*
 * Provides a menu item that can itself hold a submenu, carries a right-pointing arrow and a unique
 * tag, and reuses MenuButton's button model. The two-argument constructor draws a black arrow for
 * the normal state and a rollover arrow whose colour comes from the style settings. The popup menu
 * is only stored and returned.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIMenuItem;
import nc.ui.pub.beans.UIPopupMenu;
import nc.ui.pub.style.Style;

/**
 * 菜单按钮。
 *  
 */

public class MenuItemButton
	extends UIMenuItem
	implements
		IMenuButtonTag
{

	private UIPopupMenu m_popupMenu = null;;
	private String m_internalTag = null;

	/**
	 * MenuItemButton 构造子注解。
	 */
	public MenuItemButton(String text) {
		super(text);
		// Same press-then-release model as MenuButton, so this item fires its action the same way.
		setModel(new MenuButton.MenuButtonModel());
		// Text plus a random double, so items with the same text almost surely get different tags.
		m_internalTag = text + String.valueOf(Math.random());
	}

	/**
	 * MenuItemButton 构造子注解。
	 */
	public MenuItemButton(String text, boolean hasImage) {
		super(text, createTringle(Color.black));
		setModel(new MenuButton.MenuButtonModel());
		setText(text);
		setHorizontalTextPosition(SwingConstants.LEFT);
		// Looks up a resource string and passes it to Style.getColor to get the highlight colour
		// for the rollover arrow.
		Color clr=Style.getColor(NCLangRes.getInstance().getStrByID("loginui", "menuItemButton-0000"));
		// Keeps the style colour's red, green and blue but forces alpha to 255, so the rollover
		// arrow is fully opaque.
		setRolloverIcon(createTringle(new Color(clr.getRed(),clr.getGreen(),clr.getBlue(), 255)));
		m_internalTag = text + String.valueOf(Math.random());
	}


	/**
	 * 创建向右的三角箭头。
	 */

	static public Icon createTringle(Color clr) {
		// The arrow occupies only columns 6 to 8 of a 9x7 image, leaving columns 0 to 5
		// transparent as space between text and arrow.
		BufferedImage bi = new BufferedImage(9, 7, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = bi.createGraphics();
		g.setColor(clr);
		// Column heights 5, 3 and 1 centred on row 3 form a triangle pointing right.
		g.drawLine(6, 1, 6, 5);
		g.drawLine(7, 2, 7, 4);
		g.drawLine(8, 3, 8, 3);
		return new ImageIcon(bi);
	}
	

	public String getInternalTag() {
		return m_internalTag;
	}

	public UIPopupMenu getPopupMenu() {
		return m_popupMenu;
	}

	/**
	 * 设置下拉菜单。
	 */
	public void setPopupMenu(UIPopupMenu newMenu) {
		m_popupMenu = newMenu;
	}
}
