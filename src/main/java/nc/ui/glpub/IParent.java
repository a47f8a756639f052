/*
 * Contract for a container that hosts IUiPanel screens. It exposes its frame, UI manager panel and
 * client environment, refreshes buttons, and switches to a first or next panel. The next panel can
 * be given as an instance, by class name with optional arguments, or left to the default.
 */
package nc.ui.glpub;

import javax.swing.JPanel;

import nc.ui.pub.ButtonObject;
import nc.ui.pub.ClientEnvironment;
import nc.ui.pub.FramePanel;

public abstract interface IParent {
    public abstract void closeMe();
    public abstract ClientEnvironment getClientEnvironment();
    public abstract FramePanel getFrame();
    public abstract JPanel getUiManager();
    public abstract void updateButton(ButtonObject button);
    public abstract void updateButtons();
    public abstract void showNext(IUiPanel panel);
    public abstract Object showNext(String uiClassName);
    public abstract Object showNext();
    public abstract Object showNext(String uiClassName, Object[] args);
    public abstract Object showFirst();
}
