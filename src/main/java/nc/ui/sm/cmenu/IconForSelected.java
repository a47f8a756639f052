/*
 * Shows one icon from the icon library as a 48x48 clickable label inside an IconLibManageDialog. A
 * click selects it, and the dialog is asked to deselect all icons before this one is highlighted.
 * When the dialog's icon type is 0, a double click also runs the dialog's close-button action.
 */
package nc.ui.sm.cmenu;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import nc.bs.logging.Logger;
import nc.vo.sm.cmenu.CustomMenuIconVO;

public class IconForSelected extends nc.ui.pub.beans.UILabel implements java.awt.event.MouseListener {

  CustomMenuIconVO m_icon = null;

  private IconLibManageDialog m_iconDialog = null;

  private boolean m_isSelected = false;

  public IconForSelected(CustomMenuIconVO icon, IconLibManageDialog dlg) {

    super();
    m_icon = icon;
    m_iconDialog = dlg;
    init();
  }

  private IconLibManageDialog getIconDialog() {

    return m_iconDialog;
  }

  public CustomMenuIconVO getIconVO() {
    return m_icon;
  }

  private void handleException(java.lang.Throwable exception) {
  }

  public void init() {
    try {
      setILabelType(0);
      setPreferredSize(new java.awt.Dimension(48, 48));
      setText(null);
      setSize(48, 48);
      setHorizontalAlignment(CENTER);
      setBackground(java.awt.Color.white);
      ImageIcon icon = null;
      try {
        // The icon is a class-path resource named by the VO's icon ID; if it can't be loaded, the
        // error is logged and the label gets no icon.
        icon = new ImageIcon(this.getClass().getClassLoader().getResource(m_icon.getCIconID()));
      }
      catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
      setIcon(icon);
      setOpaque(true);

      addMouseListener(this);
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  public boolean isSelected() {
    return m_isSelected;
  }

  @Override
  public void mouseClicked(java.awt.event.MouseEvent e) {

    // A double click first arrives as a one-click event, so the icon is already selected before
    // the count-2 event closes the dialog.
    if (getIconDialog().getIconType() == 0) {
      if (e.getClickCount() == 2) {
        getIconDialog().closeButton_ActionPerformed();
      }
    }
    setSelected(true);
  }

  @Override
  public void mouseEntered(java.awt.event.MouseEvent e) {

  }

  @Override
  public void mouseExited(java.awt.event.MouseEvent e) {

  }

  @Override
  public void mousePressed(java.awt.event.MouseEvent e) {

  }

  @Override
  public void mouseReleased(java.awt.event.MouseEvent e) {

  }

  /**
   * Clearing all icons comes before the highlight, so the pale-yellow fill and raised border end
   * up only on this label.
   */
  public void setSelected(boolean s) {
    if (s) {
      getIconDialog().deSelectAllIcons();
      setBackground(new Color(255, 255, 230));
      setBorder(BorderFactory.createRaisedBevelBorder());
    }
    else if (!s) {
      setBackground(Color.white);
      setBorder(BorderFactory.createEmptyBorder());
    }
    m_isSelected = s;
  }

}
