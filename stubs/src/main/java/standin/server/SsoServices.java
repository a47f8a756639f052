/* Stand-in for the application server's single-sign-on service: registrations by key from the data file's "sso" rows. */
package standin.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;

import nc.bcmanage.vo.BusiCenterVO;
import nc.sso.bs.ISSOService;
import nc.sso.vo.SSORegInfo;
import nc.vo.sm.UserVO;

public class SsoServices implements ISSOService {

	private static final DateTimeFormatter EXPIRES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final StandInData data;

	public SsoServices(StandInServer server) {
		this.data = server.getData();
	}

	/**
	 * Row: ssoKey|user code|group code|language code|business centres|expires. Null for an unknown or expired
	 * key; "availableBCs" maps each listed business centre the user may log in to onto the user, password
	 * included.
	 */
	public SSORegInfo fetchSSORegInfo(String ssoKey) {
		String[] reg = data.find("sso", 0, String.valueOf(ssoKey));
		if (reg == null || LocalDateTime.parse(reg[5], EXPIRES).isBefore(LocalDateTime.now()))
			return null;
		SSORegInfo info = new SSORegInfo();
		info.setUserCode(reg[1]);
		info.setGroupCode(reg[2].length() == 0 ? null : reg[2]);
		info.setLangCode(reg[3].length() == 0 ? null : reg[3]);
		String[] user = data.find("user", 1, reg[1]);
		LinkedHashMap<BusiCenterVO, UserVO> available = new LinkedHashMap<BusiCenterVO, UserVO>();
		for (String code : reg[4].split(",")) {
			String[] bc = data.find("bc", 0, code);
			if (bc != null && user != null && Arrays.asList(user[8].split(",")).contains(code)) {
				UserVO vo = SessionServices.userVO(user);
				vo.setUser_password(user[3]);
				available.put(SessionServices.busiCenter(bc), vo);
			}
		}
		info.putAttachProp("availableBCs", available);
		return info;
	}
}
