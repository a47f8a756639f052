/*
 * Contract for a function node: started with a context, checked before and after opening,
 * supplying its component, data and title, and able to veto closing.
 */
package nc.funcnode.ui;

import java.awt.Component;

import nc.vo.sm.funcreg.FuncRegisterVO;

public interface IFunclet {

  // 启动入口
  public void init(FuncletContext inti);

  public FuncletContext getFuncletContext();

  // 关闭
  public boolean funcletCloseing();

  // 打开前检查
  public String preOpenCheck(FuncRegisterVO func);

  public String afterIntiedOpenCheck(FuncRegisterVO func);

  // 控件
  public Component getControl();

  // 数据
  public void initData(FuncletInitData initData);

  // 标题
  public String getTitle();
}
