/*
 * Paints ActionButton backgrounds from theme images, picking a disabled, pressed, rollover or
 * normal set from the button model and drawing left cap, stretched middle and right cap according
 * to the "posType" client property. Text is drawn in theme colors with mnemonic underline.
 * installListeners ties a per-UI change handler to the button so every model change repaints the
 * parent container. A custom button listener controls when rollover turns on. Images load once
 * when the class initializes, and the two text colors load on first use; both are then kept for
 * the life of the class.
 */
package nc.funcnode.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

import nc.uitheme.ui.ThemeResourceCenter;

import sun.swing.SwingUtilities2;

public class ActionButtonUI extends BasicButtonUI {

    /**
     * Repaints the whole parent container on each model change, such as rollover, press or enable,
     * so the area around the non-opaque button is redrawn too.
     */
    private static class ActionButtonModelChangeHandler implements ChangeListener {
        private Component button;

        @Override
        public void stateChanged(ChangeEvent e) {
            // button is assigned in installListeners; before that it is null, the instanceof test
            // fails and nothing is repainted.
            Object source = button;
            if (source instanceof Component) {
                Component comp = (Component) source;
                Component parent = comp.getParent();
                if (parent != null) {
                    parent.repaint();
                }
            }
        }
    }

    /**
     * Returns a new instance per component, which is needed because each instance's changeHandler
     * holds exactly one button.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ActionButtonUI();
    }

    /**
     * Loaded from the theme on the first call and then cached; a later theme change is not read
     * again unless this field is null.
     */
    private static Color normalTextColor = null;

    public static Color getNormalTextColor() {
        if (normalTextColor == null) {
            normalTextColor = ThemeResourceCenter.getInstance().getColor(
                    "themeres/control/menu/menuResConf", "menu.normalTextColor");
        }
        return normalTextColor;
    }

    private static Color disableTextColor = null;

    public static Color getDisableTextColor() {
        if (disableTextColor == null) {
            disableTextColor = ThemeResourceCenter.getInstance().getColor("themeres/control/menu/menuResConf",
                    "menu.disableTextColor");
        }
        return disableTextColor;
    }

    /**
     * All twelve images load when the class initializes; if any of a state's three images is null,
     * that state paints no background.
     */
    public final static ImageIcon normal_left = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_left.png");

    public final static ImageIcon normal_middle = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_center.png");

    public final static ImageIcon normal_right = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_right.png");

    public final static ImageIcon disable_left = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_left_disable.png");

    public final static ImageIcon disable_middle = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_center_disable.png");

    public final static ImageIcon disable_right = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_right_disable.png");

    public final static ImageIcon press_left = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_left_press.png");

    public final static ImageIcon press_middle = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_center_press.png");

    public final static ImageIcon press_right = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_right_press.png");

    public final static ImageIcon over_left = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_left_highlight.png");

    public final static ImageIcon over_middle = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_center_highlight.png");

    public final static ImageIcon over_right = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/menu/btn_right_highlight.png");

    private ChangeListener changeHandler = new ActionButtonModelChangeHandler();

    @Override
    public void paint(Graphics g, JComponent c) {
        // Background images go down first, then the standard paint draws icon and text over them.
        paintBackGround((Graphics2D) g, c);
        super.paint(g, c);
    }

