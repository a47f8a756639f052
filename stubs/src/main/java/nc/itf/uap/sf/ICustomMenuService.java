/* Stand-in for the platform's desktop customisation service: saves shortcuts, menu buttons, applications and icons. */
package nc.itf.uap.sf;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuAPPVO;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

public interface ICustomMenuService {

	/** Returns the new shortcut's id. */
	String insertShortcut(CustomMenuShortcutVO shortcut) throws BusinessException;

	void updateShortcut(CustomMenuShortcutVO shortcut) throws BusinessException;

	void deleteShortcut(CustomMenuShortcutVO shortcut) throws BusinessException;

	/** Returns the new button's item id. */
	String insertButton(CustomMenuItemVO item) throws BusinessException;

	void updateButton(CustomMenuItemVO item) throws BusinessException;

	void deleteButton(CustomMenuItemVO item) throws BusinessException;

	/** Returns the primary key of the user's detail record for this application. */
	String updateMenuAppVO(CustomMenuAPPVO app) throws BusinessException;

	void insertIcons(List<CustomMenuIconVO> icons) throws BusinessException;

	/** Deletes the icons whose keys are listed, each followed by ";"; an empty filter deletes all icons. */
	void deleteIcons(String keys) throws BusinessException;
}
