/*
 * Creates, edits and validates the VO for one custom menu item type, given a parent component for
 * dialogs.
 */
package nc.ui.sm.custommenu;

import java.awt.Component;

import nc.vo.sm.cmenu.CustomMenuItemVO;


public interface ICreateCustomMenuItem {

  public CustomMenuItemVO createNewCustomMenuItemVO(Component parent);

  
  public boolean updateCustomMenuItemVO(Component parent, CustomMenuItemVO vo);

  public void validate(CustomMenuItemVO vo) throws Exception;

}
