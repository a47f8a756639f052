/* Stand-in for the platform's operation-log service: stores login and button operation log records. */
package nc.bs.pub.operatelog.itf;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.pub.operatelog.OperateLogVO;

public interface IOperatelogService {

	void insertList(List<OperateLogVO> logs) throws BusinessException;

	void updateVO(OperateLogVO log) throws BusinessException;
}
