/* Stand-in for the platform's tree-builder provider for trees nested by level code (e.g. 10, 1001, 100101). */
package nc.vo.jcom.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public interface ICodeNodeProvider {

	DefaultMutableTreeNode createTreeNode(Object userObj);

	Object getCodeValue(Object userObj);

	/** Lengths of the first levels, e.g. "2/2/3" (also "," or "-"); null if none. */
	String getCodeRule();

	/** The length each further level adds, e.g. "2"; null if none. */
	String getCircularRule();

	/** A node standing for a missing parent code; null hangs the orphans on getOtherTreeNode(). */
	DefaultMutableTreeNode createDefaultTreeNodeForLoseNode(Object codeValue);

	/** The holder node for objects whose parent is missing; null puts them under the root. */
	DefaultMutableTreeNode getOtherTreeNode();
}
