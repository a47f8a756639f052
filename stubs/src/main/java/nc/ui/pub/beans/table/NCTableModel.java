/* Stand-in for the platform's component bean library: a DefaultTableModel whose rows can be replaced keeping the columns. */
package nc.ui.pub.beans.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class NCTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public NCTableModel() {
		super();
	}

	/**
	 * Replaces the rows and keeps the column identifiers. Only a data change is fired, so the
	 * table keeps its columns' renderers and widths.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDataVector(Vector data) {
		Vector<Vector> rows = data == null ? new Vector<Vector>() : data;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) == null) {
				rows.set(i, new Vector());
			}
			rows.get(i).setSize(getColumnCount());
		}
		dataVector = rows;
		fireTableDataChanged();
	}
}
