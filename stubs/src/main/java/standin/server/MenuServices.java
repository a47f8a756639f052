/* Stand-in for the application server's menu, function-registration, permission and client-plugin services. */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import nc.clientplugin.bs.IClientPluginService;
import nc.clientplugin.vo.ClientPluginInfoPack;
import nc.clientplugin.vo.NodeEle;
import nc.clientplugin.vo.PluginInfo;
import nc.itf.uap.bbd.func.IFuncRegisterQueryService;
import nc.login.bs.IPowerConfigService;
import nc.pubitf.rbac.IFunctionPermissionPubService;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.funcreg.MenuItem;
import nc.vo.sm.funcreg.ModuleVO;
import nc.vo.uap.rbac.profile.IFunctionPermProfile;

public class MenuServices implements IFuncRegisterQueryService, IPowerConfigService, IFunctionPermissionPubService,
		IClientPluginService {

	private final StandInData data;

	private final StandInServer server;

	public MenuServices(StandInServer server) {
		this.server = server;
		this.data = server.getData();
	}

	public FuncRegisterVO queryFunctionByCode(String funcode) {
		String[] row = data.find("func", 0, funcode);
		if (row == null)
			return null;
		FuncRegisterVO vo = new FuncRegisterVO();
		vo.setCfunid(row[0]);
		vo.setFuncode(row[0]);
		vo.setFun_name(row[1]);
		vo.setClass_name(row[2]);
		vo.setOwn_module(row[3]);
		vo.setHelp_name(row[4]);
		return vo;
	}

	public MenuItem[] queryAllMenuItems() {
		List<MenuItem> list = new ArrayList<MenuItem>();
		for (String[] row : data.rows("menu")) {
			MenuItem item = new MenuItem();
			item.setPk_menuitem(row[0]);
			item.setMenuitemcode(row[0]);
			item.setMenuitemname(row[1]);
			item.setFuncode(row[2].length() == 0 ? null : row[2]);
			item.setFunction(queryFunctionByCode(row[2]));
			list.add(item);
		}
		return list.toArray(new MenuItem[0]);
	}

	public ModuleVO queryModuleById(String moduleId) {
		String[] row = data.find("module", 0, moduleId);
		if (row == null)
			return null;
		ModuleVO vo = new ModuleVO();
		vo.setModuleid(row[0]);
		vo.setSystypecode(row[0]);
		vo.setSystypename(row[1]);
		vo.setParentcode(row[2].length() == 0 ? null : row[2]);
		return vo;
	}

	public MenuItem[] getSuperSecurityList(String userCode) {
		return getAdmPowerByAdmType(3);
	}

	public MenuItem[] getAdmPowerByAdmType(int admType) {
		List<String> funcodes = new ArrayList<String>();
		for (String[] row : data.rows("admpower"))
			if (row[0].equals(String.valueOf(admType)))
				funcodes.add(row[1]);
		return menuItems(funcodes);
	}

	public MenuItem[] getBusiCenterAdmPower() {
		return getAdmPowerByAdmType(2);
	}

	public MenuItem[] getSuperAdmPower() {
		return getAdmPowerByAdmType(3);
	}

	/** The menu items of the function codes with all their parent items, in menu-code order. */
	private MenuItem[] menuItems(List<String> funcodes) {
		TreeMap<String, MenuItem> byCode = new TreeMap<String, MenuItem>();
		MenuItem[] all = queryAllMenuItems();
		for (MenuItem item : all)
			if (item.getFuncode() != null && funcodes.contains(item.getFuncode()))
				for (MenuItem parent : all)
					if (item.getMenuitemcode().startsWith(parent.getMenuitemcode()))
						byCode.put(parent.getMenuitemcode(), parent);
		return byCode.values().toArray(new MenuItem[0]);
	}

	public IFunctionPermProfile getFunctionPermProfile(String cuserid, String pkGroup) {
		return server.service(SessionServices.class).profile(cuserid, pkGroup != null ? pkGroup : CallContext.get("groupId"));
	}

	/** The pack's version changes whenever the plugin rows do; a client holding it gets the version only. */
	public ClientPluginInfoPack getClienntPluginPack(String clientVersion) {
		List<String[]> rows = data.rows("plugin");
		ClientPluginInfoPack pack = new ClientPluginInfoPack();
		pack.setVersion(String.valueOf(rows.stream().map(row -> String.join("|", row)).toList().hashCode()));
		if (pack.getVersion().equals(clientVersion))
			return pack;
		for (String[] row : rows) {
			PluginInfo info = new PluginInfo();
			info.setType(row[0]);
			for (String scope : row[1].split(","))
				if (scope.length() > 0)
					info.addScope(scope);
			NodeEle root = new NodeEle("plugin");
			NodeEle node = new NodeEle(row[2]);
			for (String pair : row[3].split(";"))
				if (pair.indexOf('=') > 0)
					node.setAttribute(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			node.setContent(row[4]);
			root.addChild(node);
			info.setRoot(root);
			pack.getPluginInfoMap().computeIfAbsent(row[0], type -> new ArrayList<PluginInfo>()).add(info);
		}
		return pack;
	}
}
