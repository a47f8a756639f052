/*
 * Collects error records per callid and copies each record's msg into its "code stack" attribute.
 * Records missing a callid or a msg are ignored, and records sharing a callid keep their arrival
 * order.
 */
package nc.desktop.ui.console.logspr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NClogFileHandler implements ContentProcess {

	//错误堆栈信息
	private Map<String, List<HashVO>> errorMap = new HashMap<String, List<HashVO>>();
	

	@Override
	public void addContent(HashVO vo) {
		String callid = vo.getStringValue("callid");
		if(Toolkit.isEmpty(callid)){
			return;
		}
		String msg = vo.getStringValue("msg");
		if(Toolkit.isEmpty(msg)){
			return;
		}
		vo.setAttributeValue("code stack", msg);
		List<HashVO> list = errorMap.get(callid);
		if(Toolkit.isEmpty(list)){
			list = new ArrayList<HashVO>();
		}
		list.add(vo);
		errorMap.put(callid, list);
	}

	@Override
	public Object getContent() {
		return errorMap;
	}

}
