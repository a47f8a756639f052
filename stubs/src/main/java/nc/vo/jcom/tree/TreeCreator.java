/* Stand-in for the platform's tree builder: hangs user objects under a root by level code or by parent handle. */
package nc.vo.jcom.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public final class TreeCreator {

	private TreeCreator() {
	}

	/**
	 * Builds a tree nested by level code under root. A code's parent is the code cut to the
	 * previous level (levels from the provider's code rule, then its circular rule; without
	 * either, the longest other code that is a prefix). Codes whose parent is no longer than
	 * rootCodeLength hang on root. A missing parent is made by createDefaultTreeNodeForLoseNode,
	 * or else the object goes to the provider's other node (added to root when used) or to root.
	 * Children keep the order of vos; filtered objects are left out.
	 */
	public static void createCodeTree(DefaultMutableTreeNode root, Object[] vos,
			ICodeNodeProvider provider, int rootCodeLength, INodeFilter filter) {
		if (vos == null) {
			return;
		}
		int[] levels = parseLevels(provider.getCodeRule());
		int step = parseInt(provider.getCircularRule());
		boolean byRule = levels.length > 0 || step > 0;

		List<String> codes = new ArrayList<String>();
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		Map<String, DefaultMutableTreeNode> byCode = new HashMap<String, DefaultMutableTreeNode>();
		for (Object vo : vos) {
			if (filter != null && filter.dontInsert(vo)) {
				continue;
			}
			Object value = provider.getCodeValue(vo);
			String code = value == null ? null : value.toString();
			DefaultMutableTreeNode node = provider.createTreeNode(vo);
			codes.add(code);
			nodes.add(node);
			if (code != null) {
				byCode.put(code, node);
			}
		}

		Builder b = new Builder(root, provider, levels, step, byRule, rootCodeLength, byCode);
		for (int i = 0; i < nodes.size(); i++) {
			b.attach(codes.get(i), nodes.get(i));
		}
		b.addOtherNode();
	}

	/**
	 * Builds a tree by handle: each object hangs under the node whose handle is its parent
	 * handle, or on parent when that is null. Objects whose parent is missing go to the
	 * provider's other node (added to parent when used) or to parent.
	 */
	public static void createTree(DefaultMutableTreeNode parent, Object[] vos,
			INodeProvider provider, INodeFilter filter) {
		if (vos == null) {
			return;
		}
		List<Object> kept = new ArrayList<Object>();
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		Map<Object, DefaultMutableTreeNode> byHandle = new HashMap<Object, DefaultMutableTreeNode>();
		for (Object vo : vos) {
			if (filter != null && filter.dontInsert(vo)) {
				continue;
			}
			DefaultMutableTreeNode node = provider.getTreeNode(vo);
			kept.add(vo);
			nodes.add(node);
			Object handle = provider.getHandle(vo);
			if (handle != null) {
				byHandle.put(handle, node);
			}
		}
		DefaultMutableTreeNode other = null;
		for (int i = 0; i < nodes.size(); i++) {
			Object ph = provider.getParentHandle(kept.get(i));
			DefaultMutableTreeNode p = ph == null ? parent : byHandle.get(ph);
			if (p == null || p == nodes.get(i)) {
				if (other == null) {
					other = provider.getOtherTreeNode();
				}
				p = other == null ? parent : other;
			}
			p.add(nodes.get(i));
		}
		if (other != null && other.getChildCount() > 0) {
			parent.add(other);
		}
	}

	private static final class Builder {
		private final DefaultMutableTreeNode root;
		private final ICodeNodeProvider provider;
		private final int[] levels;
		private final int step;
		private final boolean byRule;
		private final int rootCodeLength;
		private final Map<String, DefaultMutableTreeNode> byCode;
		private DefaultMutableTreeNode other;
		private boolean otherAsked;

		Builder(DefaultMutableTreeNode root, ICodeNodeProvider provider, int[] levels, int step,
				boolean byRule, int rootCodeLength, Map<String, DefaultMutableTreeNode> byCode) {
			this.root = root;
			this.provider = provider;
			this.levels = levels;
			this.step = step;
			this.byRule = byRule;
			this.rootCodeLength = rootCodeLength;
			this.byCode = byCode;
		}

		void attach(String code, DefaultMutableTreeNode node) {
			String parentCode = code == null ? null : parentCode(code);
			if (parentCode == null || parentCode.length() <= rootCodeLength) {
				root.add(node);
				return;
			}
			DefaultMutableTreeNode parent = byCode.get(parentCode);
			if (parent == null) {
				parent = provider.createDefaultTreeNodeForLoseNode(parentCode);
				if (parent != null) {
					byCode.put(parentCode, parent);
					attach(parentCode, parent);
				}
			}
			if (parent == null) {
				parent = getOther();
			}
			parent.add(node);
		}

		private String parentCode(String code) {
			if (!byRule) {
				String best = null;
				for (String c : byCode.keySet()) {
					if (c.length() < code.length() && code.startsWith(c)
							&& (best == null || c.length() > best.length())) {
						best = c;
					}
				}
				return best;
			}
			int prev = 0;
			int end = 0;
			for (int i = 0; ; i++) {
				int len = i < levels.length ? levels[i] : step;
				if (len <= 0) {
					break;
				}
				end += len;
				if (end >= code.length()) {
					break;
				}
				prev = end;
			}
			return prev == 0 ? null : code.substring(0, prev);
		}

		private DefaultMutableTreeNode getOther() {
			if (!otherAsked) {
				otherAsked = true;
				other = provider.getOtherTreeNode();
			}
			return other == null ? root : other;
		}

		void addOtherNode() {
			if (other != null && other.getChildCount() > 0) {
				root.add(other);
			}
		}
	}

	private static int[] parseLevels(String rule) {
		if (rule == null || rule.trim().length() == 0) {
			return new int[0];
		}
		String[] parts = rule.trim().split("[/,\\-\\s]+");
		int[] levels = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			levels[i] = parseInt(parts[i]);
		}
		return levels;
	}

	private static int parseInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
