/*
 * A Swing dialog that loads every icon key from a query service and shows the icons fourteen to a
 * page as selectable components. In manage mode, a menu lets the user upload icons or delete the
 * selected icon, the current page or the whole library through a second service. Construction runs
 * initialize, which builds the widget tree through lazily created getters, wires one shared
 * handler to every button and menu item, and then calls initData to load keys and show page 1.
 * Paging, Go, the single and page deletes and a successful load all end in displayIcons, which
 * reads the shared key array and current page, refills the reusable slot array and resets labels
 * and button states. In change mode the menu bar is omitted and Close succeeds only with a
 * selection, which callers read through isOK and getSelectedIcon.
 */
package nc.ui.sm.cmenu;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.IStartWorkPanelComponent;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.itf.uap.sf.ICustomMenuService;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;
import nc.vo.format.FormatGenerator;
import nc.vo.sm.cmenu.CustomMenuIconVO;

/**
 * 图标库对话框，用于管理图标或选择图标。
 */

public class IconLibManageDialog extends nc.ui.pub.beans.UIDialog implements
    IStartWorkPanelComponent {
  private static final long serialVersionUID = 3111463149829541511L;

  /**
   * Set true only by Close in CHANGE_ICON mode once a selection exists, so isOK can tell a
   * confirmed choice from a plain close.
   */
  private boolean m_ok = false;

  /**
   * Overwritten by the constructor before initialize runs. It decides whether the editing menu bar
   * is attached and whether Close demands a selection.
   */
  private int m_type = MANAGE_ICON;

  /**
   * Mode for picking one icon: no menu bar, and Close requires a selected icon.
   */
  public final static int CHANGE_ICON = 0;

  /**
   * Mode for editing the library through the menu bar; Close just closes.
   */
  public final static int MANAGE_ICON = 1;

  /**
   * Page size used in every page-offset calculation and as the slot array length; page p starts at
   * key index (p - 1) * 14.
   */
  public final static int m_IconsPerPage = 14;

  /**
   * Holds the number of icons on the current page. It is set in displayIcons, reset when all icons
   * are deleted, and used by the delete actions to find the page's range.
   */
  private int m_displayedIconCount = 0;

  /**
   * One-based page number on screen. It is 0 until initData succeeds, and deleting the sole
   * remaining icon also drops it to 0.
   */
  private int m_currentPage = 0;

  /**
   * Keys of every icon in the library, in the order the query returned them, not just the current
   * page. Page slices and delete filters index into it; null until the first successful load.
   */
  private String[] m_iconKeys = null;

  /**
   * Slot array of m_IconsPerPage entries reused across pages. displayIcons overwrites only the
   * first m_displayedIconCount slots, so later slots may still hold components from an earlier
   * page.
   */
  private IconForSelected[] m_icons = null;

  private nc.ui.pub.beans.UIButton ivjCloseButton = null;

  private nc.ui.pub.beans.UIButton ivjFirstPageButton = null;

  private nc.ui.pub.beans.UIMenuBar ivjIconLibMangeDialogUIMenuBar = null;

  private nc.ui.pub.beans.UIButton ivjLastPageButton = null;

  private nc.ui.pub.beans.UIButton ivjNextPageButton = null;

  private nc.ui.pub.beans.UIButton ivjPreviousPageButton = null;

  private javax.swing.JPanel ivjUIDialogContentPane = null;

  private nc.ui.pub.beans.UIMenu ivjUIMenu1 = null;

  private nc.ui.pub.beans.UIMenu ivjUIMenu2 = null;

  private nc.ui.pub.beans.UIMenu ivjUIMenu3 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel1 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel2 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel3 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel4 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel5 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel6 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel7 = null;

  private nc.ui.pub.beans.UIMenuItem ivjUploadIcon = null;

  private nc.ui.pub.beans.UIMenuItem ivjDeleteAllIcon = null;

  private nc.ui.pub.beans.UIMenuItem ivjDeletePageIcon = null;

  private nc.ui.pub.beans.UIMenuItem ivjDeleteSelectedIcon = null;

  private nc.ui.pub.beans.UIMenuItem ivjRefresh = null;

  /**
   * One handler instance serves all buttons and menu items; initConnections registers it and
   * actionPerformed dispatches by event source.
   */
  IvjEventHandler ivjEventHandler = new IvjEventHandler();

  private nc.ui.pub.beans.UILabel ivjAllPageLabel = null;

  private nc.ui.pub.beans.UILabel ivjCurrentPageLabel = null;

  private nc.ui.pub.beans.UIButton ivjGoButton = null;

  private nc.ui.pub.beans.UITextField ivjGoPageTextField = null;

  private nc.ui.pub.beans.UILabel ivjUILabel3 = null;

  private nc.ui.pub.beans.UILabel ivjUILabel4 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel10 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel11 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel8 = null;

  private nc.ui.pub.beans.UIPanel ivjUIPanel9 = null;

  /**
   * Routes each action to its connEtoC wrapper by comparing the event source with the component
   * its getter holds. This works because each getter returns the same instance after its first
   * call.
   */
  class IvjEventHandler implements java.awt.event.ActionListener,
      java.awt.event.MouseListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      // These are separate ifs, not else-ifs, but every compared component is distinct, so at most
      // one branch runs per event.
      if (e.getSource() == IconLibManageDialog.this.getUploadIcon()) {
        IconLibManageDialog.this.connEtoC1(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getDeleteSelectedIcon()) {
        IconLibManageDialog.this.connEtoC2(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getDeletePageIcon()) {
        IconLibManageDialog.this.connEtoC3(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getDeleteAllIcon()) {
        IconLibManageDialog.this.connEtoC4(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getFirstPageButton()) {
        IconLibManageDialog.this.connEtoC5(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getPreviousPageButton()) {
        IconLibManageDialog.this.connEtoC6(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getNextPageButton()) {
        IconLibManageDialog.this.connEtoC7(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getLastPageButton()) {
        IconLibManageDialog.this.connEtoC8(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getCloseButton()) {
        IconLibManageDialog.this.connEtoC9(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getGoButton()) {
        IconLibManageDialog.this.connEtoC10(e);
      }
      if (e.getSource() == IconLibManageDialog.this.getRefresh()) {
        IconLibManageDialog.this.connEtoC11(e);
      }
    }

    /**
     * The mouse callbacks are empty, so registering this handler as the dialog's mouse listener
     * changes no behavior.
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    public void mouseExited(java.awt.event.MouseEvent e) {
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
    }
  }

  /**
   * Both constructors store the mode before initialize, because initialize reads m_type to decide
   * on the menu bar.
   */
  public IconLibManageDialog(java.awt.Container parent, String title, int type) {
    super(parent, title);
    this.m_type = type;
    initialize();
  }

  public IconLibManageDialog(java.awt.Frame parent, String title, int type) {
    super(parent, title);
    this.m_type = type;
    initialize();
  }

  /**
   * In CHANGE_ICON mode, shows an error and keeps the dialog open while no icon on the current
   * page is selected; otherwise it marks the result confirmed before closing. In MANAGE_ICON mode
   * it closes without touching m_ok.
   */
  public void closeButton_ActionPerformed() {
    if (m_type == CHANGE_ICON) {
      if (getSelectedIcon() == null) {
        MessageDialog.showErrorDlg(
            this,
            NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000019"),
            NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000163"));
        return;
      }
      m_ok = true;
    }
    close();
  }

  /**
   * Every connEtoC method forwards to its action method and passes any Throwable to
   * handleException. That method logs them, so exceptions in these actions are recorded in the log.
   */
  private void connEtoC1(java.awt.event.ActionEvent arg1) {
    try {
      uploadIcon_ActionPerformed();
    } catch (Throwable ivjExc) {
      // Exceptions are logged here and no error dialog is shown to the user.
      handleException(ivjExc);
    }
  }

  private void connEtoC10(java.awt.event.ActionEvent arg1) {
    try {
      goButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC11(java.awt.event.ActionEvent arg1) {
    try {
      refresh_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC2(java.awt.event.ActionEvent arg1) {
    try {
      deleteSelectedIcon_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC3(java.awt.event.ActionEvent arg1) {
    try {
      deletePageIcon_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC4(java.awt.event.ActionEvent arg1) {
    try {
      deleteAllIcon_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC5(java.awt.event.ActionEvent arg1) {
    try {
      firstPageButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC6(java.awt.event.ActionEvent arg1) {
    try {
      previousPageButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC7(java.awt.event.ActionEvent arg1) {
    try {
      nextPageButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC8(java.awt.event.ActionEvent arg1) {
    try {
      lastPageButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC9(java.awt.event.ActionEvent arg1) {
    try {
      closeButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Asks for confirmation and returns only on No, then calls the delete service with an empty
   * filter. Only after that call succeeds does it reset local state to an empty library: keys,
   * slots, counts, paging buttons and labels. On a service failure it shows an error, logs, and
   * leaves the view unchanged.
   */
  public void deleteAllIcon_ActionPerformed() {
    if (MessageDialog
        .showYesNoDlg(this, NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000070"), NCLangRes.getInstance().getStrByID(
            "smcomm", "UPP1005-000164")) == UIDialog.ID_NO) {
      return;
    }
    try {
      ICustomMenuService service = NCLocator
          .getInstance().lookup(ICustomMenuService.class);
      service.deleteIcons("");
    } catch (Exception e) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000165"));
      Logger.error(e.getMessage(), e);
      return;
    }
    // Clearing comes after the service call, so a failed delete never empties the view. The labels
    // are set by hand because displayIcons is not called here.
    getUIPanel9().removeAll();
    // An empty array rather than null keeps getIconCount and getPageCount working; both then
    // return 0.
    setIconKeys(new String[0]);
    // Dropping the slot array makes the next getIcons call allocate a fresh one, discarding every
    // old component.
    m_icons = null;
    m_displayedIconCount = 0;
    // Go is disabled because getPageCount is now 0, so goButton_ActionPerformed would reject any
    // page. m_currentPage keeps its old value until the next successful load resets it to 1 and
    // displayIcons re-enables Go.
    getGoButton().setEnabled(false);
    getFirstPageButton().setEnabled(false);
    getPreviousPageButton().setEnabled(false);
    getNextPageButton().setEnabled(false);
    getLastPageButton().setEnabled(false);
    getCurrentPageLabel().setText(
        FormatGenerator.getIndexFormat().format(0)
            + NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000174"));
    getAllPageLabel().setText(
        NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000244",
            null, new String[] {
              "0"
            }));
  }

  /**
   * Deletes every icon shown on the current page with one service call, then removes the same
   * slice from the key array and redisplays. With exactly one page it hands off to the delete-all
   * action, which asks for confirmation; with more pages no confirmation is asked.
   */
  public void deletePageIcon_ActionPerformed() {
    if (getPageCount() == 1) {
      deleteAllIcon_ActionPerformed();
      return;
    }
    // Example: 30 keys on page 2 with 14 shown gives beginIndex 14 and endIndex 27; the filter is
    // those 14 keys, each followed by ';'.
    int beginIndex = (getCurrentPage() - 1) * m_IconsPerPage;
    int endIndex = beginIndex + getDisplayedIconCount() - 1;
    String filter = "";
    for (int i = beginIndex; i <= endIndex; i++) {
      filter += getIconKeys()[i] + ";";
    }
    // The filter is empty only when no icons are shown. With an empty library the page count is 0,
    // not 1, so the end index falls below the begin index, the loop never runs, and this returns
    // without calling the service.
    if (filter.length() == 0) {
      return;
    }
    try {
      ICustomMenuService service = NCLocator
          .getInstance().lookup(ICustomMenuService.class);
      service.deleteIcons(filter);
    } catch (Exception e) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000165"));
      Logger.error(e.getMessage(), e);
      return;
    }
    // Checked before the keys shrink. Removing the last page moves the view back one page;
    // otherwise the same page number now shows the keys that followed. Example: deleting page 3 of
    // 30 keys leaves 28 keys on page 2.
    if (getCurrentPage() == getPageCount()) {
      m_currentPage--;
    }
    // The new array is shorter by the page's count. Keys before beginIndex keep their index and
    // later keys shift down by that count. Example: removing indices 14 to 27 of 30 moves keys 28
    // and 29 to indices 14 and 15.
    String[] keys = new String[getIconCount() - getDisplayedIconCount()];
    for (int i = 0; i < beginIndex; i++) {
      keys[i] = getIconKeys()[i];
    }
    for (int i = beginIndex; i < getIconCount() - getDisplayedIconCount(); i++) {
      keys[i] = getIconKeys()[i + getDisplayedIconCount()];
    }
    setIconKeys(keys);
    displayIcons();
  }

  /**
   * Clears the selection on every slot of the array, including slots beyond the current page's
   * count; null slots are skipped.
   */
  public void deSelectAllIcons() {
    for (int i = 0; i < getIcons().length; i++) {
      if ((getIcons()[i] != null) && (getIcons()[i].isSelected())) {
        getIcons()[i].setSelected(false);
      }
    }
  }

  /**
   * Deletes only the first selected icon on the current page, then removes its key and redisplays.
   * With no selection it shows an error and changes nothing.
   */
  public void deleteSelectedIcon_ActionPerformed() {
    int iconIndex = -1;
    for (int i = 0; i < getDisplayedIconCount(); i++) {
      if ((getIcons()[i] != null) && (getIcons()[i].isSelected())) {
        iconIndex = i;
        break;
      }
    }
    if (iconIndex == -1) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000166"));
      return;
    }
    // Turns the slot number into a key index. Example: slot 3 on page 2 is key 14 + 3 = 17.
    int index = (getCurrentPage() - 1) * m_IconsPerPage + iconIndex;
    String key = getIconKeys()[index];
    // A single key is passed as the filter, without the ';' that the page delete appends to each
    // key.
    String filter = key;
    try {
      ICustomMenuService service = NCLocator
          .getInstance().lookup(ICustomMenuService.class);
      service.deleteIcons(filter);
    } catch (Exception e) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000165"));
      Logger.error(e.getMessage(), e);
      return;
    }
    // If the deleted icon was alone on its page, that page disappears and the view steps back one.
    // Example: with 15 keys, deleting the single icon on page 2 leaves 14 keys on page 1; deleting
    // the only icon in the library leaves page 0.
    if (getDisplayedIconCount() == 1) {
      m_currentPage--;
    }
    // Keys before the deleted index keep their position, and every later key shifts down by one.
    String[] keys = new String[getIconCount() - 1];
    for (int i = 0; i < index; i++) {
      keys[i] = getIconKeys()[i];
    }
    for (int i = index; i < getIconCount() - 1; i++) {
      keys[i] = getIconKeys()[i + 1];
    }
    setIconKeys(keys);
    displayIcons();
  }

  /**
   * 显示图标。
   */

  private void displayIcons() {
    // An empty library (page count 0) counts as the last page, showing no icons.
    if (getCurrentPage() >= getPageCount()) {
      // The last page shows the remainder. Example: 30 keys make 3 pages, so page 3 shows 30 - 2 *
      // 14 = 2 icons; 28 keys make 2 pages, and page 2 shows 14.
      m_displayedIconCount = getIconCount() - Math.max(getPageCount() - 1, 0)
          * m_IconsPerPage;
    }
    else {
      m_displayedIconCount = m_IconsPerPage;
    }
    // Value objects are built from the current page's slice of keys, at index (page - 1) * 14 + i.
    CustomMenuIconVO[] vos = new CustomMenuIconVO[m_displayedIconCount];
    for (int i = 0; i < vos.length; i++) {
      vos[i] = new CustomMenuIconVO(getIconKeys()[(getCurrentPage() - 1)
          * m_IconsPerPage + i]);
    }
    for (int i = 0; i < vos.length; i++) {
      // Fresh components are created for the shown slots on every display, so the panel never
      // reuses the objects from a previous page.
      getIcons()[i] = new IconForSelected(vos[i], this);
    }
    // The panel is emptied first so icons from the previous page do not linger; only the first
    // m_displayedIconCount slots are added back.
    getUIPanel9().removeAll();
    for (int i = 0; i < getDisplayedIconCount(); i++) {
      getUIPanel9().add(getIcons()[i]);
    }
    // The current-page and total-page texts replace the placeholder texts given to these labels at
    // creation.
    String str = FormatGenerator.getIndexFormat().format(getCurrentPage())
        + NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000174");
    getCurrentPageLabel().setText(str);
    getAllPageLabel()
        .setText(
            NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000244",
                null, new String[] {
                  getPageCount() + ""
                }));
    // The four checks set First/Previous and Next/Last separately. Example: on page 2 of 3 all
    // four are enabled, and on page 1 of 1 all four are disabled. The Next and Previous handlers
    // have no bounds checks of their own and depend on these states.
    if (getCurrentPage() >= getPageCount()) {
      getLastPageButton().setEnabled(false);
      getNextPageButton().setEnabled(false);
    }
    if (getCurrentPage() == 1) {
      getPreviousPageButton().setEnabled(false);
      getFirstPageButton().setEnabled(false);
    }
    if (getCurrentPage() > 1) {
      getPreviousPageButton().setEnabled(true);
      getFirstPageButton().setEnabled(true);
    }
    if (getCurrentPage() < getPageCount()) {
      getLastPageButton().setEnabled(true);
      getNextPageButton().setEnabled(true);
    }
    // Re-enabled here, reversing the disable done by delete-all.
    getGoButton().setEnabled(true);
    // Revalidation is needed because components were removed and added after the panel was already
    // laid out.
    getUIPanel9().revalidate();
    repaint();
  }

  public void firstPageButton_ActionPerformed() {
    m_currentPage = 1;
    displayIcons();
  }

  /**
   * 返回 AllPageLabel 特性值。
   * 
   * @return nc.ui.pub.beans.UILabel
   */
  private nc.ui.pub.beans.UILabel getAllPageLabel() {
    // Component getters share one pattern: build on the first call, keep the instance in its
    // field, and return that same object afterwards, logging construction errors through
    // handleException. Event dispatch compares sources against these instances.
    if (ivjAllPageLabel == null) {
      try {
        ivjAllPageLabel = new nc.ui.pub.beans.UILabel();
        ivjAllPageLabel.setName("AllPageLabel");
        // Placeholder text, replaced by displayIcons or by delete-all.
        ivjAllPageLabel.setText("UILabel1");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAllPageLabel;
  }

  /**
   * 返回 CloseButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  public nc.ui.pub.beans.UIButton getCloseButton() {
    if (ivjCloseButton == null) {
      try {
        ivjCloseButton = new nc.ui.pub.beans.UIButton();
        ivjCloseButton.setName("CloseButton");
        ivjCloseButton.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000087"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCloseButton;
  }

  /**
   * 返回 CurrentPage 特性值。
   * 
   * @return int
   */

  private int getCurrentPage() {
    return m_currentPage;
  }

  /**
   * 返回 CurrentPageLabel 特性值。
   * 
   * @return nc.ui.pub.beans.UILabel
   */
  private nc.ui.pub.beans.UILabel getCurrentPageLabel() {
    if (ivjCurrentPageLabel == null) {
      try {
        ivjCurrentPageLabel = new nc.ui.pub.beans.UILabel();
        ivjCurrentPageLabel.setName("CurrentPageLabel");
        ivjCurrentPageLabel.setText("UILabel2");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCurrentPageLabel;
  }

  /**
   * 返回 DeleteAllIcon 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuItem
   */
  private nc.ui.pub.beans.UIMenuItem getDeleteAllIcon() {
    if (ivjDeleteAllIcon == null) {
      try {
        ivjDeleteAllIcon = new nc.ui.pub.beans.UIMenuItem();
        ivjDeleteAllIcon.setName("DeleteAllIcon");
        ivjDeleteAllIcon.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000167"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDeleteAllIcon;
  }

  /**
   * 返回 DeletePageIcon 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuItem
   */
  private nc.ui.pub.beans.UIMenuItem getDeletePageIcon() {
    if (ivjDeletePageIcon == null) {
      try {
        ivjDeletePageIcon = new nc.ui.pub.beans.UIMenuItem();
        ivjDeletePageIcon.setName("DeletePageIcon");
        ivjDeletePageIcon.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000168"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDeletePageIcon;
  }

  /**
   * 返回 DeleteSelectedIcon 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuItem
   */
  private nc.ui.pub.beans.UIMenuItem getDeleteSelectedIcon() {
    if (ivjDeleteSelectedIcon == null) {
      try {
        ivjDeleteSelectedIcon = new nc.ui.pub.beans.UIMenuItem();
        ivjDeleteSelectedIcon.setName("DeleteSelectedIcon");
        ivjDeleteSelectedIcon.setText(NCLangRes.getInstance().getStrByID(
            "smcomm", "UPP1005-000169"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDeleteSelectedIcon;
  }

  private int getDisplayedIconCount() {
    return m_displayedIconCount;
  }

  /**
   * 返回 FirstPageButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  private nc.ui.pub.beans.UIButton getFirstPageButton() {
    if (ivjFirstPageButton == null) {
      try {
        ivjFirstPageButton = new nc.ui.pub.beans.UIButton();
        ivjFirstPageButton.setName("FirstPageButton");
        ivjFirstPageButton.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000022"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFirstPageButton;
  }

  /**
   * 返回 GoButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  private nc.ui.pub.beans.UIButton getGoButton() {
    if (ivjGoButton == null) {
      try {
        ivjGoButton = new nc.ui.pub.beans.UIButton();
        ivjGoButton.setName("GoButton");
        ivjGoButton.setPreferredSize(new java.awt.Dimension(80, 22));
        ivjGoButton.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000170"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGoButton;
  }

  /**
   * 返回 GoPageTextField 特性值。
   * 
   * @return nc.ui.pub.beans.UITextField
   */
  private nc.ui.pub.beans.UITextField getGoPageTextField() {
    if (ivjGoPageTextField == null) {
      try {
        ivjGoPageTextField = new nc.ui.pub.beans.UITextField();
        ivjGoPageTextField.setName("GoPageTextField");
        ivjGoPageTextField.setPreferredSize(new java.awt.Dimension(30, 20));
        ivjGoPageTextField.setTextType("TextInt");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGoPageTextField;
  }

  private int getIconCount() {
    // Counts the keys in the whole library, not on the page, and needs m_iconKeys set by a
    // successful load.
    return getIconKeys().length;
  }

  /**
   * 返回 IconKeys 特性值。
   * 
   * @return String[]
   */

  private String[] getIconKeys() {
    return m_iconKeys;
  }

  /**
   * 返回 IconLibMangeDialogUIMenuBar 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuBar
   */
  private nc.ui.pub.beans.UIMenuBar getIconLibMangeDialogUIMenuBar() {
    if (ivjIconLibMangeDialogUIMenuBar == null) {
      try {
        ivjIconLibMangeDialogUIMenuBar = new nc.ui.pub.beans.UIMenuBar();
        ivjIconLibMangeDialogUIMenuBar.setName("IconLibMangeDialogUIMenuBar");
        // Menus in order: upload, the three delete items, then refresh. The bar is attached only
        // in MANAGE_ICON mode.
        ivjIconLibMangeDialogUIMenuBar.add(getUIMenu1());
        ivjIconLibMangeDialogUIMenuBar.add(getUIMenu2());
        ivjIconLibMangeDialogUIMenuBar.add(getUIMenu3());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjIconLibMangeDialogUIMenuBar;
  }

  /**
   * 返回 Icons 特性值。
   * 
   * @return IconForSelected[]
   */

  private IconForSelected[] getIcons() {
    if (m_icons == null) {
      // Allocated with exactly m_IconsPerPage slots, so slot indices 0 to 13 are valid wherever
      // getIcons is used.
      m_icons = new IconForSelected[m_IconsPerPage];
    }
    return m_icons;
  }

  /**
   * 返回 LastPageButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  private nc.ui.pub.beans.UIButton getLastPageButton() {
    if (ivjLastPageButton == null) {
      try {
        ivjLastPageButton = new nc.ui.pub.beans.UIButton();
        ivjLastPageButton.setName("LastPageButton");
        ivjLastPageButton.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000171"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLastPageButton;
  }

  /**
   * 返回 NextPageButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  private nc.ui.pub.beans.UIButton getNextPageButton() {
    if (ivjNextPageButton == null) {
      try {
        ivjNextPageButton = new nc.ui.pub.beans.UIButton();
        ivjNextPageButton.setName("NextPageButton");
        ivjNextPageButton.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000023"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNextPageButton;
  }

  private int getPageCount() {
    // Ceiling division of the key count by 14. Example: 28 keys give 2 pages, 29 give 3, and 0
    // gives 0.
    if (0 == getIconCount()) {
      return 0;
    }
    return getIconCount() / m_IconsPerPage
        + ((getIconCount() % m_IconsPerPage) == 0 ? 0 : 1);
  }

  /**
   * 返回 PreviousPageButton 特性值。
   * 
   * @return nc.ui.pub.beans.UIButton
   */
  private nc.ui.pub.beans.UIButton getPreviousPageButton() {
    if (ivjPreviousPageButton == null) {
      try {
        ivjPreviousPageButton = new nc.ui.pub.beans.UIButton();
        ivjPreviousPageButton.setName("PreviousPageButton");
        ivjPreviousPageButton.setText(NCLangRes.getInstance().getStrByID(
            "smcomm", "UPP1005-000172"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPreviousPageButton;
  }

  /**
   * 返回 Refresh 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuItem
   */
  private nc.ui.pub.beans.UIMenuItem getRefresh() {
    if (ivjRefresh == null) {
      try {
        ivjRefresh = new nc.ui.pub.beans.UIMenuItem();
        ivjRefresh.setName("Refresh");
        ivjRefresh.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000009"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRefresh;
  }

  /**
   * 返回 UIDialogContentPane 特性值。
   * 
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getUIDialogContentPane() {
    if (ivjUIDialogContentPane == null) {
      try {
        ivjUIDialogContentPane = new javax.swing.JPanel();
        ivjUIDialogContentPane.setName("UIDialogContentPane");
        ivjUIDialogContentPane.setLayout(new java.awt.BorderLayout());
        // The nested getter call returns the field assigned just above, so this does not recurse.
        // The BorderLayout puts the paging bar south, the icon area in the center, and empty
        // panels on the other edges.
        getUIDialogContentPane().add(getUIPanel1(), "South");
        getUIDialogContentPane().add(getUIPanel2(), "West");
        getUIDialogContentPane().add(getUIPanel3(), "North");
        getUIDialogContentPane().add(getUIPanel4(), "East");
        getUIDialogContentPane().add(getUIPanel5(), "Center");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIDialogContentPane;
  }

  /**
   * 返回 UILabel3 特性值。
   * 
   * @return nc.ui.pub.beans.UILabel
   */
  private nc.ui.pub.beans.UILabel getUILabel3() {
    if (ivjUILabel3 == null) {
      try {
        ivjUILabel3 = new nc.ui.pub.beans.UILabel();
        ivjUILabel3.setName("UILabel3");
        ivjUILabel3.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000173"));
        ivjUILabel3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        ivjUILabel3.setILabelType(1);
        ivjUILabel3.setPreferredSize(new java.awt.Dimension(22, 22));
        ivjUILabel3.setAlignmentX(1.0F);
        ivjUILabel3.setMinimumSize(new java.awt.Dimension(22, 22));
        ivjUILabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUILabel3;
  }

  /**
   * 返回 UILabel4 特性值。
   * 
   * @return nc.ui.pub.beans.UILabel
   */
  private nc.ui.pub.beans.UILabel getUILabel4() {
    if (ivjUILabel4 == null) {
      try {
        ivjUILabel4 = new nc.ui.pub.beans.UILabel();
        ivjUILabel4.setName("UILabel4");
        ivjUILabel4.setPreferredSize(new java.awt.Dimension(22, 22));
        ivjUILabel4.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000174"));
        ivjUILabel4.setMinimumSize(new java.awt.Dimension(22, 22));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUILabel4;
  }

  /**
   * 返回 UIMenu1 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenu
   */
  private nc.ui.pub.beans.UIMenu getUIMenu1() {
    if (ivjUIMenu1 == null) {
      try {
        ivjUIMenu1 = new nc.ui.pub.beans.UIMenu();
        ivjUIMenu1.setName("UIMenu1");
        ivjUIMenu1.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000002"));
        ivjUIMenu1.add(getUploadIcon());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIMenu1;
  }

  /**
   * 返回 UIMenu2 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenu
   */
  private nc.ui.pub.beans.UIMenu getUIMenu2() {
    if (ivjUIMenu2 == null) {
      try {
        ivjUIMenu2 = new nc.ui.pub.beans.UIMenu();
        ivjUIMenu2.setName("UIMenu2");
        ivjUIMenu2.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000039"));
        ivjUIMenu2.add(getDeleteSelectedIcon());
        ivjUIMenu2.add(getDeletePageIcon());
        ivjUIMenu2.add(getDeleteAllIcon());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIMenu2;
  }

  /**
   * 返回 UIMenu3 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenu
   */
  private nc.ui.pub.beans.UIMenu getUIMenu3() {
    if (ivjUIMenu3 == null) {
      try {
        ivjUIMenu3 = new nc.ui.pub.beans.UIMenu();
        ivjUIMenu3.setName("UIMenu3");
        ivjUIMenu3.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UC001-0000009"));
        ivjUIMenu3.add(getRefresh());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIMenu3;
  }

  /**
   * 返回 UIPanel1 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel1() {
    if (ivjUIPanel1 == null) {
      try {
        ivjUIPanel1 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel1.setName("UIPanel1");
        ivjUIPanel1.setLayout(new java.awt.BorderLayout());
        // Bottom bar: Close at the right edge, the four paging buttons in the center.
        getUIPanel1().add(getUIPanel6(), "East");
        getUIPanel1().add(getUIPanel7(), "Center");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel1;
  }

  /**
   * 返回 UIPanel10 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel10() {
    if (ivjUIPanel10 == null) {
      try {
        ivjUIPanel10 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel10.setName("UIPanel10");
        // Go button, labels and page-number field form the jump-to-page control, placed west in
        // UIPanel8.
        getUIPanel10().add(getGoButton(), getGoButton().getName());
        getUIPanel10().add(getUILabel3(), getUILabel3().getName());
        getUIPanel10()
            .add(getGoPageTextField(), getGoPageTextField().getName());
        getUIPanel10().add(getUILabel4(), getUILabel4().getName());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel10;
  }

  /**
   * 返回 UIPanel11 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel11() {
    if (ivjUIPanel11 == null) {
      try {
        ivjUIPanel11 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel11.setName("UIPanel11");
        // Current-page and total-page labels, placed east in UIPanel8.
        getUIPanel11().add(getCurrentPageLabel(),
            getCurrentPageLabel().getName());
        getUIPanel11().add(getAllPageLabel(), getAllPageLabel().getName());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel11;
  }

  /**
   * 返回 UIPanel2 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel2() {
    if (ivjUIPanel2 == null) {
      try {
        ivjUIPanel2 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel2.setName("UIPanel2");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel2;
  }

  /**
   * 返回 UIPanel3 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel3() {
    if (ivjUIPanel3 == null) {
      try {
        ivjUIPanel3 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel3.setName("UIPanel3");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel3;
  }

  /**
   * 返回 UIPanel4 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel4() {
    if (ivjUIPanel4 == null) {
      try {
        ivjUIPanel4 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel4.setName("UIPanel4");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel4;
  }

  /**
   * 返回 UIPanel5 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel5() {
    if (ivjUIPanel5 == null) {
      try {
        ivjUIPanel5 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel5.setName("UIPanel5");
        ivjUIPanel5.setLayout(new java.awt.BorderLayout());
        ivjUIPanel5.setBackground(java.awt.Color.white);
        // Center area: the icon panel fills the middle, with the jump and page-count strip below
        // it.
        getUIPanel5().add(getUIPanel8(), "South");
        getUIPanel5().add(getUIPanel9(), "Center");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel5;
  }

  /**
   * 返回 UIPanel6 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel6() {
    if (ivjUIPanel6 == null) {
      try {
        ivjUIPanel6 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel6.setName("UIPanel6");
        getUIPanel6().add(getCloseButton(), getCloseButton().getName());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel6;
  }

  /**
   * 返回 UIPanel7 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel7() {
    if (ivjUIPanel7 == null) {
      try {
        ivjUIPanel7 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel7.setName("UIPanel7");
        getUIPanel7().add(getFirstPageButton(),
            getFirstPageButton().getName());
        getUIPanel7().add(getPreviousPageButton(),
            getPreviousPageButton().getName());
        getUIPanel7()
            .add(getNextPageButton(), getNextPageButton().getName());
        getUIPanel7().add(getLastPageButton(), getLastPageButton().getName());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel7;
  }

  /**
   * 返回 UIPanel8 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel8() {
    if (ivjUIPanel8 == null) {
      try {
        ivjUIPanel8 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel8.setName("UIPanel8");
        ivjUIPanel8.setLayout(new java.awt.BorderLayout());
        getUIPanel8().add(getUIPanel10(), "West");
        getUIPanel8().add(getUIPanel11(), "East");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel8;
  }

  /**
   * 返回 UIPanel9 特性值。
   * 
   * @return nc.ui.pub.beans.UIPanel
   */
  private nc.ui.pub.beans.UIPanel getUIPanel9() {
    if (ivjUIPanel9 == null) {
      try {
        ivjUIPanel9 = new nc.ui.pub.beans.UIPanel();
        ivjUIPanel9.setName("UIPanel9");
        ivjUIPanel9.setBackground(java.awt.Color.white);
        // FlowLayout with alignment 0 (left) lets the icons wrap into rows inside the fixed dialog
        // size.
        ivjUIPanel9.setLayout(new java.awt.FlowLayout(0));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUIPanel9;
  }

  /**
   * In CHANGE_ICON mode, callers read the chosen icon here once isOK is true. Null means nothing
   * on the current page is selected.
   */
  public CustomMenuIconVO getSelectedIcon() {
    // Only the displayed slots are scanned. The first selected icon found is
    // returned.
    for (int i = 0; i < getDisplayedIconCount(); i++) {
      if ((getIcons()[i] != null) && (getIcons()[i].isSelected())) {
        return getIcons()[i].getIconVO();
      }
    }
    return null;
  }

  /**
   * 返回 UploadIcon 特性值。
   * 
   * @return nc.ui.pub.beans.UIMenuItem
   */
  private nc.ui.pub.beans.UIMenuItem getUploadIcon() {
    if (ivjUploadIcon == null) {
      try {
        ivjUploadIcon = new nc.ui.pub.beans.UIMenuItem();
        ivjUploadIcon.setName("UploadIcon");
        ivjUploadIcon.setText(NCLangRes.getInstance().getStrByID("smcomm",
            "UPP1005-000115"));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUploadIcon;
  }

  public void goButton_ActionPerformed() {
    // Validates the typed page in three steps, each with its own error message: blank text,
    // non-numeric text, and a page outside 1 to the page count. Entering the current page does
    // nothing.
    String page = getGoPageTextField().getText();
    if ((page == null) || (page.trim().equals(""))) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance()
          .getStrByID("smcomm", "UPP1005-000175"));
      return;
    }
    int currentPage = 0;
    try {
      // Integer.valueOf throws NumberFormatException for decimals or surrounding spaces; that
      // exception is caught here and reported instead of propagating.
      currentPage = Integer.valueOf(page).intValue();
    } catch (NumberFormatException e) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance()
          .getStrByID("smcomm", "UPP1005-000176"));
      return;
    }
    // With an empty library the page count is 0, so every number fails this check.
    if ((currentPage < 1) || (currentPage > getPageCount())) {
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000177", null, new String[] {
            getPageCount() + ""
          }));
      return;
    }
    if (currentPage == getCurrentPage()) {
      return;
    }
    m_currentPage = currentPage;
    displayIcons();
  }

  /**
   * 界面构建和事件处理中的异常在此记录日志。
   */

  private void handleException(java.lang.Throwable exception) {
    Logger.error(exception.getMessage(), exception);
  }

  /**
   * 初始化类中的连接。
   */
  private void initConnections() throws java.lang.Exception {
    // Each getter creates its component on demand, so registering here also forces every
    // interactive component to exist.
    this.addMouseListener(ivjEventHandler);
    getUploadIcon().addActionListener(ivjEventHandler);
    getDeleteSelectedIcon().addActionListener(ivjEventHandler);
    getDeletePageIcon().addActionListener(ivjEventHandler);
    getRefresh().addActionListener(ivjEventHandler);
    getDeleteAllIcon().addActionListener(ivjEventHandler);
    getFirstPageButton().addActionListener(ivjEventHandler);
    getPreviousPageButton().addActionListener(ivjEventHandler);
    getNextPageButton().addActionListener(ivjEventHandler);
    getLastPageButton().addActionListener(ivjEventHandler);
    getCloseButton().addActionListener(ivjEventHandler);
    getGoButton().addActionListener(ivjEventHandler);
  }

  /**
   * 装载数据。
   */

  private void initData() {
    try {
      ICustomMenuQueryService service = NCLocator
          .getInstance().lookup(ICustomMenuQueryService.class);
      // Replaces the whole key list with the set the service returns now.
      setIconKeys(service.queryAllIconKeys());
    } catch (Exception e) {
      // On failure the previous keys and page stay as they were and nothing is redisplayed; on the
      // first load that leaves m_iconKeys null.
      Logger.error(e.getMessage(), e);
      MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000019"), NCLangRes.getInstance().getStrByID(
          "smcomm", "UPP1005-000178"));
      return;
    }
    // Every successful load, including refresh, returns to page 1.
    m_currentPage = 1;
    displayIcons();
  }

  /**
   * 初始化类。
   */
  private void initialize() {
    try {
      setName("IconLibMangeDialog");
      // Closing disposes the dialog rather than hiding it.
      setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
      setTitle(NCLangRes.getInstance().getStrByID("smcomm", "UPP1005-000179"));
      setSize(400, 240);
      // Only MANAGE_ICON mode shows the menu bar, so upload, delete and refresh are reachable only
      // there, even though initConnections gives the menu items listeners in either mode.
      if (m_type == MANAGE_ICON) {
        setJMenuBar(getIconLibMangeDialogUIMenuBar());
      }
      setContentPane(getUIDialogContentPane());
      initConnections();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    // initData runs outside the try, so loading is attempted even if building the UI threw; its
    // own errors are shown to the user, not only logged.
    initData();
  }

  public boolean isOK() {
    // True only after Close succeeded in CHANGE_ICON mode with an icon selected.
    return m_ok;
  }

  public void lastPageButton_ActionPerformed() {
    // Jumps to the page count; displayIcons then disables Next and Last.
    m_currentPage = getPageCount();
    displayIcons();
  }

  public void nextPageButton_ActionPerformed() {
    // No upper bound check here: displayIcons disables Next on the last page, which keeps this in
    // range.
    m_currentPage++;
    displayIcons();
  }

  public void previousPageButton_ActionPerformed() {
    // No lower bound check here: displayIcons disables Previous on page 1.
    m_currentPage--;
    displayIcons();
  }

  public void refresh_ActionPerformed() {
    // Reloads all keys from the service and returns to page 1.
    initData();
  }

  /**
   * 设置 IconKeys 的值。
   * 
   * @param newIconKeys
   *          String[]
   */

  private void setIconKeys(String[] newIconKeys) {
    // Stores the array reference itself; the delete actions pass newly built arrays.
    m_iconKeys = newIconKeys;
  }

  public void uploadIcon_ActionPerformed() {
    // Opens the upload dialog modally, passing this dialog. The shown keys are not reloaded
    // afterwards; the Refresh item reloads them.
    AddIconDialog dlg = new AddIconDialog(this);
    dlg.showModal();
  }

  public int getIconType() {
    // Returns the mode given to the constructor.
    return m_type;
  }
}
