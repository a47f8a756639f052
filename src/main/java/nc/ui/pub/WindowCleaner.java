/*
 * Closes windows left over at runtime. It hides and disposes each window owned by the given
 * window, then those owned by Swing's shared owner frame, then each open frame whose class name
 * starts with "nc." and is not listed in classes. The given window itself stays open.
 */
package nc.ui.pub;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;

public class WindowCleaner {
	
	private static Frame sharedFrame = null;
	/**
	 * Frame classes never closed; empty as shown, so no such frame is spared.
	 */
	private static Class[] classes = new Class[0];
	
	/**
	 * 清除运行时产生的Window的控制类
	 */
	public static void windowCleaner(Window window) {
		clearWindow(window);
		
		clearSharedFrameWindows();
		
		clearFrames();
	}

	private static void clearWindow(Window window) {
		Window[] windows = window.getOwnedWindows();
		int count = windows == null ? 0 : windows.length;
		for (int i = 0; i < count; i++) {
			Window win = windows[i];
			win.setVisible(false);
			win.dispose();
		}
	}
	
	private static void clearSharedFrameWindows() {
		Frame frame = getSharedFrame();
		if(frame != null)
			clearWindow(frame);
	}
	
	private static void clearFrames() {
		Frame[] frames = Frame.getFrames();
		int count = frames == null ? 0 : frames.length;
		for (int i = 0; i < count; i++) {
			Frame frame = frames[i];
			if(shouldClearFrames(frame)) {
				frame.setVisible(false);
				frame.dispose();
			}
		}
		
	}
	
	/**
	 * 判断frame是否可以被关闭：
	 * 只关闭nc.包下且不在排除类列表中的Frame
	 */
	private static boolean shouldClearFrames(Frame frame) {
		boolean b = frame.getClass().getName().startsWith("nc.");
		if(b) {
			for(int i = 0; i < classes.length && b; i++) {
				b = !frame.getClass().equals(classes[i]);
			}
		}
		return b;
	}
	
	/**
	 * 通过反射获取SwingUtilities的共享拥有者Frame
	 */
	private static Frame getSharedFrame() {
		if(sharedFrame == null) {
			try {
				// getSharedOwnerFrame is not public, so it is called through reflection. The
				// result is cached; a failure is logged and null returned, and the next call tries
				// again.
				Method getSharedFrame = SwingUtilities.class.getDeclaredMethod("getSharedOwnerFrame");
				getSharedFrame.setAccessible(true);
				sharedFrame = (Frame)getSharedFrame.invoke(SwingUtilities.class);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		return sharedFrame;
	}
	
}
