/*
 * Takes a full-screen JPEG each time a chosen key stroke is seen, by registering a Swing action
 * for that stroke with the shared KeyboardRegister. Files go into a folder as frame00000.jpeg,
 * frame00001.jpeg and so on, skipping names already taken, so earlier shots are not overwritten.
 * Start and stop only add or remove the binding. Because the register keys by stroke alone,
 * another instance bound to the same stroke replaces or removes this one.
 */
package nc.image.toolkit;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * 根据键盘事件进行截屏
 *
 */
public class keyboardScreenCapture {
	
	private class CaptureAction extends AbstractAction{
		private static final long serialVersionUID = 4110866225930809676L;
		@Override
		public void actionPerformed(ActionEvent e) {
			captureScreen();
		}
	}

	//截屏文件保存目录
	private File imgDir = null;
	
	//按键
	private KeyStroke keyStroke = null;
	
	//处理键盘事件的listener
	private Action action = new CaptureAction();
	
	//计数
	private long num = 0;
	
	/**
	 * 构造
	 * @param jpegDir
	 */
	public keyboardScreenCapture(File jpegDir,KeyStroke ks){
		this.imgDir = jpegDir;
		this.keyStroke = ks;
	}
	
	/**
	 * 开始监听键盘事件
	 */
	public synchronized void startListenKeyboard(){
		// Any action already bound to this stroke is replaced.
		KeyboardRegister.getInstance().registerKeyAction(keyStroke, action);
	}
	
	/**
	 * 结束监听键盘事件
	 */
	public synchronized void finishListenKeyboard(){
		// Removes whatever action is bound to the stroke, even one registered by another caller.
		KeyboardRegister.getInstance().unregisterKeyAction(keyStroke);
	}
	
	/**
	 * 截屏并保存到文件
	 */
	private void captureScreen(){
		File file = getNextValidateFile();
		try{
			ScreenCapture.getInstance().saveScreenAsJPEG(file);
		}catch(IOException e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取下一个可用文件
	 * @return
	 */
	private File getNextValidateFile(){
		File file = null;
		// Each attempt uses up a number, so on a fresh run with frame00000 to frame00002 present,
		// the first shot becomes frame00003.jpeg.
		do{
			file = new File(imgDir,getNextFileName());
		}while(file.exists());
		
		File parent = file.getParentFile();
		// imgDir is created only on the first shot.
		if(!parent.exists()){
			parent.mkdirs(); 
		}
		
		return file;
	}
	
	
	private String getNextFileName(){
		int count = 5;
		StringBuilder sb = new StringBuilder("frame");
		String numStr = "" + num;
		// num is read before the increment, so numbering starts at 0; past 99999 the names grow
		// beyond five digits with no padding.
		num++;
		int dx = count - numStr.length();
		for(int i = 0;i < dx;i++){
			sb.append("0");
		}
		sb.append(numStr).append(".jpeg");
		return sb.toString();
	}
	
	public static void main(String... args){
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new FlowLayout());
		
		frame.setSize(300, 250);
		// Demo binding: Shift+Print Screen saves into d:/test after start is pressed and until
		// stop is pressed.
		final keyboardScreenCapture cap = new keyboardScreenCapture(new File("d:/test"),KeyStroke.getKeyStroke(KeyEvent.VK_PRINTSCREEN,KeyEvent.SHIFT_MASK)); 
		
		JButton btn1 = new JButton("start");
		btn1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cap.startListenKeyboard();
			}
		});
		JButton btn2 = new JButton("stop");
		btn2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cap.finishListenKeyboard();
			}
		});
		frame.getContentPane().add(btn1);
		frame.getContentPane().add(btn2);
		
		frame.setVisible(true);
		
	}
	
}
