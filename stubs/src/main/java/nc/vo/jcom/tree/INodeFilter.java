/* Stand-in for the platform's tree-builder filter: which user objects stay out of the tree. */
package nc.vo.jcom.tree;

public interface INodeFilter {

	boolean dontInsert(Object userObj);
}
