/* Stand-in for the application server's password, password-recovery, mail, identity-check and RSA services, computed from the data file's rows. */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;

import nc.identityverify.bs.itf.IIdentitiVerifyService;
import nc.identityverify.vo.AuthenSubject;
import nc.identityverify.vo.IAConfEntry;
import nc.itf.uap.rbac.userpassword.IPasswordSecurityLevelQuery;
import nc.itf.uap.rbac.userpassword.IUserPasswordManage;
import nc.login.bs.CpatchaValidTimeTool;
import nc.login.bs.ICaptchaService;
import nc.login.bs.ISecurityService;
import nc.login.bs.IUserManagerQueryForUnlogin;
import nc.login.bs.IUserPasswordManageForUnlogin;
import nc.login.util.DefaultPwdCache;
import nc.login.util.UserPassWordCheckerTool;
import nc.login.util.UserPassWordCheckerVO;
import nc.message.itf.IMailSMSSendService;
import nc.message.vo.MessageVO;
import nc.message.vo.NCMessage;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

/**
 * Passwords live in field 3 of the "user" rows; a new one replaces the row, and the one it replaces goes to a
 * "pwdhistory" row. Captchas are "captcha" rows (user pk, code, expiry in ms, confirmed Y/N). Mails are written,
 * one file each, to the folder named by the system property {@code standin.mail.dir} (default target/mail).
 */
