/*
 * Table model whose rows are ValueObject entities held in a Vector, with one template object
 * fixing which type is accepted. Subclasses supply the columns and cell values. The add, remove
 * and clear methods change the vector first and then fire the matching table event, so attached
 * tables redraw.
 */
package nc.ui.pub;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import nc.vo.pub.ValueObject;

/**
 * VO Model.
 */
public abstract class EntityTableModel extends AbstractTableModel {
	protected java.util.Vector m_vecEntities = null;
  private ValueObject m_eoSingleton = null;

  /**
   * EntityModel 构造子注解。
   * @param eo ValueObject
   */
  public EntityTableModel(ValueObject eo) {
    m_eoSingleton = eo;
    m_vecEntities = new Vector();
  }

  /**
   * 添加实体；传入null时按模板实体的类型新建一个实体。
   * @param eo ValueObject
   */
  public void addEntity(ValueObject eo){
    // With null, a new entity is built through the template's class no-argument constructor. If
    // that fails, nothing is added and no event fires.
    if (eo == null) {
      try {
        final ValueObject eoEntity = (ValueObject)m_eoSingleton.getClass().newInstance();
        m_vecEntities.addElement(eoEntity);
      }
      catch (InstantiationException ie) {
        return;
      }
      catch (IllegalAccessException iae) {
        return;
      }
    }
    else {
      // An entity is accepted only when it is an instance of the template's class; otherwise it is
      // dropped silently with no event.
      if (!m_eoSingleton.getClass().isInstance(eo)) {
        return;
      }
      m_vecEntities.addElement(eo);
    }
    // The new row is always last, so both bounds are size minus 1. A column of -1 is
    // TableModelEvent.ALL_COLUMNS.
    fireTableChanged(new TableModelEvent(this, getRowCount() - 1, getRowCount() - 1, -1, TableModelEvent.INSERT));
  }

  public void clearTable() {
    int nCount = m_vecEntities.size();
    // An empty table fires nothing; otherwise rows 0 to nCount minus 1 are reported as deleted,
    // e.g. 0 to 4 for five rows.
    if (nCount > 0) {
      m_vecEntities.removeAllElements();
      fireTableRowsDeleted(0, nCount - 1);
    }
  }

  public Vector getEntities() {
    if(m_vecEntities == null){
      m_vecEntities = new Vector();
    }
    return m_vecEntities;
  }

  public ValueObject getEntity(int idx) {
    return (ValueObject) m_vecEntities.elementAt(idx);
  }

	/**
	 * getRowCount 方法注解。
	 * @return int
	 */
	public int getRowCount() {
		return m_vecEntities.size();
	}

  public void refreshTable() {
    fireTableDataChanged();
  }

  /**
   * 从列表中删除指定行上的实体。
   * @param nRow int
   */
  public void removeEntity(int nRow) {
    m_vecEntities.removeElementAt(nRow);
    fireTableRowsDeleted(nRow, nRow);
  }

  /**
   * 从列表中删除指定的实体。
   * @param eo ValueObject
   */
  public void removeEntity(ValueObject eo) {
    removeEntity(m_vecEntities.indexOf(eo));
  }

  /**
   * 当列表中的指定实体发生变化后，调用此方法更新实体的在表格界面上的显示。
   */
  public void updateEntity(ValueObject eo) {
    int nRow = m_vecEntities.indexOf(eo);
    fireTableRowsUpdated(nRow, nRow);
  }
}
