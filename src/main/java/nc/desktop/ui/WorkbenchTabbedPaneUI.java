/*
 * Draws a themed Swing tabbed pane whose tab strip, selected tab, separators, close buttons and
 * scroll buttons are images loaded through ThemeResourceCenter. installDefaults fixes the insets
 * and close-button geometry, and installComponents loads the tab images; calculateTabWidth and
 * layoutLabel then reserve room for the title, close button and hint icon. The paint overrides
 * draw the strip background and the selected tab in three slices, and colour titles by selection
 * and hover. They open a gap in the content border under the selected tab. TOP placement gets
 * image scroll and list buttons, and a context menu offers close actions for the hovered closable
 * tab.
 */
package nc.desktop.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

import nc.skin.ui.SkinManageCenter;
import nc.ui.ml.NCLangRes;
import nc.ui.plaf.basic.BasicExtTabbedPaneUI;
import nc.uitheme.ui.ThemeResourceCenter;

/**
 * Each tabbed pane gets its own instance from createUI, so colours and button icons load per
 * component at construction, and tab images load later in installComponents.
 */
public class WorkbenchTabbedPaneUI extends BasicExtTabbedPaneUI
{
    /**
     * Scroll button whose preferred size is exactly the size of the image it was built with.
     */
    public static class WorkbenchScrollableTabButton extends BasicExtTabbedPaneUI.ScrollableTabButton
    {
        private static final long serialVersionUID = -5660943701800941191L;
        /**
         * getIcon below overrides the button's icon accessor to return this field, so
         * getPreferredSize follows the icon passed to the constructor.
         */
        private ImageIcon icon = null;

        public WorkbenchScrollableTabButton(int direction, ImageIcon icon)
        {
            super(direction);
            super.setSelPaint(false);
            this.icon = icon;
        }

        public Icon getIcon()
        {
            return icon;
        }

        @Override
        public Dimension getPreferredSize()
        {
            // A 16 x 16 icon yields a 16 x 16 preferred size; with a null icon the base size is
            // used.
            Icon icon = getIcon();
            if (icon != null)
            {
                return new Dimension(icon.getIconWidth(), icon.getIconHeight());
            }
            return super.getPreferredSize();
        }

    }

    /**
     * Title and border colours are read once, when the UI object is created, from the desktop
     * resource configuration.
     */
    Color contentBorderColor = ThemeResourceCenter.getInstance().getColor("themeres/control/desktop/desktopResConf",
        "exttabbedpane.contentBorderColor");
    Color tabTitleForegroundColor = ThemeResourceCenter.getInstance().getColor(
        "themeres/control/desktop/desktopResConf", "exttabbedpane.titleForegroundColor");
    Color tabTitleSelectedForegroundColor = ThemeResourceCenter.getInstance().getColor(
        "themeres/control/desktop/desktopResConf", "exttabbedpane.titleSelectedForegroundColor");
    int xOff = 6;
    int yOff = 4;
    /**
     * Tab-area and selected-tab slices stay null until installComponents runs;
     * paintTabAreaBlackGround and paintTabBackground check for null before drawing.
     */
    ImageIcon tabAreaBackIconL = null;
    ImageIcon tabAreaBackIconC = null;
    ImageIcon tabAreaBackIconR = null;
    ImageIcon tabSeparatorIcon = null;
    ImageIcon tab_sel_left = null;
    ImageIcon tab_sel_middle = null;
    ImageIcon tab_sel_right = null;

    /**
     * Close-button images for the normal, rollover and pressed states, chosen per tab in
     * getCloseBtnImg.
     */
    ImageIcon tab_close_icon = null;
    ImageIcon tab_close_rollicon = null;
    ImageIcon tab_close_pressicon = null;
    /**
     * Scroll and list button icons load in field initializers, before installComponents, so they
     * are ready when the create*Button methods run.
     */
    ImageIcon forwardBtnIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/next_btn.png");
    ImageIcon forwardBtnDisableIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/next_btn_disable.png");
    ImageIcon forwardBtnRollIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/next_btn_highlight.png");
    ImageIcon forwardBtnPressIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/next_btn_press.png");

    ImageIcon backwardBtnIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/pre_btn.png");
    ImageIcon backwardBtnDisableIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/pre_btn_disable.png");
    ImageIcon backwardBtnRollIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/pre_btn_highlight.png");
    ImageIcon backwardBtnPressIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/pre_btn_press.png");

