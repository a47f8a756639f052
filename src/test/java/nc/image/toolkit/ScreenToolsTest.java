/*
 * Tests two screen capture tools. One is a keyboard capture that, while it listens, saves a
 * full-screen JPEG for each Shift+PrintScreen into a folder, numbered with five digits. The other
 * is a GIF recorder that grabs frames from startCapture until finish and writes them into one
 * animated file. press posts the key events through the system event queue to the focused
 * component, so the capture receives them as it would from the keyboard.
 */
package nc.image.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nc.testsupport.TestClient;

public class ScreenToolsTest {

	@Test
	public void shiftPrintScreenSavesNumberedScreenshotsWhileListening() throws Exception {
		Component workbench = TestClient.login("demo", "demo");
		// The image folder does not exist yet inside the new temp directory, so the capture itself
		// must create it for any file to appear.
		File dir = new File(Files.createTempDirectory("shots").toFile(), "image");
		keyboardScreenCapture capture = new keyboardScreenCapture(dir,
				KeyStroke.getKeyStroke(KeyEvent.VK_PRINTSCREEN, InputEvent.SHIFT_DOWN_MASK));
		try {
			capture.startListenKeyboard();
			press(workbench);
			press(workbench);
			// Numbering starts at zero, so two presses give frame00000 and frame00001; the test
			// waits for the later file and then reads the earlier one.
			TestClient.waitFor(() -> new File(dir, "frame00001.jpeg").exists());
			BufferedImage shot = ImageIO.read(new File(dir, "frame00000.jpeg"));
			// A width equal to the screen's shows the whole screen was captured.
			assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, shot.getWidth());
			capture.finishListenKeyboard();
			// After finishListenKeyboard a third press must not produce frame00002; press returns
			// only after its events have been dispatched, so checking at once is enough.
			press(workbench);
			assertFalse(new File(dir, "frame00002.jpeg").exists());
		} finally {
			// Called again in finally so the listener is removed even when an assert fails, which
			// means a second call after the one in the try block must be harmless.
			capture.finishListenKeyboard();
			TestClient.logout();
		}
	}

	@Test
	public void theGifRecorderWritesAnAnimationOfTheCapturedFrames() throws Exception {
		File gif = new File(Files.createTempDirectory("gif").toFile(), "screen.gif");
		AnimatedGifGenerate recorder = new AnimatedGifGenerate(gif, 100);
		recorder.startCapture();
		Thread.sleep(500);
		recorder.finish();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			assertEquals("gif", reader.getFormatName());
			// At least two images after about half a second of capture show an animation rather
			// than a single frame; getNumImages(true) reads the whole stream to count them.
			assertTrue(reader.getNumImages(true) >= 2);
			assertEquals(Toolkit.getDefaultToolkit().getScreenSize().height, reader.read(0).getHeight());
		}
		// The GIF is the only file in its folder, so no frame files are left beside it.
		assertEquals(1, gif.getParentFile().list().length);
	}

	/** Shift+PrintScreen as the keyboard sends it, through the event queue. */
	private static void press(Component workbench) throws Exception {
		TestClient.onEdt(() -> {
			// The window is brought to front and focus requested so that a focus owner exists to
			// receive the key events; the wait below holds until the focus manager reports one.
			SwingUtilities.getWindowAncestor(workbench).toFront();
			return workbench.requestFocusInWindow();
		});
		TestClient.waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null);
		TestClient.onEdt(() -> {
			Component target = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// A press and then a release, both with the Shift mask and no character, as one real
			// keystroke.
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(target, id,
						System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_PRINTSCREEN, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		// An empty round trip on the event thread, queued behind the posted key events, so they
		// have been handled when press returns.
		TestClient.onEdt(() -> null);
	}
}
