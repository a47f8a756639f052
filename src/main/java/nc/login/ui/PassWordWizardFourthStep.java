/*
 * Shows the final wizard page: a 68-pixel success icon at (220, 100) with a message to its right.
 * The message uses a plain 18-point font whose family name comes from a localized resource, in a
 * dark gray RGB color.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import nc.ui.ml.NCLangRes;
import nc.uitheme.ui.ThemeResourceCenter;

public class PassWordWizardFourthStep extends BaseStepPanel {

  private static final long serialVersionUID = -1851967090728438166L;

  // 成功图标
  private ImageIcon successIcon = null;

  public PassWordWizardFourthStep(String dsName) {
    super(dsName);
    initUI();
  }

  private void initUI() {
    JLabel imgLabel = new JLabel();
    imgLabel.setIcon(getSuccessIcon());
    imgLabel.setBounds(220, 100, 68, 68);
    this.add(imgLabel);
    final JLabel explain = new JLabel(NCLangRes.getInstance().getStrByID("loginui","retrievepwd-000013"));
    explain.setFont(new java.awt.Font(NCLangRes.getInstance().getStrByID("loginui","retrievepwd-000046"), 0, 18));
    explain.setForeground(new Color(55, 63, 66));
    explain.setBounds(312, 86, 150, 100);
    this.add(explain);
  }

  /**
   * 获得成功图标
   */
  public ImageIcon getSuccessIcon() {
    // Loads the theme image on the first call and returns the cached icon afterwards.
    if (successIcon == null)
      successIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/icons/icon68_success.png");
    return successIcon;
  }
}
