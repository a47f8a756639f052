/*
 * Searches the nodes of an ExpandedTreePanel's model and selects the match that is chosen. All
 * nodes are gathered depth-first from the root into a cached list. Each node is tested against the
 * typed text, and the located node becomes a path that is selected and scrolled into view.
 */
package nc.sfbase.beans;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.searcher.core.AbstractSearcher;
import nc.ui.pub.beans.searcher.core.IMatcher;
import nc.vo.pub.pinyin.CnToSpell;

/**
 * 树 树搜索
 */
public class ExpandedTreeSearcher extends AbstractSearcher {

  /**
   * tree的 匹配
   */
  private class ExpandedTreeSearcherMatcher implements IMatcher {
    public boolean match(Object object, String inputText) {
      String str = object.toString();

      // Case-insensitive substring test on toString. If it fails, the same test runs on
      // CnToSpell.getFirstSpell of the text. Empty input matches every node.
      boolean b = str.toLowerCase().indexOf( inputText.toLowerCase() ) != -1;
      if (!b) {
        String s = CnToSpell.getFirstSpell( str );
        b = s.toLowerCase().indexOf( inputText.toLowerCase() ) != -1;
      }
      return b;
    }
  }

  private ExpandedTreePanel panel = null;

  private List<Object> searchScope = null;

  public ExpandedTreeSearcher(ExpandedTreePanel comp) {
    super( comp );
    this.panel = comp;
    setSearchHint( NCLangRes.getInstance().getStrByID( "sfbase", "sfbase-0045" ) );
    setMatcher( new ExpandedTreeSearcherMatcher() );
  }

  protected void clearSelection() {
    panel.setSelectionPath( null );
  }

  protected List<Object> getSearchScope() {
    // Built once and then reused, so nodes added to the model later are not searched.
    if (searchScope == null) {
      searchScope = new ArrayList<Object>();
      loadAllTreeNode( searchScope, panel.getTreeModel().getRoot() );
    }
    return searchScope;
  }

  private void loadAllTreeNode(List<Object> list, Object node) {
    list.add( node );
    int count = panel.getTreeModel().getChildCount( node );
    for (int i = 0; i < count; i++) {
      Object child = panel.getTreeModel().getChild( node, i );
      loadAllTreeNode( list, child );
    }
  }

  protected void locationToItem(Object item, int index) {
    // The item must be a TreeNode, and its path from the root becomes the selection.
    Object[] pathToRoot = panel.getPathToRoot( (TreeNode) item, 0 );
    TreePath path = new TreePath( pathToRoot );
    panel.setSelectionPath( path );
    panel.scrollPathToVisible( path );
  }

}
