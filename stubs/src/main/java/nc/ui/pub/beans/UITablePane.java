/* Stand-in for the platform's component bean library: a scroll pane holding a table bean. */
package nc.ui.pub.beans;

import javax.swing.JScrollPane;

public class UITablePane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private UITable table;

	public UITablePane() {
		super();
		setTable(new UITable());
	}

	public UITable getTable() {
		return table;
	}

	public void setTable(UITable table) {
		this.table = table;
		setViewportView(table);
	}
}
