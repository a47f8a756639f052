/*
 * Matches a function registration when the given label equals its function code; a null label
 * never matches.
 */
package nc.desktop.ui;

import nc.vo.sm.funcreg.FuncRegisterVO;

public class DefaultFuncRegisterVOMatcher implements IFuncRegisterVOMatcher {
	
	@Override
	public boolean accept(String tabeTitle, FuncRegisterVO frVO) {
		if(tabeTitle != null){
			return tabeTitle.equals(frVO.getFuncode());
		}else{
			return false;
		}
	}
}
