/*
 * On the event dispatch thread, hides and disposes the windows a given window owns, then the
 * windows owned by Swing's shared owner frame, then every frame whose class name starts with "nc."
 * except the two listed classes. windowCleaner is the entry point, and windowCleaner0 runs the
 * three steps in that fixed order.
 */
package nc.sfbase.toolkit;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.sfbase.client.ClientToolKit;
import nc.starter.ui.AppletViewer;

/**
 * <p>
 * 关闭指定 {@link Window} 所拥有的窗口以及 nc 包下的其他 {@link Frame}
 * <p>
 * 
 * 
 */
public class WindowCleaner {

	/**
	 * Cached after the first successful reflective lookup; it stays null after a failure, so the
	 * lookup is retried on the next call.
	 */
	private static Frame sharedFrame = null;

	// 不需要关闭的Frame类型
	private static Class<?>[] classes = { NCConsoleFrame.class,
			AppletViewer.class };

	/**
	 * 在事件分发线程中关闭目标 {@link Window} 所拥有的窗口以及 nc 包下的其他 {@link Frame}
	 * 
	 * @param window
	 *            目标 {@link Window}
	 */
	public static void windowCleaner(final Window window) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				windowCleaner0(window);
			}
		};
		ClientToolKit.invokeInDispatchThread(run);
	}

	private static void windowCleaner0(Window window) {
		clearWindow(window);
		clearSharedFrameWindows();
		clearFrames();
	}

	private static void clearWindow(Window window) {
		// Only directly owned windows are listed, but Window.dispose also disposes each one's own
		// owned windows.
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
		if (frame != null) {
			clearWindow(frame);
		}
	}

	private static void clearFrames() {
		// getFrames covers every frame the application created, so the target window itself is
		// closed here when it is an "nc." frame not in the exclusion list.
		Frame[] frames = Frame.getFrames();
		int count = frames == null ? 0 : frames.length;
		for (int i = 0; i < count; i++) {
			Frame frame = frames[i];
			if (shouldClearFrames(frame)) {
				frame.setVisible(false);
				frame.dispose();
			}
		}
	}

	private static boolean shouldClearFrames(Frame frame) {
		boolean b = frame.getClass().getName().startsWith("nc.");

		if (b) {
			// Matching is on the exact class name, so subclasses of the excluded classes are still
			// closed; the loop stops at the first excluded name.
			for (int i = 0; i < classes.length && b; i++) {
				b = !frame.getClass().getName().equals(classes[i].getName());
			}
		}
		return b;
	}

	// 通过反射取得Swing的共享owner Frame
	private static Frame getSharedFrame() {
		if (sharedFrame == null) {
			try {
				// getSharedOwnerFrame is not public, hence the reflective lookup and
				// setAccessible; because the method is static, the object passed to invoke is
				// ignored.
				Method getSharedFrame =
						SwingUtilities.class
								.getDeclaredMethod("getSharedOwnerFrame");
				getSharedFrame.setAccessible(true);
				sharedFrame = (Frame) getSharedFrame
						.invoke(SwingUtilities.class);
			} catch (Exception e) {
				// On failure the error is logged and null is returned, so clearSharedFrameWindows
				// skips that step.
				Logger.error(e.getMessage(), e);
			}
		}
		return sharedFrame;
	}

}
