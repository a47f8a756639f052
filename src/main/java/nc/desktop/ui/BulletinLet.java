/*
 * Shows one bulletin. A placeholder label appears at once, while a SwingWorker loads the named
 * class by reflection, instantiates it as a Bulletin, and builds the title bar, the content and an
 * optional footer. done then adds those pieces to the BorderLayout on the event dispatch thread.
 * The title bar paints a vertical theme gradient and carries an icon-only refresh button when the
 * bulletin supplies a refresh action. The footer holds an ActionsBar with the enter action. If
 * loading fails, the label is left showing the exception class and message.
 */
package nc.desktop.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import nc.bs.logging.Logger;
import nc.sfbase.client.ClientToolKit;
import nc.ui.pub.beans.ActionsBar;
import nc.uitheme.ui.ThemeResourceCenter;

public class BulletinLet extends JPanel {

	private static final long serialVersionUID = -2964314662548199666L;

	/**
	 * Set by the background worker; createTitlePanel and createSouthPanel read it, so they run
	 * only after instantiation has succeeded.
	 */
	private BulletinBoard.Bulletin bulletin = null;

	private BulletinBoard.BulletinInfo bulletinInfo = null;

	/**
	 * Placeholder shown until the content arrives; on failure it is reused to show the error text.
	 */
	private JLabel lbl = new JLabel();
	
	// 用于显示Title的Font
	private static Font titleFont = ClientToolKit.createSysDefFont(Font.PLAIN,
			12);

