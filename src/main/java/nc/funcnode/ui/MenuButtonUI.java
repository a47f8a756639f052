package nc.funcnode.ui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Look of the drop-down buttons in a funclet's menu bar: the themed three-slice background of
 * ActionButtonUI (honouring the "posType" client property), then the text and the arrow icon
 * laid out by layout(). Subclasses change the background through paintBackGround and may read the
 * rectangles layout() fills.
 */
public class MenuButtonUI extends BasicButtonUI {

	/**
	 * The button is not opaque and its neighbours' separators are painted by the parent, so any
	 * state change repaints the parent.
	 */
	private static class ModelChangeHandler implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			Object source = e.getSource();
			if (source instanceof Component) {
				Component parent = ((Component) source).getParent();
				if (parent != null) {
					parent.repaint();
				}
			}
		}
	}

	protected Rectangle viewRect = new Rectangle();

	protected Rectangle iconRect = new Rectangle();

	protected Rectangle textRect = new Rectangle();

	private ChangeListener changeHandler = new ModelChangeHandler();

	@Override
	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		b.addChangeListener(changeHandler);
	}

	@Override
	protected void uninstallListeners(AbstractButton b) {
		b.removeChangeListener(changeHandler);
		super.uninstallListeners(b);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Graphics2D g2 = (Graphics2D) g;
		paintBackGround(g2, c);

		g.setFont(c.getFont());
		FontMetrics fm = c.getFontMetrics(c.getFont());
		String text = layout(b, fm, c.getWidth(), c.getHeight());

		Icon icon = getCurrentIcon(b);
		if (icon != null) {
			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}
		if (text != null && text.length() > 0) {
			Object oldRend = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			paintText(g, c, textRect, text);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRend);
		}
	}

	/**
	 * Lays the icon and the text out inside the button's insets for the given size, filling
	 * viewRect, iconRect and textRect, and returns the text, clipped with "..." when it does not
	 * fit.
	 */
	protected String layout(AbstractButton b, FontMetrics fm, int width, int height) {
		Insets i = b.getInsets();
		viewRect.x = i.left;
		viewRect.y = i.top;
		viewRect.width = width - (i.right + viewRect.x);
		viewRect.height = height - (i.bottom + viewRect.y);

		textRect.x = textRect.y = textRect.width = textRect.height = 0;
		iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

		return SwingUtilities.layoutCompoundLabel(b, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
				iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());
	}

	/**
	 * 按状态绘制背景：禁用、按下、滑过、正常
	 */
	protected void paintBackGround(Graphics2D g2, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Object oldRend = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (!model.isEnabled()) {
			ActionButtonUI.paintDisable(g2, c);
		} else if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
			ActionButtonUI.paintPressed(g2, c);
		} else if (model.isRollover()) {
			ActionButtonUI.paintRollover(g2, c);
		} else {
			ActionButtonUI.paintNormal(g2, c);
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRend);
	}

	/**
	 * 主题颜色的文字，按下时随按钮偏移
	 */
	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		AbstractButton b = (AbstractButton) c;
		FontMetrics fm = c.getFontMetrics(g.getFont());
		if (b.getModel().isEnabled()) {
			g.setColor(ActionButtonUI.getNormalTextColor());
		} else {
			g.setColor(ActionButtonUI.getDisableTextColor());
		}
		BasicGraphicsUtils.drawStringUnderlineCharAt(c, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
				textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
	}

	private Icon getCurrentIcon(AbstractButton b) {
		ButtonModel model = b.getModel();
		Icon icon = b.getIcon();
		if (!model.isEnabled()) {
			if (b.getDisabledIcon() != null) {
				icon = b.getDisabledIcon();
			}
		} else if (model.isRollover() && b.getRolloverIcon() != null) {
			icon = b.getRolloverIcon();
		}
		return icon;
	}
}