    ImageIcon popupBtnIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/list_btn.png");
    ImageIcon popupBtnRollIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/list_btn_highlight.png");
    ImageIcon popupBtnPressIcon = ThemeResourceCenter.getInstance().getImage(
        "themeres/control/desktop/list_btn_press.png");

    public static ComponentUI createUI(JComponent c)
    {
        return new WorkbenchTabbedPaneUI();
    }

    @Override
    protected void installComponents()
    {
        // If the close button already has an icon, closeBtnSize becomes the icon size plus 4 px
        // each way, e.g. an 8 x 8 icon gives 12 x 12. installDefaults also assigns closeBtnSize,
        // so whichever of the two runs later decides the size.
        super.installComponents();
        Icon closeIcon = getCloseBtn().getIcon();
        if (closeIcon != null)
        {
            this.closeBtnSize = new Dimension(closeIcon.getIconWidth() + 4, closeIcon.getIconHeight() + 4);
        }
        this.tabAreaBackIconL = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/desktop/menu_tab_bg_left.png");
        this.tabAreaBackIconC = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/desktop/menu_tab_bg_center.png");
        this.tabAreaBackIconR = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/desktop/menu_tab_bg_right.png");
        this.tabSeparatorIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/dotta_cut.png");
        this.tab_sel_left = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/menu_tab_left.png");
        this.tab_sel_middle = ThemeResourceCenter.getInstance()
            .getImage("themeres/control/desktop/menu_tab_center.png");
        this.tab_sel_right = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/menu_tab_right.png");

        // All three border states are the same empty border with a 1 px left inset, so hover and
        // press show only through the icon swap.
        defaultCloseBtnBorder = BorderFactory.createEmptyBorder(0, 1, 0, 0);
        mouseOverBtnBorder = BorderFactory.createEmptyBorder(0, 1, 0, 0);
        mousePressBtnBorder = BorderFactory.createEmptyBorder(0, 1, 0, 0);
        this.tab_close_icon = ThemeResourceCenter.getInstance().getImage("themeres/control/desktop/menu_tab_off.png");
        this.tab_close_rollicon = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/desktop/menu_tab_off_highlight.png");
        this.tab_close_pressicon = ThemeResourceCenter.getInstance().getImage(
            "themeres/control/desktop/menu_tab_off_press.png");
    }

    /**
     * Lazily creates one close button shared by every tab; getCloseBtnImg reconfigures and paints
     * it for each tab, so its icon and border carry over between calls.
     */
    protected javax.swing.JButton getCloseBtn()
    {
        if (this.closeBtn == null)
        {
            this.closeBtn = new javax.swing.JButton();
            this.closeBtn.setContentAreaFilled(false);
        }

        return this.closeBtn;
    }

    /**
     * Renders the shared close button into a transparent offscreen image of closeBtnSize. The
     * border and icon depend on whether tabIndex is the hovered tab and on mouseState. For any
     * other tab only the border is reset, and the icon stays as the previous call left it.
     */
    protected BufferedImage getCloseBtnImg(int tabIndex)
    {
        BufferedImage closeBtnImg = new BufferedImage(this.closeBtnSize.width, this.closeBtnSize.height,
            BufferedImage.TYPE_4BYTE_ABGR);

        Graphics g = null;
        try
        {
            g = closeBtnImg.getGraphics();

            // The button paints within its own size, so the size is set before paint; otherwise
            // the image could stay blank or be cut off.
            getCloseBtn().setSize(this.closeBtnSize);
            if (tabIndex == this.mouseOverTabIndex)
            {
                if (this.mouseState == MOUSE_STATE_ON_CLOSEBTN)
                {
                    getCloseBtn().setBorder(this.mouseOverBtnBorder);
                    getCloseBtn().setIcon(this.tab_close_rollicon);
                }
                else if (this.mouseState == MOUSE_STATE_ON_TAB)
                {
                    getCloseBtn().setBorder(this.defaultCloseBtnBorder);
                    getCloseBtn().setIcon(this.tab_close_icon);
                }
                else if (this.mouseState == MOUSE_STATE_PRESS_CLOSEBTN)
                {
                    getCloseBtn().setBorder(this.mousePressBtnBorder);
                    getCloseBtn().setIcon(this.tab_close_pressicon);
                }
            }
            else
            {
                getCloseBtn().setBorder(this.defaultCloseBtnBorder);
            }
            getCloseBtn().setOpaque(false);
            getCloseBtn().paint(g);
        }
        finally
        {
            // Disposing in finally releases the image's Graphics even when painting throws.
            if (g != null)
            {
                g.dispose();
            }
        }

        return closeBtnImg;
    }

