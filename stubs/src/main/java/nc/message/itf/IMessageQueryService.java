/* Stand-in for the platform's message query service: settings of the instant-messaging server. */
package nc.message.itf;

import java.util.Properties;

import nc.vo.pub.BusinessException;

public interface IMessageQueryService {

	/** Keys imCloudHost, imCloudShortPort, clientSecret, clientId, eptId, appId. */
	Properties getImHomeProperties() throws BusinessException;
}
