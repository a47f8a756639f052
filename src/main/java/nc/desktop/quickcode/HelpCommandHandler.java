/*
 * Implements the help command. With no argument after the command word, it lists every registered
 * command from the factory, numbered from 1. With an argument, it looks up that command's handler
 * and shows its note in a MessageDlg, or shows an error dialog when no handler is returned.
 */
package nc.desktop.quickcode;

import java.awt.Container;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

public class HelpCommandHandler implements IQuickCodeCommandHandler {

	@Override
	public void doCommand(Container parent, String[] args) {
		// args[0] is the command word itself, so one element means no argument; tokens after
		// args[1] are ignored, and an empty array matches neither branch and does nothing.
		if(args.length == 1){
			showAllCommand(parent);
		}else if(args.length > 1){
			showCommandNote(parent, args[1]);
		}
		
	}
	
	private void showCommandNote(Container parent, String cmd){
		// Null comes back both for an unknown command and for a configured one whose class could
		// not be instantiated, so both cases reach the error dialog.
		IQuickCodeCommandHandler handler = QuickCodeCommandFactory.getInstance().findQCCHandler(cmd);
		if(handler == null){
			MessageDialog.showErrorDlg(parent, 
					NCLangRes.getInstance().getStrByID("sfbase", "HCH-0000"), 
					NCLangRes.getInstance().getStrByID("sfbase", "HCH-0001") + cmd
					);
		}else{
			StringBuilder sb = new StringBuilder();
			String note = handler.getCommandNote();
			sb.append(note);
			MessageDlg.showHelpText(parent, cmd + NCLangRes.getInstance().getStrByID("sfbase", "HCH-0002"), sb.toString());
		}
	}
	
	private void showAllCommand(Container parent){
		StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("sfbase", "HCH-0003")).append("\r\n");
		QuickCodeCommandFactory.QuickCodeCommandInfo[] infos = QuickCodeCommandFactory.getInstance().getAllCommandInfo();
		int len = infos == null? 0:infos.length;
		for(int i = 0; i < len; i++){
			// Lines read like "\t1 : cmd", in the factory's HashMap iteration order rather than
			// configuration order.
			sb.append("\t").append(i + 1).append(" : ").append(infos[i].command).append("\r\n");
		}
		MessageDlg.showHelpText(parent, NCLangRes.getInstance().getStrByID("sfbase", "HCH-0002"), sb.toString());
	}

	@Override
	public String getCommandNote(){
		return NCLangRes.getInstance().getStrByID("sfbase", "HCH-0004"); 
	}
}