public class PasswordServices implements IUserPasswordManage, IPasswordSecurityLevelQuery, IUserManagerQueryForUnlogin,
		IUserPasswordManageForUnlogin, ICaptchaService, IMailSMSSendService, IIdentitiVerifyService, ISecurityService {

	private static final Pattern USER_CODE_CLAUSE = Pattern.compile("\\s*user_code_q\\s*=\\s*'((?:[^']|'')*)'\\s*");

	private final StandInServer server;

	private final StandInData data;

	private final KeyPair keys;

	private final SecureRandom random = new SecureRandom();

	private final AtomicInteger mailCount = new AtomicInteger();

	public PasswordServices(StandInServer server) throws GeneralSecurityException {
		this.server = server;
		this.data = server.getData();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
	}

	private SessionServices sessions() {
		return server.service(SessionServices.class);
	}

	// ---------------------------------------------------------------- passwords

	public void changeUserPassWord(String cuserid, String oldPassword, String newPassword) throws BusinessException {
		String[] user = data.find("user", 0, String.valueOf(cuserid));
		if (user == null || !user[0].equals(sessions().currentSession().getUserID()))
			throw new BusinessException("Only your own password can be changed here.");
		if (!user[3].equals(oldPassword))
			throw new BusinessException("The old password is wrong.");
		store(user, newPassword);
	}

	public void changeUserPassWord(UserVO user, String newPassword, String dsName) throws BusinessException {
		String[] row = user == null ? null : user(user.getUser_code(), dsName);
		String[] captcha = row == null ? null : data.find("captcha", 0, row[0]);
		if (captcha == null || !"Y".equals(captcha[3]))
			throw new BusinessException("The code mailed to the user was not confirmed.");
		store(row, newPassword);
		data.remove("captcha", 0, row[0]);
	}

	/** Checks the new password against the user's level, the default password and the history, then stores it. */
	private void store(String[] user, String newPassword) throws BusinessException {
		UserPassWordCheckerVO checker = new UserPassWordCheckerVO();
		checker.setUserVo(SessionServices.userVO(user));
		checker.setLeveVo(getPWDLV(user[7]));
		checker.setDefaultPwd(DefaultPwdCache.getDefaultPwd());
		checker.setOldPwdCollection(getOldePwdCollection(user[0], null));
		new UserPassWordCheckerTool().checkNewpassword(checker, newPassword);
		String[] row = user.clone();
		row[3] = newPassword;
		data.add("pwdhistory", user[0], user[3]);
		data.remove("user", 0, user[0]);
		data.add("user", row);
	}

	public PasswordSecurityLevelVO getPWDLV(String levelCode) throws BusinessException {
		List<String[]> levels = data.rows("pwdlevel");
		String[] row = levelCode != null && levelCode.trim().length() > 0 ? data.find("pwdlevel", 0, levelCode.trim())
				: levels.isEmpty() ? null : levels.get(0);
		if (row == null)
			throw new BusinessException("Unknown password level " + levelCode + ".");
		return new PasswordSecurityLevelVO(row[0], row[1], Integer.parseInt(row[2]), "Y".equals(row[3]),
				"Y".equals(row[4]), "Y".equals(row[5]));
	}

	/** The digests of the user's earlier passwords and of the current one. */
	public ArrayList<String> getOldePwdCollection(String cuserid, String dsName) {
		ArrayList<String> list = new ArrayList<String>();
		for (String[] row : data.rows("pwdhistory"))
			if (row[0].equals(cuserid))
				list.add(UserPassWordCheckerTool.digest(row[1]));
		String[] user = data.find("user", 0, String.valueOf(cuserid));
		if (user != null)
			list.add(UserPassWordCheckerTool.digest(user[3]));
		return list;
	}

	// ---------------------------------------------------------------- password recovery

	/** The user with this code who works in a business centre on the data source (any, when none is given). */
	private String[] user(String code, String dsName) {
		String[] user = sessions().userRow(code);
		if (user == null || dsName == null)
			return user;
		for (String bcCode : user[8].split(",")) {
			String[] bc = data.find("bc", 0, bcCode);
			if (bc != null && bc[2].equals(dsName))
				return user;
		}
		return null;
	}

	/** 0: the user has this e-mail address; 1: no such user; 2: another address. */
	public int queryUserByUserCode(String userCode, String email, String dsName) {
		String[] user = user(userCode, dsName);
		return user == null ? 1 : user[6].equalsIgnoreCase(String.valueOf(email).trim()) ? 0 : 2;
	}

	/** Takes the clause the client builds: user_code_q='CODE' (a quote doubled inside). */
	public UserVO[] queryUserByClause(String whereClause, String dsName) throws BusinessException {
		Matcher m = USER_CODE_CLAUSE.matcher(String.valueOf(whereClause));
		if (!m.matches())
			throw new BusinessException("Unsupported user query: " + whereClause);
		String[] user = user(m.group(1).replace("''", "'"), dsName);
		return user == null ? new UserVO[0] : new UserVO[] { SessionServices.userVO(user) };
	}

	public String getCaptcha(String userCode) {
		String[] user = sessions().userRow(userCode);
		if (user == null)
			return null;
		String code = String.format("%06d", random.nextInt(1000000));
		long validMs = (CpatchaValidTimeTool.getMinute() * 60L + CpatchaValidTimeTool.getSecond()) * 1000L;
		data.remove("captcha", 0, user[0]);
		data.add("captcha", user[0], code, String.valueOf(System.currentTimeMillis() + validMs), "N");
		return code;
	}

	public int checkCaptcha(String key) {
		int cut = String.valueOf(key).lastIndexOf('_');
		String[] user = cut < 0 ? null : sessions().userRow(key.substring(0, cut));
		String[] captcha = user == null ? null : data.find("captcha", 0, user[0]);
		if (captcha == null || !captcha[1].equals(key.substring(cut + 1)))
			return 1;
		if (System.currentTimeMillis() > Long.parseLong(captcha[2]))
			return 2;
		data.remove("captcha", 0, user[0]);
		data.add("captcha", user[0], captcha[1], captcha[2], "Y");
		return 0;
	}

	public void sendMailSMS(NCMessage[] messages) throws BusinessException {
		Path dir = Paths.get(System.getProperty("standin.mail.dir", "target/mail"));
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		try {
			Files.createDirectories(dir);
			for (NCMessage message : messages) {
				MessageVO vo = message.getMessage();
				String name = time + "-" + mailCount.incrementAndGet() + "-"
						+ String.valueOf(vo.getReceiver()).replaceAll("[^\\w.@-]", "_") + ".eml";
				String mail = "To: " + vo.getReceiver() + "\nSubject: " + vo.getSubject() + "\nContent-Type: text/"
						+ ("html".equals(vo.getContenttype()) ? "html" : "plain") + "; charset=UTF-8\n\n" + vo.getContent()
						+ "\n";
				Files.write(dir.resolve(name), mail.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new BusinessException("The mail could not be written: " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- identity checks

	public IAConfEntry getAvailableConfEntryByCode(String iaCode) throws BusinessException {
		String[] row = data.find("iamode", 0, String.valueOf(iaCode));
		if (row == null)
			throw new BusinessException("The identity check " + iaCode + " is not available.");
		return confEntry(row);
	}

	public IAConfEntry getIAModeVOByUser(String userCode) throws BusinessException {
		for (String[] row : data.rows("iamode"))
			if (row[4].length() == 0 || Arrays.asList(row[4].split(",")).contains(userCode))
				return confEntry(row);
		throw new BusinessException("No identity check is set for user " + userCode + ".");
	}

	private static IAConfEntry confEntry(String[] row) {
		IAConfEntry entry = new IAConfEntry();
		entry.setCode(row[0]);
		entry.setName(row[1]);
		entry.setClientHandlerClsName(row[2]);
		entry.setResultMsgHandlerClsName(row[3]);
		entry.setParams(new HashMap<String, String>());
		return entry;
	}

	/** 1 when the subject is the logged-in user and gave that user's password, else 0. */
	public int identityVerify(AuthenSubject subject, UserVO loginUser, IAConfEntry confEntry) throws BusinessException {
		String[] user = sessions().userRow(sessions().currentSession().getUserCode());
		return user != null && user[1].equalsIgnoreCase(subject.getUserCode()) && user[3].equals(subject.getUserPWD()) ? 1
				: 0;
	}

	// ---------------------------------------------------------------- RSA

	public PublicKey getDefaultPublicKey() {
		return keys.getPublic();
	}

	/** Decrypts hex-encoded RSA (PKCS#1 v1.5) cipher text made with the public key; the plain text is UTF-8. */
	public String decryptString(String encrypted) throws BusinessException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(cipher.doFinal(Hex.decodeHex(String.valueOf(encrypted))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new BusinessException("The text could not be decrypted: " + e.getMessage());
		}
	}
}
