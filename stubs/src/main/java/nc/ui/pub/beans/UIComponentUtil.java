/* Stand-in for the platform's component bean library: helpers run when a frame panel closes. */
package nc.ui.pub.beans;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UIComponentUtil {

	private UIComponentUtil() {
	}

	/** If the field is a table's cell editor, stops the edit so its text reaches the table. */
	public static void stopTableEditing(JTextField field) {
		JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, field);
		if (table != null && table.isEditing() && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}

	/** Takes the whole component tree under comp apart, so nothing in it holds the others. */
	public static void removeAllComponentRefrence(Component comp) {
		if (!(comp instanceof Container))
			return;
		Container container = (Container) comp;
		for (Component child : container.getComponents())
			removeAllComponentRefrence(child);
		container.removeAll();
	}
}
