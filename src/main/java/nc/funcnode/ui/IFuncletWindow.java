/*
 * A window that hosts a function node: it can be shown, closed with a boolean result, or closed by
 * force, and it exposes its registration, container and current funclet.
 */
package nc.funcnode.ui;

import nc.ui.pub.ITaskGroupable;
import nc.vo.sm.funcreg.FuncRegisterVO;

public interface IFuncletWindow extends ITaskGroupable {
  public void showWindow();

  public boolean closeWindow();

  public void forceCloseWindow();

  public FuncRegisterVO getFuncRegisterVO();

  public FuncletWidgetContainer getFWContainer();

  public IFunclet getCurrFunclet();
}
