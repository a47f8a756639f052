/*
 * Turns a login response into a ready workbench. It resets and fills the WorkbenchEnvironment from
 * the response's attached properties and session, and copies user and group ids into UserExit. It
 * then loads the user's menu powers, constructs the Workbench, registers it in the environment and
 * initializes its default tab, in that order. Menu powers come from IPowerConfigService for user
 * types 2 and 3, and from a function-permission profile for types 0 and 1.
 */
package nc.desktop.ui;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.UserExit;
import nc.bs.logging.Logger;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.login.bs.IPowerConfigService;
import nc.login.vo.AttachedProps;
import nc.login.vo.LoginResponse;
import nc.login.vo.NCSession;
import nc.ui.sm.power.FuncRegisterCacheAccessor;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.MenuItem;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;
import nc.vo.uap.rbac.profile.SimpleFunctionPermProfile;

public class WorkbenchGenerator {

	public static Workbench generatorNewWorkbench(LoginResponse response) {
		NCConsoleFrame.getInstance().redirectOutputStreamAsNeed();
		initWorkbenchEnvironment(response);
		Workbench workbench = new Workbench();
		WorkbenchEnvironment.getInstance().setWorkbench(workbench);
		workbench.getWorkbenchSpace().initDefaultTab();
		NCConsoleFrame.getInstance().setDefaultLogLevel();
		return workbench;
	}

	/**
	 * Any failure is logged and rethrown as an unchecked exception, so the environment is filled
	 * only up to the failing step. isInited is still set true in the finally block.
	 */
	static void initWorkbenchEnvironment(LoginResponse response) {
		WorkbenchEnvironment environment = null;
		try {
			Logger.debug("start initialize workbench environment");
			long start = System.currentTimeMillis();
			environment = WorkbenchEnvironment.newInstance();

			AttachedProps props = response.getAttachedProps();
			environment.setAttachProps(props);

			BusiCenterVO bcVO = (BusiCenterVO) props
					.getAttachedProp(BusiCenterVO.class.getName());
			environment.setLoginBusiCenter(bcVO);

			UserVO user = (UserVO) props.getAttachedProp(UserVO.class
					.getName());
			environment.setLoginUser(user);

			NCSession session = response.getNcSession();
			int userType = session.getUserType();

			environment.setUserType(userType);
			environment.setSession(session);

			UserExit.getInstance().setUserId(session.getUserID());// 在已登录的环境下
			GroupVO groupVO = (GroupVO) props.getAttachedProp(GroupVO.class
					.getName());
			environment.setGroupVO(groupVO);

			// Power groups are stored under the GroupVO class name plus a suffix, apart from the
			// login group.
			GroupVO[] powerGroups = (GroupVO[]) props.getAttachedProp(GroupVO
					.class.getName() + "powers");
			environment.setPowerGroupVOs(powerGroups);

			// With a group, UserExit takes its key, number and trimmed industry code. Without one,
			// UserExit takes fixed fallback values, so getUserPowerItems below still receives a
			// non-null group id.
			if (groupVO != null) {
				String ncIndustry = groupVO.getNcindustry();
				UserExit.getInstance().setGroupId(groupVO.getPk_group());
				UserExit.getInstance().setGroupNumber(groupVO.getGroupno());
				UserExit.getInstance().setHyCode(
						ncIndustry != null ? ncIndustry.trim() : null);

			} else {
				// 容错
				UserExit.getInstance().setGroupId("0001");
				UserExit.getInstance().setGroupNumber("0001");
				UserExit.getInstance().setHyCode(null);
			}

			Logger.debug("===current hycode is "
					+ UserExit.getInstance().getHyCode());

			// Uses the group id just written to UserExit, so the fallback id applies when no group
			// was attached.
			MenuItem[] powerItems = getUserPowerItems(props, user,
					UserExit.getInstance().getGroupId());
			environment.setUserPowers(powerItems);
			UserExit.getInstance().setBizDateTime(0);
			long end = System.currentTimeMillis();
			Logger
					.debug("end initialize workbench environment,cost " + (end - start)
							+ "ms");
		} catch (Throwable th) {
			Logger.error(th.getMessage(), th);
			throw new IllegalStateException(th.getMessage(), th);
		} finally {
			if (environment != null) {
				environment.setInited(true);
			}
		}
	}

	/**
	 * Chooses the power source by user type. Any other type returns null, and so do types 0 and 1
	 * when no profile can be found.
	 */
	private static MenuItem[] getUserPowerItems(AttachedProps props,
			UserVO user, String pk_group) throws BusinessException {
		MenuItem[] menuItems = null;
		int userType = user.getUser_type();
		String userCode = user.getUser_code();
		switch (userType) {
		case 2:
			// 系统管理员
		case 3:
			// 安全专家
			IPowerConfigService pcs = NCLocator.getInstance().lookup(
					IPowerConfigService.class);
			// User codes security and supersecurity, in any letter case, get the super-security
			// list. All other users of type 2 or 3 get powers by their admin type.
			if ("security".equalsIgnoreCase(userCode)
					|| "supersecurity".equalsIgnoreCase(userCode)) {
				menuItems = pcs.getSuperSecurityList(userCode);
			} else {
				menuItems = pcs.getAdmPowerByAdmType(userType);
			}
			break;

		case 0:
			// 集团管理员
		case 1:
			// 业务用户
			IFunctionPermProfile profile = (IFunctionPermProfile) props
					.getAttachedProp("FUNCTIONPERMPROFILE");
			// The attached profile is handed to the manager for this group and user before the
			// check below, even when it is null.
			FunctionPermProfileManager.getInstance().updateProfile(pk_group,
					user.getUser_code(), profile);

			// A missing profile, or one that is not a SimpleFunctionPermProfile, is replaced by
			// the manager's profile for the user code.
			if (profile == null
					|| !(profile instanceof SimpleFunctionPermProfile)) {
				profile = FunctionPermProfileManager.getInstance().getProfile(
						user.getUser_code());
			}
			if (profile != null) { // 有权限设置
				// The profile's permitted funcodes are resolved to menu items through the
				// function-register cache.
				String[] funcodes = profile.getPermFuncodes();
				menuItems = FuncRegisterCacheAccessor.getInstance()
						.getMenuItemByFuncode(funcodes);
			}
			break;
		}
		return menuItems;
	}
}
