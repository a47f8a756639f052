/*
 * Runs the action for a custom menu item's VO.
 */
package nc.ui.sm.custommenu;

import nc.vo.sm.cmenu.CustomMenuItemVO;

public interface IDoneCustomMenuItem {

  public void doAction(CustomMenuItemVO vo);
}