    public static void paintBackGround(Graphics2D g2, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        Paint oldP = g2.getPaint();
        Object oldRend = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        // Antialiasing is turned on only for the background drawing; the hint and the paint saved
        // above are put back before returning.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        GradientPaint gp = null;

        // Disabled wins over every other state; pressed needs both armed and pressed, i.e. the
        // mouse held down while still over the button; rollover comes next, otherwise normal.
        if (!model.isEnabled()) {
            paintDisable(g2, c);
        } else {
            if (model.isArmed() && model.isPressed()) {
                paintPressed(g2, c);
            } else if (model.isRollover()) {
                paintRollover(g2, c);
            } else {
                paintNormal(g2, c);
            }
        }

        g2.setPaint(gp);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRend);
        g2.setPaint(oldP);
    }

    /**
     * Layout by posType: FIRST draws left cap plus a middle reaching the right edge, MIDDLE
     * stretches the middle over the full width, LAST draws middle plus right cap, and anything
     * else (including no property) draws all three, so adjacent FIRST, MIDDLE and LAST buttons
     * appear joined.
     */
    public static void paintNormal(Graphics2D g2, JComponent c) {
        Dimension size = c.getSize();
        if (normal_middle != null && normal_left != null && normal_right != null) {
            Object posType = c.getClientProperty("posType");
            if (posType != null && "FIRST".equals(posType)) {
                g2.drawImage(normal_left.getImage(), 0, 0, normal_left.getIconWidth(), size.height, c);
                g2.drawImage(normal_middle.getImage(), normal_left.getIconWidth(), 0, size.width
                        - normal_left.getIconWidth(), size.height, c);
            } else if (posType != null && "MIDDLE".equals(posType)) {
                g2.drawImage(normal_middle.getImage(), 0, 0, size.width, size.height, c);
            } else if (posType != null && "LAST".equals(posType)) {
                g2.drawImage(normal_middle.getImage(), 0, 0, size.width - normal_right.getIconWidth(), size.height, c);
                g2.drawImage(normal_right.getImage(), size.width - normal_right.getIconWidth(), 0,
                        normal_right.getIconWidth(), size.height, c);
            } else {
                // With a width of 100 and caps 6 pixels wide, the left cap covers 0 to 6, the
                // middle starts at 6 with width 100 - 6 - 6 = 88, and the right cap starts at 94
                // with width 6; each piece is stretched to the full height.
                g2.drawImage(normal_left.getImage(), 0, 0, normal_left.getIconWidth(), size.height, c);

                g2.drawImage(normal_middle.getImage(), normal_left.getIconWidth(), 0, size.width
                        - normal_left.getIconWidth() - normal_right.getIconWidth(), size.height, c);

                g2.drawImage(normal_right.getImage(), size.width - normal_right.getIconWidth(), 0,
                        normal_right.getIconWidth(), size.height, c);
            }
        }
    }

    /**
     * Same piece layout as paintNormal, using the highlight images.
     */
    public static void paintRollover(Graphics2D g2, JComponent c) {
        Dimension size = c.getSize();
        if (over_middle != null && over_left != null && over_right != null) {
            Object posType = c.getClientProperty("posType");
            if (posType != null && "FIRST".equals(posType)) {
                g2.drawImage(over_left.getImage(), 0, 0, over_left.getIconWidth(), size.height, c);
                g2.drawImage(over_middle.getImage(), over_left.getIconWidth(), 0, size.width - over_left.getIconWidth(),
                        size.height, c);
            } else if (posType != null && "MIDDLE".equals(posType)) {
                g2.drawImage(over_middle.getImage(), 0, 0, size.width, size.height, c);
            } else if (posType != null && "LAST".equals(posType)) {
                g2.drawImage(over_middle.getImage(), 0, 0, size.width - over_right.getIconWidth(), size.height, c);
                g2.drawImage(over_right.getImage(), size.width - over_right.getIconWidth(), 0,
                        over_right.getIconWidth(), size.height, c);
            } else {
                g2.drawImage(over_left.getImage(), 0, 0, over_left.getIconWidth(), size.height, c);

                g2.drawImage(over_middle.getImage(), over_left.getIconWidth(), 0, size.width - over_left.getIconWidth()
                        - over_right.getIconWidth(), size.height, c);

                g2
                        .drawImage(over_right.getImage(), size.width - over_right.getIconWidth(), 0,
                                over_right.getIconWidth(), size.height, c);
            }
        }
    }

    /**
     * Same piece layout as paintNormal, using the pressed images.
     */
    public static void paintPressed(Graphics2D g2, JComponent c) {
        Dimension size = c.getSize();
        if (press_middle != null && press_left != null && press_right != null) {
            Object posType = c.getClientProperty("posType");
            if (posType != null && "FIRST".equals(posType)) {
                g2.drawImage(press_left.getImage(), 0, 0, press_left.getIconWidth(), size.height, c);
                g2.drawImage(press_middle.getImage(), press_left.getIconWidth(), 0, size.width
                        - press_left.getIconWidth(), size.height, c);
            } else if (posType != null && "MIDDLE".equals(posType)) {
                g2.drawImage(press_middle.getImage(), 0, 0, size.width, size.height, c);
            } else if (posType != null && "LAST".equals(posType)) {
                g2
                        .drawImage(press_middle.getImage(), 0, 0, size.width - press_right.getIconWidth(),
                                size.height, c);
                g2.drawImage(press_right.getImage(), size.width - press_right.getIconWidth(), 0, press_right
                        .getIconWidth(), size.height, c);
            } else {
                g2.drawImage(press_left.getImage(), 0, 0, press_left.getIconWidth(), size.height, c);

                g2.drawImage(press_middle.getImage(), press_left.getIconWidth(), 0, size.width
                        - press_left.getIconWidth() - press_right.getIconWidth(), size.height, c);

                g2.drawImage(press_right.getImage(), size.width - press_right.getIconWidth(), 0, press_right
                        .getIconWidth(), size.height, c);
            }
        }
    }

    /**
     * Same piece layout as paintNormal, using the disabled images.
     */
    public static void paintDisable(Graphics2D g2, JComponent c) {
        Dimension size = c.getSize();
        if (disable_middle != null && disable_left != null && disable_right != null) {
            Object posType = c.getClientProperty("posType");
            if (posType != null && "FIRST".equals(posType)) {
                g2.drawImage(disable_left.getImage(), 0, 0, disable_left.getIconWidth(), size.height, c);
                g2.drawImage(disable_middle.getImage(), disable_left.getIconWidth(), 0, size.width
                        - disable_left.getIconWidth(), size.height, c);
            } else if (posType != null && "MIDDLE".equals(posType)) {
                g2.drawImage(disable_middle.getImage(), 0, 0, size.width, size.height, c);
            } else if (posType != null && "LAST".equals(posType)) {
                g2.drawImage(disable_middle.getImage(), 0, 0, size.width - disable_right.getIconWidth(), size.height,
                        c);
                g2.drawImage(disable_right.getImage(), size.width - disable_right.getIconWidth(), 0, disable_right
                        .getIconWidth(), size.height, c);
            } else {
                g2.drawImage(disable_left.getImage(), 0, 0, disable_left.getIconWidth(), size.height, c);

                g2.drawImage(disable_middle.getImage(), disable_left.getIconWidth(), 0, size.width
                        - disable_left.getIconWidth() - disable_right.getIconWidth(), size.height, c);

                g2.drawImage(disable_right.getImage(), size.width - disable_right.getIconWidth(), 0, disable_right
                        .getIconWidth(), size.height, c);
            }
        }
    }

    /**
     * Replaces the standard text painting so the color comes from the theme instead of the
     * button's foreground.
     */
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = SwingUtilities2.getFontMetrics(c, g);
        int mnemonicIndex = b.getDisplayedMnemonicIndex();

        /* Draw the Text */
        if (model.isEnabled()) {
            g.setColor(getNormalTextColor());
        } else {
            g.setColor(getDisableTextColor());
        }

        // The y position adds the font ascent to turn the rectangle top into a baseline;
        // getTextShiftOffset moves the text while the button is pressed, and the mnemonic
        // character is underlined.
        SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y
                + fm.getAscent() + getTextShiftOffset());
    }

    @Override
    protected void installListeners(AbstractButton b) {
        // Standard listeners go in first, then the shared handler is pointed at this button and
        // attached to its current model.
        super.installListeners(b);
        ((ActionButtonModelChangeHandler) changeHandler).button = b;
        b.getModel().addChangeListener(changeHandler);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        // The handler is detached from the model before the standard listeners are removed.
        b.getModel().removeChangeListener(changeHandler);
        super.uninstallListeners(b);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension preSize = super.getPreferredSize(c);
        // Widens any button narrower than 50 to 50 pixels, leaving the height as computed.
        if (preSize.width < 50) {
            preSize.width = 50;
        }
        return preSize;
    }

    private class ActionButtonListener extends BasicButtonListener {

        public ActionButtonListener(AbstractButton b) {
            super(b);
        }

        /**
         * Replaces the standard enter handling: rollover is allowed only while the model is
         * enabled.
         */
        public void mouseEntered(MouseEvent e) {
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();
            b.setRolloverEnabled(model.isEnabled());
            if (b.isRolloverEnabled()) {
                // On Mac OS rollover is always set; elsewhere it is skipped when the left button
                // is held, so dragging onto the button with the left button down does not
                // highlight it.
                if (java.lang.System.getProperty("os.name").startsWith("Mac OS")) {
                    model.setRollover(true);
                } else {
                    if (!SwingUtilities.isLeftMouseButton(e)) {
                        model.setRollover(true);
                    }
                }
            }

            // If the press began on this button, entering again re-arms it, so releasing here
            // still fires the action.
            if (model.isPressed()) {
                model.setArmed(true);
            }
        }
    }

    /**
     * BasicButtonUI calls this while installing listeners, so every button with this UI gets the
     * custom enter handling.
     */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new ActionButtonListener(b);
    }

}
