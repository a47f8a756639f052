/*
 * Shows a status-bar button that opens the IM client and blinks a small dot in its top-right
 * corner while offline messages are pending. The constructor registers with the shared
 * ImLoginOfflineMsgPuller, copies its current flag and starts a 500 ms Swing timer, and the puller
 * then pushes changes through fireOfflineMsgChanged. A click calls the IM entry point by
 * reflection and, on success, clears the flag here and in the puller and broadcasts false. Closing
 * the funclet unregisters the button and stops the timer.
 */
package nc.funcnode.ui.statusbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

import nc.bs.logging.Logger;
import nc.funcnode.ui.FuncletEvent;
import nc.funcnode.ui.FuncletListener;
import nc.ui.ml.NCLangRes;
import nc.uitheme.ui.ThemeResourceCenter;

public class ImLoginButton extends JButton implements FuncletListener,ImOfflineMsgListener{

	private static final long serialVersionUID = 5988874572561622540L;
	private static ImageIcon imIcon = ThemeResourceCenter.getInstance().getImage("themeres/index/im.png");
	private static ImageIcon new_massage_point = ThemeResourceCenter.getInstance().getImage("themeres/control/input/new_massage_point.png");
	
	private boolean isOfflineMsg = false;

	private boolean isOfflineMsg() {
		return isOfflineMsg;
	}
	private void setOfflineMsg(boolean isOfflineMsg) {
		this.isOfflineMsg = isOfflineMsg;
		this.repaint();
	}

	private ImageIcon imageIcon = new_massage_point;  
    /**
     * Blink phase: the timer flips it every 500 ms while messages are pending, so the dot shows
     * for 500 ms and hides for 500 ms.
     */
    private boolean showIcon = true;  
    private Timer flash = null;  

	public ImLoginButton(){
		init();
	}
	
	private void init(){
		//增加滑过效果
		setRolloverEnabled(true);
		
		//设置按钮组件的常规显示图标
		setIcon(imIcon);
		//设置鼠标在按钮上滑动时呈现的图标。
		setRolloverIcon(imIcon);
		setOpaque(false);
		
		//设置是否绘制按钮边框。
		setBorderPainted(false);
		
		//设置控制该按钮将绘制背景。
		setContentAreaFilled(false);
	    //设置大小自适应工具栏高度
		putClientProperty("matchHeight", Boolean.TRUE);
		setPreferredSize(new Dimension(70, 30));
		setText(NCLangRes.getInstance().getStrByID("loginui", "im-000001"));
		
		//add im offline listener
		ImLoginOfflineMsgPuller.getInstance().addImOfflineMsgListener(this);
		
		//check 离线消息
		this.setOfflineMsg(ImLoginOfflineMsgPuller.getInstance().isHasOfflineMsg());
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				invokeIM();
			}
		});
		
		startFlash();
	}
	
	/**
	 * Looks up ImLoginActionUtil by name, gets its singleton through static getInstance and calls
	 * invokeIM on it. The clear-and-broadcast steps come after the invoke inside the try, so if
	 * the class or a method is absent or the call throws, the exception is only logged at debug
	 * level and the dot keeps blinking.
	 */
	private void invokeIM(){
		try {
			Class<?> c = Class.forName("nc.ui.pub.im.ImLoginActionUtil");
			
			Method m = c.getMethod("getInstance", null);
			Object o = m.invoke(null, null);
			
			Method m1 = c.getMethod("invokeIM",null);
			m1.invoke(o, null);
			
			this.setOfflineMsg(false);
			ImLoginOfflineMsgPuller.getInstance().setHasOfflineMsg(false);
		
			ImLoginOfflineMsgPuller.getInstance().fireImOfflineMsgChange(false);
			
		} catch (Exception e) {
			Logger.debug(e);
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

        Color oldColor = g.getColor();
        // The dot is drawn at x = width - 10, y = 5 inside the button; at the preferred 70-pixel
        // width it starts at x = 60.
        if(isOfflineMsg()) {
	        g.setColor(Color.RED); 
	        if(showIcon){  
	            g.drawImage(imageIcon.getImage(), this.getSize().width - 10, 5, this);  
	        }else{  
	            g.drawString(" ", this.getSize().width - 10, 5);  
	        } 
	        g.setColor(oldColor); 
        }else{
        	g.drawString(" ", this.getSize().width - 10, 5); 
        }
        
        
	}
	
    /**
     * Runs on the Swing event thread via the Timer and only toggles showIcon while messages are
     * pending, so when the flag clears the phase is left as it was.
     */
    private class Ficker implements ActionListener {  
        public void actionPerformed(ActionEvent e) { 
            if(isOfflineMsg()){  
                if(showIcon){  
                    showIcon = false;  
                    repaint();  
                }else if(!showIcon){  
                    showIcon = true;  
                    repaint();  
                }
            }
        }  
    }  
      
    private void startFlash() {  
        if(flash == null){  
            flash = new Timer(500,new Ficker());  
        }  
        flash.start();  
    }  
      
    private void stopFlash() {  
        if(flash != null && flash.isRunning()){  
            flash.stop();  
            flash = null;  
        }  
    } 

	@Override
	public void funcletClosing(FuncletEvent event) {
		ImLoginOfflineMsgPuller.getInstance().removeImOfflineMsgListener(this);
		this.stopFlash();
	}

	@Override
	public void funcletClosed(FuncletEvent event) {
		ImLoginOfflineMsgPuller.getInstance().removeImOfflineMsgListener(this);
		this.stopFlash();
	}

	@Override
	public void fireOfflineMsgChanged(ImOfflineMsgEvent event) {
		this.setOfflineMsg(event.isHasOfflineMsg());
		
	}

	
}
