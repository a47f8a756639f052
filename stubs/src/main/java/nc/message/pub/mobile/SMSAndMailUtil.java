/* Stand-in for the platform's mail/SMS helper: hands messages to the server's IMailSMSSendService. */
package nc.message.pub.mobile;

import nc.bs.framework.common.NCLocator;
import nc.message.itf.IMailSMSSendService;
import nc.message.vo.NCMessage;

public final class SMSAndMailUtil {

	private SMSAndMailUtil() {
	}

	public static void sendMailSMS(NCMessage[] messages) throws Exception {
		if (messages == null || messages.length == 0) {
			return;
		}
		NCLocator.getInstance().lookup(IMailSMSSendService.class).sendMailSMS(messages);
	}
}
