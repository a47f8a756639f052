package nc.ui.pub;

/** 
 * 界面需要实现该接口，以制定如何处理联动操作。
 */
public interface ILinkOperateable {

  /**
   * init link operation, the linked data should provide from the out link
   * component.
   */
  public void setLinkData(Object[] os);

}
