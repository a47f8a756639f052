package nc.desktop.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the function trees: the default renderer with a little padding, the full text
 * as tooltip (long names are cut by narrow trees) and a greyed look when the tree is disabled.
 */
public class SMTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 2170938527405829186L;

	public SMTreeCellRenderer() {
		super();
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 2));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		setEnabled(tree.isEnabled());
		// The tree asks the renderer for tooltips only once it is registered.
		ToolTipManager.sharedInstance().registerComponent(tree);
		return this;
	}

	/**
	 * The text subclasses set after this renderer ran, so the tooltip always matches the label.
	 */
	@Override
	public String getToolTipText() {
		return getText();
	}
}
