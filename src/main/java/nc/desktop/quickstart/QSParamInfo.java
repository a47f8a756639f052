/*
 * Holds a parsed command: the comma-separated parameters in brackets, a list created empty on
 * first access so never null, and the text after '#'.
 */
package nc.desktop.quickstart;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式的头信息
 */
public class QSParamInfo {
	private List<String> predefparalist;
	private String selfdefpara;
	public List<String> getPredefparalist() {
		if(predefparalist==null){
			predefparalist=new ArrayList<String>();
		}
		return predefparalist;
	}
	public void setSelfdefpara(String selfdefpara) {
		this.selfdefpara = selfdefpara;
	}
	public String getSelfdefpara() {
		return selfdefpara;
	}

}
