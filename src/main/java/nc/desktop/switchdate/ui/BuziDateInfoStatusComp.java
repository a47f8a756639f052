/*
 * Shows the current business date as a clickable status bar link and lets the user change or reset
 * it. Clicking opens SwitchBusiDateDLG. On OK or reset, the listener writes the workbench business
 * date, the UserExit time and the ISSET attached property ("Y" or "N"), stores the dialog under
 * the "SwitchBusiDateDLG" key on OK and clears it on reset, then fires an update event for this
 * class so componentUpdate can recolor and relabel the link. Cancel changes nothing.
 * getBuziDateStr builds the label from those same attached properties.
 */
package nc.desktop.switchdate.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import nc.bs.framework.common.UserExit;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.statusbar.FuncletStatusBarCompCenter;
import nc.funcnode.ui.statusbar.HyperButton;
import nc.funcnode.ui.statusbar.IFuncletStatusBarComponent;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.lang.UFDate;

public class BuziDateInfoStatusComp implements IFuncletStatusBarComponent {

	// 状态栏将当前业务日期设置对外展示。
	private static HyperButton hyperButton = null;

	@Override
	public Component createStatusBarComponent() {
		// The static field keeps only the most recently created button; componentUpdate works on
		// the component passed to it instead.
		hyperButton = new HyperButton(getBuziDateStr(), "buzi_date");
		// The text is longer than 10 characters when getBuziDateStr adds the set-date prefix, so
		// in that case the link gets the highlight color when it is created.
		if (getBuziDateStr().length() > 10)
			hyperButton.setResettedForeground(new Color(0xDE7108));
		hyperButton.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		initListener(hyperButton);
		return hyperButton;
	}

	@Override
	public String getName() {
		return NCLangRes.getInstance().getStrByID("sfapp",
				"SwitchBusiDateAction-000005");
	}

	@Override
	public void componentUpdate(Component comp) {
		if (comp != null && comp instanceof HyperButton) {
			Object obj = WorkbenchEnvironment.getInstance().getAttachProps()
					.getAttachedProp(SwitchBusiDateDLG.ISSET);
			HyperButton hyperButton = (HyperButton) comp;
			hyperButton.setRolloverColor(new Color(0x2382EC));
			// A missing ISSET property counts as not set, the same as "N". Clearing the foreground
			// drops the highlight color.
			if (obj == null || obj.toString().equals("N")) {
				hyperButton.setResettedForeground(null);
			} else {
				hyperButton.setResettedForeground(new Color(0xDE7108));
			}
			hyperButton.setText(getBuziDateStr());
		}
	}

	@Override
	public void destoryComponent(Component comp) {

	}

	private void initListener(HyperButton hyperButton) {
		hyperButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Frame frame = JOptionPane.getFrameForComponent(ClientToolKit
						.getApplet());
				SwitchBusiDateDLG datedlg = new SwitchBusiDateDLG(frame,
						NCLangRes.getInstance().getStrByID("sfapp",
								"SwitchBusiDateAction-000000"));
				Object obj = WorkbenchEnvironment.getInstance()
						.getAttachProps().getAttachedProp(SwitchBusiDateDLG.ISSET);
				// The prompt text depends on whether a business date is currently set.
				if (obj == null || obj.toString().equals("N")) {
					datedlg.getPromptLabel().setText(
							NCLangRes.getInstance().getStrByID("sfapp",
									"SwitchBusiDateAction-000003"));
				} else {
					datedlg.getPromptLabel().setText(
							NCLangRes.getInstance().getStrByID("sfapp",
									"SwitchBusiDateAction-000004"));
				}
				int result = datedlg.showModal();
				// 1：确定
				if (result == SwitchBusiDateDLG.ID_OK) {
					// getBuziDateStr reads the date text of the dialog stored here.
					WorkbenchEnvironment.getInstance()
							.getAttachProps().putAttachProp("SwitchBusiDateDLG",
									datedlg);
					UFDate busidate = datedlg.getRefDate();
					// 设置业务日期
					WorkbenchEnvironment.getInstance()
							.setBusiDate(busidate);
					// UserExit receives the date as epoch milliseconds; the reset branch stores 0L
					// instead.
					UserExit.getInstance().setBizDateTime(busidate.getMillis());
					WorkbenchEnvironment.getInstance()
							.getAttachProps()
							.putAttachProp(SwitchBusiDateDLG.ISSET, "Y");
					// Fires an update event for this class so the label is refreshed to match the
					// new state.
					FuncletStatusBarCompCenter
							.getFuncletStatusBarCompCenter()
							.fireComponentUpdateEvent(
									BuziDateInfoStatusComp.class);
				} else if (result == SwitchBusiDateDLG.ID_RESET) {
					WorkbenchEnvironment.getInstance()
							.getAttachProps().putAttachProp("SwitchBusiDateDLG", null);
					WorkbenchEnvironment.getInstance().setBusiDate(null);
					UserExit.getInstance().setBizDateTime(0L);
					WorkbenchEnvironment.getInstance()
							.getAttachProps()
							.putAttachProp(SwitchBusiDateDLG.ISSET, "N");
					FuncletStatusBarCompCenter
							.getFuncletStatusBarCompCenter()
							.fireComponentUpdateEvent(
									BuziDateInfoStatusComp.class);
				}
			}
		});
	}

	public String getBuziDateStr() {
		// There are four cases. Set with a stored dialog gives the prefix plus the dialog's field
		// text. Set without a dialog gives the prefix plus the workbench UFDate. Not set with a
		// dialog gives the field text alone. Not set without a dialog gives the server date in
		// local format.
		String text = null;
		// 无论是否设定业务日期，都要展示一个日期，若从未设置过，则展示系统时间，若之前设置过，则展示之后的日期
		// 如果之前没有设定过业务日期，则hyperButton显示的是系统日期，如果之前设定过业务日期，则hyperButton显示的是设定后的业务日期
		Object obj = WorkbenchEnvironment.getInstance()
				.getAttachProps().getAttachedProp(SwitchBusiDateDLG.ISSET);
		SwitchBusiDateDLG dlg;
		dlg = (SwitchBusiDateDLG) WorkbenchEnvironment.getInstance()
				.getAttachProps()
				.getAttachedProp("SwitchBusiDateDLG");

		String date = null;
		if (null != dlg) {
			date = dlg.getDateRef().getUITextField().getText();
		}
		if (obj != null && !obj.toString().equals("N")) {
			if (null != date) {
				text = NCLangRes.getInstance().getStrByID("loginui",
						"StatusCompUtil-0000")
						+ date;
			} else {
				UFDate date1 = WorkbenchEnvironment.getInstance()
						.getBusiDate();
				text = NCLangRes.getInstance().getStrByID("loginui",
						"StatusCompUtil-0000")
						+ date1;
			}
		} else {
			if (null != date) {
				text = date;
			} else {
				text = WorkbenchEnvironment.getServerTime().getDate()
						.toLocalString();
			}
		}
		return text;
	}
}
