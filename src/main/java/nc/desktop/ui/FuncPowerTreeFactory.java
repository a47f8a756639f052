/*
 * Fills a Swing tree node with FuncPowerTreeItem nodes built from MenuItem arrays using
 * TreeCreator. createFuncTreeByDispCode nests items by their menu item code.
 * createFuncTreeAllToRoot gives every item no parent handle, so all of them hang from the given
 * parent. Both share a filter that skips items with no code and items whose function property is 6
 * or 7.
 */
package nc.desktop.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import nc.ui.ml.NCLangRes;
import nc.vo.jcom.tree.ICodeNodeProvider;
import nc.vo.jcom.tree.INodeFilter;
import nc.vo.jcom.tree.INodeProvider;
import nc.vo.jcom.tree.TreeCreator;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;

public class FuncPowerTreeFactory {

  private FuncPowerTreeFactory() {

  }

  public static void createFuncTreeByDispCode(DefaultMutableTreeNode root, MenuItem[] funcs) {
    TreeCreator.createCodeTree(
        root,
        funcs,
        new DesktopFuncTreeNodeProvider(),
        0,
        new FuncTreeNodeFilter());
  }

  public static void createFuncTreeAllToRoot(DefaultMutableTreeNode parent, MenuItem[] funcs) {
    TreeCreator.createTree(
        parent,
        funcs,
        new AllFuncTreeNodeToRootProvider(),
        new FuncTreeNodeFilter());
  }


  private static class FuncTreeNodeFilter implements INodeFilter {

    /**
     * Returns true to skip an item; a null function or a null property keeps the item.
     */
    public boolean dontInsert(Object userObj) {
      MenuItem item = (MenuItem) userObj;
      String code = item.getMenuitemcode();
      boolean ignore = code == null;
      if (!ignore) {
        FuncRegisterVO frvo = item.getFunction();
        if (frvo != null && frvo.getFun_property() != null &&
         (frvo.getFun_property() == 7 || frvo.getFun_property() == 6)) {
          ignore = true;
        }
      }
      return ignore;
    }
  }

  private static class FuncTreeNodeProvider implements ICodeNodeProvider {

    /**
     * Each menu item becomes a FuncPowerTreeItem, so the renderer and tree actions can read the
     * item back from the node.
     */
    public DefaultMutableTreeNode createTreeNode(Object userObj) {
      FuncPowerTreeItem item = new FuncPowerTreeItem((MenuItem) userObj);
      return item;
    }

    public Object getCodeValue(Object userObj) {
      MenuItem item = (MenuItem) userObj;
      return item.getMenuitemcode();
    }

    public String getCodeRule() {
      return null;
    }

    public String getCircularRule() {
      return "2";
    }

    public DefaultMutableTreeNode createDefaultTreeNodeForLoseNode(Object codeValue) {
      return null;
    }

    /**
     * Builds a fresh node coded "--" with a localized name each time it is called.
     */
    public DefaultMutableTreeNode getOtherTreeNode() {
      MenuItem lostRootVO = new MenuItem();
      lostRootVO.setMenuitemcode("--");
      lostRootVO.setMenuitemname(NCLangRes.getInstance().getStrByID("smcomm",
          "UPP1005-000138"));
      FuncPowerTreeItem lostRoot = new FuncPowerTreeItem(lostRootVO);
      return lostRoot;
    }
  }

  /**
   * Overrides getCodeValue with the same result as its parent, the menu item code.
   */
  private static class DesktopFuncTreeNodeProvider extends FuncTreeNodeProvider {

    public Object getCodeValue(Object userObj) {
      MenuItem item = (MenuItem) userObj;
      String code = item.getMenuitemcode();
      return code;
    }
  }

  private static class AllFuncTreeNodeToRootProvider implements INodeProvider {

    public DefaultMutableTreeNode getTreeNode(Object userObj) {
      FuncPowerTreeItem item = new FuncPowerTreeItem((MenuItem) userObj);
      return item;
    }

    public Object getHandle(Object userObj) {
      MenuItem item = (MenuItem) userObj;
      String code = item.getMenuitemcode();
      return code;
    }

    /**
     * Returning null for every item means that no item has a parent handle.
     */
    public Object getParentHandle(Object userObj) {
      return null;
    }

    /**
     * Returns null, so this provider supplies no extra node.
     */
    public DefaultMutableTreeNode getOtherTreeNode() {
      return null;
    }

  }

}
