/* Stand-in for the desktop-icon library: a desktop of cells drawn left to right, row after row, by a DesktopCellRender. */
package com.desktopicon.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

public class MainDesktop<T extends DesktopCell> extends JComponent {

	private static final long serialVersionUID = 1L;

	private final List<T> cells = new ArrayList<T>();

	private final CellRendererPane rendererPane = new CellRendererPane();

	private final DesktopCellRender render;

	/** 0: large (32 px) icons with text below; 1: one line with a small (16 px) icon. */
	private int desktopFlag;

	private boolean showAllText;

	private T selectedCell;

	public MainDesktop(DesktopCellRender render, int desktopFlag, boolean showAllText) {
		this.render = render;
		this.desktopFlag = desktopFlag;
		this.showAllText = showAllText;
		add(rendererPane);
	}

	public int getDesktopFlag() {
		return desktopFlag;
	}

	public boolean isShowAllText() {
		return showAllText;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int x = 0, y = 0, rowH = 0;
		for (T cell : cells) {
			boolean sel = cell == selectedCell;
			Dimension d = render.getRenderPreferredSize(this, cell, sel);
			if (x > 0 && x + d.width > getWidth()) {
				x = 0;
				y += rowH;
				rowH = 0;
			}
			Component c = render.getDesktopCellRenderComponent(this, cell, sel);
			rendererPane.paintComponent(g, c, this, x, y, d.width, d.height, true);
			x += d.width;
			rowH = Math.max(rowH, d.height);
		}
	}
}
