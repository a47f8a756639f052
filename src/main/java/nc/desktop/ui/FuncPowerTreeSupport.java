/*
 * Builds the function menu tree shown to the logged-in user and resolves multi-language names for
 * menu items, function nodes and modules. constructMenuItemTree reads the user's menu items from
 * WorkbenchEnvironment and returns a placeholder tree with one child when there are none.
 * Otherwise it lets FuncPowerTreeFactory build the tree under a root with an empty code, then
 * removes empty folders. The name helpers pass a resource ID and a fallback name to NCLangRes.
 */
package nc.desktop.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nc.itf.uap.bbd.func.FuncNodeQueryUtil;
import nc.ui.ml.NCLangRes;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;
import nc.vo.sm.funcreg.ModuleVO;

public class FuncPowerTreeSupport {


  /**
   * Placeholder tree: a root with an empty code and a single child coded "00" that carries a
   * localized label.
   */
  private static FuncPowerTreeItem getNullPowerTree(){
    MenuItem item = new MenuItem();
    item.setMenuitemcode("");
    
    FuncPowerTreeItem root = new FuncPowerTreeItem(item);
    
    item = new MenuItem();
    item.setMenuitemcode("00");
    item.setMenuitemname(NCLangRes.getInstance().getStrByID("smcomm",
                                                          "UPP1005-000137"));
    FuncPowerTreeItem node = new FuncPowerTreeItem(item);
    root.add(node);
    
    return root;
  }

  public static FuncPowerTreeItem constructMenuItemTree() {
    MenuItem[] items = WorkbenchEnvironment.getInstance().getUserPowers();

    if (items == null || items.length == 0) {
      return getNullPowerTree();
    }
    FuncPowerTreeItem root = constructMenuItemTreeByPower(items);

    // drop menu folders that ended up without any function node
    FuncPowerTreeSupport.filterNullMenuItemNode(root);
    return root;
  }
  


  /**
   * Snapshots the nodes first, so removals do not disturb the enumeration. Depth-first order
   * visits children before their parent, so a folder whose only children were empty folders is
   * itself empty when it is checked and is removed as well. For example, with folder A holding
   * only the empty folder B, B is removed first and then A.
   */
  private static void filterNullMenuItemNode(FuncPowerTreeItem node) {
    Enumeration<?> enumer = node.depthFirstEnumeration();
    List<FuncPowerTreeItem> list = new ArrayList<FuncPowerTreeItem>();
    while(enumer.hasMoreElements()){
      FuncPowerTreeItem item = (FuncPowerTreeItem) enumer.nextElement();
      list.add(item);
    }


    for(int i = 0; i < list.size(); i++){
      FuncPowerTreeItem item = list.get(i);
      if(item.getFuncRegisterVO() == null && item.getChildCount() == 0){
        item.removeFromParent();
      }
    }
  }

  private static FuncPowerTreeItem constructMenuItemTreeByPower(
      MenuItem[] items) {

    MenuItem rootItem = new MenuItem();
    rootItem.setMenuitemcode("");
    FuncPowerTreeItem root = new FuncPowerTreeItem(rootItem);

    // User type 3 gets a root coded 1099 with every item attached directly below it; other users
    // get a tree nested by menu item code.
    if (WorkbenchEnvironment.getInstance().getUserType() == 3) {
      rootItem.setMenuitemcode("1099");
      rootItem.setMenuitemname(NCLangRes.getInstance().getStrByID("menucode",
          "D1099"));
      FuncPowerTreeFactory.createFuncTreeAllToRoot(root, items);
    }
    else {
      FuncPowerTreeFactory.createFuncTreeByDispCode(root, items);
    }

    return root;
  }

  public static String getMenuItemDisplayName(MenuItem item) {
    String resId = item.getResid();
    if (resId == null || resId.trim().length() == 0) {
      // Without a resource ID the key is built from the code, so code 1001 gives D1001.
      resId = "D" + item.getMenuitemcode();
    }
    String defaultName = item.getMenuitemname();
    return NCLangRes.getInstance().getString("MENUCODE", defaultName,
                                             resId);

  }
  public static String getFuncNodeDisplayName(FuncRegisterVO frVO) {
    String code = frVO.getFuncode();
    String defaultName =frVO.getFun_name();
    return getFuncNodeDisplayName(code,defaultName);
  }
  public static String getFuncNodeDisplayName(String code,String defaultName) {
    // A blank code skips the lookup and returns the default name unchanged.
    if(code == null || code.trim().length() == 0){
      return defaultName;
    }
    return NCLangRes.getInstance().getString("FUNCODE",defaultName,code);
  }

  public static String getModuleMLName(String moduleCode){
    String retrStr = moduleCode;
    ModuleVO module = FuncNodeQueryUtil.getInstance().getModuleById(moduleCode);
    if(module != null){
      String resID = module.getResid();
      String name = module.getSystypename();
      retrStr = NCLangRes.getInstance().getString("FUNCODE", name, resID);
    }
    return retrStr;
  }

}
