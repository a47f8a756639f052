/*
 * Wraps a GroupVO for display: the constructor copies the group's six name variants into a
 * MultiLangText, and toString returns that text.
 */
package nc.desktop.ui;

import nc.vo.org.GroupVO;
import nc.vo.pub.lang.MultiLangText;

public class GroupVOWrapper {
  private GroupVO group = null;

  private MultiLangText mlText = null;

  /**
   * A null group fails here, because its names are read at once.
   */
  public GroupVOWrapper(GroupVO group) {
    super();
    this.group = group;

    mlText = new MultiLangText();
    mlText.setText(group.getName());
    mlText.setText2(group.getName2());
    mlText.setText3(group.getName3());
    mlText.setText4(group.getName4());
    mlText.setText5(group.getName5());
    mlText.setText6(group.getName6());

  }

  public GroupVO getGroup() {
    return group;
  }

  public String toString() {
    return mlText.toString();
  }

}
