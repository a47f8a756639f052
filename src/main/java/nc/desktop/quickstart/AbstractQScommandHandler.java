/*
 * Turns a quick-start command string into an opened function node. doCommand first parses the
 * string with getQSParaminfo, then asks the subclass for a QSContext through getQSContext. It then
 * finds the function node registration by the context's function code and opens it as a tab, frame
 * or dialog according to the context's open type. Subclasses supply only getQSContext and
 * getCommandNote. The raw command is stored on the context only after getQSContext returns, so
 * context values derived lazily from the command become available from then on.
 */
package nc.desktop.quickstart;

import java.awt.Container;
import java.awt.Dimension;

import nc.bs.logging.Logger;
import nc.funcnode.ui.FuncletInitData;
import nc.funcnode.ui.FuncletWindowLauncher;
import nc.sfbase.client.ClientToolKit;
import nc.ui.pub.FuncNodeStarter;
import nc.ui.pub.msg.PfLinkData;
import nc.ui.uap.sf.SFClientUtil;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * 快捷方式的抽象方法
 */
public abstract class AbstractQScommandHandler implements IQSCommandHandler {

	@Override
	public void doCommand(Container parent, String qscommand) throws BusinessException {
		// An unparseable command is logged and silently ignored, whereas a context that cannot be
		// built, or a function code missing from the menu tree, raises BusinessException.
		QSParamInfo pinfo=getQSParaminfo(qscommand);//快捷信息
		if(pinfo==null){
			Logger.error("ＱＳ命令解析为错误");
			return;
		}
		QSContext context=getQSContext(pinfo);
		if(context==null){
			throw new BusinessException("qscommand:"+qscommand+"is error");
		}
		// Must come before the open calls, because QSContext.getDefobj falls back to the text
		// after '#' in this command when no defobj was set.
		context.setQsCommand(qscommand);//更新命令
		FuncRegisterVO frVO=SFClientUtil.findFRVOFromMenuTree(context.getFuncode());
		if(frVO==null){
			throw new BusinessException("FundVO:is null");
		}
		// Only TAB_PANEL, FRAME and DIALOG open anything; FORCEMODALDLG (3) or any other value
		// falls to default and does nothing.
		int opentype=context.getOpentype();
		int iLinkType=1;//1==联查单据
		boolean bSyncOpen=true;//是否同步
		//对话框的大小用用户屏幕的宽度和高度减去边距来设
		switch(opentype){
		case QSContext.TAB_PANEL:
			// A PfLinkData defobj, as DefaultQSCommandHandler builds, is passed alone as link
			// data; any other defobj means the whole context is passed instead.
			if(context.getDefobj()!=null&&context.getDefobj() instanceof PfLinkData){
				FuncNodeStarter.openLinkedTabbedPane(frVO, iLinkType, context.getDefobj(), parent, bSyncOpen, null);
			}else{
				FuncNodeStarter.openLinkedTabbedPane(frVO, iLinkType, context, parent, bSyncOpen, null);	
			}		
			break;
		case QSContext.FRAME:
			if(context.getDefobj()!=null&&context.getDefobj() instanceof PfLinkData){
				FuncNodeStarter.openLinkedFrame(frVO, iLinkType, context.getDefobj(), null, bSyncOpen, null);
			}else{
				FuncNodeStarter.openLinkedFrame(frVO, iLinkType, context, null, bSyncOpen, null);	
			}		
			break;
		case QSContext.DIALOG:
			// Dialog size is the user's screen minus 40 in each direction, e.g. 1920x1080 gives a
			// 1880x1040 dialog.
			int height=ClientToolKit.getUserHeight()-40;
			int width=ClientToolKit.getUserWidth()-40;
			if(context.getDefobj()!=null&&context.getDefobj() instanceof PfLinkData){
				FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, new FuncletInitData(iLinkType, context.getDefobj()),null, true, bSyncOpen, new Dimension(width, height));
			}else{
				FuncletWindowLauncher.openFuncNodeDialog(parent, frVO, new FuncletInitData(iLinkType, context),null, true, bSyncOpen, new Dimension(width, height));
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * 获取Quick命令的参数列表信息
	 * @param qscommand
	 * @return
	 */
	private QSParamInfo getQSParaminfo(String qscommand) {
		QSParamInfo info=new QSParamInfo();
		if(qscommand!=null){
			// A missing ')' gives -1, which is below headlen, so the command is rejected with
			// null.
			int indexrgtb=qscommand.indexOf(')');
			int headlen=(IQSConst.QSHEAD+IQSConst.FNTYPE+"(").length();
			if(indexrgtb<headlen){
				return null;
			}
			// Skips the fixed head length of "QS:" plus "fn(", i.e. 6 characters, so
			// "QS:fx(a,b,c)" yields "a,b,c"; a missing ')' or one before the head end yields
			// null.
			String predefinfo=qscommand.substring(headlen,indexrgtb);//QS:FD(dfafas)&btype=1#bid
			// The '#' is searched across the whole command, so "QS:fx(F1,30,1001)#abc" gives
			// predefined "F1,30,1001" and self-defined "abc"; with no '#' the self-defined part
			// stays "".
			int indexand=qscommand.indexOf("#");
			String selfdefinfo="";//自定义参数
			if(indexand!=-1){
				selfdefinfo=qscommand.substring(indexand+1);
			}
			if(predefinfo!=null){
				// An empty bracket content still yields one empty-string element, so the
				// predefined list returned here is never empty.
				String[] arrpreinfo=predefinfo.split(",");
				if(arrpreinfo!=null){
					for(String s:arrpreinfo){
						info.getPredefparalist().add(s);
					}
				}
				info.setSelfdefpara(selfdefinfo);
				return info;
			}
		}
		
		return null;
	}

}
