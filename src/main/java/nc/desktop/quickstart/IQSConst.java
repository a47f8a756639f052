package nc.desktop.quickstart;

/**
 * QS基本的命令抽象
 */
public class IQSConst {
//	1.  fundcode为功能节点编码；
//	  2.  billtype为单据编码；
//	  3.  billid为单据ID；
//	  4. 属性值，表示界面弹出的地方：父界面板（默认），0；弹出框，1；模态框，2
//	  5. 数据定值
	
	////快捷方式的信息
	public final static String FNTYPE = "fn";//表示功能节点命令
	public final static String FXTYPE = "fx";//表示单据打开的默认命令
	public final static String KVTYPE = "kv";//表示自定义命令
	/**
	 * Prefix-length arithmetic elsewhere uses QSHEAD and FNTYPE, so changing their lengths shifts
	 * parsing for every command type.
	 */
	public final static String TOPQSTYPE = "qs";//表示快捷方式的头部标志
	////命令中的分割类型
	public final static String LINKSTR = "&";//基本类型的分割符号
	public final static String GRPLINKSTR = "|";//多快捷命令的分割符号
	public final static String BILLTYPE = "btype";//单据类型的名称
	public final static String BILLID = "bid";//单据id的名称
	////命令字符串的前缀
	public final static String QSHEAD = "QS:";//快捷方式的命令头
	public final static String QSEND = "~";//快捷方式的结尾标志
	
	
}