    @Override
    protected void paintCloseBtn(Graphics g, int tabIndex, boolean isSelected)
    {
        // The close button appears only on the tab under the mouse; every other tab, including the
        // selected one, shows none.
        if (tabIndex == this.mouseOverTabIndex)
        {
            super.paintCloseBtn(g, tabIndex, isSelected);
        }
    }

    @Override
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
        Rectangle textRect)
    {
        // The hint icon is drawn after the base painting so it sits on top of the tab. For a tab
        // at x = 100 with width 120 and a 10 px icon it lands at x = 100 + 120 - 10 - 6 = 204, 1
        // px below the tab's top.
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

        Icon hintIcon = getTabHintIcon(tabIndex);
        if (hintIcon != null)
        {
            Rectangle rect = rects[tabIndex];
            int x = rect.x + rect.width - hintIcon.getIconWidth() - 6;
            int y = rect.y + 1;
            hintIcon.paintIcon(this.tabPane, g, x, y);
        }

        Rectangle tabRect = rects[tabIndex];
        int selectedIndex = this.tabPane.getSelectedIndex();
        if ((needPaintShadow()) && (selectedIndex == tabIndex))
        {
            paintShadow((Graphics2D) g, tabRect, tabPlacement);
        }
    }

    private boolean needPaintShadow()
    {
        return false;
    }

    private void paintShadow(Graphics2D g2, Rectangle tabRect, int tabPlacement)
    {
    }

    /**
     * Outlines the tab in the skin's float colour, inset 2 px from the left, 4 px from the right
     * and 2 px from the bottom. A tab at (10, 0, 100, 29) gives the rectangle (12, 0, 94, 27). The
     * previous colour is restored afterwards.
     */
    protected void paintFloatRect(Graphics2D g2, Rectangle tabRect)
    {
        Rectangle rect = new Rectangle();

        rect.x = (tabRect.x + 2);
        rect.y = tabRect.y;
        rect.width = (tabRect.width - 6);
        rect.height = (tabRect.height - 2);

        Color floatRectColor = SkinManageCenter.getInstance().getColor("workbench",
            "WorkbenchTabbedPaneUI.floatRectColor");
        Color oldC = g2.getColor();
        g2.setColor(floatRectColor);
        g2.draw(rect);
        g2.setColor(oldC);
    }

    /**
     * Only the selected tab gets a background, so other tabs show the strip image beneath. The
     * middle slice is stretched between the end caps first, then the caps are drawn over the ends.
     * With w = 120 and 5 px caps, the middle spans x + 5 with width 110. If any slice is missing,
     * nothing is painted.
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
        boolean isSelected)
    {
        Graphics2D g2 = (Graphics2D) g;

        if (((isSelected) || (tabIndex == this.mouseOverTabIndex)) && (isSelected))
        {
            if ((this.tab_sel_left == null) || (this.tab_sel_middle == null) || (this.tab_sel_right == null))
            {
                return;
            }

            Image img = this.tab_sel_middle.getImage();
            g2.drawImage(img, x + this.tab_sel_left.getIconWidth(), y, w - this.tab_sel_left.getIconWidth()
                - this.tab_sel_right.getIconWidth(), h, this.tabPane);

            img = this.tab_sel_left.getImage();
            g2.drawImage(img, x, y, this.tab_sel_left.getIconWidth(), this.tab_sel_left.getIconHeight() + 1,
                this.tabPane);
            img = this.tab_sel_right.getImage();
            g2.drawImage(img, x + w - this.tab_sel_right.getIconWidth(), y, this.tab_sel_right.getIconWidth(), h,
                this.tabPane);
        }
    }

    /**
     * Draws the right border as two vertical lines in the content border colour. For RIGHT
     * placement with a selected tab in range, the lines stop above that tab. The outer line
     * resumes below it only when the tab ends more than 2 px above the bottom.
     */
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
        // getTabBounds fills the shared calcRect, so selRect is that reused rectangle and is valid
        // only until the next call; it is null when nothing is selected, and the conditions test
        // selectedIndex before using it.
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, this.calcRect);

        Color old = g.getColor();
        g.setColor(this.contentBorderColor);
        if ((tabPlacement == RIGHT) && (selectedIndex >= 0) && (selRect.x - 1 <= w) && (selRect.y >= y) &&
            (selRect.y <= y + h))
        {
            g.drawLine(x + w - 2, y + 1, x + w - 2, selRect.y - 1);
            g.drawLine(x + w - 1, y, x + w - 1, selRect.y - 1);
            if (selRect.y + selRect.height < y + h - 2)
            {
                g.drawLine(x + w - 1, selRect.y + selRect.height, x + w - 1, y + h - 2);
            }
        }
        else
        {
            g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 3);
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        }
        g.setColor(old);
    }

    /**
     * Mirror of the right-edge logic for the bottom border. For BOTTOM placement, the lines stop
     * left of the selected tab and the outer one resumes to its right.
     */
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, this.calcRect);
        Color oldColor = g.getColor();
        g.setColor(this.contentBorderColor);
        if ((tabPlacement == BOTTOM) && (selectedIndex >= 0) && (selRect.y - 1 <= h) && (selRect.x >= x) &&
            (selRect.x <= x + w))
        {
            g.drawLine(x + 1, y + h - 2, selRect.x - 1, y + h - 2);
            g.drawLine(x, y + h - 1, selRect.x - 1, y + h - 1);

            if (selRect.x + selRect.width < x + w - 2)
            {
                g.drawLine(selRect.x + selRect.width, y + h - 1, x + w - 1, y + h - 1);
            }
        }
        else
        {
            g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
            g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        }
        g.setColor(oldColor);
    }

    /**
     * For LEFT placement, repaints the selected tab's background inside a strip as wide as the
     * left content inset beside the tab, so the tab blends into the content. It then draws the
     * strip's top and bottom lines and the vertical border above and below the tab.
     */
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, this.calcRect);
        Graphics2D g2 = (Graphics2D) g;
        Color oldColor = g2.getColor();
        g2.setColor(this.contentBorderColor);
        if ((tabPlacement == LEFT) && (selectedIndex >= 0) && (selRect.x + selRect.width + 1 >= x) && (selRect.y >= y) &&
            (selRect.y <= y + h))
        {
            if (selRect != null)
            {
                Rectangle newClip = new Rectangle();
                newClip.x = x;
                newClip.y = selRect.y;
                newClip.width = this.contentBorderInsets.left;
                newClip.height = selRect.height;

                // The clip is saved and restored so that painting after this method is not
                // confined to the narrow strip.
                Shape oldClip = g.getClip();
                g2.clip(newClip);
                paintTabBackground(g, tabPlacement, selectedIndex, selRect.x, selRect.y, selRect.width, selRect.height,
                    true);
                g2.setClip(oldClip);
                g2.drawLine(newClip.x, newClip.y, newClip.x + newClip.width, newClip.y);
                g2.drawLine(newClip.x, newClip.y + newClip.height - 1, newClip.x + newClip.width, newClip.y +
                    newClip.height - 1);

                g.drawLine(x, y, x, selRect.y - 1);
                if (selRect.y + selRect.height < y + h - 2)
                {
                    g.drawLine(x, selRect.y + selRect.height, x, y + h - 2);
                }
            }
        }
        else
        {
            g.drawLine(x, y, x, y + h - 2);
        }
        g2.setColor(oldColor);
    }

    /**
     * For TOP placement, paints a strip as wide as the selected tab and as tall as the TOP inset
     * (1 px) with the selected tab image, shifted down by the installed contentBorderInsets.top.
     * The top border line then skips the tab. With x = 0, w = 500 and a tab at x = 100 of width
     * 120, lines run 0..99 and 220..498.
     */
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h)
    {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, this.calcRect);
        Graphics2D g2 = (Graphics2D) g;
        Color oldColor = g2.getColor();
        g2.setColor(this.contentBorderColor);
        if ((tabPlacement == TOP) && (selectedIndex >= 0) && (selRect.y + selRect.height + 1 >= y) &&
            (selRect.x >= x) && (selRect.x <= x + w))
        {
            if (selRect != null)
            {
                Rectangle newClip = new Rectangle();
                newClip.x = selRect.x;
                newClip.y = y;
                newClip.width = selRect.width;
                newClip.height = getContentBorderInsets(tabPlacement).top;

                Shape oldClip = g.getClip();
                g2.clip(newClip);
                paintTabBackground(g, tabPlacement, selectedIndex, selRect.x, selRect.y + this.contentBorderInsets.top,
                    selRect.width, selRect.height, true);
                g2.setClip(oldClip);

                g.drawLine(x, y, selRect.x - 1, y);
                if (selRect.x + selRect.width < x + w - 2)
                {
                    g.drawLine(selRect.x + selRect.width, y, x + w - 2, y);
                }
                else
                {
                    // When the tab reaches within 2 px of the right end, only a single point at x
                    // + w - 2 is drawn.
                    g.drawLine(x + w - 2, y, x + w - 2, y);
                }
            }
        }
        else
        {
            g.drawLine(x, y, x + w - 2, y);
        }
        g2.setColor(oldColor);
    }

    /**
     * Fills the tab strip from three images: left cap, stretched centre, right cap. For an 800 px
     * strip with 10 px caps, the centre covers x + 10 to x + 790. If any image is missing, the
     * base background is painted instead.
     */
    @Override
    protected void paintTabAreaBlackGround(Graphics g, Rectangle tabAreaRect, int tabPlacement, int selectedIndex)
    {
        if ((this.tabAreaBackIconL != null) && (this.tabAreaBackIconC != null) && (this.tabAreaBackIconR != null))
        {
            g.drawImage(this.tabAreaBackIconL.getImage(), tabAreaRect.x, tabAreaRect.y,
                this.tabAreaBackIconL.getIconWidth(), tabAreaRect.height, this.tabPane);

            g.drawImage(this.tabAreaBackIconC.getImage(), tabAreaRect.x + this.tabAreaBackIconL.getIconWidth(),
                tabAreaRect.y, tabAreaRect.width - this.tabAreaBackIconL.getIconWidth() -
                    this.tabAreaBackIconR.getIconWidth(), tabAreaRect.height, this.tabPane);

            g.drawImage(this.tabAreaBackIconR.getImage(), tabAreaRect.x + tabAreaRect.width -
                this.tabAreaBackIconR.getIconWidth(), tabAreaRect.y, this.tabAreaBackIconR.getIconWidth(),
                tabAreaRect.height, this.tabPane);
        }
        else
        {
            super.paintTabAreaBlackGround(g, tabAreaRect, tabPlacement, selectedIndex);
        }
    }

    /**
     * HTML titles paint through their View and ignore the colour logic. Plain titles are drawn at
     * textRect.y plus the font ascent, with the mnemonic underlined. Enabled tabs use the selected
     * colour when selected or hovered. Disabled tabs are embossed: a brighter pass, then a darker
     * pass 1 px up and left.
     */
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
        Rectangle textRect, boolean isSelected)
    {
        g.setFont(font);
        View v = getTextViewForTab(tabIndex);
        if (v != null)
        {
            v.paint(g, textRect);
        }
        else
        {
            int mnemIndex = this.tabPane.getDisplayedMnemonicIndexAt(tabIndex);

            if ((this.tabPane.isEnabled()) && (this.tabPane.isEnabledAt(tabIndex)))
            {
                Color selColor = this.tabTitleSelectedForegroundColor;
                Color color = ((isSelected) || (tabIndex == this.mouseOverTabIndex)) ? selColor
                    : this.tabTitleForegroundColor;

                g.setColor(color);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x, textRect.y +
                    metrics.getAscent());
            }
            else
            {
                g.setColor(this.tabPane.getBackgroundAt(tabIndex).brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x, textRect.y +
                    metrics.getAscent());
                g.setColor(this.tabPane.getBackgroundAt(tabIndex).darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x - 1, textRect.y +
                    metrics.getAscent() - 1);
            }
        }
    }

    /**
     * No border is drawn; only a separator image sits at the tab's right edge, centred vertically
     * and raised 2 px. It is skipped for the selected tab, the tab just before it and the last
     * tab, so no separator touches the selected tab images. With h = 29 and a 15 px image, it is
     * drawn at y + 5.
     */
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
        boolean isSelected)
    {
        int selectedIndex = this.tabPane.getSelectedIndex();

        if ((tabIndex != selectedIndex) && (tabIndex != selectedIndex - 1) && (tabIndex != this.tabPane.getTabCount() -
            1) && (this.tabSeparatorIcon != null))
        {
            int iconW = this.tabSeparatorIcon.getIconWidth();
            int iconH = this.tabSeparatorIcon.getIconHeight();
            g.drawImage(this.tabSeparatorIcon.getImage(), x + w - iconW, y + (h - iconH) / 2 - 2, this.tabPane);
        }
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Tab strip insets are 3 px top, 2 px left, 0 bottom and 6 px right;
        // calculateTabAreaHeight adds top and bottom to the tab height.
        this.tabAreaInsets = new Insets(3, 2, 0, 6);

        Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
        // A new Insets is built from the UIManager value, so later changes to this field do not
        // alter the shared default.
        this.contentBorderInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);

        // The right tab inset is 28 - 8 - 9 = 11, so for a closable tab the close button, its 9 px
        // gap and that inset together take 28 px after the text.
        this.textIconGap = 0;
        this.tabInsets.left = 25;
        this.tabInsets.bottom = 0;
        this.closeBtnTextGap = 9;
        this.closeBtnSize = new Dimension(8, 8);
        this.tabInsets.right = (28 - this.closeBtnSize.width - this.closeBtnTextGap);
    }

    protected void uninstallDefaults()
    {
    }

    /**
     * Gives a 1 px content border on the side facing the tabs; LEFT and any unknown placement
     * share the left-side value. A new Insets is returned on each call.
     */
    protected Insets getContentBorderInsets(int tabPlacement)
    {
        Insets insets = null;

        switch (tabPlacement)
        {
        case TOP:
            insets = new Insets(1, 0, 0, 0);
            break;

        case BOTTOM:
            insets = new Insets(0, 0, 1, 0);
            break;

        case RIGHT:
            insets = new Insets(0, 0, 0, 1);
            break;

        case LEFT:
        default:
            insets = new Insets(0, 1, 0, 0);
        }

        return insets;
    }

    /**
     * Only a WorkbenchTabbedPane supplies hint icons; for any other pane this returns null, so no
     * hint space is reserved and none is drawn.
     */
    private Icon getTabHintIcon(int tabIndex)
    {
        return (this.tabPane instanceof WorkbenchTabbedPane) ? ((WorkbenchTabbedPane) this.tabPane)
            .getTabHintIcon(tabIndex) : null;
    }

    /**
     * The width adds the tab insets, the optional icon and gap, the title width, and the close
     * button with its gap for closable tabs. The hint icon shares the right inset after an 8 px
     * margin, so extra width is added only when it does not fit. With insets 25/11, a 60 px title,
     * closable, and a 10 px hint: 25 + 11 + 60 + 9 + 8 = 113, and 11 - 8 < 10 adds 10 + 8 - 11 =
     * 7, giving 120.
     */
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
    {
        Icon icon = getIconForTab(tabIndex);
        Icon hintIcon = getTabHintIcon(tabIndex);
        Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
        boolean isCloseable = this.tabPane.isClosableTab(tabIndex);

        if (tabInsets == null)
        {
            // A null inset from getTabInsets counts as zero on every side, so the width is never
            // computed from a missing value.
            tabInsets = new Insets(0, 0, 0, 0);
        }
        int width = tabInsets.left + tabInsets.right;
        if (icon != null)
        {
            width += icon.getIconWidth() + this.textIconGap;
        }
        View v = getTextViewForTab(tabIndex);
        if (v != null)
        {
            // Axis 0 is the horizontal axis, so an HTML title contributes its preferred width.
            width += (int) v.getPreferredSpan(0);
        }
        else
        {
            String title = this.tabPane.getTitleAt(tabIndex);
            width += SwingUtilities.computeStringWidth(metrics, title);
        }
        if (isCloseable)
        {
            width += this.closeBtnTextGap + this.closeBtnSize.width;
        }

        if ((hintIcon != null) && (tabInsets.right - 8 < hintIcon.getIconWidth()))
        {
            width += hintIcon.getIconWidth() + 8 - tabInsets.right;
        }

        return width;
    }

    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
        Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
        iconRect.y = 0;
        iconRect.x = 0;
        textRect.y = 0;
        textRect.x = 0;

        View v = getTextViewForTab(tabIndex);
        if (v != null)
        {
            // While the html client property holds the tab's View, layoutCompoundLabel measures
            // the HTML text; it is cleared after layout so later label layouts are not affected.
            this.tabPane.putClientProperty("html", v);
        }
        // Centres icon and text in the tab, with text trailing the icon. For closable tabs the
        // horizontal positions are then overridden below.
        SwingUtilities.layoutCompoundLabel(this.tabPane, metrics, title, icon, 0, 0, 0, 11, tabRect, iconRect, textRect,
            this.textIconGap);

        // closeBtnRects must have an entry for tabIndex; the shift at the end is applied to it
        // even when the tab is not closable.
        Rectangle closeBtnRect = this.closeBtnRects[tabIndex];
        if (this.tabPane.isClosableTab(tabIndex))
        {
            Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
            // Closable tabs are left-aligned instead: the icon starts at the left inset, the text
            // follows it, and the close button follows the text after closeBtnTextGap. For
            // tabRect.x = 100, a 25 px inset and 60 px of text, the text starts at 125 and the
            // button at 194, vertically at tabRect.y + (29 - 8) / 2 = tabRect.y + 10.
            iconRect.x = (tabRect.x + tabInsets.left);
            textRect.x = iconRect.x;

            if (icon != null)
            {
                textRect.x += icon.getIconWidth() + this.textIconGap;
            }

            closeBtnRect.x = (textRect.x + textRect.width + this.closeBtnTextGap);
            closeBtnRect.y = (tabRect.y + (tabRect.height - this.closeBtnSize.height) / 2);
            closeBtnRect.width = this.closeBtnSize.width;
            closeBtnRect.height = this.closeBtnSize.height;
        }

        this.tabPane.putClientProperty("html", null);

        // The same shift moves icon, text and close button together, so they stay aligned.
        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
        iconRect.x += xNudge;
        iconRect.y += yNudge;
        textRect.x += xNudge;
        textRect.y += yNudge;
        closeBtnRect.x += xNudge;
        closeBtnRect.y += yNudge;
    }

    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected)
    {
        // Reads the inherited rects array, so tab bounds for tabIndex must already be computed.
        // Side placements move the label down 1 px for odd tab heights; BOTTOM moves selected tabs
        // down 1 and others up 1; TOP never shifts.
        Rectangle tabRect = this.rects[tabIndex];
        int nudge = 0;
        switch (tabPlacement)
        {
        case LEFT:
        case RIGHT:
            nudge = tabRect.height % 2;
            break;

        case BOTTOM:
            nudge = isSelected ? 1 : -1;
            break;

        case TOP:
        default:
            nudge = isSelected ? 0 : 0;
        }

        return nudge;
    }

    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
    {
        // All tabs share one height, that of the selected-tab left image, or 29 px before it is
        // loaded; the font height is not used.
        return this.tab_sel_left == null ? 29 : this.tab_sel_left.getIconHeight();
    }

    /**
     * The menu and its three items are built once, with labels from NCLangRes, and reused. Each
     * call clears the menu and adds the items back only when the hovered tab is closable, so
     * otherwise an empty menu is returned.
     */
    protected JPopupMenu getPopMenu()
    {
        if (this.popMenu == null)
        {
            this.popMenu = new JPopupMenu();

            this.miClose = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000009"));

            this.miClose.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    WorkbenchTabbedPaneUI.this.closeCurrentTab();
                }
            });
            this.miCloseOther = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000010"));

            this.miCloseOther.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // false closes the other tabs and true, below, closes all of them, through the
                    // inherited closeOtherOrAllTab.
                    WorkbenchTabbedPaneUI.this.closeOtherOrAllTab(false);
                }
            });
            this.miCloseAll = new JMenuItem(NCLangRes.getInstance().getStrByID("beansv5", "UPPbeansv5-000011"));

            this.miCloseAll.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    WorkbenchTabbedPaneUI.this.closeOtherOrAllTab(true);
                }
            });
        }

        this.popMenu.removeAll();
        if ((this.mouseOverTabIndex > -1) && (this.tabPane.isClosableTab(this.mouseOverTabIndex)))
        {
            this.popMenu.add(this.miClose);
            this.popMenu.add(this.miCloseOther);
            this.popMenu.add(this.miCloseAll);
        }

        return this.popMenu;
    }

    BasicStroke bs = new BasicStroke(1.0F, 1, 1, 1.0F, new float[]
    {
        1.0F, 2.0F
    }, 0.0F);

    /**
     * Draws nothing, so no focus indicator appears on any tab.
     */
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
        Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
    }

    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight)
    {
        // In scrollable layout the height depends on tab_sel_left, loaded by installComponents,
        // with the same 29 px fallback as calculateTabHeight.
        if (scrollableTabLayoutEnabled())
        {
            // With the installed insets (top 3, bottom 0) and a 29 px image this gives 32;
            // horizRunCount and maxTabHeight play no part here.
            return (this.tab_sel_left == null ? 29 : this.tab_sel_left.getIconHeight()) + this.tabAreaInsets.top +
                this.tabAreaInsets.bottom;
        }
        return super.calculateTabAreaHeight(tabPlacement, horizRunCount, maxTabHeight);
    }

    @Override
    protected BasicExtTabbedPaneUI.ScrollableTabButton createBackwardButton(int tabPlacement)
    {
        BasicExtTabbedPaneUI.ScrollableTabButton backwardButton = null;
        // Only TOP placement gets the themed scroll buttons.
        if (tabPlacement == TOP)
        {
            // The button has no border, margin or filled background, so it is exactly its image.
            // Rollover, pressed and disabled images swap with its state, and WEST is handed to the
            // base button as its direction.
            backwardButton = new WorkbenchScrollableTabButton(WEST, this.backwardBtnIcon);
            backwardButton.setOpaque(false);
            backwardButton.setBorderPainted(false);
            backwardButton.setMargin(new Insets(0, 0, 0, 0));
            backwardButton.setBorder(BorderFactory.createEmptyBorder());
            backwardButton.setContentAreaFilled(false);
            backwardButton.setRolloverEnabled(true);
            backwardButton.setIcon(this.backwardBtnIcon);
            backwardButton.setDisabledIcon(this.backwardBtnDisableIcon);
            backwardButton.setRolloverIcon(this.backwardBtnRollIcon);
            backwardButton.setPressedIcon(this.backwardBtnPressIcon);
        }
        else
        {
            backwardButton = super.createBackwardButton(tabPlacement);
        }
        return backwardButton;
    }

    @Override
    protected BasicExtTabbedPaneUI.ScrollableTabButton createForwardButton(int tabPlacement)
    {
        BasicExtTabbedPaneUI.ScrollableTabButton forwardBtn = null;
        if (tabPlacement == TOP)
        {
            // Same image setup as the backward button, pointing EAST and using the next-button
            // images.
            forwardBtn = new WorkbenchScrollableTabButton(EAST, this.forwardBtnIcon);
            forwardBtn.setMargin(new Insets(0, 0, 0, 0));
            forwardBtn.setOpaque(false);
            forwardBtn.setBorderPainted(false);
            forwardBtn.setBorder(BorderFactory.createEmptyBorder());
            forwardBtn.setContentAreaFilled(false);
            forwardBtn.setRolloverEnabled(true);
            forwardBtn.setIcon(this.forwardBtnIcon);
            forwardBtn.setDisabledIcon(this.forwardBtnDisableIcon);
            forwardBtn.setRolloverIcon(this.forwardBtnRollIcon);
            forwardBtn.setPressedIcon(this.forwardBtnPressIcon);
        }
        else
        {
            forwardBtn = super.createForwardButton(tabPlacement);
        }
        return forwardBtn;
    }

    @Override
    protected BasicExtTabbedPaneUI.ScrollableTabButton createPopupButton(int tabPlacement)
    {
        BasicExtTabbedPaneUI.ScrollableTabButton butn = null;
        if (tabPlacement == TOP)
        {
            // The list button points SOUTH and gets normal, rollover and pressed images but no
            // disabled image, unlike the two scroll buttons.
            butn = new WorkbenchScrollableTabButton(SOUTH, this.popupBtnIcon);
            butn.setMargin(new Insets(0, 0, 0, 0));
            butn.setOpaque(false);
            butn.setBorderPainted(false);
            butn.setBorder(BorderFactory.createEmptyBorder());
            butn.setContentAreaFilled(false);
            butn.setRolloverEnabled(true);
            butn.setIcon(this.popupBtnIcon);
            butn.setRolloverIcon(this.popupBtnRollIcon);
            butn.setPressedIcon(this.popupBtnPressIcon);
        }
        else
        {
            butn = super.createPopupButton(tabPlacement);
        }
        return butn;
    }

}
