/*
 * A link-style button for the status bar: transparent, borderless, left-aligned, with a hand
 * cursor and 12-point plain text in the style font. A private BasicButtonUI subclass paints the
 * text. While the mouse is over the button, it switches the foreground to the rollover colour and
 * draws an underline. Otherwise it resets the foreground to resettedForeground. Either colour
 * falls back to a built-in default when unset.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;

import nc.ui.pub.style.Style;

public class HyperButton extends JButton {
	private static final long serialVersionUID = -2176536042027022044L;

	/**
	 * Set only by the text constructors; a button built from an Action has a null code.
	 */
	private String code;

	/**
	 * The non-hover text colour; null means the built-in default.
	 */
	private Color resettedForeground;

	private Color rolloverColor;

	/**
	 * 构造函数
	 * 
	 * @param a
	 */
	public HyperButton(Action a) {
		super(a);
		this.init();
	}

	/**
	 * 构造函数
	 * 
	 * @param text
	 * @param code
	 */
	public HyperButton(String text, String code) {
		super(text);
		this.code = code;
		this.init();
	}

	public HyperButton(String text, String code, Color resettedForeground) {
		this(text, code);
		this.resettedForeground = resettedForeground;
	}

	/**
	 * 初始化按钮
	 */
	private void init() {
		// Installing the custom UI is what gives the hover underline and colour switch; without it
		// the rollover flag would only change the model.
		setUI(new CustomUI());
		setFont(new Font(Style.getFontname(), Font.PLAIN, 12));
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// 按钮HorizontalAlignment为left
		setHorizontalAlignment(SwingConstants.LEFT);
		// 按钮允许Rollover
		setRolloverEnabled(true);
		// 按钮本身不需要边框
		setBorder(BorderFactory.createEmptyBorder());
	}

	public String getCode() {
		return this.code;
	}

	public void setResettedForeground(Color resettedForeground) {
		this.resettedForeground = resettedForeground;
	}

	public void setRolloverColor(Color rolloverColor) {
		this.rolloverColor = rolloverColor;
	}

	/**
	 * Customized UI class
	 */
	private class CustomUI extends BasicButtonUI {

		/**
		 * 绘制文字
		 * 
		 * @param g
		 *            Graphics
		 * @param c
		 *            JComponent
		 * @param textRect
		 *            Rectangle
		 * @param text
		 *            String
		 */
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
			// Text is drawn in the current foreground first; a colour changed below shows from the
			// repaint that setForeground requests.
			super.paintText(g, c, textRect, text);
			AbstractButton b = (AbstractButton) c;
			ButtonModel model = b.getModel();

			// has rollover effect
			if (model.isRollover()) {
				HyperButton.this
						.setForeground(HyperButton.this.rolloverColor == null ? new Color(2327276)
								: HyperButton.this.rolloverColor);

				Color oldcolor = g.getColor();
				// Underlines the last pixel row of the text rectangle across its width; for
				// example y=4 and height=16 put the line at y=19.
				g.setColor(HyperButton.this.rolloverColor);
				// 底部加下划线
				g.drawLine(textRect.x, textRect.y + textRect.height - 1, textRect.x
						+ textRect.width, textRect.y + textRect.height - 1);
				g.setColor(oldcolor);
			} else {// lose the effect
				HyperButton.this
						.setForeground(HyperButton.this.resettedForeground == null ? new Color(2775948)
								: HyperButton.this.resettedForeground);
			}
		}
	}

}
