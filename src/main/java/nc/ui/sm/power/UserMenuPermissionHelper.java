/*
 * Resolves which menu items a user may see. queryUserMenuItem loads the user, then
 * getUserPowerMenuItemByType picks the source by user type. Ordinary types map the user's
 * permitted function codes through FuncRegisterCacheAccessor, while the two admin types get fixed
 * item sets from IPowerConfigService. The shared instance lives until clearInstance, which the
 * workbench logout listener calls.
 */
package nc.ui.sm.power;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.login.bs.IPowerConfigService;
import nc.pubitf.rbac.IFunctionPermissionPubService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.MenuItem;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;

public class UserMenuPermissionHelper {
	private static UserMenuPermissionHelper _instance = null;

	private UserMenuPermissionHelper() {

	}

	public static UserMenuPermissionHelper getInstance() {
		// Double-checked creation; after clearInstance the next call builds a new helper.
		if (_instance == null) {
			synchronized (UserMenuPermissionHelper.class) {
				if (_instance == null) {
					_instance = new UserMenuPermissionHelper();
				}
			}
		}
		return _instance;
	}

	public static void clearInstance() {
		_instance = null;
	}

	private String[] getPermissionMenuID(String userid) {
		String[] permissinMenuIDs = null;
		WorkbenchEnvironment.getInstance().getGroupVO()
				.getPrimaryKey();
		IFunctionPermissionPubService service = (IFunctionPermissionPubService) NCLocator
				.getInstance().lookup(
						IFunctionPermissionPubService.class.getName());
		try {
			IFunctionPermProfile profile = service.getFunctionPermProfile(
					userid, null);
			// On BusinessException the error is logged and null is returned, and that null is then
			// handed to getMenuItemByFuncode.
			permissinMenuIDs = profile.getPermFuncodes();
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
		}
		return permissinMenuIDs;
	}

	private MenuItem[] getCommonUserMenuItem(String userid) {
		String[] allPermissionFuncIds = getPermissionMenuID(userid);
		return FuncRegisterCacheAccessor.getInstance().getMenuItemByFuncode(
				allPermissionFuncIds);
	}

	public MenuItem[] queryUserMenuItem(String userid) {
		IUserManageQuery userManageQuery = NCLocator
				.getInstance().lookup(IUserManageQuery.class);
		MenuItem[] userItems = null;
		try {
			UserVO user = userManageQuery.getUser(userid);
			userItems = getUserPowerMenuItemByType(user.getUser_type(), userid);
		} catch (BusinessException e) {
			// A failed lookup is logged as an error, and the caller receives null.
			Logger.error(e.getMessage(), e);
		}
		return userItems;
	}

	public MenuItem[] getUserPowerMenuItemByType(int userType, String userID)
			throws BusinessException {
		IPowerConfigService service = (IPowerConfigService) NCLocator
				.getInstance().lookup(IPowerConfigService.class.getName());

		// Types 0 and 1 both use the function-permission profile, and 2 and 3 use the configured
		// admin sets. Any other value throws; for example, type 5 gives "error admType:5".
		switch (userType) {
		case 0:
		case 1:
			return getCommonUserMenuItem(userID);
		case 2:
			return service.getBusiCenterAdmPower();
		case 3:
			return service.getSuperAdmPower();
		default:
			throw new BusinessException("error admType:" + userType);
		}
	}
}
