/*
 * Paints the workbench header: a background image stretched over the whole panel and a logo at the
 * left, with child panels placed by hand in doLayout rather than by a layout manager. Super
 * administrators also get the system button strip at the top right and a greeting label beside it.
 * Every user gets the quick-code panel on the right and a content panel filling the remaining
 * width along the bottom. getTopString builds the greeting and the current date, choosing the user
 * name by language and the date format by user type. Other code adds or removes components in the
 * content panel through the two package-level methods, which lay the header out again at once.
 */
package nc.desktop.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nc.bs.logging.Logger;
import nc.desktop.quickcode.QuickCodePanel;
import nc.ui.format.NCFormater;
import nc.ui.ml.NCLangRes;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.ml.MultiLangContext;
import nc.vo.pub.format.exception.FormatException;
import nc.vo.sm.UserVO;

/**
 * 工作台顶部Panel，包含：logo，用户信息，中间内容Panel,快捷键Panel
 */
public class WorkbenchTopPanel extends JPanel {
    
    private static final long serialVersionUID = 7391914363822534372L;
    
    /**
     * logo图标
     */
    private ImageIcon logoIcon = null;
    
    /**
     * 背景图标
     */
    private ImageIcon bgIcon = null;
    
    /**
     * 系统按钮组建
     */
    private WorkbenchSysFuncBtnsPanel sysFuncBtnsPanel = null;
    
    /**
     * 快捷键Panel
     */
    private QuickCodePanel quickCodePanel = null;
    
    /**
     * 用户欢迎标题Label
     */
    private JLabel welComeLabel = null;
    
    /**
     * 中间内容Panel
     */
    private JPanel contentPanel = null;
    
    /**
     * Fixed foreground colour of the greeting label.
     */
    private Color textColor = new Color(0x8888ff);
    
    /**
     * 构造器
     */
    public WorkbenchTopPanel() {
        super();
        initialize();
    }
    
