/*
 * Records the screen as a numbered JPEG sequence that stays on disk and can later be turned into a
 * GIF. startCapture creates the folder and starts a thread that saves a full-screen JPEG roughly
 * every 50 ms and queues its file. finish stops the thread and returns once the thread has left
 * its loop. genGif is allowed only after finish and encodes the queued frames in capture order.
 * The queue is both the frame list and the lock through which finish takes over from the capture
 * thread; genGif drains it, so a second genGif call gets no frames.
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

import javax.swing.JPanel;

public class SequencePictureCapture{
	private class CaptureRunnable implements Runnable{
		/**
		 * Pads the number with zeros to five digits so the names sort in capture order: 42 gives
		 * frame00042.jpeg. From 100000 on, the padding loop runs zero times and the names grow to
		 * six digits.
		 */
		private String formatFrameName(long num){
			int count = 5;
			StringBuilder sb = new StringBuilder("frame");
			String numStr = "" + num;
			int dx = count - numStr.length();
			for(int i = 0;i < dx;i++){
				sb.append("0");
			}
			sb.append(numStr).append(".jpeg");
			return sb.toString();
		}
		
		
		@Override
		public void run() {
			while(true){
				synchronized (picFileQueue) {
					// Checked under the queue lock that finish holds while it waits; the notifyAll
					// wakes finish only once this loop is ending.
					if(isFinished){
						picFileQueue.notifyAll();
						break;
					}
				}
				
				// The first frame is frame00001.jpeg; a file of the same name already in picDir is
				// overwritten.
				count++;
				File frameFile = new File(picDir,formatFrameName(count));
				try {
					ScreenCapture.getInstance().saveScreenAsPicture(frameFile, "JPEG");
					picFileQueue.add(frameFile);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private long count = 0;
	
	private boolean isFinished = false;
	
	private CaptureRunnable captureRun = null;
	
	private File picDir = null;
	
	/**
	 * Per-frame delay in ms passed to the encoder, independent of the capture pacing of 50 ms plus
	 * the capture time.
	 */
	private int period = 200;
	
	private Queue<File> picFileQueue = new LinkedList<File>();
	
	private static JPanel comp = new JPanel();
	
	public SequencePictureCapture(File picDir){
		this(picDir,200);
	}
	
	public SequencePictureCapture(File picDir,int p){
		this.picDir = picDir;
		this.period = p;
		initialize();
	}
	
	/**
	 * 初始化
	 */
	private void initialize(){
		captureRun = new CaptureRunnable();
	}
	
	/**
	 * 启动截屏
	 */
	public void startCapture(){
		if(!picDir.exists()){
			picDir.mkdirs();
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
				// wait releases the lock, so the capture thread can see the flag and notify this
				// thread.
				picFileQueue.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 生成动画
	 */
	public void genGif(File gifFile){
		synchronized (picFileQueue) {
			if(!isFinished){
				throw new RuntimeException("not finished, can't gen Gif , pls finish first.");
			}
		}
		File parent = gifFile.getParentFile();
		// getParentFile is null for a bare file name, which is then written relative to the
		// working directory.
		if(parent != null && !parent.exists()){
			parent.mkdirs();
		}
		AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
		OutputStream gifOS = null;
		try {
			gifOS = new FileOutputStream(gifFile);
			gifEncoder.start(gifOS);
			gifEncoder.setDelay(period); //ms
			// The frame files stay on disk; only the queue entries are removed as they are
			// encoded.
			while(!picFileQueue.isEmpty()){
				File frameFile = picFileQueue.poll();
				Image img = loadImageFromFile(frameFile);
				BufferedImage bi = convertToBufferedImage(img);
				gifEncoder.addFrame(bi);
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
		}
	}
	
	private Image loadImageFromFile(File file){
		Image img = Toolkit.getDefaultToolkit().createImage(file.getAbsolutePath());
		MediaTracker mt = new MediaTracker(comp);
		mt.addImage(img, 0);
		try {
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
			// The image must already be fully loaded by loadImageFromFile; a size of -1 would make
			// this constructor throw.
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
		File file = new File("D:/giftest");
		SequencePictureCapture gen = new SequencePictureCapture(file);
		
		try{
			gen.startCapture();
			
			Thread.sleep(5 * 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
		gen.finish();
		gen.genGif(new File("D:/giftest/gif.gif"));
	}
}
