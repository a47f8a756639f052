/*
 * A tree node that holds a MenuItem and exposes its function registration, display name and leaf
 * status. Leaf status follows whether the menu item has a function, not whether the node has
 * children. The display name is looked up once and then cached. hasShortCut asks a remote service
 * whether the logged-in user already has a shortcut to the node's function.
 */
package nc.desktop.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

public class FuncPowerTreeItem extends DefaultMutableTreeNode{
  private static final long serialVersionUID = 97906536497372529L;
  
  private String mlName = null;

  public FuncPowerTreeItem(MenuItem item) {
    super(item);
  }

  public MenuItem getFuncItem(){
    Object o = getUserObject();
    if(o != null && o instanceof MenuItem){
      return (MenuItem) o;
    }
    return null;
  }

  public FuncRegisterVO getFuncRegisterVO(){
    MenuItem menuItem = getFuncItem();
    if(menuItem != null){
      return menuItem.getFunction();
    }
    return null;
  }

  public boolean hasShortCut(){
    FuncRegisterVO frVO = getFuncRegisterVO();
    if(frVO == null){
      // A node without a function reports true, as if a shortcut already existed.
      return true;
    }

    boolean isExist = true;
    try {
      String userId = WorkbenchEnvironment.getInstance().getLoginUser()
          .getPrimaryKey();
      String funcID = frVO.getFuncode();

      ICustomMenuQueryService service = NCLocator
          .getInstance().lookup(ICustomMenuQueryService.class);
      isExist = service.isExistShortCut(userId, funcID);

    }
    catch (Exception e) {
      // On any failure isExist keeps its initial value of true.
      Logger.error(e.getMessage(), e);
    }

    return isExist;
  }

  public String toString(){
    return getMlName();
  }

  public boolean isLeaf(){
    MenuItem menuItem = getFuncItem();
    if(menuItem != null){
      return menuItem.getFunction() != null;
    }
    return super.isLeaf();
  }

  public String getMlName() {
    if(mlName == null){
      MenuItem menuItem = getFuncItem();
      if(menuItem != null){
        mlName = FuncPowerTreeSupport.getMenuItemDisplayName(menuItem);
      }else{
        mlName = super.toString();
      }
    }
    return mlName;
  }
}
