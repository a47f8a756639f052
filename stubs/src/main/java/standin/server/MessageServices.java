/* Stand-in for the application server's message, organisation and instant-messaging services, computed from the data file's rows. */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nc.itf.org.orgmodel.IUserMainOrgManageService;
import nc.message.itf.IMessageQueryService;
import nc.message.vo.MessageVO;
import nc.vo.org.OrgVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.pub.BusinessException;

/**
 * Rows: {@code imconfig|host|short port (empty: this stand-in's)|client secret|client id|enterprise id|app id},
 * {@code imoffline|user code|sender|text}, {@code message|receiver user pk|subject|content} (oldest first),
 * {@code orgtype|pk|code|display name}, {@code org|pk|group pk|code|name|org type pk}, {@code userorg|user pk|org pk},
 * {@code mainorg|user pk/org type pk/group pk|org pk}. HTTP: the IM server's token and offline-count requests.
 */
public class MessageServices implements IMessageQueryService, IUserMainOrgManageService, HttpHandler {

	private static final Pattern TOKEN = Pattern.compile("/sysadmin/rest/([^/]+)/([^/]+)/token");

	private static final Pattern COUNT = Pattern.compile("/sysadmin/rest/history/([^/]+)/([^/]+)/([^/]+)/offline/count/?");

	private final StandInServer server;

	private final StandInData data;

	/** Issued IM tokens and the user code each belongs to. */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public MessageServices(StandInServer server) {
		this.server = server;
		this.data = server.getData();
	}

	public Properties getImHomeProperties() {
		List<String[]> rows = data.rows("imconfig");
		if (rows.isEmpty())
			return null;
		String[] row = rows.get(0);
		Properties p = new Properties();
		p.put("imCloudHost", row[0]);
		p.put("imCloudShortPort", row[1].length() > 0 ? row[1] : String.valueOf(server.getPort()));
		p.put("clientSecret", row[2]);
		p.put("clientId", row[3]);
		p.put("eptId", row[4]);
		p.put("appId", row[5]);
		return p;
	}

	public MessageVO[] queryReceivedMessages(String cuserid) {
		List<MessageVO> list = new ArrayList<MessageVO>();
		for (String[] row : data.rows("message"))
			if (row[0].equals(cuserid)) {
				MessageVO vo = new MessageVO();
				vo.setReceiver(cuserid);
				vo.setSubject(row[1]);
				vo.setContent(row[2]);
				vo.setContenttype("text/plain");
				list.add(0, vo);
			}
		return list.toArray(new MessageVO[0]);
	}

	public void save(OrgVO defaultOrg, String cuserid, String pkOrgType, String pkGroup) throws BusinessException {
		String key = cuserid + "/" + pkOrgType + "/" + pkGroup;
		if (defaultOrg != null && !isUserOrg(cuserid, pkOrgType, pkGroup, defaultOrg.getPk_org()))
			throw new BusinessException("organisation " + defaultOrg.getCode() + " is not one of the user's");
		data.remove("mainorg", 0, key);
		if (defaultOrg != null)
			data.add("mainorg", key, defaultOrg.getPk_org());
	}

	public OrgVO[] queryUserOrgs(String cuserid, String pkOrgType, String pkGroup) {
		List<OrgVO> list = new ArrayList<OrgVO>();
		for (String[] row : data.rows("org"))
			if (isUserOrg(cuserid, pkOrgType, pkGroup, row[0]))
				list.add(orgVO(row));
		return list.toArray(new OrgVO[0]);
	}

	public OrgVO queryMainOrg(String cuserid, String pkOrgType, String pkGroup) {
		String[] main = data.find("mainorg", 0, cuserid + "/" + pkOrgType + "/" + pkGroup);
		return main == null ? null : orgVO(data.find("org", 0, main[1]));
	}

	public OrgTypeVO queryOrgType(String pkOrgType) {
		String[] row = data.find("orgtype", 0, pkOrgType);
		if (row == null)
			return null;
		OrgTypeVO vo = new OrgTypeVO();
		vo.setPk_orgtype(row[0]);
		vo.setCode(row[1]);
		vo.setDisplayname(row[2]);
		return vo;
	}

	private boolean isUserOrg(String cuserid, String pkOrgType, String pkGroup, String pkOrg) {
		String[] org = data.find("org", 0, pkOrg);
		if (org == null || !org[1].equals(pkGroup) || !org[4].equals(pkOrgType))
			return false;
		for (String[] row : data.rows("userorg"))
			if (row[0].equals(cuserid) && row[1].equals(pkOrg))
				return true;
		return false;
	}

	private static OrgVO orgVO(String[] row) {
		OrgVO vo = new OrgVO();
		vo.setPk_org(row[0]);
		vo.setPk_group(row[1]);
		vo.setCode(row[2]);
		vo.setName(row[3]);
		return vo;
	}

	/** POST .../{ept}/{app}/token answers a token for the user named in the body; GET .../offline/count the count. */
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Properties im = getImHomeProperties();
		Matcher m = TOKEN.matcher(path);
		if (im != null && m.matches() && "POST".equals(ex.getRequestMethod()) && isApp(im, m)) {
			String user = field(body, "username");
			if (user == null || data.find("user", 1, user) == null || !im.get("clientId").equals(field(body, "clientId"))
					|| !im.get("clientSecret").equals(field(body, "clientSecret"))) {
				StandInServer.reply(ex, 401, "{\"error\":\"bad client or user\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user);
			StandInServer.reply(ex, 200, ("{\"token\":\"" + token + "\",\"expiration\":7200}").getBytes(StandardCharsets.UTF_8));
			return;
		}
		m = COUNT.matcher(path);
		if (im != null && m.matches() && "GET".equals(ex.getRequestMethod()) && isApp(im, m)) {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String token = auth == null ? "" : auth.replaceFirst("(?i)^bearer ", "");
			if (!m.group(3).equals(tokens.get(token))) {
				StandInServer.reply(ex, 401, "bad token".getBytes(StandardCharsets.UTF_8));
				return;
			}
			int count = 0;
			for (String[] row : data.rows("imoffline"))
				if (row[0].equals(m.group(3)))
					count++;
			StandInServer.reply(ex, 200, String.valueOf(count).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StandInServer.reply(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static boolean isApp(Properties im, Matcher m) {
		return im.get("eptId").equals(m.group(1)) && im.get("appId").equals(m.group(2));
	}

	/** A string field of a flat JSON object, or null. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}
}
