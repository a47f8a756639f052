/*
 * Small dialog with a message label above a percentage progress bar, used to show which log file
 * is being processed. Each widget is created once by its getter, and init places both in the
 * dialog, so updateProgressValue works any time after construction.
 */
package nc.desktop.ui.console.logspr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ProgressBarDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private JProgressBar bar =null;
    private SimpleAttributeSet black = null;
    private SimpleAttributeSet red = null;
    private JLabel jLabelMsg = null;
    public ProgressBarDialog(Frame frame,boolean model){
    	super(frame,model);
    	this.setTitle("日志处理信息");
    	this.init();
    }
    
    public ProgressBarDialog(){
    	this.setTitle("日志处理信息");
    	this.init();
    }
    
    private void init(){
    	this.setSize(new Dimension(600,70));
    	// Closing the window disposes it; LogAnalyze also disposes it when its work ends.
    	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	JScrollPane scrollpane = new JScrollPane(getJLable());
    	this.add(scrollpane, BorderLayout.CENTER);
    	this.add(this.getProgressBar(), BorderLayout.SOUTH);
    	black = new SimpleAttributeSet();
		red = new SimpleAttributeSet();
		StyleConstants.setForeground(red, Color.RED);
		StyleConstants.setForeground(black, Color.BLACK);
		this.setLocationRelativeTo(this.getParent());
    }
	private JLabel getJLable(){
		if(jLabelMsg==null){
			jLabelMsg = new JLabel();
			jLabelMsg.setBounds(new Rectangle(30, 29, 433, 17));
			jLabelMsg.setText("begin");
		};
		return jLabelMsg;
    	
    }
	private JProgressBar getProgressBar(){
		if(bar==null){
			bar = new JProgressBar();
			bar.setStringPainted(true);
			// The range 0 to 100 means callers pass a percentage as the value.
			bar.setMaximum(100);
			bar.setMinimum(0);
			bar.setPreferredSize(new Dimension(600,20));
		}
		return bar;
	}
	/**
	 * 
	 * @param value 进度值
	 * @param msg 轨迹信息.用来描述现在正在做什么
	 */
	public void updateProgressValue(int value,String msg){
		// The bar is repainted after the value and text are set, so the new value is drawn.
		this.getProgressBar().setValue(value);
		this.getJLable().setText(msg);
		this.getProgressBar().repaint();
	}
	
	/**
	 * 测试案例
	 * @param args
	 */
	public static void main(String[] args) {
		//总补丁数
		int max = 4;
       ProgressBarDialog dialog = new ProgressBarDialog();
       dialog.setVisible(true);
       for(int i=0;i<max;i++){
    	   //当前下载补丁的名称
    	   String msg= "正在下载补丁"+i;
    	   if(i==2){
    		   msg = "下载错误,请重新下载";
    	   }
    	   // Each step adds a quarter: with max 4 the bar shows 25, 50, 75 and 100.
    	   int value = (i+1)*100/max	;
    	   dialog.updateProgressValue(value, msg);
    	   msg= "正在上传补丁"+i;
    	   dialog.updateProgressValue(value, msg);
    	try {
			new Thread();
			// Pauses one second per step so each value stays visible.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
       }
	}
}
