/* Stand-in for the platform's password-change checker: a new password against the user's level (length, character kinds), user code, default password and old passwords. */
package nc.login.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

import nc.itf.uap.rbac.userpassword.IUserPassordVerifier;
import nc.vo.pub.BusinessException;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public class UserPassWordCheckerTool {

	/** The character-kind rule of a level, for a user code. */
	public IUserPassordVerifier getVerifier(PasswordSecurityLevelVO level, String userCode) {
		return new KindVerifier(level, userCode);
	}

	/**
	 * Throws with a message for the user when pwd is shorter than the level's minimum, lacks a
	 * character kind the level needs, equals the user code or the default password, or was used
	 * before.
	 */
	public void checkNewpassword(UserPassWordCheckerVO checker, String pwd) throws BusinessException {
		PasswordSecurityLevelVO level = checker.getLeveVo();
		String userCode = checker.getUserVo() == null ? null : checker.getUserVo().getUser_code();
		if (pwd == null) {
			pwd = "";
		}
		if (level != null && pwd.length() < level.getMinimumLength()) {
			throw new BusinessException("The password must have at least " + level.getMinimumLength()
					+ " characters.");
		}
		KindVerifier verifier = checker.getVerifier() instanceof KindVerifier ? (KindVerifier) checker.getVerifier()
				: new KindVerifier(level, userCode);
		verifier.verify(pwd);
		String defaultPwd = checker.getDefaultPwd();
		if (defaultPwd != null && defaultPwd.length() > 0 && defaultPwd.equals(pwd)) {
			throw new BusinessException("The password may not be the default password.");
		}
		if (checker.getOldPwdCollection() != null) {
			for (Object old : checker.getOldPwdCollection()) {
				if (old != null && digest(pwd).equals(old.toString())) {
					throw new BusinessException("The password was used before; choose another one.");
				}
			}
		}
	}

	/** How old passwords are kept in the check data: the hex SHA-256 of their UTF-8 bytes. */
	public static String digest(String pwd) {
		try {
			return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class KindVerifier implements IUserPassordVerifier {

		private final PasswordSecurityLevelVO level;

		private final String userCode;

		KindVerifier(PasswordSecurityLevelVO level, String userCode) {
			this.level = level;
			this.userCode = userCode;
		}

		/** E.g. "letters, digits and special characters"; "any characters" if none is needed. */
		private String kindsText() {
			List<String> kinds = new ArrayList<String>();
			if (level != null && level.isNeedLetter()) {
				kinds.add("letters");
			}
			if (level != null && level.isNeedDigit()) {
				kinds.add("digits");
			}
			if (level != null && level.isNeedSpecialChar()) {
				kinds.add("special characters");
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < kinds.size(); i++) {
				sb.append(i == 0 ? "" : i == kinds.size() - 1 ? " and " : ", ").append(kinds.get(i));
			}
			return sb.length() == 0 ? "any characters" : sb.toString();
		}

		/** E.g. "letters and digits, and not the user code". */
		public String getTitle() {
			return kindsText() + ", and not the user code";
		}

		void verify(String pwd) throws BusinessException {
			boolean letter = false;
			boolean digit = false;
			boolean special = false;
			for (int i = 0; i < pwd.length(); i++) {
				char c = pwd.charAt(i);
				if (Character.isLetter(c)) {
					letter = true;
				} else if (Character.isDigit(c)) {
					digit = true;
				} else {
					special = true;
				}
			}
			if (level != null && ((level.isNeedLetter() && !letter) || (level.isNeedDigit() && !digit)
					|| (level.isNeedSpecialChar() && !special))) {
				throw new BusinessException("The password must contain " + kindsText() + ".");
			}
			if (userCode != null && pwd.equalsIgnoreCase(userCode)) {
				throw new BusinessException("The password may not be the user code.");
			}
		}
	}
}
