/*
 * Contract for a panel shown inside an IParent. It supplies a title and buttons, handles clicks
 * and invoke calls, keeps keyed listeners, and is told when the next panel closes.
 */
package nc.ui.glpub;

import nc.ui.pub.ButtonObject;

public interface IUiPanel{
	public void addListener(Object key, Object visitor);
    public ButtonObject[] getButtons();
   public String getTitle();
   public Object invoke(Object method, Object args);
    public void nextClosed();
    public void onButtonClicked(ButtonObject button);
    public void removeListener(Object name, Object visitor);
     public void showMe(IParent container);
}
