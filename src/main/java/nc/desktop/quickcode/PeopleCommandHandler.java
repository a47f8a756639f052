/*
 * Reports online sessions from the server environment of the current data source. With no argument
 * it lists sessions: code and name for a system administrator, and only names in the caller's
 * current group for group administrators and users. With one user code it shows details of the
 * first matching session. Both paths return silently for a super administrator, and a
 * BusinessException is logged instead of shown.
 */
package nc.desktop.quickcode;

import java.awt.Container;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.login.bs.IServerEnvironmentQueryService;
import nc.login.vo.NCSession;
import nc.login.vo.ServerEnvironment;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public class PeopleCommandHandler implements IQuickCodeCommandHandler {

	@Override
	public void doCommand(Container parent, String[] args) {
		// args[0] is the command word, so three or more tokens match neither branch and do
		// nothing.
		if(args.length == 1){
			showAllOnlinePeople(parent);
		}else if(args.length == 2){
			showPeopleInfo(parent, args[1]);
		}
	}

	private void showPeopleInfo(Container parent, String userCode){
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		// A super administrator gets no dialog at all.
		if(env.isSuperAdm())
			return;
		IServerEnvironmentQueryService service = NCLocator.getInstance().lookup(IServerEnvironmentQueryService.class);
		String dsName = env.getDSName();
		NCSession theSession;
		try{
			ServerEnvironment se = service
					.getServerEnvironment("0", dsName);
			NCSession[] sessions = se.getSessionMap().values()
					.toArray(new NCSession[0]);
			for(int i = 0; i < sessions.length; i++){
				theSession = sessions[i];
				// Exact, case-sensitive match; the first matching session is shown and the method
				// returns, so no match shows nothing.
				if(theSession.getUserCode().equals(userCode)){
					StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0000")).append("\r\n");
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0001")).append(theSession.getUserCode()).append("\r\n");
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0002")).append(theSession.getUserName()).append("\r\n");
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0003")).append(theSession.getBusiCenterName()).append("\r\n");
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0004")).append(theSession.getClientHostIP()).append("\r\n");
					// A null group name is replaced so that StringBuilder does not append the text
					// "null".
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0005")).append(theSession.getGroupName() == null?"":theSession.getGroupName()).append("\r\n");
					long loginTime = theSession.getLoginTime();
					// The numeric login time is rendered through UFDate's long constructor.
					sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0006")).append(new UFDate(loginTime).toString()).append("\r\n");
					
					MessageDlg.showHelpText(parent, 
							NCLangRes.getInstance().getStrByID("sfbase","PCH-0007") , sb.toString());
					return;
				}
			}
		}catch(BusinessException e){
			Logger.error(e.getMessage(), e);
		}
	}
	
	private void showAllOnlinePeople(Container parent){
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		if(env.isSuperAdm())
			return;
		IServerEnvironmentQueryService service = NCLocator.getInstance().lookup(IServerEnvironmentQueryService.class);
		String dsName = env.getDSName();
		NCSession currSession = env.getSession();
		ServerEnvironment se;
		try{
			se = service
					.getServerEnvironment("0", dsName);
			StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0008")).append("\r\n");
			NCSession theSession;
			NCSession[] sessions = (se.getSessionMap().values())
					.toArray(new NCSession[0]);
			for(int i = 0; i < sessions.length; i++){
				theSession = sessions[i];
				// A system administrator is checked first; a session viewer with none of these
				// roles adds no lines.
				if(env.isSystemAdm()){
					sb.append("\t(").append(i+1).append(") ")
					.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0001")).append(theSession.getUserCode())
					.append(" ")
					.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0002")).append(theSession.getUserName()).append("\r\n");
				}else if(env.isGroupAdm() || env.isUser()){
					//获取当前登录集团
					String pkGroup = currSession.getGroupPK();
					// Without a current group no session is listed, but the dialog still opens
					// with only its header.
					if(pkGroup == null)
						continue;
					if(pkGroup.equals(theSession.getGroupPK()))
					{
						// Numbers come from the unfiltered session index i+1, so filtered output
						// can skip numbers, e.g. 1 then 3.
						sb.append("\t").append(i+1).append(" : ").append(theSession.getUserName()).append("\r\n");
					}
				}
			}
			// Shown even when no session line was added.
			MessageDlg.showHelpText(parent, 
					NCLangRes.getInstance().getStrByID("sfbase","PCH-0009"), sb.toString());
		}catch(BusinessException e){
			Logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	public String getCommandNote() {
		// Three localized lines joined by CRLF, with none after the last.
		StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0010")).append("\r\n");
		sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0011")).append("\r\n");
		sb.append(NCLangRes.getInstance().getStrByID("sfbase", "PCH-0012"));
		return sb.toString();
	}
}
