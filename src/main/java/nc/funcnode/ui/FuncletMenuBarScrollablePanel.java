/*
 * Hosts menu-bar buttons, arranges them with a FuncletMenuBarLayout, and paints a one-pixel
 * divider image at the right edge of each qualifying button. A button takes part in painting only
 * when it is a visible AbstractButton carrying both the "posType" and "wrapRect" client
 * properties. Painting runs in two passes: disabled and idle buttons first, then pressed, selected
 * and rollover buttons. The two width queries pass this panel to the same layout instance that was
 * installed.
 */
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import nc.uitheme.ui.ThemeResourceCenter;

/**
 * 菜单栏按钮容器面板，负责绘制按钮之间的分隔线
 */
public class FuncletMenuBarScrollablePanel extends JPanel {
  /**
   * Shared by all instances and loaded once when the class initialises; it is drawn stretched to 1
   * pixel wide and the full wrap-rectangle height.
   */
  private static ImageIcon cutImg = ThemeResourceCenter.getInstance().getImage(
      "themeres/control/menu/cut.png");

  private static final long serialVersionUID = 1333142589586459392L;

  /**
   * Held in a field so the width queries reach the same layout object that setLayout installed.
   */
  private FuncletMenuBarLayout layout = new FuncletMenuBarLayout();

  public FuncletMenuBarScrollablePanel() {
    super();
    setOpaque(false);
    setLayout(this.layout);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g;

    // Holding the tree lock keeps the child list from changing while it is walked.
    synchronized (getTreeLock()) {
      Component[] comps = getComponents();

      int count = comps == null ? 0 : comps.length;
      // The paint and antialias hint are saved here and restored after both passes, so later
      // painting with this Graphics is unaffected.
      Paint oldP = g2.getPaint();
      Object oldRend = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      List<AbstractButton> selsBtn = new ArrayList<AbstractButton>();
      for (int i = 0; i < count; i++) {
        Component component = comps[i];
        if (!component.isVisible() || !(component instanceof AbstractButton)) {
          continue;
        }
        AbstractButton btn = (AbstractButton) component;
        String posType = (String) btn.getClientProperty("posType");
        Rectangle rect = (Rectangle) btn.getClientProperty("wrapRect");
        // Buttons missing either property get no divider at all.
        if (rect == null || posType == null) {
          continue;
        }
        ButtonModel model = btn.getModel();
        // Enabled state is tested first, so a disabled button stays in the first pass even if it
        // is selected or rolled over.
        if (!model.isEnabled()) {
          paintDisableBtnBackground(btn, g2, rect, posType);
        }
        else if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
          selsBtn.add(btn);
        }
        else if (model.isRollover()) {
          selsBtn.add(btn);
        }
        else {
          paintNormalBtnBackground(btn, g2, rect, posType);
        }
      }
      // 最后绘制选中和鼠标移动上的，好让高亮效果能覆盖到其它的按钮上
      for (int i = 0; i < selsBtn.size(); i++) {
        AbstractButton selBtn = selsBtn.get(i);
        ButtonModel model = selBtn.getModel();
        String posType = (String) selBtn.getClientProperty("posType");
        Rectangle rect = (Rectangle) selBtn.getClientProperty("wrapRect");
        // The tests run in the same order as the first pass, so pressed or selected takes
        // precedence over rollover.
        if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
          paintPressBtnBackground(selBtn, g2, rect, posType);
        }
        else if (model.isRollover()) {
          paintRolloverBtnBackground(selBtn, g2, rect, posType);
        }
      }
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRend);
      g2.setPaint(oldP);
    }
  }

  private void paintRolloverBtnBackground(AbstractButton btn, Graphics2D g2, Rectangle rect,
      String posType) {
    if ("FIRST".equals(posType)
        || "MIDDLE".equals(posType)) {
      // With rect.x 10 and width 40 the divider lands on column 49, inside the rectangle; "LAST"
      // or any other posType draws nothing.
      g2.drawImage(cutImg.getImage(), rect.x + rect.width - 1, rect.y, 1, rect.height, btn);
    }
  }

  private void paintPressBtnBackground(AbstractButton btn, Graphics2D g2, Rectangle rect,
      String posType) {
    if ("FIRST".equals(posType)
        || "MIDDLE".equals(posType)) {
      g2.drawImage(cutImg.getImage(), rect.x + rect.width - 1, rect.y, 1, rect.height, btn);
    }
  }

  private void paintNormalBtnBackground(AbstractButton btn, Graphics2D g2, Rectangle rect,
      String posType) {
    if ("FIRST".equals(posType)
        || "MIDDLE".equals(posType)) {
      g2.drawImage(cutImg.getImage(), rect.x + rect.width - 1, rect.y, 1, rect.height, btn);
    }
  }

  private void paintDisableBtnBackground(AbstractButton btn, Graphics2D g2, Rectangle rect,
      String posType) {
    if ("FIRST".equals(posType)
        || "MIDDLE".equals(posType)) {
      g2.drawImage(cutImg.getImage(), rect.x + rect.width - 1, rect.y, 1, rect.height, btn);
    }
  }

  public int getAvailableShowIndex(int maxW) {
    // Passes this panel as the container to measure against a maximum width of maxW.
    return this.layout.getAvailableShowIndex(this, maxW);
  }

  public int getAvailableShowWidth(int maxW) {
    return this.layout.getAvailableShowWidth(this, maxW);
  }
}
