/*
 * Paints and tracks a button split into two parts: an action area on the left and a popup area, a
 * fixed 23-pixel strip at the right edge. The nested listener records which part the mouse is over
 * in mouseState on press, move, release and exit. Painting reads mouseState to highlight that
 * part. launchPopupRect is rebuilt on each layout call and shared by hit testing and painting, so
 * both stay empty until layout has run. The "posType" client property chooses square or rounded
 * outer edges, and the action area's enabled state comes from the first child of an ActionDelegate
 * action when there is one.
 */
package nc.funcnode.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

import nc.funcnode.ui.action.ActionDelegate;
import nc.uitheme.ui.ThemeResourceCenter;

import sun.swing.SwingUtilities2;

class GroupButtonUI extends MenuButtonUI {

  /**
   * Which part of the button the mouse was last seen over; OUT means the mouse is outside or has
   * just left.
   */
  private static final int MOUSE_STATE_OUT = 0;
  private static final int MOUSE_STATE_IN_ACTION = 1;
  private static final int MOUSE_STATE_IN_POP = 2;

  /**
   * Kept per UI instance and written only by the listener; paintBackGround and isInPopArea read
   * it.
   */
  private int mouseState = MOUSE_STATE_OUT;

  /**
   * Divider images drawn at the popup area's left edge, one each for the normal, rollover and
   * pressed looks.
   */
  private static ImageIcon cutIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_btn.png");
  private static ImageIcon cutRollIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_btn_highlight.png");
  private static ImageIcon cutPressIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_btn_press.png");

  /**
   * Updates mouseState before passing each event on, so the repaint the superclass triggers
   * already sees the new area.
   */
  private class GroupButtonListener extends BasicButtonListener {

    public GroupButtonListener(AbstractButton b) {
      super(b);

    }

    @Override
    public void mousePressed(MouseEvent e) {

      // A press is recorded against the part it lands in, so the pressed look is drawn only on
      // that part.
      if (isLaunchPopup(e.getPoint())) {
        mouseState = MOUSE_STATE_IN_POP;
      }
      else {
        mouseState = MOUSE_STATE_IN_ACTION;
      }

      super.mousePressed(e);

    }

