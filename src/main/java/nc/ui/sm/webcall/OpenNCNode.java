/*
 * Opens a function node by its code when the workbench desktop is present. Otherwise it shows a
 * localized hint dialog over the client applet and opens nothing.
 */
package nc.ui.sm.webcall;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.uap.sf.SFClientUtil;

public class OpenNCNode {
	public void openNode(String funCode){
		if(isDesktopShow()){
			SFClientUtil.openFrame(funCode);
		}else{
			MessageDialog.showHintDlg(ClientToolKit.getApplet(), NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0002"), 
					NCLangRes.getInstance().getStrByID("sfbase","sfbase-0040"));
		}
	}
	
	/**
	 * The desktop counts as shown only when the workbench environment holds a non-null workbench.
	 */
	public boolean isDesktopShow(){
		return (WorkbenchEnvironment.getInstance().getWorkbench() != null);
	}
}
