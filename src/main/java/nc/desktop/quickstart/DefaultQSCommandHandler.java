/*
 * Builds the context for bill-link commands. The first predefined parameter is the function code,
 * and '#'-separated name=value pairs in the self-defined part set the bill type (btype) and bill
 * id (bid). The bill type and id are always wrapped in a PfLinkData as defobj, which makes the
 * base class pass them as link data.
 */
package nc.desktop.quickstart;

import nc.ui.pub.msg.PfLinkData;

public class DefaultQSCommandHandler extends AbstractQScommandHandler{

	@Override
	public String getCommandNote() {
		return null;
	}

	@Override
	public QSContext getQSContext(QSParamInfo command) {
		if(command!=null){
			QSContext qcon=new QSContext();
			qcon.setFuncode(command.getPredefparalist().get(0));
			String selfcommand=command.getSelfdefpara();
			if(selfcommand!=null){
				// E.g. self-defined "btype=30#bid=1001" yields the pairs "btype=30" and
				// "bid=1001".
				String[] arrpara=selfcommand.split("#");
				if(arrpara!=null&&arrpara.length>0){
					for(int i=0;i<arrpara.length;i++){
						String[] arr=arrpara[i].split("=");
						process(arr,qcon);
					}
				}
			}
			PfLinkData pflink=new PfLinkData();
			pflink.setBillID(qcon.getBillid());
			pflink.setBillType(qcon.getBilltype());
			qcon.setDefobj(pflink);
			return qcon;
		}
		return null;
	}

	/**
	 * 处理类型信息
	 * @param arr
	 * @param qcon
	 */
	private void process(String[] arr, QSContext qcon) {
		String name=arr[0];
		// A pair without '=' has a null value and is skipped, unknown names are ignored, and
		// "a=b=c" yields the value "b".
		String nvalue=arr.length>1?arr[1]:null;
		if(name!=null&&nvalue!=null){
			if(name.equalsIgnoreCase(IQSConst.BILLTYPE)){//单据类型
				qcon.setBilltype(nvalue);
			}else if(name.equalsIgnoreCase(IQSConst.BILLID)){
				qcon.setBillid(nvalue);
			}
		}		
	}

}
