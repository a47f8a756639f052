/*
 * Draws a fixed-size title strip with a styled background, border lines and an optional status
 * icon at its right edge. Callers pick the icon with setImageType, which stores one of the IMAGE_
 * codes and repaints. paint then calls getImage to map that code to a JPEG under /images/bill/,
 * draws it, and paints the child components on top. Setup errors go to
 * DesktopEnvironment.handleException instead of leaving the constructor.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.style.Style;
import nc.ui.sm.cmenu.DesktopEnvironment;

//标题面板
class TitlePanel extends UIPanel {
	//布局
	private FlowLayout ivjTitlePanelFlowLayout = null;

	/**
	 * Current icon code, one of the IMAGE_ constants; it starts at -1, the same as IMAGE_NULL, so
	 * a new panel shows no icon.
	 */
	private int m_imageType = -1;

	protected final int IMAGE_NULL = -1;// 空
	protected final int IMAGE_CANCEL = 0;// 弃核
	protected final int IMAGE_FREEZE = 1;// 冻结
	protected final int IMAGE_APPROVE = 2;// 核准
	protected final int IMAGE_APPROVEANDFAIL = 3;// 核准不通过
	protected final int IMAGE_APPROVING = 4;// 核准中
	protected final int IMAGE_AUDIT = 5;// 待审核
	protected final int IMAGE_CLOSE = 6;// 关闭
	protected final int IMAGE_FINISH = 7;// 已结束
	protected final int IMAGE_RECORD = 8;// 备案
	protected final int IMAGE_QUOTE = 9;// 已引用
	protected final int IMAGE_SEND = 10;// 已传送
	protected final int IMAGE_CONFIRM = 11;// 已确认收到
	protected final int IMAGE_EXPORT = 12;// 已输出

	public TitlePanel() {
		super();
		initialize();
	}
	
	/**
	 * 方法功能描述：GET图标。
	 * @return  Image
	 */
	private Image getImage() {
		// Any negative code means no icon; codes above 12 match no case in the switch and also
		// return null.
		if(m_imageType < 0)
			return null;

		Image image = null;

		// The image is requested from the default Toolkit again on every call, and so on every
		// paint.
		switch (m_imageType) {
		case IMAGE_CANCEL:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/cancellation.jpg"));
			break;

		case IMAGE_FREEZE:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/freeze.jpg"));
			break;

		case IMAGE_APPROVE:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/approve.jpg"));
			break;

		case IMAGE_APPROVEANDFAIL:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/approveandfail.jpg"));
			break;

		case IMAGE_APPROVING:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/approving.jpg"));
			break;

		case IMAGE_AUDIT:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/audit.jpg"));
			break;

		case IMAGE_CLOSE:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/close.jpg"));
			break;

		case IMAGE_FINISH:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/finish.jpg"));
			break;

		case IMAGE_RECORD:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/record.jpg"));
			break;

		case IMAGE_QUOTE:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/quote.jpg"));
			break;

		case IMAGE_SEND:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/send.jpg"));
			break;

		case IMAGE_CONFIRM:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/confirm.jpg"));
			break;

		case IMAGE_EXPORT:
			image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/images/bill/export.jpg"));
			break;
		}

		return image;
	}

	/**
	 * This method initializes TitlePanelFlowLayout	
	 * 	
	 * @return java.awt.FlowLayout	
	 */
	private FlowLayout getTitlePanelFlowLayout() {
		// Builds a new FlowLayout with a vertical gap of 35; if this fails, the error goes to
		// handleException and null is returned.
		FlowLayout ivjTitlePanelFlowLayout = null;
		try {
			ivjTitlePanelFlowLayout = new java.awt.FlowLayout();
			ivjTitlePanelFlowLayout.setVgap(35);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjTitlePanelFlowLayout;
	}

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	    DesktopEnvironment.handleException(exception);
	}
	/**
	 * Initializes the panel.
	 */
	private void initialize() {
		// Each step in the try is reported through handleException without stopping construction.
		// The background colour is set after the try, so it applies even if those steps fail, and
		// paint reads it back through getBackground.
		try {
			setName("TitlePanel");
			setFont(new java.awt.Font("dialog", 0, 18));
			setLayout(getTitlePanelFlowLayout());
			setSize(859, 81);

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

		//设置背景色
		setBackground(Style.getColor(NCLangRes.getInstance().getStrByID("loginui","titlePanel-0000")));
	}

	/**
	 * 方法功能描述：覆盖GET绘图。
	 * @param g Graphics
	 */
	@Override
	public void paint(Graphics g) {
		g.getColor();

		//绘背景色
		Rectangle rect = this.getBounds();
		int nHeight = rect.height;
		int nWidth = rect.width;
		
		g.setColor(this.getBackground());
		g.fillRect(0, 0, nWidth, nHeight);
		
		// A white line two pixels above the bottom edge, then lines along the top row and the
		// bottom row in a fixed colour; the bottom dark line sits just below the white one.
		g.setColor(Color.white);
		g.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2);
		
		g.setColor(new Color(7500402));
		g.drawLine(0, 0, nWidth, 0);
		g.drawLine(0, nHeight-1, nWidth, nHeight-1);

		//画图标
		Image image = getImage();
		// The icon is right-aligned with a 10-pixel margin and centred vertically. For an 859 by
		// 81 panel and a 60 by 40 icon, x = 859 - 60 - 10 = 789 and y = (81 - 40) / 2 = 20. The
		// children are painted afterwards, so they appear above the background and the icon.
		if(image != null) {
			int imageHeight = image.getHeight(this);
			int imageWidth = image.getWidth(this);
			g.drawImage(image, nWidth - imageWidth - 10, (nHeight - imageHeight)/2, imageWidth, imageHeight, this);
		}
		
		//打印子控件
		paintChildren(g);
	}

	/**
	 * 方法功能描述：设置图标类型。
	 * @param type int
	 */
	public void setImageType(int type) {
		// No range check is done; an unknown code simply paints no icon.
		m_imageType = type;
		repaint();
	}
}
