/*
 * Builds the login form's controls on demand, lays out whichever of them a panel has added to
 * itself, paints the rounded input backgrounds, and runs the login. Each getter creates its
 * control on first call and then returns that same instance. The layout manager and checkInput
 * look at which controls have the owner panel as their parent, so one panel can show a subset of
 * the form. doLogin checks input and calls loginStart to lock the controls. It then runs the login
 * on a SwingWorker, and done() calls loginEnd on the event thread to unlock them and show any
 * error.
 */
package nc.login.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.UserExit;
import nc.bs.logging.Logger;
import nc.login.vo.LoginRequest;
import nc.login.vo.LoginResponse;
import nc.ui.ml.NCLangRes;
import nc.vo.ml.Language;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

/**
 * 登录界面的控件、布局、背景绘制和登录过程。界面面板（StandardLoginUI、SSOPanel）
 * 把需要的控件加入自己，布局器只摆放加入了面板的控件。
 */
public class LoginUISupport {

	/**
	 * Pixel sizes for the form. Each row is ROW_HEIGHT tall and holds a CTRL_HEIGHT control, which
	 * leaves 10 pixels between rows; a full form row is LABEL_WIDTH + GAP + CTRL_WIDTH = 340
	 * pixels wide.
	 */
	private static final int LABEL_WIDTH = 110;
	private static final int CTRL_WIDTH = 220;
	private static final int CTRL_HEIGHT = 30;
	private static final int ROW_HEIGHT = 40;
	private static final int GAP = 10;

	/**
	 * A 2-pixel focus stroke is centred on the outline, so it reaches one pixel outward; this
	 * 1-pixel inset keeps it inside the field's bounds.
	 */
	private static final Insets CTRL_INSETS = new Insets(1, 1, 1, 1);

	/**
	 * The panel the controls are meant for. It is repainted after every state change, and
	 * checkInput and loginEnd compare a control's parent with it.
	 */
	private JPanel owner = null;

	private JLabel lblUserCode = null;
	private JTextField txtUserCode = null;
	private JLabel lblPassword = null;
	private JPasswordField txtPassword = null;
	private JLabel lblBusiCenter = null;
	private JComboBox cbbBusiCenter = null;
	private JLabel lblLanguage = null;
	private JComboBox cbbLanguage = null;
	private JButton btnLogin = null;
	private JLabel lblMessage = null;

	/**
	 * Created once by getUIBGPainter, which picks the class from the theme at that moment.
	 */
	private ILoginUIBackGroundPainter painter = null;

	private LayoutManager layout = null;

	/**
	 * Set by loginStart and cleared by loginEnd. While it is true, doLogin returns at once, so
	 * Enter and a click cannot start a second login.
	 */
	private boolean loginning = false;

	public LoginUISupport(JPanel owner) {
		this.owner = owner;
	}

	public JPanel getOwner() {
		return owner;
	}

	// ---------------------------------------------------------------- 控件

	private JLabel createLabel() {
		// Right alignment makes every label end at the same x, just before its control.
		JLabel label = new JLabel();
		label.setForeground(LoginUIConfig.getInstance().getMainCtrlFgColor());
		label.setHorizontalAlignment(JLabel.RIGHT);
		return label;
	}

	public JLabel getLblUserCode() {
		if (lblUserCode == null) {
			lblUserCode = createLabel();
			lblUserCode.setText(NCLangRes.getInstance().getStrByID("loginui", "loginuires-000001"));
		}
		return lblUserCode;
	}

	public JTextField getTxtUserCode() {
		if (txtUserCode == null) {
			// The field is not opaque, so the rounded background has to be painted before
			// super.paintComponent draws the text over it.
			txtUserCode = new JTextField() {
				private static final long serialVersionUID = 2315083541264577146L;

				protected void paintComponent(Graphics g) {
					paintInputBackground((Graphics2D) g, this);
					super.paintComponent(g);
				}
			};
			initInputCtrl(txtUserCode);
		}
		return txtUserCode;
	}

