/* Stand-in for the platform's system-operation log service. */
package nc.sysoperlog.pub;

import nc.vo.pub.BusinessException;

public interface ISysOperLogService {

	void insertSysOperLogs(String dsName, SysOperLog[] logs) throws BusinessException;
}
