/* Stand-in for the platform's desktop customisation query service: a user's shortcuts, menu buttons, applications and icon library. */
package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuAPPVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

public interface ICustomMenuQueryService {

	boolean isExistShortCut(String cuserid, String funcode) throws BusinessException;

	/** The shortcuts matching the non-null fields of the condition (all of them when isAnd, any otherwise). */
	CustomMenuShortcutVO[] queryShortcutsByVO(CustomMenuShortcutVO condition, Boolean isAnd) throws BusinessException;

	CustomMenuItemVO[] queryButtonsByVO(CustomMenuItemVO condition, Boolean isAnd) throws BusinessException;

	CustomMenuAPPVO[] queryMenuAppVosByUserid(String cuserid) throws BusinessException;

	String[] queryAllIconKeys() throws BusinessException;
}
