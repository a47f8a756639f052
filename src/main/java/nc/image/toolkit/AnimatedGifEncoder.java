/*
 * Writes a sequence of BufferedImages as a looping GIF through the writer's sequence calls. start
 * wraps the caller's stream and prepares the sequence. Each addFrame converts the frame to RGB and
 * writes it with metadata built from the current delay. finish ends the sequence and releases the
 * writer. The started flag gates addFrame and finish.
 */
package nc.image.toolkit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import nc.bs.logging.Logger;

/**
 * Writes frames into one looping GIF89a animation through the JDK's GIF ImageWriter. Call start,
 * then setDelay and addFrame for each frame, then finish. Errors are logged and reported through
 * the boolean results, never thrown.
 */
public class AnimatedGifEncoder {

	private static final String GIF_FORMAT = "javax_imageio_gif_image_1.0";

	private OutputStream out = null;

	private ImageOutputStream ios = null;

	private ImageWriter writer = null;

	// 帧间隔，单位为1/100秒
	private int delay = 0;

	private boolean firstFrame = true;

	private boolean started = false;

	/**
	 * 设置帧间隔（毫秒），对之后加入的帧生效
	 */
	public void setDelay(int ms) {
		// Converts milliseconds to GIF hundredths of a second, rounding half up: 125 ms gives
		// 12.5, stored as 13, and 40 ms gives 4; without a call the delay stays 0.
		delay = Math.round(ms / 10.0f);
	}

	/**
	 * 开始向输出流写入动画，流由调用者关闭
	 */
	public boolean start(OutputStream os) {
		if (os == null) {
			return false;
		}
		try {
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("gif");
			if (!iter.hasNext()) {
				return false;
			}
			// The first GIF writer the registry offers is used; when there is none, start returns
			// false before any field is set.
			writer = iter.next();
			out = os;
			ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);
			writer.prepareWriteSequence(null);
			firstFrame = true;
			started = true;
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
			started = false;
		}
		return started;
	}

	/**
	 * 加入一帧；带透明度的图像先画到白底上，GIF调色板由写入器生成
	 */
	public boolean addFrame(BufferedImage im) {
		if (im == null || !started) {
			return false;
		}
		try {
			BufferedImage rgb = toRGB(im);
			ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(rgb);
			IIOMetadata meta = writer.getDefaultImageMetadata(type, null);
			configureMetadata(meta);
			writer.writeToSequence(new IIOImage(rgb, null, meta), null);
			// firstFrame is cleared only after a successful write, so a failed first frame leaves
			// the loop extension for the next frame.
			firstFrame = false;
			return true;
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 结束动画，写出文件尾并刷新输出流
	 */
	public boolean finish() {
		if (!started) {
			return false;
		}
		// started is cleared before any I/O, so a second finish, or an addFrame after this one,
		// returns false even when this one fails.
		started = false;
		boolean ok = true;
		try {
			writer.endWriteSequence();
			ios.flush();
			out.flush();
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
			ok = false;
		} finally {
			// The image output stream is closed and the writer disposed whether or not ending the
			// sequence worked; the caller's stream is flushed here but not closed.
			try {
				ios.close();
			} catch (IOException e) {
			}
			writer.dispose();
			writer = null;
			ios = null;
			out = null;
		}
		return ok;
	}

	private BufferedImage toRGB(BufferedImage im) {
		// An image of type TYPE_INT_RGB is written as it is; any other type, such as ARGB, is
		// drawn over white, so transparent pixels come out white.
		if (im.getType() == BufferedImage.TYPE_INT_RGB) {
			return im;
		}
		BufferedImage rgb = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		try {
			g.setColor(Color.white);
			g.fillRect(0, 0, im.getWidth(), im.getHeight());
			g.drawImage(im, 0, 0, null);
		} finally {
			g.dispose();
		}
		return rgb;
	}

	/**
	 * Sets the frame delay in the graphic control extension and, on the first frame only, the
	 * NETSCAPE2.0 application extension that makes the animation loop.
	 */
	private void configureMetadata(IIOMetadata meta) throws IOException {
		IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(GIF_FORMAT);

		IIOMetadataNode gce = getNode(root, "GraphicControlExtension");
		gce.setAttribute("disposalMethod", "none");
		gce.setAttribute("userInputFlag", "FALSE");
		gce.setAttribute("transparentColorFlag", "FALSE");
		gce.setAttribute("delayTime", Integer.toString(delay));
		gce.setAttribute("transparentColorIndex", "0");

		if (firstFrame) {
			IIOMetadataNode appExts = getNode(root, "ApplicationExtensions");
			IIOMetadataNode appExt = new IIOMetadataNode("ApplicationExtension");
			appExt.setAttribute("applicationID", "NETSCAPE");
			appExt.setAttribute("authenticationCode", "2.0");
			// Sub-block 1 with loop count 0: repeat for ever.
			appExt.setUserObject(new byte[] { 1, 0, 0 });
			appExts.appendChild(appExt);
		}
		// The edits to the tree take effect only when they are written back here.
		meta.setFromTree(GIF_FORMAT, root);
	}

	private IIOMetadataNode getNode(IIOMetadataNode root, String name) {
		for (int i = 0; i < root.getLength(); i++) {
			// Matches the child by name, ignoring case, and appends an empty node when none is
			// found, so the caller always gets a node to set.
			if (root.item(i).getNodeName().equalsIgnoreCase(name)) {
				return (IIOMetadataNode) root.item(i);
			}
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}
}
