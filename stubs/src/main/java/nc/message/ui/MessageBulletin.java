/* Stand-in for the platform's message bulletin on the "my work" tab: the user's received messages from IMessageQueryService; entering opens the message centre. */
package nc.message.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.BulletinBoard;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.message.itf.IMessageQueryService;
import nc.message.vo.MessageVO;
import nc.ui.pub.MessageCenterDlg;
import nc.ui.pub.beans.UIDialogFactory;

public class MessageBulletin implements BulletinBoard.Bulletin {

	private final DefaultListModel<String> model = new DefaultListModel<String>();

	private final JList<String> list = new JList<String>(model);

	private final Action refreshAction = new AbstractAction("Refresh") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			refresh();
		}
	};

	private final Action enterAction = new AbstractAction("Message centre") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			try {
				((MessageCenterDlg) UIDialogFactory.newDialogInstance(MessageCenterDlg.class, list, new Object[0]))
						.showModal();
			} catch (Exception ex) {
				Logger.error(ex.getMessage(), ex);
			}
		}
	};

	/** Built by the bulletin board off the event thread, so the first query runs there. */
	public MessageBulletin() {
		refresh();
	}

	private void refresh() {
		model.clear();
		try {
			IMessageQueryService service = (IMessageQueryService) NCLocator.getInstance().lookup(
					IMessageQueryService.class.getName());
			for (MessageVO vo : service.queryReceivedMessages(WorkbenchEnvironment.getInstance().getLoginUser()
					.getCuserid()))
				model.addElement(vo.getSubject());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			model.addElement(e.getMessage());
		}
	}

	public String getTitle() {
		return "Messages";
	}

	public Action getRefreshAction() {
		return refreshAction;
	}

	public Action getEnterAction() {
		return enterAction;
	}

	public Component getComponent() {
		return list;
	}
}
