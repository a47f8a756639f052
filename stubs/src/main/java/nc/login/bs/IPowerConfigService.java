/* Stand-in for the platform's administrator-menu service: the menu items each kind of administrator may use. */
package nc.login.bs;

import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.MenuItem;

public interface IPowerConfigService {

	MenuItem[] getSuperSecurityList(String userCode) throws BusinessException;

	/** admType 2: system administrator, 3: security officer. */
	MenuItem[] getAdmPowerByAdmType(int admType) throws BusinessException;

	MenuItem[] getBusiCenterAdmPower() throws BusinessException;

	MenuItem[] getSuperAdmPower() throws BusinessException;
}
