/*
 * Supplies toolbar icons by button code. A code is mapped through toolbar/icon/maptable.properties
 * to a file under toolbar/icon/, loaded from the classpath and cached by path. Callers can also
 * make a text placeholder image, or a faded grey copy for disabled buttons. The mapping table and
 * the cache are created on first use and shared through the singleton. getImgFromCache only reads
 * the cache, so it returns null until loadImageFromFile has run for that code.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nc.bs.logging.Logger;
import nc.vo.ml.translator.UTFProperties;

public class ToolBarImage {
	private JPanel com = new JPanel();
	private class MyGrayFilter extends RGBImageFilter {
		@Override
		public int filterRGB(int x, int y, int rgb) {
			int a = (rgb >> 24) & 0xff;
			int r = (rgb >> 16) & 0xff;
			int g = (rgb >> 8) & 0xff;
			int b = rgb & 0xff;

			// Use a simpler conversion formula that resembles the
			// brightness of the image.
			int gray = (r + g + b) / 5;

			// Grey is the sum of the channels divided by 5, so it never exceeds 153: white
			// 255,255,255 becomes 153. Fully transparent pixels stay transparent, and all others
			// get alpha 0x77, already shifted into the top byte so it can be ORed in directly.
			a = a == 0 ? 0 : 0x77000000;

			return a | (gray << 16) | (gray << 8) | (gray << 0);
		}
	}

	// 实例对象
	private static ToolBarImage instance = null;

	//仅供私有缓存图片
	private HashMap hm_ImgCache = null;
	
	//业务编码与图标文件名映射
	private UTFProperties codeToFileNameMap = null;
	
	private static final String configFile = "toolbar/icon/maptable.properties";
	
	private ToolBarImage() {
		super();
	}

	/**
	 * @return nc.ui.pub.ToolBarImage
	 */
	public static ToolBarImage getInstance() {
		synchronized (ToolBarImage.class) {
			if (instance == null) {
				instance = new ToolBarImage();
			}
		}
		return instance;
	}

	/**
	 * 方法功能描述：从缓存中获取图片。
	 * @param code String
	 * @return  Image
	 */
	protected Image getImgFromCache(String code) {
		String iconFilePath = getIconFilePath(code);
		Image img = (Image) getHm_ImgCache().get(iconFilePath);
		return img;
	}
	
	private String getIconFilePath(String code){
		// A code missing from the table is used as the file name. Names that don't end in jpg,
		// jpeg, gif or png (checked case-insensitively) get .gif, so save becomes
		// toolbar/icon/save.gif.
		String iconFileName = getCodeToFileNameMap().getProperty(code, code);
		if(!iconFileName.toLowerCase().endsWith(".jpg") && !iconFileName.toLowerCase().endsWith(".jpeg")
				&& !iconFileName.toLowerCase().endsWith(".gif") && !iconFileName.toLowerCase().endsWith(".png")
				)
			iconFileName = iconFileName+".gif";
		String iconFilePath = "toolbar/icon/"+iconFileName;
		return iconFilePath;
	}

	protected Image loadImageFromFile(String code) {
		String iconFilePath = getIconFilePath(code);
		Image img = (Image) getHm_ImgCache().get(iconFilePath);
		// Missing resources are cached as null, and containsKey tells that apart from a path never
		// loaded, so a missing icon is searched for only once.
		if (img == null && !getHm_ImgCache().containsKey(iconFilePath)) {
			URL url = getClass().getClassLoader().getResource(
					iconFilePath);
			if (url != null) {
				img = Toolkit.getDefaultToolkit().getImage(url);
				getHm_ImgCache().put(iconFilePath, img);
			}else {
				getHm_ImgCache().put(iconFilePath, null);
			}
		}
		return img;
	}

	// 用于计算默认图片宽度的字体度量
	private JButton btn = new JButton();
	/**
	 * Field initialisers run in order, so btn must come before font and fm.
	 */
	private Font font = btn.getFont();
	private FontMetrics fm = btn.getFontMetrics(font);

	protected Image createDefaultImg(String name) {

		// The image is as wide as the name in the button font and 20 pixels high. The name is
		// drawn in white one pixel right and down, then in dark grey on top, giving a shadow. A
		// name of zero width makes BufferedImage reject the size.
		int imgW = SwingUtilities.computeStringWidth(fm, name);
		int imgH = 20;
		BufferedImage img = new BufferedImage(imgW, imgH,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setBackground(Color.gray);
		Color c = new Color(0xb6cadf);
		RoundRectangle2D rect = new RoundRectangle2D.Double(0, 0, imgW, imgH,
				4, 4);
		GradientPaint gp = new GradientPaint(0.0f, 0.0f, c.brighter(), 0.0f,
				(float) imgH, c.darker());

		g2.setPaint(gp);
		g2.fill(rect);

		g2.setColor(Color.white);
		g2.drawString(name, 1, 16);
		g2.setColor(Color.gray.darker());
		g2.drawString(name, 0, 15);
		g2.dispose();
		return img;
	}

	protected Image createDisabledImage(Image image) {
		MyGrayFilter filter = new MyGrayFilter();
		ImageProducer prod = new FilteredImageSource(image.getSource(), filter);
		Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
		return grayImage;
	}

	private UTFProperties getCodeToFileNameMap() {
		if (codeToFileNameMap == null) {
			InputStream is = getClass().getClassLoader().
			getResourceAsStream(configFile);
			// The table is created even when the resource is absent, so lookups still work and
			// each code maps to itself.
			codeToFileNameMap = new UTFProperties(null);
			if (is != null) {
				try {
					codeToFileNameMap.load(is);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e1) {
					}
				}
			} else {
				Logger.error("节点菜单与工具条图片映射文件没有找到。"+configFile);
			}
		}
		return codeToFileNameMap;
	}

	private HashMap getHm_ImgCache() {
		if (hm_ImgCache == null) {
			hm_ImgCache = new HashMap();
		}
		return hm_ImgCache;
	}
}
