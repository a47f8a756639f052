/* Stand-in for the desktop-icon library: one icon of a DesktopPane: picture, wrapped text below it and optional child components under the text. */
package com.dl.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public abstract class DesktopIcon extends JComponent {

	private static final long serialVersionUID = 1L;

	/** Widest line of text, in pixels. */
	private static final int TEXT_WIDTH = 64;

	private static final int ICON_TEXT_GAP = 4;

	/** Horizontal space the pane leaves between this icon and the next. */
	protected int leftRightGap = 10;

	public DesktopIcon() {
		setOpaque(false);
		setLayout(null);
	}

	public abstract Icon getIcon();

	public abstract String getText();

	public abstract void doubleClicked();

	/** Adds this icon's own items to its context menu. */
	public abstract void initPopupMenu(JPopupMenu menu);

	public String getHint() {
		return getText();
	}

	@Override
	public String getToolTipText() {
		return getHint();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		setToolTipText(getHint());
	}

	/** Puts a component (e.g. a link) under the text. */
	public void addChildComponent(Component comp) {
		add(comp);
		revalidate();
		repaint();
	}

	protected DesktopPane getOwnerPane() {
		return getParent() instanceof DesktopPane ? (DesktopPane) getParent() : null;
	}

	public boolean isSelected() {
		return getOwnerPane() != null && getOwnerPane().getSelectedComponent() == this;
	}

	public boolean isMouseOver() {
		return getOwnerPane() != null && getOwnerPane().getOverComponent() == this;
	}

	protected void paintCompBackground(Graphics2D g2, Rectangle rect) {
		g2.setColor(UIManager.getColor("List.selectionBackground"));
		g2.fill(rect);
	}

	protected void paintOverBackground(Graphics2D g2, Rectangle rect) {
		g2.setColor(new Color(0xE8F0FA));
		g2.fill(rect);
	}

	private FontMetrics metrics() {
		Font f = getFont() != null ? getFont() : UIManager.getFont("Label.font");
		return getFontMetrics(f);
	}

	/** The text broken into lines no wider than TEXT_WIDTH, at spaces where possible. */
	private List<String> textLines(FontMetrics fm) {
		List<String> lines = new ArrayList<String>();
		String rest = getText() == null ? "" : getText().trim();
		while (rest.length() > 0) {
			int end = 1;
			while (end < rest.length() && fm.stringWidth(rest.substring(0, end + 1)) <= TEXT_WIDTH) {
				end++;
			}
			if (end < rest.length() && rest.lastIndexOf(' ', end) > 0) {
				end = rest.lastIndexOf(' ', end);
			}
			lines.add(rest.substring(0, end).trim());
			rest = rest.substring(end).trim();
		}
		return lines;
	}

	private int iconHeight() {
		return getIcon() == null ? 0 : getIcon().getIconHeight();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		FontMetrics fm = metrics();
		Insets in = getInsets();
		int w = getIcon() == null ? 0 : getIcon().getIconWidth();
		List<String> lines = textLines(fm);
		for (String line : lines) {
			w = Math.max(w, fm.stringWidth(line));
		}
		int h = iconHeight() + ICON_TEXT_GAP + lines.size() * fm.getHeight();
		for (Component c : getComponents()) {
			Dimension d = c.getPreferredSize();
			w = Math.max(w, d.width);
			h += d.height;
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	/** Child components go one under another below the text, centred. */
	@Override
	public void doLayout() {
		Insets in = getInsets();
		int y = in.top + iconHeight() + ICON_TEXT_GAP + textLines(metrics()).size() * metrics().getHeight();
		int inner = getWidth() - in.left - in.right;
		for (Component c : getComponents()) {
			Dimension d = c.getPreferredSize();
			int w = Math.min(d.width, inner);
			c.setBounds(in.left + (inner - w) / 2, y, w, d.height);
			y += d.height;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Rectangle rect = new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
			if (isSelected()) {
				paintCompBackground(g2, rect);
			} else if (isMouseOver()) {
				paintOverBackground(g2, rect);
			}
			Insets in = getInsets();
			int y = in.top;
			Icon icon = getIcon();
			if (icon != null) {
				icon.paintIcon(this, g2, (getWidth() - icon.getIconWidth()) / 2, y);
				y += icon.getIconHeight();
			}
			y += ICON_TEXT_GAP;
			FontMetrics fm = metrics();
			g2.setFont(fm.getFont());
			g2.setColor(getForeground() != null ? getForeground() : Color.BLACK);
			for (String line : textLines(fm)) {
				g2.drawString(line, (getWidth() - fm.stringWidth(line)) / 2, y + fm.getAscent());
				y += fm.getHeight();
			}
		} finally {
			g2.dispose();
		}
	}
}
