/*
 * Records the screen into an animated GIF: startCapture starts a background thread that saves a
 * full-screen JPEG about every 50 ms into a temporary folder beside the GIF and queues each file.
 * finish stops that thread, and then genGif encodes the queued frames in capture order, deleting
 * each frame and then the folder. The queue object is also the lock and the wait/notify monitor
 * through which finish takes over from the capture thread, so genGif reads the queue only after
 * the thread has left its loop.
 */
package nc.image.toolkit;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import javax.swing.JPanel;

public class AnimatedGifGenerate{
	private class CaptureRunnable implements Runnable{
		@Override
		public void run() {
			// The stop flag is read under the queue lock, and finish holds that lock while it
			// waits, so the notifyAll here wakes finish only when the loop is about to end and no
			// further frame will be added.
			while(true){
				synchronized (picFileQueue) {
					if(isFinished){
						picFileQueue.notifyAll();
						break;
					}
				}
				
				// Numbering starts at 1, so the frames are f1.jpeg, f2.jpeg and so on inside the
				// temporary folder.
				count++;
				File frameFile = new File(tempFile,"f" + count + ".jpeg");
				try {
					ScreenCapture.getInstance().saveScreenAsPicture(frameFile, "JPEG");
					picFileQueue.add(frameFile);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					// A failed capture skips both the queue and the sleep, and the loop retries at
					// once with the next number.
					e.printStackTrace();
				}
			}
		}
	}
	private static Random random = new Random();
	
	private long count = 0;
	
	private boolean isFinished = false;
	
	private String sid = null;
	
	private CaptureRunnable captureRun = null;
	
	private File gifFile = null;
	
	/**
	 * Delay in ms given to the encoder for each frame. A capture cycle takes 50 ms plus the
	 * capture itself, so at the default 200 the GIF plays back slower than real time by at most
	 * 200/50 = 4 times.
	 */
	private int period = 200;
	
	private File tempFile = null;
	
	private Queue<File> picFileQueue = new LinkedList<File>();
	
	private static JPanel comp = new JPanel();
	
	public AnimatedGifGenerate(File gifFile){
		this(gifFile,200);
	}
	public AnimatedGifGenerate(File gifFile,int p){
		this.gifFile = gifFile;
		this.period = p;
		initialize();
	}
	
	/**
	 * 初始化
	 */
	private void initialize(){
		// Name of the temporary frame folder: the GIF name, the current time and a random long,
		// which makes a clash between recorders unlikely.
		sid = gifFile.getName() + System.currentTimeMillis() + random.nextLong(); 
		captureRun = new CaptureRunnable();
	}
	
	/**
	 * 启动截屏
	 */
	public void startCapture(){
		File parentFile = gifFile.getAbsoluteFile().getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}
		
		tempFile = new File(parentFile,sid);
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		
		new Thread(captureRun).start();
	}
	
	/**
	 * 完成截屏
	 */
	public void finish(){
		synchronized (picFileQueue) {
			isFinished = true;
			try {
				// wait releases the lock, so the capture thread can enter its synchronized block,
				// see the flag and notify this thread.
				picFileQueue.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		genGif();
	}
	
	/**
	 * 生成动画
	 */
	public void genGif(){
		AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
		OutputStream gifOS = null;
		try {
			gifOS = new FileOutputStream(gifFile);
			gifEncoder.start(gifOS);
			gifEncoder.setDelay(period); //ms
			while(!picFileQueue.isEmpty()){
				File frameFile = picFileQueue.poll();
				Image img = loadImageFromFile(frameFile);
				BufferedImage bi = convertToBufferedImage(img);
				gifEncoder.addFrame(bi);
				frameFile.delete();
			}
			gifEncoder.finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally{
			if(gifOS != null){
				try {
					gifOS.close();
				} catch (IOException e) {
				}
			}
			// File.delete removes a directory only when it is empty; the loop above deletes every
			// frame it encodes.
			tempFile.delete();
		}
	}
	
	private Image loadImageFromFile(File file){
		Image img = Toolkit.getDefaultToolkit().createImage(file.getAbsolutePath());
		MediaTracker mt = new MediaTracker(comp);
		mt.addImage(img, 0);
		try {
			// createImage loads asynchronously, so blocking here makes the width and height known
			// before conversion.
			mt.waitForID(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return img;
	}
	
	private BufferedImage convertToBufferedImage(Image img){
		if(img instanceof BufferedImage){
			return (BufferedImage)img;
		}else{
			// Needs a fully loaded image: an unknown size of -1 would make this constructor throw.
			BufferedImage bi = new BufferedImage(img.getWidth(comp),img.getHeight(comp),BufferedImage.TYPE_4BYTE_ABGR);
			Graphics g = null;
			try{
				g = bi.getGraphics();
				g.drawImage(img, 0, 0, comp);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(g != null){
					g.dispose();
				}
			}
			return bi;
		}
	}
	
	
	public static void main(String... args){
		File file = new File("D:/giftest/scree.gif");
		AnimatedGifGenerate gen = new AnimatedGifGenerate(file);
		
		try{
			gen.startCapture();
			
			Thread.sleep(5 * 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
		gen.finish();
	}

}
