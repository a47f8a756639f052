/*
 * Expands each record's msg of the form head;key=value;... into attributes on that same record,
 * then keeps the record in a list.
 */
package nc.desktop.ui.console.logspr;

import java.util.ArrayList;
import java.util.List;

public class MwFileHandler implements ContentProcess {

	//封装MW格式日志hashvo
	private List<HashVO> list = new ArrayList<HashVO>();
	
	
	@Override
	public void addContent(HashVO vo) {
		try{
			String msg = vo.getStringValue("msg");
			String[] strs = msg.split(";");
			// The first segment is skipped; "h;a=1;b=x=y" sets a to 1 and b to x=y, and a segment
			// without = sets its key to null. Any exception drops the whole record.
			for(int i=1; i<strs.length; i++){
				String[] values = strs[i].split("=", 2);
				if(values != null && values.length > 1){
					vo.setAttributeValue(values[0].trim(), values[1]);
				}else{
					vo.setAttributeValue(values[0].trim(), null);
				}
			}
			list.add(vo);
		}catch(Exception e){}
		
	}

	@Override
	public Object getContent() {
		return list;
	}
	

}
