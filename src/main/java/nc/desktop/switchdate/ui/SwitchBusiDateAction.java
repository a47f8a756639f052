/*
 * Menu action that runs the same business-date flow as the status bar link. It opens
 * SwitchBusiDateDLG with a prompt chosen from the ISSET attached property and, on OK, keeps the
 * dialog in the attached properties. On OK or reset it updates the workbench business date, the UserExit
 * time and ISSET, then fires an update event for BuziDateInfoStatusComp. Changes here must stay in
 * step with that class's listener, because both write the same shared state.
 */
package nc.desktop.switchdate.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import nc.bs.framework.common.UserExit;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.desktop.ui.actions.AbstractWorkbenchAction;
import nc.funcnode.ui.statusbar.FuncletStatusBarCompCenter;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.lang.UFDate;

public class SwitchBusiDateAction extends AbstractWorkbenchAction {
	private static final long serialVersionUID = 8712217143793845360L;

	public SwitchBusiDateAction() {
		// 切换业务日期
		super(NCLangRes.getInstance().getStrByID("sfapp",
				"SwitchBusiDateAction-000000"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame frame = JOptionPane.getFrameForComponent(ClientToolKit
				.getApplet());
		SwitchBusiDateDLG datedlg = new SwitchBusiDateDLG(frame,
				NCLangRes.getInstance().getStrByID("sfapp",
						"SwitchBusiDateAction-000000"));
		Object obj = WorkbenchEnvironment.getInstance().getAttachProps()
				.getAttachedProp(SwitchBusiDateDLG.ISSET);
		if (obj == null || obj.toString().equals("N")) {
			datedlg.getPromptLabel().setText(
					NCLangRes.getInstance().getStrByID("sfapp",
							"SwitchBusiDateAction-000003"));
		} else {
			datedlg.getPromptLabel().setText(
					NCLangRes.getInstance().getStrByID("sfapp",
							"SwitchBusiDateAction-000004"));
		}
		// Callers test for 1 (OK) and ID_RESET; any other result skips both branches.
		int result = datedlg.showModal();
		// 1：确定
		if (result == SwitchBusiDateDLG.ID_OK) {
			WorkbenchEnvironment.getInstance().getAttachProps().putAttachProp("SwitchBusiDateDLG", datedlg);
			// getRefDate falls back to the server date when the field is empty, so OK always sets
			// a concrete date.
			UFDate busidate = datedlg.getRefDate();
			// 设置业务日期
			WorkbenchEnvironment.getInstance().setBusiDate(busidate);
			UserExit.getInstance().setBizDateTime(busidate.getMillis());
			WorkbenchEnvironment.getInstance().getAttachProps()
					.putAttachProp(SwitchBusiDateDLG.ISSET, "Y");
			FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter()
					.fireComponentUpdateEvent(BuziDateInfoStatusComp.class);
		} else if (result == SwitchBusiDateDLG.ID_RESET) {
			// Reset clears the date in both places and marks ISSET "N", so getBuziDateStr then
			// shows an unprefixed date.
			WorkbenchEnvironment.getInstance().getAttachProps().putAttachProp("SwitchBusiDateDLG", null);
			WorkbenchEnvironment.getInstance().setBusiDate(null);
			UserExit.getInstance().setBizDateTime(0L);
			WorkbenchEnvironment.getInstance().getAttachProps()
					.putAttachProp(SwitchBusiDateDLG.ISSET, "N");
			FuncletStatusBarCompCenter.getFuncletStatusBarCompCenter()
					.fireComponentUpdateEvent(BuziDateInfoStatusComp.class);
		}

	}
}
