/*
 * Turns an authentication result code into display text, preferring the configured handler's
 * answer and falling back to language-resource strings.
 */
package nc.login.identify.ui;

import java.lang.reflect.Method;

import nc.bs.logging.Logger;
import nc.ui.ml.NCLangRes;

/**
 * 把身份认证的结果码翻译成提示信息。认证方式配置了结果信息处理类时，
 * 由该类的public String translateMessage(int)翻译，否则用默认信息。
 */
public class ResultMSGTranslator {

	/** 认证失败 */
	public static final int VERIFY_FAILED = 0;
	/** 认证通过 */
	public static final int VERIFY_PASSED = 1;
	/** 用户取消了认证 */
	public static final int VERIFY_CANCELED = 2;
	/** 用户没有可用的认证方式 */
	public static final int NO_VERIFY_MODE = 3;

	public static String translateMessage(int result, String resultMsgHandlerClsName) {
		if (resultMsgHandlerClsName != null && resultMsgHandlerClsName.trim().length() > 0) {
			try {
				Class<?> cls = Class.forName(resultMsgHandlerClsName.trim());
				Method m = cls.getMethod("translateMessage", new Class[] { int.class });
				// A new instance is made with the no-argument constructor on each call; a failure
				// in loading, lookup or invocation is logged and the default text is used, as it
				// is when the handler returns null.
				Object msg = m.invoke(cls.newInstance(), new Object[] { Integer.valueOf(result) });
				if (msg != null) {
					return msg.toString();
				}
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		return getDefaultMessage(result);
	}

	private static String getDefaultMessage(int result) {
		NCLangRes res = NCLangRes.getInstance();
		switch (result) {
		case VERIFY_FAILED:
		case VERIFY_PASSED:
		case VERIFY_CANCELED:
		case NO_VERIFY_MODE:
			// The code is appended to the key: result 2 gives "ResultMSGTranslator-0002". Any
			// other code, such as 9, gets the 0004 text followed by the number.
			return res.getStrByID("loginui", "ResultMSGTranslator-000" + result);
		default:
			return res.getStrByID("loginui", "ResultMSGTranslator-0004") + result;
		}
	}
}
