/* Stand-in for the platform's message sending service: sends messages by mail or SMS from the server. */
package nc.message.itf;

import nc.message.vo.NCMessage;
import nc.vo.pub.BusinessException;

public interface IMailSMSSendService {

	void sendMailSMS(NCMessage[] messages) throws BusinessException;
}
