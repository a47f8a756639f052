/*
 * Contract for deciding whether a label matches a function registration.
 */
package nc.desktop.ui;

import nc.vo.sm.funcreg.FuncRegisterVO;

public interface IFuncRegisterVOMatcher {

  boolean accept(String label, FuncRegisterVO frVO);
}
