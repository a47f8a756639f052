/*
 * Holds what one command resolves to. When unset, defobj, qstype and prelist are derived from
 * qsCommand on first read and then kept: defobj from the text after '#', qstype from between "QS:"
 * and '(', and prelist from between '(' and ')'. Since these are cached, a later setQsCommand does
 * not change values already derived.
 */
package nc.desktop.quickstart;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式的相关基本数据对象 A.  功能节点（funcode）    B.  单据主键（billid）   C. 单据类型（billtype）
 * D.  单据数据对象（defobj）  E.  快捷方式的信息（qscommand）
 */
public class QSContext {
//	1.  fundcode为功能节点编码；
//	  2.  billtype为单据编码；
//	  3.  billid为单据ID；
//	  4. 属性值，表示界面弹出的地方：父界面板（默认），0；弹出框，1；模态框，2
//	  5. 数据定值
	public static final int TAB_PANEL = 0;
	public static final int FRAME = 1;
	public static final int DIALOG = 2;
	public static final int FORCEMODALDLG = 3;
	/**
	 * TAB_PANEL unless a handler sets otherwise.
	 */
	private int opentype = TAB_PANEL;// 界面打开类型
	private String qsCommand = null;//快捷命令
	
	private String qstype;// 命令类型标志，如fn、fx
	private String funcode;// 功能节点编码
	private String billtype;//单据类型
	private String billid;//单据的主键ID
	private Object defobj;//默认值
	private List<String> prelist;//前部的参数的信息param1,param2,param3
	
	
	public int getOpentype() {
		return opentype;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public String getQsCommand() {
		return qsCommand;
	}
	public void setQsCommand(String qsCommand) {
		this.qsCommand = qsCommand;
	}
	public String getFuncode() {
		return funcode;
	}
	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}
	public String getBilltype() {
		return billtype;
	}
	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public Object getDefobj() {
		if(defobj==null){
			if(qsCommand!=null){				
					// E.g. "QS:fn(F1)#abc" gives "abc"; with no '#' the value stays null and is
					// recomputed on each call.
					int index=qsCommand.indexOf('#');
					if(index!=-1){
						defobj= qsCommand.substring(index+1);
					}		
			}				
		}		
		return defobj;
	}
	public void setDefobj(Object defobj) {
		this.defobj = defobj;
	}
	public String getQstype() {
		if(qstype==null){
			// Requires more than five characters and a '(' so the substring below has a valid
			// range.
			if(qsCommand!=null&&
					qsCommand.length()>5&&
					qsCommand.indexOf('(')!=-1){
				qstype=qsCommand.substring(IQSConst.QSHEAD.length(),qsCommand.indexOf('('));
			}
		}
		return qstype;
	}
	public void setQstype(String qstype) {
		this.qstype = qstype;
	}
	public List<String> getPrelist() {
		if(prelist==null){
			if(qsCommand!=null){
				int indexleftb = qsCommand.indexOf('(');
				int indexrgtb=qsCommand.indexOf(')');
				// A missing ')' makes the end index -1 and throws StringIndexOutOfBoundsException.
				String predefinfo=qsCommand.substring(indexleftb+1,indexrgtb);//QS:FD(dfafas)&btype=1#bid
				if(predefinfo!=null){
					prelist=new ArrayList<String>();
					String[] arrpreinfo=predefinfo.split(",");
					if(arrpreinfo!=null){
						for(String s:arrpreinfo){
							prelist.add(s);
						}
					}
				}
			}	
		}
		return prelist;
	}	
	
}
