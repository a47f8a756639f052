/* Stand-in for the platform's component bean library: a table model over rows of value objects; subclasses give the columns. */
package nc.ui.pub.beans.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nc.vo.pub.ValueObject;

public abstract class VOTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Class voClass;

	private final List<ValueObject> vos = new ArrayList<ValueObject>();

	public VOTableModel(Class voClass) {
		this.voClass = voClass;
	}

	/** Appends the value objects as rows. */
	public void addVO(ValueObject[] newVOs) {
		if (newVOs == null || newVOs.length == 0) {
			return;
		}
		int first = vos.size();
		for (ValueObject vo : newVOs) {
			vos.add(vo);
		}
		fireTableRowsInserted(first, vos.size() - 1);
	}

	/** The row's value object, or null for a row outside the table (e.g. -1, no selection). */
	public ValueObject getVO(int row) {
		return row >= 0 && row < vos.size() ? vos.get(row) : null;
	}

	public int getRowCount() {
		return vos.size();
	}
}
