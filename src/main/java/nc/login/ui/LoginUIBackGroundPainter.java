/*
 * Paints a login backdrop from LoginUIConfig settings: vertical gradient bands through the
 * configured colors, then either a configured background image or a light icon, a bottom strip, an
 * optional translucent rounded area and four corner icons set inside that area. The rounded area
 * is inset 25 pixels left and right and 42 top and bottom, and its fill comes from
 * createTranslucenceImage, a one-pixel-wide image whose opacity grows downward that is stretched
 * and clipped to the rounded shape. At the end the paint saved at entry is put back;
 * paintMaskRectangle restores its own clip and antialiasing hint.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.util.List;

import javax.swing.ImageIcon;

import nc.bs.logging.Logger;

public class LoginUIBackGroundPainter implements ILoginUIBackGroundPainter {
	
	private boolean isLoginning = false;//是否正在登录

	public void setIsLoginning(boolean isLoginning) {
		if(this.isLoginning != isLoginning) {
			this.isLoginning = isLoginning;
		}
	}
	
	/**
	 * 功能：根据颜色和宽度创建指定宽度和高度的图片, 算法分析: 创建一个可以有alpha透明度的BufferedImage
	 * 使用Graphics绘制背景颜色, 使用ImageFilter过滤生成图片中的alpha值, 实现具有透明度的图片对象
	 * 
	 * @param color
	 *            初始颜色
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @returns 创建完毕的图片
	 */
	public static Image createTranslucenceImage(final Color color, final int width, final int height) {
		// TYPE_4BYTE_ABGR keeps an alpha channel so the per-row alpha set by the filter survives;
		// the image starts fully transparent until filled.
		final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2 = null;
		try {
			// 获得Image的Graphics2D
			g2 = img.createGraphics();
			// 创建一个宽度为Image的width值, 高度为Image的height值的矩形
			final Rectangle rrect = new Rectangle(0, 0, width, height);
			// 设置Graphics的剪切边界
			g2.setClip(rrect);
			// 设置Graphics的当前色
			g2.setColor(color);
			// 使用Graphics将矩形绘制到Image中
			g2.fill(rrect);
		} catch (Throwable e) {
			// A failure while filling is only logged; the image is still filtered and returned,
			// possibly still transparent.
			Logger.error(e.getMessage(), e);
		} finally {
			// 使用dispose为上面的操作释放使用到的系统资源
			if (g2 != null) {
				g2.dispose();
			}
		}
		// 生成Image的过滤器
		final ImageFilter filter = new RGBImageFilter() {

			// Replaces the alpha of each non-transparent pixel with 50 + y*255/height, capped at
			// 255, keeping its red, green and blue, so the fill color's own alpha is discarded.
			// With height 100, row 0 gets 50, row 80 gets 254 and row 81 computes 256, capped to
			// 255, so lower rows are more opaque; transparent pixels stay at 0.
			public int filterRGB(int x, int y, int rgb) {
				final ColorModel cm = ColorModel.getRGBdefault();
				// 获取图片中处于坐标(x,y)上的点的alpha值
				int alpha = cm.getAlpha(rgb);
				if (alpha == 0) {
					alpha = 0;
				} else {
					// 对于(y*255/height)的解释：
					// 1.因为要对alpha值设置一个changeAlpha,所以针对不同的y值,有不同的alpha,默认就从50开始
					// 2.数组值不能大于255
					// 3.表示离Y轴越远透明度越高
					alpha = 50 + (y * 255 / height);
					alpha = (alpha > 255 ? 255 : alpha);
				}
				// 获取图片中处于坐标(x,y)上点的red值
				final int red = cm.getRed(rgb);
				// 获取图片中处于坐标(x,y)上点的green值
				final int green = cm.getGreen(rgb);
				// 获取图片中处于坐标(x,y)上点的blue值
				final int blue = cm.getBlue(rgb);
				// 重新计算alpha,red,green,blue,并且生成RGB整型数据
				alpha = alpha << 24 | red << 16 | green << 8 | blue;
				// The int packs alpha, red, green and blue one byte each from the top, the default
				// ARGB layout.
				return alpha;
			}
		};
		// 创建Image的生成一个过滤后的Image
		final ImageProducer ip = new FilteredImageSource(img.getSource(), filter);
		// 返回一个图片
		return Toolkit.getDefaultToolkit().createImage(ip);
	}

	protected LoginUISupport uiSupport = null;

	public LoginUIBackGroundPainter(LoginUISupport uiSupport) {
		this.uiSupport = uiSupport;
	}

	/**
	 * 
	 * 功能描述：画突出显示区域
	 * 
	 * @param rect
	 * @param g
	 * @param parent
	 */
	private void paintMaskRectangle(RoundRectangle2D rect, Graphics2D g, Component parent) {
		// 保存g的剪贴区域
		Shape oldClip = g.getClip();
		// 掩码矩形坐标和大小
		int x = (int) rect.getX();
		int y = (int) rect.getY();
		int width = (int) rect.getWidth();
		int height = (int) rect.getHeight();
		int arcWidth = (int) rect.getArcWidth();
		int arcHeight = (int) rect.getArcHeight();

		// 创建一个半透明效果的的图片，这个图片作为绘制矩形的背景色，而且带特殊的边框
		Image img = createTranslucenceImage(LoginUIConfig.getInstance().getMarkAreaBGColor(), 1, height);
		// 将剪贴区域设置为g对象,以防超出区域
		g.setClip(rect);
		// 绘制图片, 这里绘制的就是掩码区域的背景
		g.drawImage(img, x, y, width, height, parent);
		// 恢复g的剪贴区域
		g.setClip(oldClip);

		// 保存g原来的反锯齿属性
		Object oldRenderHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// 下面绘制掩码矩形
		// 设置反锯齿权限
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// 设置边框颜色
		g.setColor(LoginUIConfig.getInstance().getMarkBorderColor());
		// The border is drawn after the old clip is back, so the outline is not cut by the rounded
		// clip; antialiasing smooths its arcs.
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		// 恢复g的反锯齿属性
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderHint);
	}

	private void paintBackground(Graphics2D g, Component parent) {
		Dimension size = parent.getSize();
		List<Color> colors = LoginUIConfig.getInstance().getBGColors();
		int count = colors.size();
		// A single color fills the whole component flat.
		if (count == 1) {
			g.setColor(colors.get(0));
			g.fillRect(0, 0, size.width, size.height);
		} else {
			// 保存原来的剪贴区域
			Shape oldShape = g.getClip();

			// Each adjacent color pair gets one band: with 3 colors and height 600, band 0 runs
			// from 0 to 301 and band 1 from 300 to 601. The +1 overlaps bands by a pixel so
			// integer division leaves no gap; with an empty list the loop runs zero times and
			// nothing is filled.
			for (int i = 0; i < count - 1; i++) {
				// 根据背景颜色个数，计算背景颜色开始和结束的坐标
				int y1 = size.height * i / (count - 1);
				int y2 = y1 + size.height / (count - 1) + 1;

				// 变色渐变效果
				GradientPaint gp = new GradientPaint(0, y1, colors.get(i), 0, y2, colors.get(i + 1));
				g.setPaint(gp);
				// 设置剪贴区域
				g.setClip(0, y1, size.width, y2 - y1);
				g.fillRect(0, y1, size.width, y2 - y1);
			}
			// 恢复原来的剪贴区域
			g.setClip(oldShape);
		}
	}

	/**
	 * 画背景图
	 * @param g
	 * @param parent
	 */
	private void paintBackgroundImage(Graphics2D g, Component parent) {
		Dimension size = parent.getSize();
		ImageIcon bgIcon = LoginUIConfig.getInstance().getBGImageIcon();
		if (bgIcon == null) {
			return;
		}
		String bgIconLocation = LoginUIConfig.getInstance().getBGImageIconLocation();
		// The values checked are strech, center and tile, ignoring case; any other value draws the
		// image unscaled at the top-left corner.
		if (bgIconLocation.equalsIgnoreCase("strech")) {
			// 背景图片拉伸
			g.drawImage(bgIcon.getImage(), 0, 0, size.width, size.height, parent);
		} else if (bgIconLocation.equalsIgnoreCase("center")) {
			// 背景图片画到中心
			int x = (size.width - bgIcon.getIconWidth()) / 2;
			// A 400-wide image in a 1000-wide panel starts at x 300; an image larger than the
			// panel gets a negative offset and is cropped equally on both sides.
			int y = (size.height - bgIcon.getIconHeight()) / 2;
			g.drawImage(bgIcon.getImage(), x, y, parent);
		} else if (bgIconLocation.equalsIgnoreCase("tile")) {
			// 背景图片平铺
			int iconWidth = bgIcon.getIconWidth();
			int iconHeight = bgIcon.getIconHeight();
			// Tiling loops until the panel is covered; a zero or negative icon size draws
			// nothing.
			for (int x = 0; iconWidth > 0 && x < size.width; x = x + iconWidth) {
				for (int y = 0; iconHeight > 0 && y < size.height; y = y + iconHeight) {
					g.drawImage(bgIcon.getImage(), x, y, parent);
				}
			}
		} else {
			// 默认
			g.drawImage(bgIcon.getImage(), 0, 0, parent);
		}
	}

	public void paintLoginUIBackGround(Graphics2D g, Component parent) {
		Dimension size = parent.getSize();
		// 保存g当前的绘图样式
		Paint oldPaint = g.getPaint();
		// 画背景色
		paintBackground(g, parent);
		// A custom background image replaces the light icon; the two are never both painted.
		if (LoginUIConfig.getInstance().isBackgroundCustom()) {
			// 画只有ui config文件配置自定义背景属性才画的背景图
			paintBackgroundImage(g, parent);
		} else {
			// 画上方的灯光图标
			ImageIcon lightIcon = LoginUIConfig.getInstance().getLightIcon();
			if (lightIcon != null) {
				lightIcon.paintIcon(parent, g, 80, 2);
			}
		}
		// 画下方的进度条背景色
		ImageIcon bottomIcon = LoginUIConfig.getInstance().getBottomIcon();
		if (bottomIcon != null) {
			int iconHeight = bottomIcon.getIconHeight();
			// The bottom strip keeps its own height and is stretched to the full width along the
			// bottom edge.
			g.drawImage(bottomIcon.getImage(), 0, size.height - iconHeight, size.width, iconHeight, parent);
		}
		// 画四角的修饰边框
		RoundRectangle2D.Double rrect = new RoundRectangle2D.Double(25, 42, size.width - 50, size.height - 84, 20, 20);
		if (LoginUIConfig.getInstance().getMarkAreaVisible()) {
			// 画突出显示掩码区域
			paintMaskRectangle(rrect, g, parent);
		}

		// 画四个角的装饰背景
		// 1
		ImageIcon leftTopIcon = LoginUIConfig.getInstance().getLeftTopIcon();
		// Each corner icon sits 35 pixels in from the rectangle's left or right side and 16 from
		// its top or bottom, the right and bottom ones offset by their own width or height so
		// their far edges keep that margin.
		leftTopIcon.paintIcon(parent, g, (int) rrect.getX() + 35, (int) rrect.getY() + 16);
		// 2
		ImageIcon leftBottomIcon = LoginUIConfig.getInstance().getLeftBottomIcon();
		leftBottomIcon.paintIcon(parent, g, (int) rrect.getX() + 35, (int) rrect.getY() + (int) rrect.getHeight() - 16
				- leftBottomIcon.getIconHeight());
		// 3
		ImageIcon rightTopIcon = LoginUIConfig.getInstance().getRightTopIcon();
		rightTopIcon.paintIcon(parent, g,
				(int) rrect.getX() + (int) rrect.getWidth() - rightTopIcon.getIconWidth() - 35,
				(int) rrect.getY() + 16);
		// 4
		ImageIcon rightbottomIcon = LoginUIConfig.getInstance().getRightBottomIcon();
		rightbottomIcon.paintIcon(parent, g,
				(int) rrect.getX() + (int) rrect.getWidth() - rightbottomIcon.getIconWidth() - 35,
				(int) rrect.getY() + (int) rrect.getHeight() - 16 - rightbottomIcon.getIconHeight());
		// 恢复g原来的绘图方式
		g.setPaint(oldPaint);
	}
}
