/*
 * Forwards AWT events to the function extensions of the ToftPanel that contains each event's
 * source. Events from components outside any ToftPanel are dropped. Each extension of the panel
 * receives mouse, key and focus events in list order, through the handler matching the event ID.
 */
package nc.ui.sf.menuext;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import nc.ui.pub.ToftPanel;

/**
 * 一次性将所有事件给派发了
 * 由上层来决定是什么事件要接管，什么事件不需要接管
 * 即便扩展了事件了，扩展类中如果不处理，便可
 *
 */
public class AwtEventHandler implements AWTEventListener {

	private ToftPanel getToftPanel(Component com) {
		// Climbs the parent chain; running out of parents without a ToftPanel leaves com null, so
		// null is returned.
		while (com != null && !(com instanceof ToftPanel)) {
			com = com.getParent();
		}
		return (ToftPanel) com;
	}
	
	public void eventDispatched(AWTEvent e) {
		Object source = e.getSource();
		if (source != null && source instanceof Component) {
			ToftPanel tp = getToftPanel((Component) source);
			if (tp != null) {
				ArrayList<FuncMenuExtends> al = tp.getALFuncMenuExtends();
				// A null extension list is treated as empty.
				int size = al == null ? 0 : al.size();
				for (int i = 0; i < size; i++) {
					FuncMenuExtends fmExt = al.get(i);
					if (e instanceof MouseEvent) {
						dispatchMouseEvent(fmExt, (MouseEvent) e);
					} else if (e instanceof KeyEvent) {
						dispatchKeyEvent(fmExt, (KeyEvent) e);
					} else if (e instanceof FocusEvent) {
						dispatchFocusEvent(fmExt, (FocusEvent) e);
					}
				}
			}
		}
	}

	/**
	 * IDs not listed, such as mouse wheel events arriving as a MouseEvent, reach no handler.
	 */
	private void dispatchMouseEvent(FuncMenuExtends fmExt, MouseEvent e) {
		switch (e.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			fmExt.mouseClicked(e);
			break;
		case MouseEvent.MOUSE_PRESSED:
			fmExt.mousePressed(e);
			break;
		case MouseEvent.MOUSE_RELEASED:
			fmExt.mouseReleased(e);
			break;
		case MouseEvent.MOUSE_MOVED:
			fmExt.mouseMoved(e);
			break;
		case MouseEvent.MOUSE_ENTERED:
			fmExt.mouseEntered(e);
			break;
		case MouseEvent.MOUSE_EXITED:
			fmExt.mouseExited(e);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			fmExt.mouseDragged(e);
			break;
		}
	}

	private void dispatchKeyEvent(FuncMenuExtends fmExt, KeyEvent e) {
		switch (e.getID()) {
		case KeyEvent.KEY_TYPED:
			fmExt.keyTyped(e);
			break;
		case KeyEvent.KEY_PRESSED:
			fmExt.keyPressed(e);
			break;
		case KeyEvent.KEY_RELEASED:
			fmExt.keyReleased(e);
			break;
		}
	}

	private void dispatchFocusEvent(FuncMenuExtends fmExt, FocusEvent e) {
		switch (e.getID()) {
		case FocusEvent.FOCUS_GAINED:
			fmExt.focusGained(e);
			break;
		case FocusEvent.FOCUS_LOST:
			fmExt.focusLost(e);
			break;
		}
	}
}
