/*
 * Provides a Swing button that stores an optional popup menu, plus static factories for small
 * painted icons. Both constructors install MenuButtonModel, which fires the action when a press
 * ends while the button is still armed. Each constructor also gives the instance a tag built from
 * its text and a random number. The popup menu is only stored and returned here, but setting it
 * before setPreferredSize widens the button by the 7-pixel width of the arrow icon. The icon
 * factories draw into transparent images and need no instance.
 */
package nc.ui.pub;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalButtonUI;

import nc.ui.pub.beans.UIPopupMenu;

/**
 * 可带下拉菜单的按钮。
 *  
 */

public class MenuButton
	extends JButton
	implements
		IMenuButtonTag
{

	/**
	 * Also used by MenuItemButton, so both kinds of button share this press-then-release action
	 * behaviour.
	 */
	static public class MenuButtonModel extends DefaultButtonModel {
		public MenuButtonModel() {
			super();
		}

		/**
		 * Changes state only when the pressed flag really changes and the model is enabled; a
		 * disabled model ignores every call.
		 */
		public void setPressed(boolean b) {
			if ((isPressed() != b) && isEnabled()) {
				if (b) {
					stateMask |= PRESSED;
				} else {
					stateMask &= ~PRESSED;
				}

				// A release (pressed now false) while still armed counts as a click; releasing
				// after the pointer has left the button (disarmed) fires nothing.
				if (!isPressed() && isArmed()) {
					int modifiers = 0;

					// Copies the modifier keys from the AWT event being dispatched, if it is an
					// input or action event; otherwise the fired event carries 0.
					AWTEvent currentEvent = EventQueue.getCurrentEvent();

					if (currentEvent instanceof InputEvent) {
						modifiers = ((InputEvent) currentEvent).getModifiers();

					} else if (currentEvent instanceof ActionEvent) {
						modifiers = ((ActionEvent) currentEvent).getModifiers();

					}

					fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), System.currentTimeMillis(), modifiers));

				}

				// Listeners are told of the change in both directions, after any action event has
				// been fired.
				fireStateChanged();

			}
		}

	} 
	/**
	 * Optional menu held for callers; null means the button has no menu and keeps its normal
	 * preferred width.
	 */
	private UIPopupMenu m_popupMenu = null;

	/**
	 * Set once in the constructor and never changed, so it can identify this instance.
	 */
	private String m_internalTag = null; 

	/**
	 * MenuButton 构造子注解。
	 */
	public MenuButton(String text) {
		super(text);
		setText(text);
		// Replaces the model created by JButton so that clicks go through
		// MenuButtonModel.setPressed.
		setModel(new MenuButtonModel());
		// Appends a random double to the text, e.g. "Save" becomes something like "Save0.4173...",
		// so buttons with equal text almost surely get different tags; a null text gives a tag
		// starting with "null".
		m_internalTag = text + String.valueOf(Math.random());
	}
	
	/**
	 * Installs the Metal button UI whatever look and feel is active; JButton calls updateUI while
	 * being constructed, so this UI is in place from the start.
	 */
	@Override
	public void updateUI(){
		setUI(new MetalButtonUI());
	}

	/**
	 * MenuButton 构造子注解。
	 */
	public MenuButton(String text, boolean hasImage) {
		// Shows an opaque black down arrow beside the text; the boolean argument only selects this
		// constructor.
		super(text, createTringle(new Color(0, 0, 0, 255)));
		setText(text);
		setModel(new MenuButtonModel());
		// Puts the text left of the icon, so the arrow sits on the right edge.
		setHorizontalTextPosition(SwingConstants.LEFT);
		m_internalTag = text + String.valueOf(Math.random());
	}

	/**
	 *  创建一个勾。
	 */

	static public Icon createCheckIcon(Color clr) {
		// A 10x9 image with an alpha channel starts fully transparent, so only the drawn strokes
		// show.
		BufferedImage bi = new BufferedImage(10, 9, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = bi.createGraphics();
		g.setColor(clr);
		// Each stroke of the check is drawn twice, one pixel lower the second time, giving a
		// two-pixel-thick mark.
		g.drawLine(2, 4, 3, 6);
		g.drawLine(2, 5, 3, 7);
		g.drawLine(4, 6, 9, 1);
		g.drawLine(4, 7, 9, 2);

		return new ImageIcon(bi);
	}

	/**
	 * 创建空图片。
	 */

	static public Icon createNullIcon() {
		// Left undrawn, so it gives a transparent icon of the same 10x9 size as the check icon.
		BufferedImage bi = new BufferedImage(10, 9, BufferedImage.TYPE_4BYTE_ABGR);
		return new ImageIcon(bi);
	}

	/**
	 * 创建向下的三角箭头。
	 */

	static public Icon createTringle(Color clr) {

		// Rows 3, 4 and 5 get 5, 3 and 1 pixels centred on column 3, forming a downward triangle
		// in a 7x9 image.
		BufferedImage bi = new BufferedImage(7, 9, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = bi.createGraphics();
		g.setColor(clr);
		g.drawLine(1, 3, 5, 3);
		g.drawLine(2, 4, 4, 4);

		g.drawLine(3, 5, 3, 5);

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

	/**
	 * Requires a non-null size when a popup menu is set; the menu must already be set when this is
	 * called, as setting it later does not resize.
	 */
	@Override
	public void setPreferredSize(Dimension preferredSize) {
		// Adds the arrow width of 7 pixels, e.g. 80x22 becomes 87x22.
		if(getPopupMenu()!=null)
			super.setPreferredSize(new Dimension(preferredSize.width+7,preferredSize.height));
		else
		super.setPreferredSize(preferredSize);
	}
	
}
