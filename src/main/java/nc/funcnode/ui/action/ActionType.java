/*
 * Lists push, checkbox and radio action kinds with codes 0, 1 and 2; getActionTypeByVal maps any
 * other code to PUSH.
 */
package nc.funcnode.ui.action;

public enum ActionType {

  PUSH(0), CHECKBOX(1), RADIO(2);

  private int val = -1;

  private ActionType(int val) {
    this.val = val;
  }

  public int getValue() {
    return val;
  }

  public static ActionType getActionTypeByVal(int val) {

    switch (val) {
      case 0:
        return PUSH;
      case 1:
        return CHECKBOX;
      case 2:
        return RADIO;
    }
    return PUSH;
  }
}