    /**
     * 初始化Panel属性 <br>
     * Panel初始化大小为图标的宽度和高度
     */
    private void initialize() {
        
        // The right inset of 10 is the margin doLayout keeps between the right-aligned children
        // and the edge.
        this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 10));
        
        // The preferred size is fixed and does not depend on the children or the images.
        this.setPreferredSize(new Dimension(300, 57));
        
        logoIcon = ThemeResourceCenter.getInstance().getImage(
                "themeres/control/desktop/logo.png");
        // Falls back to a second theme path when the first logo image is missing; if both are
        // missing, paintComponent draws no logo.
        if (logoIcon == null)
            logoIcon = ThemeResourceCenter.getInstance().getImage(
                    "themeres/workbench_logo/desktop/logo.png");
        
        bgIcon = ThemeResourceCenter.getInstance().getImage(
                "themeres/control/desktop/title_bg.png");
        
        // 如果是超级用户登录，显示系统按钮和欢迎标题
        if (WorkbenchEnvironment.getInstance().isSuperAdm()) {
            
            // These two are added only for super administrators; doLayout detects that case by
            // checking the button panel's parent.
            add(getSysFuncBtnsPanel());
            add(getWelComeLabel());
            
        }
        
        // Added for every user.
        add(getQuickCodePanel());
        add(getContentPanel());
    }
    
    /**
     * @return the topText.
     */
    public static String getTopString() {
        
        WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
        
        StringBuilder sb = new StringBuilder();
        // With no logged-in user, the text holds only the date.
        UserVO user = env.getLoginUser();
        if (user != null) {
            String userName = null;
            // 非超级用户按当前语言取用户名
            if (!env.isSuperAdm()) {
                // Language sequences 1 to 6 pick the matching name field; any other value uses the
                // primary name.
                int langSeq = MultiLangContext.getInstance()
                        .getCurrentLangSeq();
                // 根据当前语言近世显示
                switch (langSeq) {
                    case 1:
                        userName = user.getUser_name();
                        break;
                    case 2:
                        userName = user.getUser_name2();
                        break;
                    case 3:
                        userName = user.getUser_name3();
                        break;
                    case 4:
                        userName = user.getUser_name4();
                        break;
                    case 5:
                        userName = user.getUser_name5();
                        break;
                    case 6:
                        userName = user.getUser_name6();
                        break;
                    default:
                        userName = user.getUser_name();
                        break;
                }
            }
            // A name missing in the chosen language, and every super-administrator login, fall
            // back to the primary user name.
            if (userName == null) {
                userName = user.getUser_name();
            }
            // The user name is passed as the single parameter of a localized greeting resource.
            String userHello = NCLangRes.getInstance().getStrByID("loginui",
                    "loginuires-000006",
                    null, new String[] { userName });
            sb.append(userHello);
        }
        
        // 系统当前日期
        try {
            // 超级管理员采用系统日期格式
            if (env.isSuperAdm()) {
                // Super administrators get a fixed year-month-day pattern; other users get the
                // date format configured in NCFormater.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sb.append(sdf.format(new Date())).append(" ");
            } else {
                sb.append(NCFormater.formatDate(new Date()).getValue()).append(
                        " ");
            }
            
        } catch (FormatException e) {
            // When formatting fails, the fixed pattern is used instead and the error is logged, so
            // a format error still yields a date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sb.append(sdf.format(new Date())).append(" ");
            Logger.error(e.getMessage(), e);
        }
        
        // The text ends with a space after the date.
        return sb.toString();
        
    }
    
    /**
     * 重新布局Panel <br>
     * 系统按钮Bar顶部右对齐 <br>
     * 快捷键Panel右部对齐 <br>
     * 中间Panel充满剩余宽度
     * 
     */
    @Override
    public void doLayout() {
        
        // Positions are absolute here: overriding doLayout means the panel's layout manager is
        // never consulted.
        Insets insets = this.getInsets();
        Dimension size = this.getSize();
        
        // The quick-code panel always keeps its preferred size, and only its y depends on the user
        // type: 20 for other users, bottom-aligned for super administrators.
        Dimension qcpSize = getQuickCodePanel().getPreferredSize();
        
        // 快捷键Panel默认纵坐标
        int qcpY = 20;
        // 如果是超级用户登录
        if (getSysFuncBtnsPanel().getParent() == this) {
            
            // 系统功能按钮
            Dimension sfbpSize = getSysFuncBtnsPanel().getPreferredSize();
            // The button strip sits at the top right inside the insets, and alignY is its vertical
            // centre line.
            int x = size.width - insets.right - sfbpSize.width;
            int alignY = insets.top + sfbpSize.height / 2;
            getSysFuncBtnsPanel().setBounds(x, insets.top, sfbpSize.width,
                    sfbpSize.height);
            
            // 用户问候标题，居中于系统功能按钮
            Dimension wclblSize = getWelComeLabel().getPreferredSize();
            // Centres the label on that line and places it 20 pixels left of the strip. Example: a
            // top inset of 2 and a strip height of 20 give alignY 12, so a 16-pixel label gets y
            // 4.
            int y = alignY - wclblSize.height / 2;
            x = x - wclblSize.width - 20;
            getWelComeLabel().setBounds(x, y, wclblSize.width,
                    wclblSize.height);
            
            // 快捷键Panel贴近底部
            qcpY = size.height - insets.bottom - qcpSize.height;
            
        }
        // 快捷键Panel靠右对齐
        getQuickCodePanel().setBounds(size.width - insets.right - qcpSize.width,
                qcpY, qcpSize.width, qcpSize.height);
        
        // 中间Panel的高度为它的首选高度
        int h = getContentPanel().getPreferredSize().height;
        // The content panel is bottom-aligned at its preferred height and runs from the left inset
        // to where the quick-code panel begins. Example: width 1000, insets 2 and 10, and a
        // quick-code width of 200 give x 2 and width 788, ending at 790, where the quick-code
        // panel starts.
        getContentPanel().setBounds(
                insets.left,
                (size.height - insets.bottom - h),
                size.width - insets.left - insets.right
                        - qcpSize.width,
                h);
    }
    
    /**
     * 覆写画图函数，填充背景、画图标
     * 
     * @param g
     */
    @Override
    public void paintComponent(Graphics g) {
        
        // Default painting runs first, then the images are drawn over it.
        super.paintComponent(g);
        
        int w = this.getSize().width;
        int h = this.getSize().height;
        
        // 填充背景
        if (bgIcon != null) {
            
            // The image is stretched to the current size, not tiled.
            g.drawImage(bgIcon.getImage(), 0, 0, w, h, this);
        }
        
        // 画logo图标
        if (logoIcon != null) {
            
            int imgH = logoIcon.getIconHeight();
            // The logo is centred vertically at a fixed x of 20. Example: a height of 57 and a
            // 40-pixel logo give y 8 after integer division.
            int y = (h - imgH) / 2;
            logoIcon.paintIcon(this, g, 20, y);
        }
        
    }
    
    /**
     * @return the sysFuncBtnsPanel.
     */
    private WorkbenchSysFuncBtnsPanel getSysFuncBtnsPanel() {
        
        if (sysFuncBtnsPanel == null) {
            // Created even for other users, because doLayout calls this getter; it is only added
            // to the panel for super administrators.
            sysFuncBtnsPanel = new WorkbenchSysFuncBtnsPanel();
        }
        
        return sysFuncBtnsPanel;
    }
    
    /**
     * @return the welComeLabel.
     */
    private JLabel getWelComeLabel() {
        
        if (welComeLabel == null) {
            // The greeting text is computed once, when the label is created, and is not refreshed
            // afterwards.
            welComeLabel = new JLabel(getTopString());
            Color welcomeLblForegroundColor = textColor;
            welComeLabel.setForeground(welcomeLblForegroundColor);
            welComeLabel.setOpaque(false);
        }
        
        return welComeLabel;
    }
    
    /**
     * @return the contentPanel.
     */
    private JPanel getContentPanel() {
        
        if (contentPanel == null) {
            contentPanel = new JPanel() {
                
                /**
                 * 默认ID
                 */
                private static final long serialVersionUID = -7461272101443590629L;
                
                /**
                 * 覆写高度，取子组件首选高度的最大值
                 */
                @Override
                public Dimension getPreferredSize() {
                    
                    Insets insets = getInsets();
                    // The width comes from the FlowLayout preferred size; only the height is
                    // replaced.
                    Dimension d = super.getPreferredSize();
                    
                    // Holding the tree lock keeps the child list stable while it is read.
                    synchronized (getTreeLock()) {
                        
                        Component[] childs = getComponents();
                        int count = (childs == null ? 0 : childs.length);
                        int maxH = 0;
                        for (int i = 0; i < count; i++) {
                            
                            Component component = childs[i];
                            Dimension compSize = component.getPreferredSize();
                            // Hidden children count too, since visibility is not checked.
                            if (compSize.height > maxH) {
                                maxH = compSize.height;
                            }
                        }
                        // Example: zero insets and children 20 and 24 pixels tall give a height of
                        // 24; with no children, the height is just the insets.
                        d.height = insets.top + maxH + insets.bottom;
                    }
                    
                    return d;
                }
            };
            contentPanel.setOpaque(false);
            // A centred row with 2-pixel horizontal gaps and no vertical gap.
            contentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        }
        
        return contentPanel;
    }
    
    /**
     * @return the quickCodePanel.
     */
    private QuickCodePanel getQuickCodePanel() {
        
        if (quickCodePanel == null) {
            quickCodePanel = new QuickCodePanel();
        }
        
        return quickCodePanel;
    }
    
    /**
     * 向中间Panel中增加组建，执行增加组建操作后，重新布局Panel
     * 
     * @param comp
     */
    void addCompToContentPanel(Component comp) {
        
        getContentPanel().add(comp);
        // Invalidating and then validating lays the header out again immediately, so doLayout
        // recomputes the content panel's height from its new children.
        invalidate();
        validate();
    }
    
    /**
     * 从中间Panel中移除组建，执行移除组建操作后，重新布局Panel
     * 
     * @param comp
     */
    void removeCompFromContentPanel(Component comp) {
        
        getContentPanel().remove(comp);
        // Removal is followed by the same immediate relayout, so the content panel can shrink to
        // its remaining children.
        invalidate();
        validate();
    }
    
}
