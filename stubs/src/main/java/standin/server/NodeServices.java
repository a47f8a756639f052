/* Stand-in for the application server's node-opening and node-extension services, computed from the data file's rows. */
package standin.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javax.swing.KeyStroke;

import nc.funcnode.bs.FuncletModel;
import nc.funcnode.bs.FuncletUIAPIConfig;
import nc.funcnode.bs.IOpenNodeRCService;
import nc.itf.uap.sf.IFuncMenuExtService;
import nc.login.vo.AttachedProps;
import nc.vo.pub.BusinessException;
import nc.vo.sf.menuext.FuncMenuExtConfigInfo;
import nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.profile.FuncNodePermInfoWrapper;

/**
 * Rows: {@code nodeext|funcode|funclet extension class}, {@code nodeparam|funcode|key|value},
 * {@code nodehotkey|funcode|button code|key stroke (KeyStroke.getKeyStroke text)},
 * {@code btnpower|user pk|group pk|funcode|business activity code (empty = any)|button codes (comma separated)},
 * {@code menuext|panel class or funcode|FuncMenuExtends class}, {@code uiapi|node class|interface|implementing class},
 * {@code keybutton|funcode|button code|authen type (FuncSubInfo.AUTHEN_IDENTITY or AUTHEN_CA)}.
 */
public class NodeServices implements IOpenNodeRCService, IFuncMenuExtService {

	private final StandInData data;

	private final StandInServer server;

	public NodeServices(StandInServer server) {
		this.server = server;
		this.data = server.getData();
	}

	/** The node's model for the caller; refused for a registered node outside the user's powers (others, such as a
	 * class opened in develop mode, get a model with no permission details). */
	public FuncletModel queryFuncletModel(AttachedProps request) throws BusinessException {
		FuncRegisterVO frVO = (FuncRegisterVO) request.getAttachedProp(FuncRegisterVO.class);
		Integer userType = (Integer) request.getAttachedProp(Integer.class);
		String userId = (String) request.getAttachedProp("userID");
		String group = (String) request.getAttachedProp("pkGroup");
		String funcode = frVO == null ? null : frVO.getFuncode();
		if (funcode == null)
			throw new BusinessException("no function node");
		if (data.find("func", 0, funcode) != null && !permitted(userType, userId, group, funcode))
			throw new BusinessException("no permission for node " + funcode);
		FuncletModel model = new FuncletModel();
		model.setFuncCode(funcode);
		model.setBusiActiveCodes((String[]) request.getAttachedProp("busiActiveCodes"));
		FuncNodePermInfoWrapper wrapper = new FuncNodePermInfoWrapper();
		wrapper.setFuncode(funcode);
		for (String[] row : data.rows("btnpower"))
			if (row[0].equals(userId) && row[1].equals(group) && row[2].equals(funcode)) {
				wrapper.setNeedButtonPower(true);
				wrapper.addButtons(row[3], row[4].split(","));
			}
		for (String[] row : data.rows("keybutton"))
			if (row[0].equals(funcode))
				wrapper.putKeyButton(row[1], Integer.parseInt(row[2]));
		model.setFuncNodePermInfoWrapper(wrapper);
		LinkedHashSet<String> exts = new LinkedHashSet<String>();
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, KeyStroke> hotKeys = new HashMap<String, KeyStroke>();
		for (String[] row : data.rows("nodeext"))
			if (row[0].equals(funcode))
				exts.add(row[1]);
		for (String[] row : data.rows("nodeparam"))
			if (row[0].equals(funcode))
				params.put(row[1], row[2]);
		for (String[] row : data.rows("nodehotkey"))
			if (row[0].equals(funcode))
				hotKeys.put(row[1], KeyStroke.getKeyStroke(row[2]));
		model.setFuncletExtClsNameSet(exts);
		model.setParamMap(params);
		model.setHotKeyMap(hotKeys);
		return model;
	}

	/** Business users and group admins by their powers in the group, administrators by their type. */
	private boolean permitted(Integer userType, String userId, String group, String funcode) {
		if (userType != null && userType >= 2) {
			for (String[] row : data.rows("admpower"))
				if (row[0].equals(userType.toString()) && row[1].equals(funcode))
					return true;
			return false;
		}
		return Arrays.asList(server.service(SessionServices.class).profile(userId, group).getPermFuncodes()).contains(funcode);
	}

	public FuncletUIAPIConfig getFuncletUIapConfig() {
		FuncletUIAPIConfig config = new FuncletUIAPIConfig();
		for (String[] row : data.rows("uiapi"))
			config.putUIAPIImpleClsName(row[0], row[1], row[2]);
		return config;
	}

	public FuncMenuExtConfigInfo getFuncMenuExtConfigInfo() {
		FuncMenuExtConfigInfo info = new FuncMenuExtConfigInfo();
		for (String[] row : data.rows("menuext"))
			info.addMenuExtClassName(row[0], row[1]);
		return info;
	}

	public FuncNodeApiInterfaceConfigInfo getFuncNodeApiInterfaceConfigInfo() {
		FuncNodeApiInterfaceConfigInfo info = new FuncNodeApiInterfaceConfigInfo();
		for (String[] row : data.rows("uiapi"))
			info.putImplementClassName(row[0], row[1], row[2]);
		return info;
	}
}
