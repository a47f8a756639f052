/* Stand-in for the desktop-icon library: draws and measures the cells of a MainDesktop, like a list cell renderer. */
package com.desktopicon.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class DesktopCellRender extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract Component getDesktopCellRenderComponent(MainDesktop<? extends DesktopCell> desktop, DesktopCell cell,
			boolean isSelected);

	public abstract Dimension getRenderPreferredSize(MainDesktop<?> desktop, DesktopCell cell, boolean isSelected);
}
