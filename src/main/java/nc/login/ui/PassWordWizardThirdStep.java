/*
 * Provides the wizard page where a new password is typed twice and checked. Key releases in either
 * field compare the trimmed contents and switch an icon beside the confirm field between success
 * and error. When the first field loses focus, checkPassword either rejects a blank value or
 * passes it to verifyPassword, which tests it against the user and security level held in
 * checkerVO. A failure writes a message into the error area and rebuilds the layout through
 * setLayoutMap and setNewLayout. A click on the password field hides the message again.
 */
package nc.login.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JLabel;

import nc.login.util.UserPassWordCheckerTool;
import nc.login.util.UserPassWordCheckerVO;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIPasswordField;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public class PassWordWizardThirdStep extends BaseStepPanel {

  private static final long serialVersionUID = 3504818433642050155L;

  private JLabel passwordLabel = new JLabel();

  private JLabel affirmLabel = new JLabel();

  private UIPasswordField passwordField = new UIPasswordField();

  private UIPasswordField affirmField = new UIPasswordField();

  private JLabel succeedImgLbl = new JLabel();

  private UserPassWordCheckerVO checkerVO;

  private String pointOutStr = "";

  public PassWordWizardThirdStep(String dsName) {
    super(dsName);
    initUI();
  }

  private void initUI() {
    add(getExplain(""));
    add(getErrorLabel(""));
    add(getErrorImgLabel());
    passwordLabel.setText(NCLangRes.getInstance().getStrByID("loginui",
        "retrievepwd-000014"));
    passwordLabel.setHorizontalAlignment(JLabel.RIGHT);
    passwordLabel.setBounds(145, getExplainHeight() + initialHeight, 50, 20);
    add(passwordLabel);
    passwordField.setBounds(205, getExplainHeight() + initialHeight, 230, 22);
    passwordField.setAllowOtherCharacter(true);
    add(passwordField);
    affirmLabel.setText(NCLangRes.getInstance().getStrByID("loginui",
        "retrievepwd-000015"));
    affirmLabel.setHorizontalAlignment(JLabel.RIGHT);
    affirmLabel.setBounds(125, getExplainHeight() + initialHeight + 32, 70, 20);
    add(affirmLabel);
    affirmField.setBounds(205, getExplainHeight() + initialHeight + 32, 230,
        22);
    affirmField.setAllowOtherCharacter(true);
    // The match indicator starts hidden and is shown only while the confirm field has content.
    succeedImgLbl.setVisible(false);
    succeedImgLbl.setIcon(getStatusSucceedIcon());
    succeedImgLbl.setBounds(441, getExplainHeight() + initialHeight + 32, 50,
        22);
    add(affirmField);
    add(succeedImgLbl);

    // Validation runs when the first field loses focus, so leaving it after typing reports any
    // rule violation at once.
    passwordField.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(final FocusEvent arg0) {
        checkPassword();
      }
    });
    passwordField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent arg0) {
        PassWordWizardThirdStep.this.setErrorLabelVisible("", false);
        PassWordWizardThirdStep.this.setLayoutMap();
        PassWordWizardThirdStep.this.setNewLayout(PassWordWizardThirdStep.this.comMap);
      }
    });
    passwordField.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent event) {
        String password = new String(passwordField.getPassword()).trim();
        String affirmPwd = new String(affirmField.getPassword()).trim();
        // When the confirm field is not empty, the indicator shows the success icon on a match and
        // the error icon otherwise. An empty confirm field leaves it as it was.
        if (!affirmPwd.equals("")) {
          succeedImgLbl.setIcon(password.equals(affirmPwd) ? getStatusSucceedIcon()
              : getStatusErrorIcon());
          succeedImgLbl.setVisible(true);
        }
      }
    });
    affirmField.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent event) {
        String password = new String(passwordField.getPassword()).trim();
        String affirmPwd = new String(affirmField.getPassword()).trim();
        // Three cases, all on trimmed text. A non-empty password equal to the confirmation shows
        // success. Otherwise, a non-empty confirmation shows the error icon, for example password
        // "abc" with confirmation "ab". An empty confirmation hides the icon. Because of trimming,
        // "abc " and "abc" count as equal.
        if (!password.equals("") && password.equals(affirmPwd)) {
          succeedImgLbl.setIcon(getStatusSucceedIcon());
          succeedImgLbl.setVisible(true);
        } else if ((null != affirmPwd) && !affirmPwd.equals("")) {
          if ((null != affirmPwd) && !affirmPwd.equals("")) {
            succeedImgLbl.setIcon(getStatusErrorIcon());
            succeedImgLbl.setVisible(true);
          }
        } else {
          succeedImgLbl.setVisible(false);
        }
      }

    });
  }

  /**
   * Same rectangles as initUI. The confirm label sits at x 125 with width 70, so it still ends at
   * 195 beside its field. The indicator sits at x 441, six pixels past the field's right edge at
   * 435. The error image label is placed with the same formula as on the first step.
   */
  @Override
  public void setLayoutMap() {
    comMap = new HashMap<>();
    comMap.put(getImgLabel(), new int[] {
        145,
        getExplainHeight() + 49 + 20
            - (this.getErrorInfoHeight() > 22 ? getErrorInfoHeight() - 22 : 0),
        50, getErrorInfoHeight() });
    comMap.put(passwordLabel, new int[] { 145,
        getExplainHeight() + initialHeight, 50, 20 });
    comMap.put(passwordField, new int[] { 205,
        getExplainHeight() + initialHeight, 230, 22 });
    comMap.put(affirmLabel, new int[] { 125,
        getExplainHeight() + initialHeight + 32, 70, 20 });
    comMap.put(
        affirmField,
        new int[] { 205, getExplainHeight() + initialHeight + 32,
            230, 22 });
    comMap.put(succeedImgLbl, new int[] { 441,
        getExplainHeight() + initialHeight + 32, 50, 22 });
  }

  /**
   * Returns false and shows the localized empty-password message when the trimmed password is
   * blank; otherwise the result comes from verifyPassword. setCheckerVO must be called before a
   * non-blank password is checked, because verifyPassword reads the user and the level from that
   * object.
   */
  public boolean checkPassword() {
    boolean flag = true;
    StringBuffer errorMsg = new StringBuffer();
    String password = new String(passwordField.getPassword()).trim();
    String affirmPwd = new String(affirmField.getPassword()).trim();
    if (password == null || password.trim().length() == 0) {
      String error = NCLangRes.getInstance().getStrByID("sysframev5",
          "UPPsysframev5-000020");
      errorMsg.append(error);
      this.setErrorLabelVisible(errorMsg.toString(), true);
      this.setLayoutMap();
      this.setNewLayout(this.comMap);
      flag = false;
    } else {
      flag = this.verifyPassword(password, affirmPwd, getCheckerVO());
    }
    return flag;
  }

  /**
   * Fails with a message when the checker object carries no user. When a security level is
   * present, UserPassWordCheckerTool decides, and the message of its BusinessException becomes the
   * error text. With a user but no level, the password passes. The error is shown and the layout
   * rebuilt only on failure.
   */
  private boolean verifyPassword(String sPassword,String sCheckPassword,UserPassWordCheckerVO checkVO) {
    StringBuffer errorMsg = new StringBuffer();
    boolean flag = true;
    UserVO user = checkVO.getUserVo();
    PasswordSecurityLevelVO pwdLevel = checkVO.getLeveVo();
    if (user == null) {
      String error = NCLangRes.getInstance().getStrByID("smcomm",
      "UPP1005-000098");
      errorMsg.append(error);
      flag = false;
    }
    else if (pwdLevel != null) {
      UserPassWordCheckerTool tool = new UserPassWordCheckerTool();
      try {
        tool.checkNewpassword(checkVO, sPassword);
      } catch (BusinessException be) {
        errorMsg.append(be.getMessage());
        flag = false;
      }
    }
    if (!flag) {
      this.setErrorLabelVisible(errorMsg.toString(), true);
      this.setLayoutMap();
      this.setNewLayout(this.comMap);
    }
    return flag;
  }

  /**
   * Compares the trimmed contents, so two blank fields count as matching; the blank test is done
   * in checkPassword.
   */
  public boolean checkAffirmPwd() {
    boolean flag = true;
    String password = new String(passwordField.getPassword()).trim();
    String affirmPwd = new String(affirmField.getPassword()).trim();
    if (!password.equals(affirmPwd))
      flag = false;
    return flag;
  }

  /**
   * Reads the confirm field, trimmed; when checkAffirmPwd is true this equals the trimmed password
   * field.
   */
  public String getPwdValue() {
    String value = "";
    value = new String(affirmField.getPassword()).trim();
    return value;
  }

  public UserPassWordCheckerVO getCheckerVO() {
    return checkerVO;
  }

  public void setCheckerVO(UserPassWordCheckerVO checkerVO) {
    this.checkerVO = checkerVO;
  }

  public String getPointOutStr() {
    return pointOutStr;
  }

  public void setPointOutStr(String pointOutStr) {
    this.pointOutStr = pointOutStr;
  }
}