	public JLabel getLblPassword() {
		if (lblPassword == null) {
			lblPassword = createLabel();
			lblPassword.setText(NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0000"));
		}
		return lblPassword;
	}

	public JPasswordField getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new JPasswordField() {
				private static final long serialVersionUID = -6128703931593585101L;

				protected void paintComponent(Graphics g) {
					paintInputBackground((Graphics2D) g, this);
					super.paintComponent(g);
				}
			};
			initInputCtrl(txtPassword);
			// 回车登录
			txtPassword.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doLogin();
				}
			});
		}
		return txtPassword;
	}

	/**
	 * Without setOpaque(false), super.paintComponent would fill the whole rectangle and cover the
	 * rounded background. The empty border keeps the text 8 pixels clear of the curved ends.
	 */
	private void initInputCtrl(JTextField field) {
		field.setOpaque(false);
		field.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		field.setForeground(LoginUIConfig.getInstance().getMainCtrlFgColor());
	}

	/**
	 * A focused field gets the focus colour and a 2-pixel line; otherwise the line is 1 pixel in
	 * the normal border colour.
	 */
	private void paintInputBackground(Graphics2D g, JComponent c) {
		Shape shape = getRoundShape(0, 0, c.getWidth(), c.getHeight(), CTRL_INSETS);
		LoginUIConfig config = LoginUIConfig.getInstance();
		Color border = c.isFocusOwner() ? config.getInputCtrlBorderFocusColor() : config.getInputCtrlBorderColor();
		paintCtrlBorder(g, c, Color.white, border, shape, c.isFocusOwner() ? 2 : 1);
	}

	public Component getLblBusiCenter() {
		if (lblBusiCenter == null) {
			lblBusiCenter = createLabel();
			lblBusiCenter.setText(NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0001"));
		}
		return lblBusiCenter;
	}

	public JComboBox getCbbBusiCenter() {
		if (cbbBusiCenter == null) {
			cbbBusiCenter = new JComboBox();
			cbbBusiCenter.setUI(new CComboboxUI());
			cbbBusiCenter.setBackground(Color.white);
			cbbBusiCenter.setForeground(LoginUIConfig.getInstance().getMainCtrlFgColor());
		}
		return cbbBusiCenter;
	}

	public Component getLblLanguage() {
		if (lblLanguage == null) {
			lblLanguage = createLabel();
			lblLanguage.setText(NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0002"));
		}
		return lblLanguage;
	}

	public JComboBox getCbbLanguage() {
		if (cbbLanguage == null) {
			cbbLanguage = new JComboBox();
			cbbLanguage.setUI(new CComboboxUI());
			cbbLanguage.setBackground(Color.white);
			cbbLanguage.setForeground(LoginUIConfig.getInstance().getMainCtrlFgColor());
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only the new item is passed on.
			cbbLanguage.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						languageChanged((Language) e.getItem());
					}
				}
			});
		}
		return cbbLanguage;
	}

	/**
	 * In the image look the button is transparent and shows no text. Its hover state only swaps
	 * the image held by the background painter.
	 */
	public Component getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton();
			btnLogin.setFocusPainted(false);
			if (isImageLook()) {
				// 按钮底图由背景绘制器画出，按钮本身透明
				btnLogin.setContentAreaFilled(false);
				btnLogin.setBorderPainted(false);
				btnLogin.setOpaque(false);
				btnLogin.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						updateLoginBtnIcon(true);
					}

					public void mouseExited(MouseEvent e) {
						updateLoginBtnIcon(false);
					}
				});
			}
			btnLogin.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doLogin();
				}
			});
			// This has to run after btnLogin is assigned, because refreshLoginBtnText returns
			// early while the field is null.
			refreshLoginBtnText();
		}
		return btnLogin;
	}

	/**
	 * 显示登录失败等提示信息的标签。
	 */
	public JLabel getLblMessage() {
		if (lblMessage == null) {
			lblMessage = new JLabel();
			lblMessage.setForeground(new Color(0xC00000));
			lblMessage.setFont(lblMessage.getFont().deriveFont(Font.BOLD));
		}
		return lblMessage;
	}

	/**
	 * A null or blank message clears both the text and the error icon, which is how loginStart
	 * hides an earlier failure.
	 */
	public void showMessage(String msg) {
		if (msg == null || msg.trim().length() == 0) {
			getLblMessage().setText("");
			getLblMessage().setIcon(null);
		} else {
			getLblMessage().setText(msg);
			getLblMessage().setIcon(LoginUIConfig.getInstance().getErrorIcon());
		}
		owner.repaint();
	}

	/**
	 * A null array is treated as empty. When there is at least one item, the first one is
	 * selected.
	 */
	public void initCbbBusiCenter(BusiCenterVO[] bcVOs) {
		JComboBox cbb = getCbbBusiCenter();
		cbb.removeAllItems();
		int count = bcVOs == null ? 0 : bcVOs.length;
		for (int i = 0; i < count; i++) {
			cbb.addItem(bcVOs[i]);
		}
		if (count > 0) {
			cbb.setSelectedIndex(0);
		}
	}

	/**
	 * The current language is read before the list is rebuilt. Adding the first item to an empty
	 * combo box selects it and fires languageChanged, which changes the current language. The loop
	 * does not stop at the first match, so if codes repeat the last matching index is selected:
	 * codes [zh, en, en] with current en select index 2.
	 */
	public void initCbbLanguage(Language[] langs) {
		JComboBox cbb = getCbbLanguage();
		Language curr = NCLangRes.getInstance().getCurrLanguage();
		cbb.removeAllItems();
		int count = langs == null ? 0 : langs.length;
		for (int i = 0; i < count; i++) {
			cbb.addItem(langs[i]);
		}
		if (curr != null) {
			for (int i = 0; i < count; i++) {
				if (curr.getCode() != null && curr.getCode().equals(langs[i].getCode())) {
					cbb.setSelectedIndex(i);
				}
			}
		}
	}

	/**
	 * 选择语言后，设置当前语言并刷新界面文字。
	 */
	protected void languageChanged(Language lang) {
		// The language is stored both in the resource bundle and in the invocation info under its
		// code. Then the labels that already exist are given new text; labels not yet created will
		// read the new language when they are first built.
		if (lang == null) {
			return;
		}
		NCLangRes.getInstance().setCurrLanguage(lang);
		InvocationInfoProxy.getInstance().setLangCode(lang.getCode());
		NCLangRes res = NCLangRes.getInstance();
		if (lblUserCode != null) {
			lblUserCode.setText(res.getStrByID("loginui", "loginuires-000001"));
		}
		if (lblPassword != null) {
			lblPassword.setText(res.getStrByID("loginui", "LoginUISupport-0000"));
		}
		if (lblBusiCenter != null) {
			lblBusiCenter.setText(res.getStrByID("loginui", "LoginUISupport-0001"));
		}
		if (lblLanguage != null) {
			lblLanguage.setText(res.getStrByID("loginui", "LoginUISupport-0002"));
		}
		// updateLoginBtnIcon(false) switches the button image to match the new language, for
		// example to the English image when the code starts with "en".
		refreshLoginBtnText();
		updateLoginBtnIcon(false);
		owner.repaint();
	}

	/**
	 * The test is on the selected item in the combo box, not on the resource bundle. "EN" and
	 * "en_US" count as English and "zh" does not; a combo box that does not exist yet counts as
	 * not English.
	 */
	private boolean isEnglish() {
		Object sel = cbbLanguage == null ? null : cbbLanguage.getSelectedItem();
		String code = sel instanceof Language ? ((Language) sel).getCode() : null;
		return code != null && code.toLowerCase().startsWith("en");
	}

	private void refreshLoginBtnText() {
		if (btnLogin == null) {
			return;
		}
		// The tooltip always carries the text, so the image-look button, which shows no text,
		// still has a label when hovered.
		String text = NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0003");
		btnLogin.setToolTipText(text);
		btnLogin.setText(isImageLook() ? "" : text);
	}

	/**
	 * 图片外观下按语言和鼠标位置更换登录按钮底图。
	 */
	private void updateLoginBtnIcon(boolean rollover) {
		// Only DefaultLoginUIBackGroundPainter draws the button image. If the English images are
		// missing, the general ones are used, and when no image is found nothing changes.
		if (!(getUIBGPainter() instanceof DefaultLoginUIBackGroundPainter)) {
			return;
		}
		LoginUIConfig config = LoginUIConfig.getInstance();
		ImageIcon icon = null;
		if (isEnglish()) {
			icon = rollover ? config.getLoginBtnEnglishOverIcon() : config.getLoginBtnEnglishIcon();
		}
		if (icon == null) {
			icon = rollover ? config.getLoginBtnOverIcon() : config.getLoginBtnIcon();
		}
		if (icon != null) {
			((DefaultLoginUIBackGroundPainter) getUIBGPainter()).setLoginBtnBGIcon(icon);
			owner.repaint();
		}
	}

	// ---------------------------------------------------------------- 绘制

	/**
	 * 主题提供中心面板图片时用图片外观，否则用渐变色外观。
	 */
	private boolean isImageLook() {
		// The look depends on whether the theme has a centre image. getUIBGPainter, getBtnLogin
		// and the layout all ask this, so they agree as long as the theme does not change.
		return LoginUIConfig.getInstance().getCenterIcon() != null;
	}

	/**
	 * The first call fixes the painter. If the theme changes later, it is not replaced.
	 */
	public ILoginUIBackGroundPainter getUIBGPainter() {
		if (painter == null) {
			if (isImageLook()) {
				painter = new DefaultLoginUIBackGroundPainter(this);
			} else {
				painter = new LoginUIBackGroundPainter(this);
			}
		}
		return painter;
	}

	/**
	 * 位于(x,y,w,h)内、四边留出insets的圆角矩形。
	 */
	public static Shape getRoundShape(int x, int y, int w, int h, Insets insets) {
		// The -1 keeps the right and bottom edges of the stroke within w and h. For example,
		// (0,0,220,30) with 1-pixel insets gives a rectangle at (1,1) of size 217x27 and an arc of
		// min(10,27) = 10. For very short shapes the arc shrinks to their height.
		double rx = x + insets.left;
		double ry = y + insets.top;
		double rw = Math.max(0, w - insets.left - insets.right - 1);
		double rh = Math.max(0, h - insets.top - insets.bottom - 1);
		double arc = Math.min(10, rh);
		return new RoundRectangle2D.Double(rx, ry, rw, rh, arc, arc);
	}

	/**
	 * 填充并描边输入控件的外形；控件不可用时填充灰色。
	 */
	public static void paintCtrlBorder(Graphics2D g, JComponent c, Color fillColor, Color borderColor, Shape shape,
			int lineWidth) {
		// The hint, stroke and colour are saved and restored, so the caller's Graphics is left
		// unchanged. A disabled component is always filled grey, whatever fillColor is.
		Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color fill = fillColor == null ? Color.white : fillColor;
		if (!c.isEnabled()) {
			fill = new Color(0xF0F0F0);
		}
		g.setColor(fill);
		g.fill(shape);
		g.setColor(borderColor == null ? Color.gray : borderColor);
		g.setStroke(new BasicStroke(lineWidth));
		g.draw(shape);
		g.setStroke(oldStroke);
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	// ---------------------------------------------------------------- 布局

	public LayoutManager getLoginUILayoutManager() {
		// The manager keeps no state of its own, so one instance can serve the owner panel for its
		// whole life.
		if (layout == null) {
			layout = new LoginUILayout();
		}
		return layout;
	}

	/**
	 * 一行的标签和控件，只含已加入面板的控件；控件不在面板中时不成行。
	 */
	private List<Component[]> getRows(Container parent) {
		// Rows always come in this order, and only when the control is in the parent. A control
		// whose label is not there still gets its row, with the label cell empty. A panel that
		// added only the business-centre and language combo boxes gets two rows.
		Component[][] all = new Component[][] { { lblUserCode, txtUserCode }, { lblPassword, txtPassword },
				{ lblBusiCenter, cbbBusiCenter }, { lblLanguage, cbbLanguage } };
		List<Component[]> rows = new ArrayList<Component[]>();
		for (int i = 0; i < all.length; i++) {
			Component ctrl = all[i][1];
			if (ctrl != null && ctrl.getParent() == parent) {
				Component label = all[i][0];
				rows.add(new Component[] { label != null && label.getParent() == parent ? label : null, ctrl });
			}
		}
		return rows;
	}

	private class LoginUILayout implements LayoutManager {

		/**
		 * These do nothing, because positions come from the fields and their parent, not from the
		 * name a component was added under.
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			ImageIcon center = LoginUIConfig.getInstance().getCenterIcon();
			// In the image look the size is the centre image plus margins. Otherwise it is 340 +
			// 100 wide and (rows + 2) * 40 + 100 high, so a four-row form asks for 440x340.
			if (isImageLook() && center != null) {
				return new Dimension(center.getIconWidth() + 40, center.getIconHeight() + 80);
			}
			int rows = getRows(parent).size();
			return new Dimension(LABEL_WIDTH + GAP + CTRL_WIDTH + 100, (rows + 2) * ROW_HEIGHT + 100);
		}

		/**
		 * The minimum is the same as the preferred size, so the form is never laid out smaller
		 * than it asks to be.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent) {
			List<Component[]> rows = getRows(parent);
			int formWidth = LABEL_WIDTH + GAP + CTRL_WIDTH;
			int w = parent.getWidth();
			int h = parent.getHeight();
			int x0;
			int y0;
			Rectangle btnBounds;
			ImageIcon center = LoginUIConfig.getInstance().getCenterIcon();
			if (isImageLook() && center != null) {
				// 与DefaultLoginUIBackGroundPainter一致：中心图水平居中、垂直在1/3处，
				// 登录按钮底图在中心图(445,82)处，表单在按钮左侧
				int cx = (w - center.getIconWidth()) / 2;
				int cy = (h - center.getIconHeight()) / 3;
				ImageIcon btnIcon = LoginUIConfig.getInstance().getLoginBtnIcon();
				int bw = btnIcon == null ? 80 : btnIcon.getIconWidth();
				int bh = btnIcon == null ? 80 : btnIcon.getIconHeight();
				btnBounds = new Rectangle(cx + 445, cy + 82, bw, bh);
				x0 = btnBounds.x - 2 * GAP - formWidth;
				y0 = btnBounds.y + bh / 2 - rows.size() * ROW_HEIGHT / 2;
			} else {
				// Two extra rows are counted for the button and the message. Example: 800x600 with
				// 4 rows gives a form height of 240, x0 = 230 and y0 = 180. The button then sits
				// at (580, 340, 120, 30), under the last row and lined up with the controls.
				int formHeight = (rows.size() + 2) * ROW_HEIGHT;
				x0 = (w - formWidth) / 2;
				y0 = (h - formHeight) / 2;
				btnBounds = new Rectangle(x0 + LABEL_WIDTH + GAP, y0 + rows.size() * ROW_HEIGHT, 120, CTRL_HEIGHT);
			}
			int y = y0;
			for (int i = 0; i < rows.size(); i++) {
				Component[] row = rows.get(i);
				if (row[0] != null) {
					row[0].setBounds(x0, y, LABEL_WIDTH, CTRL_HEIGHT);
				}
				row[1].setBounds(x0 + LABEL_WIDTH + GAP, y, CTRL_WIDTH, CTRL_HEIGHT);
				y += ROW_HEIGHT;
			}
			if (btnLogin != null && btnLogin.getParent() == parent) {
				btnLogin.setBounds(btnBounds);
			}
			if (lblMessage != null && lblMessage.getParent() == parent) {
				// The message goes below whichever ends lower, the rows or the button plus GAP. In
				// the 800x600 example y = 340 and the button bottom + 10 = 380, so my = 380. Its
				// width reaches the button's right edge when that is beyond the form width.
				int my = Math.max(y, btnBounds.y + btnBounds.height + GAP);
				lblMessage.setBounds(x0, my, Math.max(formWidth, btnBounds.x + btnBounds.width - x0), CTRL_HEIGHT);
			}
		}
	}

	// ---------------------------------------------------------------- 登录

	protected LoginAssistant createLoginAssistant(LoginRequest request) {
		// A subclass can override this to use a different assistant; doLogin builds it once for
		// each attempt.
		return new LoginAssistant(request);
	}

	/**
	 * 由界面输入生成登录请求。
	 */
	protected LoginRequest getLoginRequest() {
		// The selected business centre is not null-checked here; on the doLogin path checkInput
		// has already refused an empty selection. The password characters are copied into a String
		// for the request. The user's function-permission profile version travels with the request
		// as an attached property.
		BusiCenterVO bc = (BusiCenterVO) getCbbBusiCenter().getSelectedItem();
		String userCode = getTxtUserCode().getText().trim();
		LoginRequest request = new LoginRequest();
		request.setBusiCenterCode(bc.getCode());
		request.setUserCode(userCode);
		request.setUserPWD(new String(getTxtPassword().getPassword()));
		Language lang = (Language) getCbbLanguage().getSelectedItem();
		if (lang != null) {
			request.setLangCode(lang.getCode());
		}
		request.putAttachProp("FUNCTIONPERMPROFILEVERSION",
				FunctionPermProfileManager.getInstance().getProfileVersion(userCode));
		return request;
	}

	/**
	 * 登录前检查输入，返回提示信息；可以登录时返回null。
	 */
	protected String checkInput() {
		// The user code is only required when its field is on the owner panel, so panels without
		// that field skip the check. A business centre is always required.
		if (txtUserCode != null && txtUserCode.getParent() == owner && txtUserCode.getText().trim().length() == 0) {
			return NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0004");
		}
		if (getCbbBusiCenter().getSelectedItem() == null) {
			return NCLangRes.getInstance().getStrByID("loginui", "LoginUISupport-0005");
		}
		return null;
	}

	/**
	 * Also disables the login button and the user and password fields, and switches the painter
	 * into its logging-in state, so nothing can be edited while the worker runs.
	 */
	protected void loginStart() {
		loginning = true;
		showMessage(null);
		getBtnLogin().setEnabled(false);
		if (txtUserCode != null) {
			txtUserCode.setEnabled(false);
		}
		if (txtPassword != null) {
			txtPassword.setEnabled(false);
		}
		getUIBGPainter().setIsLoginning(true);
		if (getUIBGPainter() instanceof DefaultLoginUIBackGroundPainter) {
			((DefaultLoginUIBackGroundPainter) getUIBGPainter())
					.setLoginBtnLightIcon(LoginUIConfig.getInstance().getLoginBtnLightIcon());
		}
		owner.repaint();
	}

	/**
	 * Reverses loginStart. Any non-zero result counts as a failure: the message is shown, and the
	 * password on the owner panel is cleared and given focus for another try.
	 */
	protected void loginEnd(int loginResult, String resultMsg) {
		loginning = false;
		getBtnLogin().setEnabled(true);
		if (txtUserCode != null) {
			txtUserCode.setEnabled(true);
		}
		if (txtPassword != null) {
			txtPassword.setEnabled(true);
		}
		getUIBGPainter().setIsLoginning(false);
		if (getUIBGPainter() instanceof DefaultLoginUIBackGroundPainter) {
			((DefaultLoginUIBackGroundPainter) getUIBGPainter()).setLoginBtnLightIcon(null);
		}
		if (loginResult != 0) {
			showMessage(resultMsg);
			if (txtPassword != null && txtPassword.getParent() == owner) {
				txtPassword.setText("");
				txtPassword.requestFocusInWindow();
			}
		}
		owner.repaint();
	}

	/**
	 * 登录：检查输入，在后台线程中登录，成功后显示工作台，失败时显示原因。
	 */
	public void doLogin() {
		// Both the Enter key in the password field and the login button come here.
		if (loginning) {
			return;
		}
		String msg = checkInput();
		if (msg != null) {
			showMessage(msg);
			return;
		}
		// loginStart runs before the try block, so the catch can call loginEnd to unlock the
		// controls when building the request fails.
		loginStart();
		final LoginAssistant assistant;
		try {
			BusiCenterVO bc = (BusiCenterVO) getCbbBusiCenter().getSelectedItem();
			// The data source and business centre code go into UserExit before the request and the
			// assistant are built.
			UserExit.getInstance().setUserDataSource(bc.getDataSourceName());
			UserExit.getInstance().setBizCenterCode(bc.getCode());
			assistant = createLoginAssistant(getLoginRequest());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			loginEnd(-1, e.getMessage());
			return;
		}
		// login() runs off the event thread. done() runs on the event thread, so it can show the
		// workbench and update the controls.
		new SwingWorker<LoginResponse, Object>() {
			protected LoginResponse doInBackground() throws Exception {
				return assistant.login();
			}

			protected void done() {
				int result = -1;
				String resultMsg = null;
				try {
					LoginResponse response = get();
					result = response.getLoginResult();
					if (result == 0) {
						assistant.showWorkbench(response);
					} else {
						resultMsg = assistant.getResultMessage(result);
					}
				} catch (Exception e) {
					result = -1;
					// get() wraps a failure from doInBackground in an ExecutionException, so the
					// cause is logged and shown. A null message falls back to toString so the
					// label is not left empty.
					Throwable th = e.getCause() == null ? e : e.getCause();
					Logger.error(th.getMessage(), th);
					resultMsg = th.getMessage() == null ? th.toString() : th.getMessage();
				}
				loginEnd(result, resultMsg);
			}
		}.execute();
	}
}
