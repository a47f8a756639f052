package nc.desktop.quickstart;

/**
 * 默认快捷数据服务接口模式
 */
public interface IQSBillService {
	
	/**
	 * 根据上下文的数据，正确的构造其对应的VO数据
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Object queryBill(QSContext context) throws Exception;
}
