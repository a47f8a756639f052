/*
 * Builds the first page of a password-retrieval wizard: a user field and an email field, each with
 * a right-aligned label, placed under an explanation text and an error area from BaseStepPanel.
 * Every component gets the same rectangle twice. The first placement is setBounds in initUI. The
 * second is the comMap built by setLayoutMap, which setNewLayout then receives. Clicking either
 * field hides the error and reapplies that map.
 */
package nc.login.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JLabel;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UITextField;

public class PassWordWizardFirstStep extends BaseStepPanel {

  private static final long serialVersionUID = 6493992111533489871L;

  private UITextField userTextField = new UITextField();

  private UITextField emailTextField = new UITextField();

  private JLabel userLabel = new JLabel();

  private JLabel emailLabel = new JLabel();

  public PassWordWizardFirstStep(String dsName) {
    super(dsName);
    initUI();
  }

  private void initUI() {
    add(getExplain(NCLangRes.getInstance().getStrByID("loginui",
        "retrievepwd-000006")));
    add(getErrorLabel(""));
    add(getErrorImgLabel());
    userLabel.setText(NCLangRes.getInstance().getStrByID("loginui",
        "loginuires-000001"));
    userLabel.setHorizontalAlignment(JLabel.RIGHT);
    // Labels sit at x 145 with width 50 and end at 195, leaving a 10-pixel gap before the fields
    // at x 205. The same numbers are repeated in setLayoutMap, so both places must change
    // together.
    userLabel.setBounds(145, getExplainHeight() + initialHeight, 50, 20);
    this.add(userLabel);
    userTextField.setName("userTextField");
    userTextField.setBounds(205, getExplainHeight() + initialHeight, 230, 22);
    this.add(userTextField);

    emailLabel.setText(NCLangRes.getInstance().getStrByID("loginui",
        "retrievepwd-000008"));
    emailLabel.setHorizontalAlignment(JLabel.RIGHT);
    // The email row sits 32 pixels below the user row: a 22-pixel field plus 10 pixels of spacing.
    emailLabel.setBounds(145, getExplainHeight() + initialHeight + 32, 50, 20);
    this.add(emailLabel);
    emailTextField.setBounds(205, getExplainHeight() + initialHeight + 32, 230,
        22);
    this.add(emailTextField);

    // Clicking either field clears the error text. setLayoutMap runs before setNewLayout so the
    // rectangles are computed after the error has been hidden.
    userTextField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent arg0) {
        PassWordWizardFirstStep.this.setErrorLabelVisible("", false);
        PassWordWizardFirstStep.this.setLayoutMap();
        PassWordWizardFirstStep.this.setNewLayout(PassWordWizardFirstStep.this.comMap);
      }
    });
    emailTextField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent arg0) {
        PassWordWizardFirstStep.this.setErrorLabelVisible("", false);
        PassWordWizardFirstStep.this.setLayoutMap();
        PassWordWizardFirstStep.this.setNewLayout(PassWordWizardFirstStep.this.comMap);
      }
    });
  }

  /**
   * Rebuilds comMap from scratch, mapping each component to x, y, width and height in setBounds
   * order. Once the error text is taller than 22, the image label keeps its bottom edge fixed.
   * With an error height of 40 it moves up by 18 to explainHeight + 51, so its bottom stays at
   * explainHeight + 91. At a height of 22 or less it sits at explainHeight + 69.
   */
  @Override
  public void setLayoutMap() {
    comMap = new HashMap<>();
    comMap.put(getImgLabel(), new int[] {
        145,
        getExplainHeight() + 49 + 20
            - (this.getErrorInfoHeight() > 22 ? getErrorInfoHeight() - 22 : 0),
        50, getErrorInfoHeight() });
    comMap.put(userLabel,
        new int[] { 145, getExplainHeight() + initialHeight, 50, 20 });
    comMap.put(
        userTextField,
        new int[] { 205, getExplainHeight() + initialHeight, 230,
            22 });
    comMap.put(emailLabel, new int[] { 145,
        getExplainHeight() + initialHeight + 32, 50, 20 });
    comMap.put(
        emailTextField,
        new int[] { 205, getExplainHeight() + initialHeight + 32,
            230, 22 });
  }

  public UITextField getUserTextField() {
    return userTextField;
  }

  public void setUserTextField(UITextField userTextField) {
    this.userTextField = userTextField;
  }

  public UITextField getEmailTextField() {
    return emailTextField;
  }

  public void setEmailTextField(UITextField emailTextField) {
    this.emailTextField = emailTextField;
  }

  public JLabel getUserLabel() {
    return userLabel;
  }

  public void setUserLabel(JLabel userLabel) {
    this.userLabel = userLabel;
  }

  public JLabel getEmailLabel() {
    return emailLabel;
  }

  public void setEmailLabel(JLabel emailLabel) {
    this.emailLabel = emailLabel;
  }
}
