package nc.ui.pub;

import nc.vo.sm.funcreg.FuncRegisterVO;

/** 
 * 界面或者为对话框或者为frame，根据类型进行处理。
 * 为了统一处理，给出一个适配接口。
 */
public interface IFuncWindow extends ITaskGroupable {

  /**
   * Window type codes: 0 frame, 1 dialog, 2 tab.
   */
  public final static int WINDOW_TYPE_FRAME = 0;

  public final static int WINDOW_TYPE_DLG = 1;

  public final static int WINDOW_TYPE_TAB = 2;
  
  public final static String OPEN_BPM_FRAME="__OPEN_BPM_FRAME";
  
  //设置该值为true，框架不显示节点
  public final static String DONTSHOWFRAME="___DONT_SHOW_FRAME";
  
  /**
   * 出现
   *  
   */
  public void showWindow();

  /**
   * apply close action. close do actual close other action. the close action is
   * executed just before closed, make sure the register event is enough for
   * closeWindowListener.
   *  
   */
  public boolean closeWindow();
  
  /**
   * Closes without asking the panel, so it cannot be refused.
   */
  public void forceCloseWindow();  

  public FramePanel getFuncPanel();

  public String getModuleCode();

  public FuncRegisterVO getFuncRegisterVO();
}
