/* Example business node standing in for outside code: an AbstractFunclet node with nc.funcnode.ui.action actions, status-bar messages and progress. */
package standin.node;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import nc.funcnode.ui.AbstractFunclet;
import nc.funcnode.ui.FuncletExtends;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.funcnode.ui.action.MenuAction;
import nc.funcnode.ui.action.SwingWorkerAction;
import nc.ui.pub.linkoperate.ILinkQueryData;

/**
 * A list of orders. Query (Ctrl+Q) fetches "rows" (node parameter) orders in the background with the progress bar;
 * Add adds one; More drops down Export, Fail (an error with details) and Details (opens the node named by the
 * "detailNode" parameter in this window); Return sends the selected order to the opener as a link event; Approve
 * (a key button by the server's keybutton rows) approves them. Closing
 * with unsaved added orders is refused. Opened linked with an ILinkQueryData, it shows the bill asked for.
 */
public class DemoFunclet extends AbstractFunclet {

	private static final long serialVersionUID = 1L;

	/** Link event operate id of Return. */
	public static final int LINK_RETURN = 1;

	private final DefaultListModel<String> rows = new DefaultListModel<String>();

	private final JList<String> list = new JList<String>(rows);

	private int unsaved = 0;

	public void init() {
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		SwingWorkerAction<Integer, Object> query = new SwingWorkerAction<Integer, Object>("query", "Query") {
			private static final long serialVersionUID = 1L;

			protected Integer doInBackground(InnerSwingWorker<Integer, Object> worker) throws Exception {
				int count = Integer.parseInt(getParameter("rows"));
				for (int i = 1; i <= count; i++) {
					Thread.sleep(100);
					worker.setWorkerProgress(100 * i / count);
				}
				return count;
			}

			protected void initSwingWorker(InnerSwingWorker<Integer, Object> worker) {
				showProgressBar(true);
			}

			protected void done(InnerSwingWorker<Integer, Object> worker) {
				showProgressBar(false);
				try {
					rows.clear();
					for (int i = 1; i <= worker.get(); i++)
						rows.addElement("Order " + i);
					unsaved = 0;
					showStatusBarMessage(rows.size() + " orders found");
				} catch (Exception e) {
					showErrorMessage("Query failed", e);
				}
			}
		};
		query.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl Q"));
		AbstractNCAction add = new AbstractNCAction("add", "Add") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				rows.addElement("New order " + (++unsaved));
				showStatusBarMessage(unsaved + " orders not saved");
			}
		};
		MenuAction more = new MenuAction("more", "More");
		more.addChildAction(new AbstractNCAction("export", "Export") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showStatusBarMessage(rows.size() + " orders exported");
			}
		});
		more.addSeparator();
		more.addChildAction(new AbstractNCAction("fail", "Fail") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showErrorMessage("The export service is not available", new IllegalStateException("no export service"));
			}
		});
		more.addChildAction(new AbstractNCAction("details", "Details") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					getFuncletContext().switchToWindow(getParameter("detailNode"), null, true, true);
				} catch (Exception ex) {
					showErrorMessage(ex);
				}
			}
		});
		AbstractNCAction back = new AbstractNCAction("return", "Return") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				fireFuncletLinkEvent(list.getSelectedValue(), LINK_RETURN);
			}
		};
		AbstractNCAction approve = new AbstractNCAction("approve", "Approve") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showStatusBarMessage(rows.size() + " orders approved");
			}
		};
		setMenuActions(List.of(query, add, more, back, approve));
		setAccKeyActions(new Action[] { query });
	}

	public JList<String> getList() {
		return list;
	}

	@Override
	public void initData(FuncletInitData data) {
		super.initData(data);
		if (data != null && data.getInitData() instanceof ILinkQueryData) {
			ILinkQueryData query = (ILinkQueryData) data.getInitData();
			rows.addElement(query.getBillType() + " " + query.getBillID());
		}
	}

	public static class RowsImpl implements DemoToftPanel.Rows {

		private final DemoFunclet funclet;

		public RowsImpl(DemoFunclet funclet) {
			this.funclet = funclet;
		}

		public int getRowCount() {
			return funclet.rows.size();
		}
	}

	/** Example funclet extension (configured by a nodeext row): a status-bar label counting the actions run. */
	public static class ActionCounter extends FuncletExtends {

		private final JLabel label = new JLabel("Actions: 0");

		private int count = 0;

		public void postInitMethod() {
			label.setName("actionCounter");
			getFunclet().addComponentIntoStatusBar(label, 0);
		}

		public void postExecAction(Action action) {
			try {
				int rows = lookupUIAPI(DemoToftPanel.Rows.class).getRowCount();
				label.setText("Actions: " + (++count) + ", rows: " + rows);
			} catch (Exception e) {
				label.setText(e.getMessage());
			}
		}
	}

	@Override
	public boolean funcletCloseing() {
		if (unsaved > 0) {
			showStatusBarMessage(unsaved + " orders not saved: query again or keep working");
			return false;
		}
		return super.funcletCloseing();
	}
}
