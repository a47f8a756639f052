/*
 * Paints combo boxes with a rounded, focus-dependent border and a flat arrow button drawn only by
 * its icons. Installing makes the box transparent and swaps its border for a 6-pixel empty one
 * that matches the insets used for the rounded shape; uninstalling puts the saved border back.
 * paint draws the rounded border over a white fill first, then lets the Metal UI draw the contents
 * on top.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

import nc.uitheme.ui.ThemeResourceCenter;

/**
 * NC Combobox UI
 */
public class CComboboxUI extends MetalComboBoxUI {

	private Insets insets = new Insets(6, 6, 6, 6);

	private ImageIcon comboxBtnIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/dropdown_btn.png");

	private ImageIcon comboxBtnRollIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/dropdown_btn_highlight.png");

	private Color borderColor = LoginUIConfig.getInstance().getInputCtrlBorderColor();

	private Color borderFocusColor = LoginUIConfig.getInstance().getInputCtrlBorderFocusColor();

	private Border oldBorder = null;

	/**
	 * Each component gets its own instance, so the theme icons and colors are read once per combo
	 * box.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new CComboboxUI();
	}

	@Override
	protected void installComponents() {
		super.installComponents();
		// 设置为透明，下层父面板填充背景
		comboBox.setOpaque(false);
		oldBorder = comboBox.getBorder();
		comboBox.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	public void paint(Graphics g, JComponent c) {
		paintComboboxBorder((Graphics2D) g, c);
		super.paint(g, c);
	}

	/**
	 * 绘制边框
	 * 
	 */
	private void paintComboboxBorder(Graphics2D g, JComponent c) {
		Dimension size = c.getSize();

		Shape shape = LoginUISupport.getRoundShape(0, 0, size.width, size.height, insets);

		Color bColor = c.isFocusOwner() ? borderFocusColor : borderColor;
		// A focused box gets a 2-pixel border in the focus color; otherwise it gets a 1-pixel
		// border in the normal color.
		int w = c.isFocusOwner()?2:1;
		LoginUISupport.paintCtrlBorder(g, c, Color.white, bColor, shape, w);
	}

	protected void uninstallComponents() {
		super.uninstallComponents();
		// 恢复旧的边框
		comboBox.setBorder(oldBorder);
	}

	protected JButton createArrowButton() {
		JButton btn = new JButton();
		btn.setUI(new BasicButtonUI());
		// The arrow button is drawn only by its icon and rollover icon: it is not focusable and
		// paints no border, fill or focus mark.
		btn.setFocusable(false);
		btn.setBackground(Color.white);
		btn.setRequestFocusEnabled(false);
		btn.setFocusPainted(false);
		btn.setBorderPainted(false);
		btn.setContentAreaFilled(false);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.setIcon(comboxBtnIcon);
		btn.setRolloverEnabled(true);
		btn.setRolloverIcon(comboxBtnRollIcon);

		return (btn);
	}

	/**
	 * Left empty so that no selection background is painted over the white fill from
	 * paintComboboxBorder.
	 */
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
	}
}
