package nc.ui.pub;

import java.util.EventObject;

public class ButtonEvent extends EventObject
{
  /**
   * The event time is taken at construction when no time is given.
   */
  public ButtonEvent(ButtonObject bo)
  {
    super(bo);
    when = System.currentTimeMillis();
  }

  public ButtonEvent(ButtonObject bo, long when)
  {
    super(bo);
    this.when = when;
  }

  //Returns the buttonObject where the event occured.
  public ButtonObject getButtonObject()
  {
    return (ButtonObject)getSource();
  }

  //The time when the event started.
  private long when = 0;
  public long getWhen() {return when;};
}
