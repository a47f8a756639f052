/*
 * Builds the context from positional predefined parameters: function code, bill type, bill id,
 * then an optional open type and an optional defobj. If any of the first three is missing or
 * blank, null is returned, which the base class turns into a BusinessException.
 */
package nc.desktop.quickstart;

/**
 * 快捷方式的处理 QS:FX(fundcode,billtype,billid,openType,defobj)
 */
public class FXQSCommandHandler extends AbstractQScommandHandler{

	@Override
	public QSContext getQSContext(QSParamInfo command) {
		if(command!=null){
			QSContext qcon=new QSContext();
			String[] arrpara=command.getPredefparalist().toArray(new String[0]); //如果单据类型或者单据主键id返回为空则不处理
			if(checkpara(arrpara)){
				qcon.setFuncode(arrpara[0]);
				qcon.setBilltype(arrpara[1]);
				qcon.setBillid(arrpara[2]);
				if(arrpara.length>3){//处理界面弹出
					if(!isStrNullOrEmpty(arrpara[3])){
						// A non-numeric value throws NumberFormatException out of doCommand; e.g.
						// "QS:fx(F1,30,1001,2)" opens a dialog.
						int type=Integer.parseInt(arrpara[3]);
						qcon.setOpentype(type);
					}		
				}
				
				if(arrpara.length>4){
					if(!isStrNullOrEmpty(arrpara[4])){ //处理使用用户空间数据
						qcon.setDefobj(arrpara[4]);				
					}					
				}
				return qcon;
			}
		}		
		return null;
	}

	/*
	 * 判断当前字符为null或者空
	 */
	protected boolean isStrNullOrEmpty(String s){
		if(s==null||s.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * 检查传入参数为空的情况
	 * @param arrpara
	 * @return
	 */
	protected boolean checkpara(String[] arrpara) {
		// Whitespace-only values count as empty, so "QS:fx(F1, ,1001)" is rejected.
		if(arrpara==null||arrpara.length<3){
			return false;
		}
		if(arrpara[0]==null||arrpara[0].trim().isEmpty()){
			return false;
		}		
		if(arrpara[1]==null||arrpara[1].trim().isEmpty()){
			return false;
		}
		if(arrpara[2]==null||arrpara[2].trim().isEmpty()){
			return false;
		}	
		return true;
	}

	@Override
	public String getCommandNote() {
		return null;
	}

}
