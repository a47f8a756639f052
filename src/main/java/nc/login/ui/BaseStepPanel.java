/*
 * Base panel for wizard steps that places its labels by absolute bounds under a null layout and
 * sizes them from rendered HTML. getExplain measures the step explanation at a width of 486 and
 * stores its height. getErrorLabel measures the error text at a width of 230, stores that height
 * too and places the label below the explanation. getErrorImgLabel then uses both stored heights
 * to line up the error icon, so these three methods should be called in that order. Theme icons
 * are loaded lazily and kept per panel, and other fields hold user code, email and data source
 * name values.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import nc.login.bs.CpatchaValidTimeTool;
import nc.ui.pub.beans.UIPanel;
import nc.uitheme.ui.ThemeResourceCenter;

public class BaseStepPanel extends UIPanel {

	private static final long serialVersionUID = -828642532832222700L;

	/** 用来标识用户输入的用户的信息是否有效 */
	private JLabel errorPrompt = new JLabel();

	private JLabel imgLabel = new JLabel();

	/** 文本框控件非正常状态时提示图标 **/
	private ImageIcon errorIcon = null;

	/** 绿色钩 **/
	private ImageIcon succeedIcon= null;

	/** 正误提示 **/
	private ImageIcon failIcon  = null;

	/** 设计变量： 步骤说明文字高度 */
	private int explainHeight = 0;

	/** 设计变量： 步骤说明标签宽度*/
	private int explainWidth  = 0; ;

	 /** 步骤说明标签*/
    private JLabel  jlbExplain = null ;

	 /** 窗口高度 */
	public int initialHeight = 101;

	/**
	 * 是否显示错误信息，在显示信息时控制字体缩进
	 */
	private int errorInfoHeight = 0;

	private String dsName = null;
	
	private String userCodeValue = "";  // 用户名

	private String emailValue = "";     // 邮箱地址

	/**
	 * Maps each component to {x, y, width, height}, as applied by setNewLayout.
	 */
	public Map<JComponent,int[]> comMap = null ;
	
	public BaseStepPanel(String dsName) {
		setLayout(null);
		this.dsName = dsName;

	}
    /**
     * 创建步骤说明标签
     * .
     * @param content 信息内容
     * @return JLabel 步骤说明标签
     */
	public JLabel getExplain(String content){

		if(jlbExplain == null ){
			jlbExplain = new JLabel();
		}
		// Wrapping the content in an html row makes Swing render it as HTML, so the text wraps and
		// can be measured.
		jlbExplain.setText("<html><tr valign='middle'>"+content+"</tr></html>");
		jlbExplain.setForeground(new Color(0x99,0x99,0x99));
		View v = BasicHTML.createHTMLView(jlbExplain, jlbExplain.getText());
		v.setSize((float)486 , Integer.MAX_VALUE); // 设置可用宽度，这样才能精确计算行数
		// At that width, the minimum Y span is the height of the wrapped text, and the maximum X
		// span is stored as the explanation width.
		int h = (int) v.getMinimumSpan(View.Y_AXIS);
		int w = (int) v.getMaximumSpan(View.X_AXIS);
		setExplainHeight(h);
		setExplainWidth(w);
		// The label always sits at x 76, y 30 and is 486 wide with the measured height; for
		// example, text measured at 36 gives bounds 76, 30, 486, 36.
		jlbExplain.setBounds(76 ,30,486,h);
        return jlbExplain;
	}

	/**
     * 创建信息提示标签
     * .
     * @param content 信息内容
     * @return JLabel
     */
    public JLabel getErrorLabel(String content) {

      if(errorPrompt==null){
          errorPrompt = new JLabel();
       }
       // Each call hides the label again; setErrorLabelVisible decides visibility afterwards.
       errorPrompt.setVisible(false);
       errorPrompt.setText("<html><tr valign='middle'>"+content+"</tr></html>" );
       errorPrompt.setOpaque(true);
       errorPrompt.setVerticalAlignment(JLabel.CENTER);
       errorPrompt.setFont(new Font("",Font.PLAIN,12));
       /**
        * 计算所提示信息的高度
        */
       View errorView = BasicHTML.createHTMLView(errorPrompt, errorPrompt.getText());
       errorView.setSize((float)230 , Integer.MAX_VALUE); // 设置可用宽度，这样才能精确计算行数
       // The measured height is reduced by 2 before use and stored for getErrorImgLabel.
       int errorh = (int) errorView.getMinimumSpan(View.Y_AXIS)-2;
       setErrorInfoHeight(errorh);

       errorPrompt.setBackground(new java.awt.Color(255,241,241));
       errorPrompt.setBorder(BorderFactory.createLineBorder(new java.awt.Color(237,138,115)));
       errorPrompt.setForeground(new java.awt.Color(175,81,81));
       // The label's bottom edge stays at 49 + explainHeight + 42. With explainHeight 18 and
       // errorh 22 the top is 87; with errorh 40 the top moves up by 18 to 69. Taller messages
       // therefore grow upward.
       errorPrompt.setBounds(205,49+getExplainHeight()+20 -(errorh>22?errorh-22:0),230,errorh);

       return errorPrompt;
    }

    /**
     * 创建信息提示图标
     * .
     * @return
     */
    public JLabel getErrorImgLabel(){

        // Each call replaces imgLabel with a new label that uses the stored error height, so
        // getErrorLabel should run first; before that the height is 0.
        imgLabel = new JLabel();
        imgLabel.setVisible(false);
        imgLabel.setHorizontalAlignment(JLabel.RIGHT);
        imgLabel.setIcon(getErrorIcon());
       imgLabel.setBounds(145,49+getExplainHeight()+20 -(getErrorInfoHeight()>22?getErrorInfoHeight()-22:0),50,getErrorInfoHeight());

	   return imgLabel;
	}

	/**
	 * 控制信息提示标签的显示
	 * .
	 * @param errorMsg 显示信息
	 * @param isVisible 显示状态
	 */
	public void setErrorLabelVisible(String errorMsg,boolean isVisible){

		// Rebuilds the text and bounds of the error label, but only the icon and visibility of the
		// existing image label change; its bounds stay as getErrorImgLabel set them.
		getErrorLabel(errorMsg);
		errorPrompt.setVisible(isVisible);
		imgLabel.setIcon(getErrorIcon());
		imgLabel.setVisible(isVisible);
	}
	public void setNewLayout(Map<JComponent,int[]> comMap) {
		Iterator<Entry<JComponent, int[]>> it = comMap.entrySet().iterator();
		while(it.hasNext()) {
			Entry<JComponent, int[]> entry = it.next();
			// An array with fewer than four entries throws ArrayIndexOutOfBoundsException.
			entry.getKey().setBounds(entry.getValue()[0], entry.getValue()[1], entry.getValue()[2], entry.getValue()[3]);
		}
		this.repaint();
	}

	public void setLayoutMap(){
	}

	public ImageIcon getErrorIcon() {
		if(errorIcon == null){
			errorIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/error.png");
		}
		return errorIcon;
	}

	public ImageIcon getStatusSucceedIcon() {
	    if(succeedIcon == null){
	    	succeedIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/icons/status_succeed.png");
	   }
       return succeedIcon;
	}

	public ImageIcon getStatusErrorIcon() {
	    if(failIcon == null){
	    	failIcon = ThemeResourceCenter.getInstance().getImage("themeres/ui/icons/status_fail.png");
	      }
          return failIcon;
	}

	public String getMinute(){
		return String.valueOf(CpatchaValidTimeTool.getMinute());
	}

	public String getSecond(){
		// Seconds are padded to two digits, so 5 becomes 05; minutes are not padded.
		return String.format("%02d", CpatchaValidTimeTool.getSecond());
	}

	public JLabel getErrorPrompt() {
		return errorPrompt;
	}

	public void setErrorPrompt(JLabel errorPrompt) {
		this.errorPrompt = errorPrompt;
	}

	public JLabel getImgLabel() {
		return imgLabel;
	}

	public void setImgLabel(JLabel imgLabel) {
		this.imgLabel = imgLabel;
	}
	public int getExplainHeight() {
		return explainHeight;
	}

	public void setExplainHeight(int explainHeight) {
		this.explainHeight = explainHeight;
	}

    public int getExplainWidth() {
        return explainWidth;
    }

    public void setExplainWidth(int explainWidth) {
        this.explainWidth = explainWidth;
    }

    public JLabel getJlbExplain() {
        return jlbExplain;
    }

    public void setJlbExplain(JLabel jlbExplain) {
        this.jlbExplain = jlbExplain;
    }

    public int getErrorInfoHeight() {
	return errorInfoHeight;
    }

    public void setErrorInfoHeight(int errorInfoHeight) {
	this.errorInfoHeight = errorInfoHeight;
    }

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getUserCodeValue() {
		return userCodeValue;
	}

	public void setUserCodeValue(String userCodeValue) {
		this.userCodeValue = userCodeValue;
	}

	public String getEmailValue() {
		return emailValue;
	}

	public void setEmailValue(String emailValue) {
		this.emailValue = emailValue;
	}
	
	public Map<JComponent, int[]> getComMap() {
		return comMap;
	}

	public void setComMap(Map<JComponent, int[]> comMap) {
		this.comMap = comMap;
	}
}
