/*
 * Builds a status-bar label from the current group and login user: the group text, two spaces,
 * then the user name. The text is fixed when the label is created, since componentUpdate does
 * nothing.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import nc.desktop.ui.GroupVOWrapper;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.vo.ml.MultiLangContext;
import nc.vo.org.GroupVO;
import nc.vo.sm.UserVO;

public class UserInfoStatusComp implements IFuncletStatusBarComponent {

	@Override
	public Component createStatusBarComponent() {
		JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		StringBuilder sb = new StringBuilder();
		WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
		GroupVO group = env.getGroupVO();
		if (group != null) {
			GroupVOWrapper voWrapper = new GroupVOWrapper(group);
			sb.append(voWrapper.toString()).append("  ");
		}
		
		UserVO user = env.getLoginUser();
		if (user != null) {
			String userName = null;
			
			// Non-super-admins get the name variant for the current language sequence 1 to 6, and
			// any other sequence uses user_name; super admins skip this and get user_name.
			if (!env.isSuperAdm()){
			int langSeq = MultiLangContext.getInstance().getCurrentLangSeq();
			switch(langSeq){
				case 1 :
					userName = user.getUser_name();
					break;
				case 2 :
					userName = user.getUser_name2();
					break;
				case 3 :
					userName = user.getUser_name3();
					break;
				case 4 :
					userName = user.getUser_name4();
					break;
				case 5 :
					userName = user.getUser_name5();
					break;
				case 6 :
					userName = user.getUser_name6();
					break;
				default :
					userName = user.getUser_name();
					break;
				}
			}
			// Fallback when the chosen variant is null, for example language sequence 2 with no
			// user_name2 stored.
			if (userName == null){
				userName = user.getUser_name();
			}
			sb.append(userName);      //使用多语的用户名
		}
		
		label.setText(sb.toString());
		return label;
	}

	@Override
	public String getName() {
		return NCLangRes.getInstance().getStrByID("sfbase", "sfbase-0021");
	}

	@Override
	public void destoryComponent(Component comp) {

	}

	@Override
	public void componentUpdate(Component comp) {
		
	}

}
