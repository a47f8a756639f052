/* Stand-in for the platform's tree-builder provider for trees built by handle and parent handle. */
package nc.vo.jcom.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public interface INodeProvider {

	DefaultMutableTreeNode getTreeNode(Object userObj);

	/** The object's own key. */
	Object getHandle(Object userObj);

	/** The key of the object's parent; null puts it under the root. */
	Object getParentHandle(Object userObj);

	/** The holder node for objects whose parent is missing; null puts them under the root. */
	DefaultMutableTreeNode getOtherTreeNode();
}
