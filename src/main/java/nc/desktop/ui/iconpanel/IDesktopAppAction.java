/*
 * Work an application icon performs when opened, given its parent container.
 */
package nc.desktop.ui.iconpanel;

import java.awt.Container;

public interface IDesktopAppAction {

    void actionPerformed(Container parent);
}
