/* Example business node standing in for outside code: an old-style ToftPanel node with a few ButtonObjects, one a drop-down, and a menu extension. */
package standin.node;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import nc.ui.pub.ButtonObject;
import nc.ui.pub.ILinkOperateable;
import nc.ui.pub.ToftPanel;
import nc.ui.pub.linkoperate.ILinkQueryData;
import nc.ui.sf.menuext.FuncMenuExtends;

/**
 * A list of rows: Add (Ctrl+N) adds one, Save (Ctrl+S) keeps them, Print drops down Preview and Print now, Return
 * sends the selected row back to the opener as a link event. Closing with unsaved rows is refused. Opened linked
 * with an ILinkQueryData, it shows the bill asked for.
 */
public class DemoToftPanel extends ToftPanel implements ILinkOperateable {

	private static final long serialVersionUID = 1L;

	/** Link event operate id of Return. */
	public static final int LINK_RETURN = 1;

	private final ButtonObject add = new ButtonObject("Add", "Add a row", "add");

	private final ButtonObject save = new ButtonObject("Save", "Save the rows", "save");

	private final ButtonObject print = new ButtonObject("Print", "Print the rows", "print");

	private final ButtonObject preview = new ButtonObject("Preview", "Print preview", "preview");

	private final ButtonObject printNow = new ButtonObject("Print now", "Print now", "printnow");

	private final ButtonObject back = new ButtonObject("Return", "Return the selected row", "return");

	private final DefaultListModel<String> rows = new DefaultListModel<String>();

	private final JList<String> list = new JList<String>(rows);

	private int saved = 0;

	public DemoToftPanel() {
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		list.setName("rows");
		add.setHotKey("N", InputEvent.CTRL_DOWN_MASK);
		save.setHotKey("S", InputEvent.CTRL_DOWN_MASK);
		print.addChildButton(preview);
		print.addChildButton(printNow);
		setButtons(new ButtonObject[] { add, save, print, back });
	}

	public JList<String> getList() {
		return list;
	}

	public void onButtonClicked(ButtonObject bo) {
		if (bo == add) {
			rows.addElement("Row " + (rows.size() + 1));
			showHintMessage(rows.size() + " rows, " + (rows.size() - saved) + " not saved");
		} else if (bo == save) {
			saved = rows.size();
			showHintMessage(saved + " rows saved");
		} else if (bo == preview || bo == printNow) {
			showHintMessage(bo.getName() + ": " + rows.size() + " rows");
		} else if (bo == back) {
			fireFuncletLinkEvent(list.getSelectedValue(), LINK_RETURN);
		}
	}

	@Override
	public boolean onClosing() {
		if (rows.size() > saved) {
			showHintMessage((rows.size() - saved) + " rows not saved: save them before closing");
			return false;
		}
		return true;
	}

	public void setLinkData(Object[] os) {
		if (os != null && os.length > 0 && os[0] instanceof ILinkQueryData) {
			ILinkQueryData query = (ILinkQueryData) os[0];
			rows.addElement(query.getBillType() + " " + query.getBillID());
			saved = rows.size();
		}
	}

	/** Example UI API of a node (configured by uiapi rows): the number of rows it shows. */
	public interface Rows {
		int getRowCount();
	}

	public static class RowsImpl implements Rows {

		private final DemoToftPanel panel;

		public RowsImpl(DemoToftPanel panel) {
			this.panel = panel;
		}

		public int getRowCount() {
			return panel.rows.size();
		}
	}

	/** Example menu extension (configured by a menuext row): adds a Count button showing the node's Rows. */
	public static class CountExtension extends FuncMenuExtends {

		private final ButtonObject count = new ButtonObject("Count", "Count the rows", "count");

		public void addExtendsMenus(ArrayList<ButtonObject> menuButtons) {
			menuButtons.add(count);
		}

		public void doExtendsAction(ButtonObject bo) {
			getToftPanel().showHintMessage("Count: " + ((Rows) lookup(Rows.class.getName())).getRowCount());
		}
	}
}
