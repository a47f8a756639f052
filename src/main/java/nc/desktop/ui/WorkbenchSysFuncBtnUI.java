package nc.desktop.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import nc.login.ui.LoginUIConfig;

/**
 * Flat look of the system buttons in the workbench top bar: icon and optional text in the
 * system-button colour on the bar's own background. A button without a rollover icon gets a light
 * translucent plate while the mouse is over it, a darker one while pressed.
 */
public class WorkbenchSysFuncBtnUI extends BasicButtonUI {

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setOpaque(false);
		b.setContentAreaFilled(false);
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		Color fg = LoginUIConfig.getInstance().getSysButtonFgColor();
		if (fg != null) {
			b.setForeground(fg);
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		// 有rollover图标的按钮由图标本身表现鼠标滑过
		if (model.isEnabled() && b.getRolloverIcon() == null && (model.isRollover() || model.isPressed())) {
			paintPlate((Graphics2D) g, b, model.isArmed() && model.isPressed() ? 0.35f : 0.2f);
		}
		super.paint(g, c);
	}

	private void paintPlate(Graphics2D g2, AbstractButton b, float alpha) {
		Composite oldComposite = g2.getComposite();
		Object oldRend = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Color oldColor = g2.getColor();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(Color.white);
		g2.fillRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, 6, 6);
		g2.setColor(oldColor);
		g2.setComposite(oldComposite);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRend);
	}

	/**
	 * Text in the button's foreground, dimmed when disabled; shifted by one pixel while pressed.
	 */
	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Color fg = b.getForeground();
		if (!model.isEnabled() && fg != null) {
			fg = new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 120);
		}
		g.setColor(fg);
		int shift = model.isArmed() && model.isPressed() ? 1 : 0;
		BasicGraphicsUtils.drawStringUnderlineCharAt(c, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
				textRect.x + shift, textRect.y + g.getFontMetrics().getAscent() + shift);
	}
}