	// 用于显示Title的Font的颜色
	private static Color titleColor = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/indexResConf",
					"BulletinLet.titleForegroundColor");

	// 用于显示Title的背景的渐变颜色
	private static Color titlePanelBackgroundColor1 = ThemeResourceCenter
			.getInstance()
			.getColor("themeres/index/indexResConf",
					"BulletinLet.titlePanelBackgroundColor1");

	/**
	 * If either gradient colour is null, the title panel paints only its default background.
	 */
	private static Color titlePanelBackgroundColor2 = ThemeResourceCenter
			.getInstance()
			.getColor("themeres/index/indexResConf",
					"BulletinLet.titlePanelBackgroundColor2");

	private static Color bulletBackground = ThemeResourceCenter.getInstance()
			.getColor("themeres/index/indexResConf",
					"BulletinLet.bulletinBackground");

	private static ImageIcon titleRefreshIcon = ThemeResourceCenter
			.getInstance().getImage("themeres/index/refresh.png");

	private static ImageIcon titleRefreshOverIcon = ThemeResourceCenter
			.getInstance().getImage("themeres/index/refresh_highlight.png");

	public BulletinLet(BulletinBoard.BulletinInfo bulletinInfo) {
		super();
		this.bulletinInfo = bulletinInfo;
		initialized();
	}

	private void initialized() {
		setOpaque(true);
		setBackground(bulletBackground);
		setLayout(new BorderLayout());
		lbl.setText("Loading......");
		add(lbl, BorderLayout.CENTER);

		// Class loading and component creation run in doInBackground; done applies the results on
		// the event dispatch thread.
		SwingWorker<Component[], Object> worker = new SwingWorker<Component[], Object>() {

			@Override
			protected Component[] doInBackground() throws Exception {
				String clsName = bulletinInfo.bulletinClsName;
				// Fixed slots for title, content and footer. A slot stays null where creation
				// failed or produced nothing, such as the footer when there is no enter action.
				final Component[] comps = new Component[3];
				try {
					Class<?> cls = Class.forName(clsName);
					if (!BulletinBoard.Bulletin.class.isAssignableFrom(cls)) {
						throw new RuntimeException(
								"must implements bulletin interface:" + clsName);
					}
					// newInstance needs an accessible no-argument constructor; any exception it
					// raises lands in the catch below.
					bulletin = (BulletinBoard.Bulletin) cls.newInstance();
					// 构造带有标题的子公告板的标题区域
					comps[0] = createTitlePanel();
					// 添加公告板的内容显示组件
					comps[1] = bulletin.getComponent();
					// 构造画有公告板下部的面板组件
					comps[2] = createSouthPanel();
				} catch (Throwable e) {
					// The error is written to the placeholder label rather than rethrown, so done
					// still receives the partly filled array.
					String errStr = e.getMessage();
					lbl.setText(e.getClass().getName() + ":" + errStr);
					Logger.error(errStr, e);
				}
				return comps;
			}

			protected void done() {
				try {
					Component[] comps = get();
					if (comps == null || comps.length != 3)
						return;
					Component titlePanel = comps[0];
					Component component = comps[1];
					Component southComp = comps[2];
					if (titlePanel != null)
						add(titlePanel, BorderLayout.NORTH);
					// The placeholder is removed only when real content exists, so a failed load
					// keeps its error text visible.
					if (component != null) {
						remove(lbl);
						add(component, BorderLayout.CENTER);
					}
					if (southComp != null)
						add(southComp, BorderLayout.SOUTH);
					ClientToolKit.updateComponentTree(BulletinLet.this);
				} catch (Throwable e) {
					Logger.error(e.getMessage(), e);
				}
			}

		};
		worker.execute();
	}

	// 构造带有进入公告板组件按钮的面板类
	private Component createSouthPanel() {
		// Returns null when the bulletin has no enter action, which done treats as having no
		// footer.
		JPanel southPanel = null;
		Action enterAction = bulletin.getEnterAction();

		if (enterAction != null) {
			southPanel = new JPanel();
			southPanel.setBorder(BorderFactory.createEmptyBorder(0, 7, 6, 7));
			southPanel.setOpaque(false);
			southPanel.setLayout(new BorderLayout());

			ActionsBar bar = new ActionsBar();
			bar.setOpaque(false);
			bar.setShowActionText(true);
			bar.addAction(enterAction);

			southPanel.add(bar, BorderLayout.WEST);

		}
		return southPanel;
	}

	/**
	 * 构造公告板的标题区域
	 */
	private JPanel createTitlePanel() {
		// 标题背板，渐变色
		JPanel titlePanel = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = 6720800033624166004L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (titlePanelBackgroundColor1 == null
						|| titlePanelBackgroundColor2 == null)
					return;
				Graphics2D g2 = (Graphics2D) g;
				Dimension size = getSize();
				Paint oldPaint = g2.getPaint();
				// The gradient runs from colour 1 at the top edge to colour 2 at the panel's full
				// height. The previous paint is restored afterwards, so later drawing on this
				// Graphics is not affected.
				GradientPaint gp = new GradientPaint(0, 0,
						titlePanelBackgroundColor1, 0, size.height,
						titlePanelBackgroundColor2);
				g2.setPaint(gp);
				g2.fillRect(0, 0, size.width, size.height);
				g2.setPaint(oldPaint);
			}
		};
		titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 7));
		// 构造标签用于显示Title
		JLabel titleLbl = new JLabel(bulletin.getTitle(), SwingConstants.LEFT);
		titleLbl.setFont(titleFont);
		titleLbl.setForeground(titleColor);
		titlePanel.add(titleLbl, BorderLayout.CENTER);
		// 构造刷新按钮，右上角，点击事件使内容刷新
		Action refreshAction = bulletin.getRefreshAction();
		if (refreshAction != null) {
			JButton refButn = createRefreshButton(refreshAction);
			titlePanel.add(refButn, BorderLayout.EAST);
		}

		// Only the 30 px height matters here, because BorderLayout's NORTH region uses the
		// preferred height and stretches the width to fit the panel.
		titlePanel.setPreferredSize(new Dimension(30, 30));
		return titlePanel;
	}

	private JButton createRefreshButton(Action refreshAction) {
		// Built from the action so that a click runs it. The action's text is hidden, and the
		// theme icons set below replace any icon the action carries. With border, fill and focus
		// turned off, only the icon and its rollover variant are shown.
		JButton btn = new JButton(refreshAction);
		btn.setHideActionText(true);
		btn.setRolloverEnabled(true);
		btn.setRequestFocusEnabled(false);
		btn.setFocusable(false);
		btn.setOpaque(false);
		btn.setBorderPainted(false);
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setIcon(titleRefreshIcon);
		btn.setRolloverIcon(titleRefreshOverIcon);
		return btn;
	}

}
