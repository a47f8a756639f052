/* Stand-in for the application server's login and session services, computed from the data file's rows. */
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.security.token.ISecurityTokenCache;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.login.bs.INCLoginService;
import nc.login.bs.IProtectedLoginService;
import nc.login.bs.IServerEnvironmentService;
import nc.login.bs.LoginToken;
import nc.login.vo.AttachedProps;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.login.vo.NCSession;
import nc.login.vo.SystemConfig;
import nc.vo.org.GroupVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFTime;
import nc.vo.pub.operatelog.OperateLogVO;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.profile.SimpleFunctionPermProfile;

public class SessionServices implements INCLoginService, IProtectedLoginService, IServerEnvironmentService,
		ISecurityTokenCache, IOperatelogService {

	private final StandInData data;

	/** Open sessions by session id. */
	private final Map<String, NCSession> sessions = new ConcurrentHashMap<String, NCSession>();

	/** One-time identity tokens by token. */
	private final Map<String, String> idTokens = new ConcurrentHashMap<String, String>();

	private final List<OperateLogVO> operateLogs = new ArrayList<OperateLogVO>();

	public SessionServices(StandInServer server) {
		this.data = server.getData();
	}

	public BusiCenterVO[] getBusiCenterVOs() {
		List<BusiCenterVO> list = new ArrayList<BusiCenterVO>();
		for (String[] row : data.rows("bc"))
			list.add(busiCenter(row));
		return list.toArray(new BusiCenterVO[0]);
	}

	public LoginResponse login(LoginRequest request) {
		LoginResponse response = new LoginResponse();
		String[] bc = data.find("bc", 0, String.valueOf(request.getBusiCenterCode()));
		String[] user = userRow(request.getUserCode());
		LoginToken token = (LoginToken) request.getAttachedProp(LoginToken.class.getName());
		if (bc == null) {
			response.setLoginResult(5);
		} else if (user == null || !Arrays.asList(user[8].split(",")).contains(bc[0])) {
			response.setLoginResult(1);
		} else if (token != null ? !user[1].equals(idTokens.remove(token.getToken()))
				: !user[3].equals(request.getUserPWD())) {
			response.setLoginResult(token != null ? 6 : 2);
		} else {
			String[] group = loginGroup(user, (String) request.getAttachedProp("nc.vo.org.GroupVO.code"));
			if (group == null && isGroupUser(user))
				response.setLoginResult(7);
			else
				openSession(request, response, bc, user, group);
		}
		return response;
	}

	private void openSession(LoginRequest request, LoginResponse response, String[] bc, String[] user,
			String[] group) {
		NCSession session = new NCSession();
		session.setSessionID(UUID.randomUUID().toString());
		session.setUserID(user[0]);
		session.setUserCode(user[1]);
		session.setUserName(user[2]);
		session.setUserType(Integer.parseInt(user[4]));
		session.setDsName(bc[2]);
		session.setBusiCenterCode(bc[0]);
		session.setBusiCenterName(bc[1]);
		session.setLangCode(request.getLangCode());
		session.setClientHostIP(CallContext.get("clientHostIP"));
		session.setLoginTime(System.currentTimeMillis());
		AttachedProps props = new AttachedProps();
		props.putAttachProp(BusiCenterVO.class.getName(), busiCenter(bc));
		props.putAttachProp(UserVO.class.getName(), userVO(user));
		if (group != null) {
			session.setGroupPK(group[0]);
			session.setGroupName(group[2]);
			props.putAttachProp(GroupVO.class.getName(), groupVO(group));
			props.putAttachProp(GroupVO.class.getName() + "powers", powerGroups(user));
			SimpleFunctionPermProfile profile = profile(user[0], group[0]);
			if (!profile.getVersion().equals(request.getAttachedProp("FUNCTIONPERMPROFILEVERSION")))
				props.putAttachProp("FUNCTIONPERMPROFILE", profile);
		}
		String[] config = data.rows("config").get(0);
		SystemConfig systemConfig = new SystemConfig();
		systemConfig.setClaimingInterval(Integer.parseInt(config[0]));
		systemConfig.setAutoLogoutTime(Integer.parseInt(config[1]));
		props.putAttachProp(systemConfig);
		props.putAttachProp(loginLog(session));
		if (request.getAttachedProp("preOpenNodes") != null)
			props.putAttachProp("preOpenNodes", request.getAttachedProp("preOpenNodes"));
		sessions.put(session.getSessionID(), session);
		response.setLoginResult(0);
		response.setNcSession(session);
		response.setAttachedProps(props);
	}

	private OperateLogVO loginLog(NCSession session) {
		OperateLogVO log = new OperateLogVO();
		log.setPk_operatelog(UUID.randomUUID().toString());
		log.setPk_user(session.getUserID());
		log.setUser_name(session.getUserName());
		log.setUsertype(session.getUserType());
		log.setPk_group(session.getGroupPK());
		log.setLogdate(new UFDate());
		log.setLogtime(new UFTime(System.currentTimeMillis()));
		synchronized (operateLogs) {
			operateLogs.add(log);
		}
		return log;
	}

	public void logout(String sessionId, String dsName) {
		if (sessionId != null)
			sessions.remove(sessionId);
	}

	public int connectTest(String sessionId, String dsName) {
		return sessionId != null && sessions.containsKey(sessionId) ? 0 : 1;
	}

	public int resumeServerEnvironment(NCSession session) {
		return session != null && sessions.containsKey(session.getSessionID()) ? 0 : 5;
	}

	public byte[] getServerFileContent(String path) throws BusinessException {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("standin/home/" + path)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new BusinessException(e.getMessage());
		}
	}

	public LoginToken getIDToken() throws BusinessException {
		NCSession session = currentSession();
		String token = UUID.randomUUID().toString();
		idTokens.put(token, session.getUserCode());
		return new LoginToken(session.getUserCode(), token);
	}

	public UFDateTime getServerTime() {
		return new UFDateTime(System.currentTimeMillis());
	}

	public void unregisterOpenNode(String serverName, String dsName, String sessionId, String funcode,
			String ownModule) {
		data.remove("opennode", 0, sessionId + "/" + funcode);
	}

	public void removeToken(String token) {
		if (token != null)
			sessions.remove(token);
	}

	public void insertList(List<OperateLogVO> logs) {
		synchronized (operateLogs) {
			operateLogs.addAll(logs);
		}
	}

	public void updateVO(OperateLogVO log) {
		synchronized (operateLogs) {
			operateLogs.removeIf(old -> old.getPk_operatelog() != null && old.getPk_operatelog().equals(log.getPk_operatelog()));
			operateLogs.add(log);
		}
	}

	public List<OperateLogVO> operateLogs() {
		synchronized (operateLogs) {
			return new ArrayList<OperateLogVO>(operateLogs);
		}
	}

	public Collection<NCSession> sessions() {
		return sessions.values();
	}

	/** The session of the call being served, by its token. */
	public NCSession currentSession() throws BusinessException {
		String token = CallContext.get("token");
		NCSession session = token == null ? null : sessions.get(token);
		if (session == null)
			throw new BusinessException("not logged in");
		return session;
	}

	String[] userRow(String code) {
		for (String[] row : data.rows("user"))
			if (row[1].equalsIgnoreCase(String.valueOf(code).trim()))
				return row;
		return null;
	}

	private static boolean isGroupUser(String[] user) {
		return "0".equals(user[4]) || "1".equals(user[4]);
	}

	/** The group asked for by code, else the user's own group; null when the user may not work in it. */
	private String[] loginGroup(String[] user, String groupCode) {
		String[] group = groupCode != null ? data.find("group", 1, groupCode) : data.find("group", 0, user[5]);
		for (GroupVO allowed : powerGroups(user))
			if (group != null && allowed.getPk_group().equals(group[0]))
				return group;
		return null;
	}

	private GroupVO[] powerGroups(String[] user) {
		List<GroupVO> list = new ArrayList<GroupVO>();
		for (String[] row : data.rows("usergroup"))
			if (row[0].equals(user[0]))
				list.add(groupVO(data.find("group", 0, row[1])));
		return list.toArray(new GroupVO[0]);
	}

	/** A user's function permissions in a group; its version changes with the power rows. */
	SimpleFunctionPermProfile profile(String userPk, String groupPk) {
		List<String> list = new ArrayList<String>();
		for (String[] row : data.rows("power"))
			if (row[0].equals(userPk) && row[1].equals(groupPk))
				list.add(row[2]);
		return new SimpleFunctionPermProfile(groupPk + ":" + data.rows("power").hashCode(), list.toArray(new String[0]));
	}

	static BusiCenterVO busiCenter(String[] row) {
		BusiCenterVO vo = new BusiCenterVO();
		vo.setPk_busicenter(row[0]);
		vo.setCode(row[0]);
		vo.setName(row[1]);
		vo.setDataSourceName(row[2]);
		return vo;
	}

	static UserVO userVO(String[] row) {
		UserVO vo = new UserVO();
		vo.setCuserid(row[0]);
		vo.setUser_code(row[1]);
		vo.setUser_name(row[2]);
		vo.setUser_type(Integer.parseInt(row[4]));
		vo.setPk_group(row[5].length() == 0 ? null : row[5]);
		vo.setEmail(row[6]);
		vo.setPwdlevelcode(row[7]);
		return vo;
	}

	static GroupVO groupVO(String[] row) {
		GroupVO vo = new GroupVO();
		vo.setPk_group(row[0]);
		vo.setCode(row[1]);
		vo.setName(row[2]);
		vo.setGroupno(row[3]);
		vo.setNcindustry(row[4]);
		return vo;
	}
}
