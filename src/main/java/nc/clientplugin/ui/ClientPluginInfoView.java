/*
 * A Swing panel with a private nested table-model subclass; neither declares anything beyond
 * serialization IDs.
 */
package nc.clientplugin.ui;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class ClientPluginInfoView extends JPanel {
	private static final long serialVersionUID = 5653466288431898358L;
	
	private class PluginInfoTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -5806293916227272412L;
	}
}
