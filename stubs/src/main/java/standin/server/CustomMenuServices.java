/* Stand-in for the application server's desktop customisation services: shortcuts, custom items, apps, icon library and saved query schemes. */
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nc.bs.framework.provision.ProvisionClassLoader;
import nc.desktop.vo.QuerySchemeData;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.itf.uap.sf.ICustomMenuService;
import nc.vo.pub.BusinessException;
import nc.vo.querytemplate.queryscheme.QuerySchemeDataQueryUtil;
import nc.vo.sm.cmenu.CustomMenuAPPVO;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

/**
 * Rows: {@code shortcut|id|user|funcode|text|icon}, {@code cmitem|id|user|type|name|hint|command|icon},
 * {@code app|pk|action class|text|icon|hint}, {@code appuser|detail pk|user|app pk|text|icon},
 * {@code icon|key|Base64 bytes}, {@code qscheme|user|funcode|init type|type comment|name}. Serves an icon's
 * bytes at the provisioning loader's resource path + key.
 */
public class CustomMenuServices implements ICustomMenuQueryService, ICustomMenuService,
		QuerySchemeDataQueryUtil.IQuerySchemeQuery, HttpHandler {

	private final StandInServer server;

	private final StandInData data;

	private final AtomicInteger ids = new AtomicInteger(1000);

	public CustomMenuServices(StandInServer server) {
		this.server = server;
		this.data = server.getData();
	}

	private String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	/** Whether a row matches the condition's non-null values (field index, value pairs): all of them, or any. */
	private static boolean matches(String[] row, boolean isAnd, Object... pairs) {
		boolean any = false, all = true;
		for (int i = 0; i < pairs.length; i += 2)
			if (pairs[i + 1] != null) {
				boolean eq = pairs[i + 1].equals(row[(Integer) pairs[i]]);
				any |= eq;
				all &= eq;
			}
		return isAnd ? all : any;
	}

	/** Sets fields of a stored row in place (index, value pairs); false when there is no such row. */
	private boolean update(String kind, String id, Object... pairs) {
		synchronized (data) {
			String[] row = data.find(kind, 0, String.valueOf(id));
			if (row == null)
				return false;
			for (int i = 0; i < pairs.length; i += 2)
				row[(Integer) pairs[i]] = pairs[i + 1] == null ? "" : (String) pairs[i + 1];
			return true;
		}
	}

	private static String orNull(String s) {
		return s.length() == 0 ? null : s;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public boolean isExistShortCut(String cuserid, String funcode) {
		for (String[] row : data.rows("shortcut"))
			if (row[1].equals(cuserid) && row[2].equals(funcode))
				return true;
		return false;
	}

	public CustomMenuShortcutVO[] queryShortcutsByVO(CustomMenuShortcutVO cond, Boolean isAnd) {
		List<CustomMenuShortcutVO> list = new ArrayList<CustomMenuShortcutVO>();
		for (String[] row : data.rows("shortcut"))
			if (matches(row, !Boolean.FALSE.equals(isAnd), 0, cond.getCCustomMenuShortcutID(), 1, cond.getUserId(), 2,
					cond.getFuncId())) {
				CustomMenuShortcutVO vo = new CustomMenuShortcutVO();
				vo.setCCustomMenuShortcutID(row[0]);
				vo.setUserId(row[1]);
				vo.setFuncId(row[2]);
				vo.setIconText(row[3]);
				vo.setIconPath(orNull(row[4]));
				list.add(vo);
			}
		return list.toArray(new CustomMenuShortcutVO[0]);
	}

	public CustomMenuItemVO[] queryButtonsByVO(CustomMenuItemVO cond, Boolean isAnd) {
		List<CustomMenuItemVO> list = new ArrayList<CustomMenuItemVO>();
		for (String[] row : data.rows("cmitem"))
			if (matches(row, !Boolean.FALSE.equals(isAnd), 0, cond.getItemid(), 1, cond.getUserid(), 2,
					cond.getTypecode())) {
				CustomMenuItemVO vo = new CustomMenuItemVO();
				vo.setItemid(row[0]);
				vo.setUserid(row[1]);
				vo.setTypecode(row[2]);
				vo.setItemname(row[3]);
				vo.setItemhint(row[4]);
				vo.setCommand(row[5]);
				vo.setIconpath(orNull(row[6]));
				list.add(vo);
			}
		return list.toArray(new CustomMenuItemVO[0]);
	}

	/** Every app, with the user's own text and icon where the user changed them. */
	public CustomMenuAPPVO[] queryMenuAppVosByUserid(String cuserid) {
		List<CustomMenuAPPVO> list = new ArrayList<CustomMenuAPPVO>();
		for (String[] row : data.rows("app")) {
			CustomMenuAPPVO vo = new CustomMenuAPPVO();
			vo.setPk_app(row[0]);
			vo.setActionClsName(row[1]);
			vo.setIconText(row[2]);
			vo.setIconPath(orNull(row[3]));
			vo.setIconHint(row[4]);
			for (String[] own : data.rows("appuser"))
				if (own[1].equals(cuserid) && own[2].equals(row[0])) {
					vo.setDetailPrimaryKey(own[0]);
					vo.setIconText(own[3]);
					vo.setIconPath(orNull(own[4]));
				}
			list.add(vo);
		}
		return list.toArray(new CustomMenuAPPVO[0]);
	}

	public String[] queryAllIconKeys() {
		return data.rows("icon").stream().map(row -> row[0]).toArray(String[]::new);
	}

	public String insertShortcut(CustomMenuShortcutVO vo) {
		String id = newId("S");
		data.add("shortcut", id, vo.getUserId(), vo.getFuncId(), orEmpty(vo.getIconText()), orEmpty(vo.getIconPath()));
		return id;
	}

	public void updateShortcut(CustomMenuShortcutVO vo) throws BusinessException {
		if (!update("shortcut", vo.getCCustomMenuShortcutID(), 3, vo.getIconText(), 4, vo.getIconPath()))
			throw new BusinessException("no shortcut " + vo.getCCustomMenuShortcutID());
	}

	public void deleteShortcut(CustomMenuShortcutVO vo) {
		data.remove("shortcut", 0, String.valueOf(vo.getCCustomMenuShortcutID()));
	}

	public String insertButton(CustomMenuItemVO vo) {
		String id = newId("I");
		data.add("cmitem", id, vo.getUserid(), vo.getTypecode(), orEmpty(vo.getItemname()), orEmpty(vo.getItemhint()),
				orEmpty(vo.getCommand()), orEmpty(vo.getIconpath()));
		return id;
	}

	public void updateButton(CustomMenuItemVO vo) throws BusinessException {
		if (!update("cmitem", vo.getItemid(), 3, vo.getItemname(), 4, vo.getItemhint(), 5, vo.getCommand(), 6,
				vo.getIconpath()))
			throw new BusinessException("no item " + vo.getItemid());
	}

	public void deleteButton(CustomMenuItemVO vo) {
		data.remove("cmitem", 0, String.valueOf(vo.getItemid()));
	}

	/** Keeps the caller's text and icon of the app in the caller's detail row, made on the first change. */
	public String updateMenuAppVO(CustomMenuAPPVO vo) throws BusinessException {
		String user = server.service(SessionServices.class).currentSession().getUserID();
		synchronized (data) {
			for (String[] own : data.rows("appuser"))
				if (own[1].equals(user) && own[2].equals(vo.getPk_app())) {
					update("appuser", own[0], 3, vo.getIconText(), 4, vo.getIconPath());
					return own[0];
				}
			String id = newId("D");
			data.add("appuser", id, user, vo.getPk_app(), orEmpty(vo.getIconText()), orEmpty(vo.getIconPath()));
			return id;
		}
	}

	/** An icon with a key already in the library replaces it. */
	public void insertIcons(List<CustomMenuIconVO> icons) {
		synchronized (data) {
			for (CustomMenuIconVO icon : icons) {
				data.remove("icon", 0, icon.getCIconID());
				data.add("icon", icon.getCIconID(), Base64.getEncoder().encodeToString(icon.getIcon()));
			}
		}
	}

	public void deleteIcons(String keys) {
		synchronized (data) {
			List<String> list = Arrays.asList(keys.split(";"));
			for (String[] row : data.rows("icon"))
				if (keys.length() == 0 || list.contains(row[0]))
					data.remove("icon", 0, row[0]);
		}
	}

	/** The stored bytes of the icon keyed by the path after the resource path; 404 when none are stored. */
	public void handle(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getPath().substring(ProvisionClassLoader.RESOURCE_PATH.length());
		String[] row = data.find("icon", 0, key);
		if (row == null || row[1].length() == 0)
			StandInServer.reply(ex, 404, new byte[0]);
		else
			StandInServer.reply(ex, 200, Base64.getDecoder().decode(row[1]));
	}

	public Map<String, List<QuerySchemeData>> getFuncode_QueryScheme_Map(String pkGroup, String cuserid,
			String[] funcodes) {
		Map<String, List<QuerySchemeData>> map = new HashMap<String, List<QuerySchemeData>>();
		List<String> codes = Arrays.asList(funcodes);
		for (String[] row : data.rows("qscheme"))
			if (row[0].equals(cuserid) && codes.contains(row[1])) {
				QuerySchemeData scheme = new QuerySchemeData();
				scheme.setFuncode(row[1]);
				scheme.setInitType(Integer.parseInt(row[2]));
				scheme.setTypeComment(row[3]);
				scheme.setInitData(row[4]);
				map.computeIfAbsent(row[1], code -> new ArrayList<QuerySchemeData>()).add(scheme);
			}
		return map;
	}
}
