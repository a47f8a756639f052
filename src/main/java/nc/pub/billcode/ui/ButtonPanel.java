/*
 * Panel with an OK and a Cancel button, each 70×20, whose text is looked up by resource id; it
 * uses FlowLayout unless the caller passes another layout manager. The buttons are created lazily
 * and the same instance is always returned, so callers attach listeners through getBtnOK and
 * getBtnCancel after construction.
 */
package nc.pub.billcode.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIPanel;

public class ButtonPanel extends UIPanel {

	private static final long serialVersionUID = 1333333333333334L;

	/**
	 * Shared by both buttons as their preferred size.
	 */
	private final static Dimension BUTTON_DM = new Dimension(70, 20);

	private UIButton btnOK = null;
	private UIButton btnCancel = null;
	
	public ButtonPanel(){
		this.initialize(new FlowLayout());
	}
	
	public ButtonPanel(LayoutManager layout){
		this.initialize(layout);
	}
	
	private void initialize(LayoutManager layout){
		this.setLayout(layout);
		this.add(getBtnOK());
		this.add(getBtnCancel());
	}
	
	public UIButton getBtnOK(){
		if(btnOK == null){
			btnOK = new UIButton();
			btnOK.setName("m_btnOK");
			btnOK.setText(NCLangRes.getInstance().getStrByID("101502",
					"UPP101502-000001"));
			btnOK.setPreferredSize(BUTTON_DM);
		}
		return btnOK;
	}
	
	public UIButton getBtnCancel(){
		if(btnCancel == null){
			btnCancel = new UIButton();
			btnCancel.setName("m_btnCancel");
			btnCancel.setText(NCLangRes.getInstance().getStrByID("101502",
					"UPP101502-000000"));
			btnCancel.setPreferredSize(BUTTON_DM);
		}
		return btnCancel;
	}
}