    @Override
    public void mouseExited(MouseEvent e) {
      // Resetting to OUT on exit stops either part from staying highlighted after the mouse
      // leaves.
      mouseState = MOUSE_STATE_OUT;
      super.mouseExited(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      // The old state is kept so the button repaints only when the pointer crosses between the two
      // parts, not on every move.
      int oldState = mouseState;
      if (isLaunchPopup(e.getPoint())) {
        mouseState = MOUSE_STATE_IN_POP;
      }
      else {
        mouseState = MOUSE_STATE_IN_ACTION;
      }
      super.mouseMoved(e);

      if (oldState != mouseState) {
        AbstractButton b = (AbstractButton) e.getSource();
        b.repaint();
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      // Re-tests the point on release because the mouse may have been dragged into the other part
      // while pressed.
      if (isLaunchPopup(e.getPoint())) {
        mouseState = MOUSE_STATE_IN_POP;
      }
      else {
        mouseState = MOUSE_STATE_IN_ACTION;
      }
      super.mouseReleased(e);
    }

    /**
     * Tests against the rectangle from the latest layout; before any layout the rectangle is empty
     * and no point is inside it.
     */
    private boolean isLaunchPopup(Point p) {
      return launchPopupRect.contains(p);
    }

  }

  /**
   * Popup strip in button coordinates, overwritten by layout and read by the listener and every
   * paint method.
   */
  Rectangle launchPopupRect = new Rectangle();

  @Override
  protected BasicButtonListener createButtonListener(AbstractButton b) {
    return new GroupButtonListener(b);
  }

  @Override
  protected String layout(AbstractButton b, FontMetrics fm, int width, int height) {

    // The superclass result is returned unchanged and only the strip is added. For example, a
    // 100x30 layout gives a strip from x 77 to 99, 30 pixels high.
    String str = super.layout(b, fm, width, height);

    // 右侧固定宽度的下拉区域
    launchPopupRect.x = width - 23;
    launchPopupRect.y = 0;
    launchPopupRect.width = 23;
    launchPopupRect.height = height;

    return str;
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
  }

  @Override
  protected void paintBackGround(Graphics2D g2, JComponent c) {
    // Draws in layers: the normal background, then a highlight for the hovered part, then the
    // divider on top.
    AbstractButton b = (AbstractButton) c;
    Dimension size = b.getSize();
    ButtonModel model = b.getModel();

    ActionButtonUI.paintNormal(g2, c);

    // Computed once here so the highlight and the divider agree on whether the action area counts
    // as enabled.
    boolean actionAreaEnable = actionAreaEnable(b);

    // The action area is highlighted only when enabled, but the popup area is highlighted whatever
    // that state.
    switch (mouseState) {
      case MOUSE_STATE_IN_ACTION:
        if (actionAreaEnable) {
          paintActionArea(g2, c);
        }
        break;
      case MOUSE_STATE_IN_POP:
        paintPopArea(g2, c);
        break;
      default:
        break;
    }

    // The divider is drawn at its own width and stretched to the full button height. It shows the
    // pressed or rollover look only while the action area is enabled; otherwise it always falls
    // back to the normal image.
    if (model.isArmed() && model.isPressed() && actionAreaEnable) {
      g2.drawImage(cutPressIcon.getImage(), launchPopupRect.x, 0, cutPressIcon.getIconWidth(),
          size.height, b);
    }
    else if (model.isRollover() && actionAreaEnable) {
      g2.drawImage(cutRollIcon.getImage(), launchPopupRect.x, 0, cutRollIcon.getIconWidth(),
          size.height, b);
    }
    else {
      g2.drawImage(cutIcon.getImage(), launchPopupRect.x, 0, cutIcon.getIconWidth(), size.height, b);
    }

  }

  /**
   * Edge pieces that border the highlighted part next to the divider: right pieces close the
   * action area, and left pieces open the popup area.
   */
  private static ImageIcon cutRightPressIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_right_press.png");
  private static ImageIcon cutRightRollIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_right_highlight.png");
  private static ImageIcon cutLeftPressIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_left_press.png");

  private static ImageIcon cutLeftRollIcon = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut_left_highlight.png");

  /**
   * Nothing is drawn unless the model is pressed and armed or rolled over, so the base background
   * shows through.
   */
  private void paintPopArea(Graphics2D g2, JComponent c) {

    AbstractButton b = (AbstractButton) c;

    ButtonModel model = b.getModel();

    if (model.isArmed() && model.isPressed()) {

      paintPressPopArea(g2, b);

    }
    else if (model.isRollover()) {
      paintRollPopArea(g2, b);
    }

  }

  /**
   * Draws the left edge piece one pixel right of the strip's start, then fills the rest. With x
   * 77, width 23 and a 2-pixel edge, the fill starts at 80 and is 20 wide, ending at 100.
   */
  private void paintPressPopArea(Graphics2D g2, AbstractButton b) {
    Dimension size = b.getSize();
    g2.drawImage(cutLeftPressIcon.getImage(), launchPopupRect.x + 1, 0,
        cutLeftPressIcon.getIconWidth(), size.height, b);

    // FIRST and MIDDLE fill the strip to the right edge with square corners. LAST and every other
    // value, null included, stop short by the rounded right piece's width and draw that piece
    // flush with the button's right edge.
    Object posType = b.getClientProperty("posType");
    if (posType != null && "FIRST".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), launchPopupRect.x
          + cutLeftPressIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftPressIcon.getIconWidth()
          - 1, size.height, b);
    }
    else if (posType != null && "MIDDLE".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), launchPopupRect.x
          + cutLeftPressIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftPressIcon.getIconWidth()
          - 1, size.height, b);
    }
    else if (posType != null && "LAST".equals(posType)) {
      // 左侧直角背景，右侧圆角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), launchPopupRect.x
          + cutLeftPressIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftPressIcon.getIconWidth()
          - ActionButtonUI.press_right.getIconWidth() - 1, size.height, b);

      g2.drawImage(ActionButtonUI.press_right.getImage(), size.width
          - ActionButtonUI.press_right.getIconWidth(), 0, ActionButtonUI.press_right.getIconWidth(),
          size.height, b);
    }
    else {
      // 左侧直角背景，右侧圆角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), launchPopupRect.x
          + cutLeftPressIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftPressIcon.getIconWidth()
          - ActionButtonUI.press_right.getIconWidth() - 1, size.height, b);

      g2.drawImage(ActionButtonUI.press_right.getImage(), size.width
          - ActionButtonUI.press_right.getIconWidth(), 0, ActionButtonUI.press_right.getIconWidth(),
          size.height, b);
    }

  }

  /**
   * Same geometry as the pressed popup area, using the rollover (over_) images instead.
   */
  private void paintRollPopArea(Graphics2D g2, AbstractButton b) {
    Dimension size = b.getSize();
    g2.drawImage(cutLeftRollIcon.getImage(), launchPopupRect.x + 1, 0,
        cutLeftRollIcon.getIconWidth(), size.height, b);

    Object posType = b.getClientProperty("posType");
    if (posType != null && "FIRST".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), launchPopupRect.x
          + cutLeftRollIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftRollIcon.getIconWidth()
          - 1, size.height, b);
    }
    else if (posType != null && "MIDDLE".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), launchPopupRect.x
          + cutLeftRollIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftRollIcon.getIconWidth()
          - 1, size.height, b);
    }
    else if (posType != null && "LAST".equals(posType)) {
      // 左侧直角背景，右侧圆角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), launchPopupRect.x
          + cutLeftRollIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftRollIcon.getIconWidth()
          - ActionButtonUI.over_right.getIconWidth() - 1, size.height, b);

      g2.drawImage(ActionButtonUI.over_right.getImage(), size.width
          - ActionButtonUI.over_right.getIconWidth(), 0, ActionButtonUI.over_right.getIconWidth(),
          size.height, b);
    }
    else {
      // 左侧直角背景，右侧圆角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), launchPopupRect.x
          + cutLeftRollIcon.getIconWidth() + 1, 0, launchPopupRect.width - cutLeftRollIcon.getIconWidth()
          - ActionButtonUI.over_right.getIconWidth() - 1, size.height, b);

      g2.drawImage(ActionButtonUI.over_right.getImage(), size.width
          - ActionButtonUI.over_right.getIconWidth(), 0, ActionButtonUI.over_right.getIconWidth(),
          size.height, b);
    }

  }

  /**
   * Called only when the action area is enabled. It draws nothing unless the model is pressed and
   * armed or rolled over.
   */
  private void paintActionArea(Graphics2D g2, JComponent c) {

    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    if (model.isArmed() && model.isPressed()) {
      paintPressActionArea(g2, b);
    }
    else if (model.isRollover()) {
      paintRollActionArea(g2, b);
    }

  }

  /**
   * FIRST and any unlisted value, null included, start with the rounded left piece. MIDDLE and
   * LAST fill square from x 0. For width 100, strip 23, left 4 and right edge 2, the fill runs
   * from 4 for 71 pixels.
   */
  private void paintPressActionArea(Graphics2D g2, AbstractButton b) {
    Dimension size = b.getSize();
    Object posType = b.getClientProperty("posType");
    if (posType != null && "FIRST".equals(posType)) {
      // 左侧圆角背景，右侧直角背景
      g2.drawImage(ActionButtonUI.press_left.getImage(), 0, 0,
          ActionButtonUI.press_left.getIconWidth(), size.height, b);

      g2.drawImage(ActionButtonUI.press_middle.getImage(), ActionButtonUI.press_left.getIconWidth(),
          0, size.width - launchPopupRect.width - ActionButtonUI.press_left.getIconWidth()
              - cutRightPressIcon.getIconWidth(), size.height, b);

    }
    else if (posType != null && "MIDDLE".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), 0, 0, size.width - launchPopupRect.width
          - cutRightPressIcon.getIconWidth(), size.height, b);
    }
    else if (posType != null && "LAST".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.press_middle.getImage(), 0, 0, size.width - launchPopupRect.width
          - cutRightPressIcon.getIconWidth(), size.height, b);

    }
    else {
      // 左侧圆角背景，右侧直角背景
      g2.drawImage(ActionButtonUI.press_left.getImage(), 0, 0,
          ActionButtonUI.press_left.getIconWidth(), size.height, b);

      g2.drawImage(ActionButtonUI.press_middle.getImage(), ActionButtonUI.press_left.getIconWidth(),
          0, size.width - launchPopupRect.width - ActionButtonUI.press_left.getIconWidth()
              - cutRightPressIcon.getIconWidth(), size.height, b);

    }

    // Drawn in every case so the highlight ends just before the strip. In the example above it
    // spans 75 to 77.
    g2.drawImage(cutRightPressIcon.getImage(), size.width - launchPopupRect.width
        - cutRightPressIcon.getIconWidth(), 0, cutRightPressIcon.getIconWidth(), size.height, b);

  }

  /**
   * Same geometry as the pressed action area, using the rollover images.
   */
  private void paintRollActionArea(Graphics2D g2, AbstractButton b) {
    Dimension size = b.getSize();
    Object posType = b.getClientProperty("posType");
    if (posType != null && "FIRST".equals(posType)) {
      // 左侧圆角背景，右侧直角背景
      g2.drawImage(ActionButtonUI.over_left.getImage(), 0, 0, ActionButtonUI.over_left.getIconWidth(),
          size.height, b);

      g2.drawImage(ActionButtonUI.over_middle.getImage(), ActionButtonUI.over_left.getIconWidth(), 0,
          size.width - launchPopupRect.width - ActionButtonUI.over_left.getIconWidth()
              - cutRightRollIcon.getIconWidth(), size.height, b);

    }
    else if (posType != null && "MIDDLE".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), 0, 0, size.width - launchPopupRect.width
          - cutRightRollIcon.getIconWidth(), size.height, b);
    }
    else if (posType != null && "LAST".equals(posType)) {
      // 直角背景
      g2.drawImage(ActionButtonUI.over_middle.getImage(), 0, 0, size.width - launchPopupRect.width
          - cutRightRollIcon.getIconWidth(), size.height, b);

    }
    else {
      // 左侧圆角背景，右侧直角背景
      g2.drawImage(ActionButtonUI.over_left.getImage(), 0, 0, ActionButtonUI.over_left.getIconWidth(),
          size.height, b);

      g2.drawImage(ActionButtonUI.over_middle.getImage(), ActionButtonUI.over_left.getIconWidth(), 0,
          size.width - launchPopupRect.width - ActionButtonUI.over_left.getIconWidth()
              - cutRightRollIcon.getIconWidth(), size.height, b);

    }

    g2.drawImage(cutRightRollIcon.getImage(), size.width - launchPopupRect.width
        - cutRightRollIcon.getIconWidth(), 0, cutRightRollIcon.getIconWidth(), size.height, b);
  }

  /**
   * For a GroupButton whose action is an ActionDelegate, the model's enabled flag is replaced. The
   * area counts as enabled only if there is at least one child and child 0 is enabled, so an empty
   * delegate gives false. For any other button, the model's flag is used.
   */
  private boolean actionAreaEnable(AbstractButton b) {
    // 动作区域是否enable
    boolean enable = b.getModel().isEnabled();
    if (b instanceof GroupButton) {
      GroupButton gb = (GroupButton) b;
      Action action = gb.getAction();
      if (action instanceof ActionDelegate) {
        ActionDelegate delegate = (ActionDelegate) action;
        enable = delegate.getChildCount() > 0 && delegate.getChild(0).isEnabled();
      }
    }
    return enable;
  }

  @Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {

    AbstractButton b = (AbstractButton) c;

    FontMetrics fm = SwingUtilities2.getFontMetrics(c, g);
    int mnemonicIndex = b.getDisplayedMnemonicIndex();

    // The text color follows the action area's enabled state rather than the button's own state.
    boolean enable = actionAreaEnable(b);

    if (enable) {
      g.setColor(ActionButtonUI.getNormalTextColor());
    }
    else {
      g.setColor(ActionButtonUI.getDisableTextColor());
    }

    // Both coordinates are moved by the text shift offset, and the baseline sits one ascent below
    // the top of textRect.
    SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x
        + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());

  }

  @Override
  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);

  }

  /**
   * Reflects the last mouse position seen on the button using this UI.
   */
  public boolean isInPopArea() {
    // True only after a press, move or release landed inside the strip; an exit sets it back to
    // false.
    return mouseState == MOUSE_STATE_IN_POP;
  }

  /**
   * Returns a new instance for each component.
   */
  public static ComponentUI createUI(JComponent c) {
    // A separate instance per button is needed because mouseState and launchPopupRect hold the
    // state of a single button.
    return new GroupButtonUI();
  }

}
