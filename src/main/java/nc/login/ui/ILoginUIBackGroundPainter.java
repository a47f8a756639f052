/*
 * Painter contract: draw the login backdrop onto a component and switch its logging-in state.
 */
package nc.login.ui;

import java.awt.Component;
import java.awt.Graphics2D;

public interface ILoginUIBackGroundPainter {
	public void paintLoginUIBackGround(Graphics2D g, Component parent);

	public void setIsLoginning(boolean isLoginning);
}
