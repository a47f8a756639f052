package nc.desktop.ui.iconpanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * A link-style button under a desktop icon: the action's icon and text without button chrome, in
 * link blue, underlined and lighter while the mouse is over it.
 */
public class HyperlinkButton extends JButton {

	private static final long serialVersionUID = 6420418736306498115L;

	private static final Color LINK_COLOR = new Color(0x2A5B8C);

	private static final Color ROLLOVER_COLOR = new Color(0x2382EC);

	/**
	 * 只绘制图标和文字，鼠标滑过时文字加下划线
	 */
	private static class HyperlinkButtonUI extends BasicButtonUI {
		@Override
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
			AbstractButton b = (AbstractButton) c;
			boolean rollover = b.getModel().isRollover();
			g.setColor(b.isEnabled() ? (rollover ? ROLLOVER_COLOR : LINK_COLOR) : Color.gray);
			BasicGraphicsUtils.drawStringUnderlineCharAt(c, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
					textRect.x, textRect.y + g.getFontMetrics().getAscent());
			if (rollover && b.isEnabled()) {
				int y = textRect.y + textRect.height - 1;
				g.drawLine(textRect.x, y, textRect.x + textRect.width, y);
			}
		}
	}

	public HyperlinkButton(Action action) {
		super(action);
		setHorizontalAlignment(SwingConstants.LEFT);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		setOpaque(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setFocusable(false);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// 文字可能较长，完整内容放在提示中
		setToolTipText(getText());
	}

	/**
	 * The link keeps its own UI when the look and feel changes.
	 */
	@Override
	public void updateUI() {
		if (!(getUI() instanceof HyperlinkButtonUI)) {
			setUI(new HyperlinkButtonUI());
		}
	}
}
