/* Stand-in for the desktop-icon library: an item shown on a MainDesktop. */
package com.desktopicon.ui;

import javax.swing.ImageIcon;

public interface DesktopCell {

	String getCellText();

	ImageIcon getCellIcon();
}
