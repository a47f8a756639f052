/* Stand-in for the platform's message query service: settings of the instant-messaging server and a user's messages. */
package nc.message.itf;

import java.util.Properties;

import nc.message.vo.MessageVO;
import nc.vo.pub.BusinessException;

public interface IMessageQueryService {

	/** Keys imCloudHost, imCloudShortPort, clientSecret, clientId, eptId, appId. */
	Properties getImHomeProperties() throws BusinessException;

	/** The messages a user received, newest first. */
	MessageVO[] queryReceivedMessages(String cuserid) throws BusinessException;
}
