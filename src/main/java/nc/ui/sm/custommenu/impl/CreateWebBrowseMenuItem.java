/*
 * Builds and edits custom menu entries that open a web address, using one modal OK/Cancel dialog
 * with three label-and-field rows for name, hint and URL. createNewCustomMenuItemVO and
 * updateCustomMenuItemVO both show the same reused text fields. On OK they copy the field text
 * into a CustomMenuItemVO; on Cancel they return null or false. validate then checks the command
 * and name those dialogs produced.
 */
package nc.ui.sm.custommenu.impl;

import java.awt.Component;
import java.net.URL;

import javax.swing.JOptionPane;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UITextField;
import nc.ui.sm.custommenu.ICreateCustomMenuItem;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.sm.cmenu.CustomMenuItemVO;

public class CreateWebBrowseMenuItem implements ICreateCustomMenuItem {
	
	/**
	 * The labels and fields are built once per instance and shared by both dialogs, so a dialog
	 * shows whatever text the fields last held unless update fills them first.
	 */
	private UILabel lblName = null;
	private UILabel lblURL = null;
	private UILabel lblHint = null;
	private UITextField tfName = null;
	private UITextField tfHint = null;
	private UITextField tfURL = null;

	public CreateWebBrowseMenuItem(){
		lblName = new UILabel(NCLangRes.getInstance().getStrByID("sfbase", "FileManageTreeTableModel-000000") );
		lblURL = new UILabel( NCLangRes.getInstance().getStrByID("sfbase", "BrowseMenuItem-0000") );
		lblHint = new UILabel(NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0002") );
		tfName = new UITextField();
		tfHint = new UITextField();
		tfURL = new UITextField();
		// Caps typed input at 50 characters for the name, 250 for the hint and 500 for the URL.
		tfName.setMaxLength(50);
		tfHint.setMaxLength(250);
		tfURL.setMaxLength(500);
	}
	
	/* (non-Javadoc)
	 * @see nc.ui.sm.custommenu.ICreateCustomMenuItem#createNewCustomMenuItemVO(java.awt.Component)
	 */
	public CustomMenuItemVO createNewCustomMenuItemVO(Component parent) {	
		Object[] message = { lblName,tfName,lblHint,tfHint,lblURL,tfURL};
		int result = JOptionPane.showConfirmDialog(parent, message,
				NCLangRes.getInstance().getStrByID("sfbase", "BrowseMenuItem-0001") ,
				JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION){
			CustomMenuItemVO item = new CustomMenuItemVO();
			// The URL text becomes the command that DoneWebBrowseMenuItem later parses; validate
			// is not called here.
			item.setCommand(tfURL.getText());
			item.setItemname(tfName.getText());
			item.setItemhint(tfHint.getText());
			return item;
		}
		return null;
	}

	public void validate(CustomMenuItemVO itemVO) throws Exception {
		String urlStr = itemVO.getCommand();
		// The URL is checked before the name, so when both are blank the URL message is thrown;
		// java.net.URL also rejects a host name with no scheme, failing with a no-protocol
		// message.
		if(StringUtil.isEmptyWithTrim(urlStr))
				throw new Exception("url can't be null.");
			try {
				new URL(urlStr);
			} catch (Exception e) {
				throw new Exception("url format is error: "+e.getMessage());
			}
		String name = itemVO.getItemname();
		if(StringUtil.isEmptyWithTrim(name))
			throw new Exception("name can't be null.");
	}

	/* (non-Javadoc)
	 * @see nc.ui.sm.custommenu.ICreateCustomMenuItem#updateCustomMenuItemVO(java.awt.Component, nc.vo.sm.cmenu.CustomMenuItemVO)
	 */
	public boolean updateCustomMenuItemVO(Component parent,CustomMenuItemVO itemVO) {
		if(itemVO != null){
			tfName.setText(itemVO.getItemname());
			tfHint.setText(itemVO.getItemhint());
			tfURL.setText(itemVO.getCommand());
		}
		Object[] message = { lblName,tfName,lblHint,tfHint,lblURL,tfURL};
		int result = JOptionPane.showConfirmDialog(parent, message,
				NCLangRes.getInstance().getStrByID("sfbase", "BrowseMenuItem-0002") ,
				JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION && itemVO != null){
			// On OK the passed VO is changed in place and true is returned; on Cancel it is left
			// untouched and false is returned.
			itemVO.setCommand(tfURL.getText());
			itemVO.setItemname(tfName.getText());
			itemVO.setItemhint(tfHint.getText());
			return true;
		}
		return false;
	}

}
