/* Stand-in for the platform's cluster service: server time and the name of the cluster's master server. */
package nc.bs.pub;

import nc.vo.pub.BusinessException;

public interface IClusterFinder {

	/** The server's current time in milliseconds. */
	long getServerTime() throws BusinessException;

	String getMasterName() throws BusinessException;
}
