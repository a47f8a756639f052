/*
 * Wraps a single AWT Robot behind a lazily created shared instance and captures screen rectangles
 * with it. The full-screen variants take the default toolkit's screen size from the origin and
 * write the image through ImageIO into a file, in a named format.
 */
package nc.image.toolkit;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import nc.bs.logging.Logger;

public class ScreenCapture {
	
	private static volatile ScreenCapture instance = null;
	private Robot robot = null; 
	
	/**
	 * If the Robot cannot be created, the error is logged and rethrown unchecked; instance stays
	 * null, so the next getInstance call tries again.
	 */
	private ScreenCapture(){
		try {
			robot = new Robot();
		} catch (Exception e) {
			Logger.error(e.getMessage(),e);
			throw new RuntimeException("can't gain robot:" + e.getMessage());
		}
	}
	
	/**
	 * 获取实例
	 * @return
	 */
	public static ScreenCapture getInstance(){
		if(instance == null){
			synchronized (ScreenCapture.class) {
				if(instance == null){
					instance = new ScreenCapture();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 截全屏并保存为JPEG格式文件
	 * @param file
	 * @throws IOException
	 */
	public void saveScreenAsJPEG(File file) throws IOException{
		saveScreenAsPicture(file,"JPEG");
	}
	
	/**
	 * 截全屏并保存图片
	 * @param file
	 * @param formate
	 * @throws IOException
	 */
	public void saveScreenAsPicture(File file, String formate) throws IOException{
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(file);
			saveScreen(formate,fos);
		}finally{
			if(fos != null){
				// The stream is closed even when the capture or the encoding throws; a failure in
				// close is passed to the caller.
				fos.close();
			}
		}
	}
	
	/**
	 * 截全屏并保存为指定格式的图片
	 * @param imgFormat
	 * @param output
	 * @throws IOException
	 */
	private void saveScreen(String imgFormat,OutputStream output) throws IOException{
		BufferedImage img = captureFullScreen();
		ImageIO.write(img, imgFormat, output);
	}
	
	/**
	 * 截屏
	 * @param rect
	 * @return
	 */
	public BufferedImage captureScreen(Rectangle rect){
		BufferedImage img = robot.createScreenCapture(rect);
		return img;
	}
	
	/**
	 * 截全屏
	 * @return
	 */
	public BufferedImage captureFullScreen(){
		// A rectangle built from the screen size alone sits at 0,0 and covers the default screen's
		// dimensions.
		Rectangle rect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		return captureScreen(rect);
	}
}
