/* Stand-in for the platform's function-node model sent by the server when a node opens: permissions, parameters, hot keys, extensions. */
package nc.funcnode.bs;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;

import nc.vo.uap.rbac.profile.FuncNodePermInfoWrapper;

public class FuncletModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String funcCode;

	private FuncNodePermInfoWrapper funcNodePermInfoWrapper;

	private String[] busiActiveCodes;

	private Set<String> funcletExtClsNameSet;

	private boolean butnNeedLog;

	private Map<String, String> paramMap;

	private Map<String, KeyStroke> hotKeyMap;

	public String getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public FuncNodePermInfoWrapper getFuncNodePermInfoWrapper() {
		return funcNodePermInfoWrapper;
	}

	public void setFuncNodePermInfoWrapper(FuncNodePermInfoWrapper wrapper) {
		this.funcNodePermInfoWrapper = wrapper;
	}

	public String[] getBusiActiveCodes() {
		return busiActiveCodes;
	}

	public void setBusiActiveCodes(String[] busiActiveCodes) {
		this.busiActiveCodes = busiActiveCodes;
	}

	public Set<String> getFuncletExtClsNameSet() {
		return funcletExtClsNameSet;
	}

	public void setFuncletExtClsNameSet(Set<String> names) {
		this.funcletExtClsNameSet = names;
	}

	public boolean isButnNeedLog() {
		return butnNeedLog;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public Map<String, KeyStroke> getHotKeyMap() {
		return hotKeyMap;
	}

	public void setHotKeyMap(Map<String, KeyStroke> hotKeyMap) {
		this.hotKeyMap = hotKeyMap;
	}
}
