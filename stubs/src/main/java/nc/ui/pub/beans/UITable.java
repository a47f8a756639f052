/* Stand-in for the platform's component bean library: the table bean, a JTable. */
package nc.ui.pub.beans;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class UITable extends JTable {

	private static final long serialVersionUID = 1L;

	public UITable() {
		super();
	}

	public UITable(TableModel model) {
		super(model);
	}

	/** Sets the preferred widths of the first columns, in column order. */
	public void setColumnWidth(int[] widths) {
		TableColumnModel columns = getColumnModel();
		for (int i = 0; i < widths.length && i < columns.getColumnCount(); i++) {
			columns.getColumn(i).setPreferredWidth(widths[i]);
			columns.getColumn(i).setWidth(widths[i]);
		}
	}
}
