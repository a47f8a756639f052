/*
 * Transparent cover component that takes input away from what lies beneath it and draws a light
 * dark tint over it. The constructor sets up the event shielding through shieldEvent and makes the
 * component non-opaque, so only the tinted fill is painted.
 */
package nc.funcnode.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * <b> 这是针对单个功能界面操作 (例如多页签界面，track到功能节点的对其它页进行操作) 的屏蔽面板。 </b>
 * <p>
 * <strong>注意:</strong> 此面板， <i>让整个功能鼠标、键盘事件无效</i>。
 * </p>
 */
public class MenuProgressPnl extends JComponent {

	private void initUI() {
		this.setLayout(new BorderLayout());

		this.shieldEvent();
		this.setOpaque(false);
	}

	public MenuProgressPnl() {
		this.initUI();
	}

	protected void shieldEvent() {
		// Registering even empty mouse and motion listeners makes Swing deliver those events to
		// this component instead of to the components underneath.
		this.addMouseListener(new MouseAdapter() {
		});
		this.addMouseMotionListener(new MouseMotionAdapter() {
		});
		this.addKeyListener(new KeyAdapter() {
		});
		this.addComponentListener(new ComponentAdapter() {
			// Takes keyboard focus whenever the panel is shown, so key strokes reach this panel
			// and not the covered form.
			public void componentShown(ComponentEvent e) {
				MenuProgressPnl.this.requestFocusInWindow();
			}
		});
		this.setFocusable(true);// 此时面板把焦点抢到了手里，让KEY监听无效
		this.setFocusTraversalKeysEnabled(false);// 屏蔽焦点传递
		this.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {

			}

			@Override
			public void focusGained(FocusEvent e) {
				MenuProgressPnl.this.repaint();
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		this.paint1(g);

	}

	private void paint1(Graphics g) {
		// Works on a copy of the Graphics so the 20% black composite does not carry over to the
		// caller, and fills only the clip area.
		Graphics2D g2d = (Graphics2D) g.create();
		Rectangle clip = g2d.getClipBounds();
		g2d.setColor(Color.black);
		AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
		g2d.setComposite(newComposite);
		g2d.fillRect(clip.x, clip.y, clip.width, clip.height);

		g2d.dispose();
	}
}
