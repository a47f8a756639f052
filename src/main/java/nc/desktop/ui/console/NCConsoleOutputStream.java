/*
 * Collects bytes written from any thread into a shared buffer and hands them, decoded to text, to
 * registered console listeners on the Swing event thread. write buffers each byte and calls flush
 * once more than MAXBUFSIZE bytes are held. flush schedules at most one pending drain task at a
 * time. That task empties the buffer, decodes the bytes while carrying partial characters between
 * deliveries in pendingBytes, and passes the resulting string to each listener's streamFlush.
 */
package nc.desktop.ui.console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

class NCConsoleOutputStream extends OutputStream {

	
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
	private List<IConsoleListener> listenerList = new ArrayList<IConsoleListener>();

	/**
	 * Threshold in bytes (1024*100 = 102400); a write that leaves more than this buffered calls
	 * flush without waiting for an explicit call.
	 */
	private static final long MAXBUFSIZE = 1024*100;

	/**
	 * REPLACE turns malformed or unmappable bytes into replacement characters instead of throwing,
	 * so one bad byte does not stop console output.
	 */
	private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);

	/**
	 * Undecoded tail left by decodeBytes, such as the first bytes of a multi-byte character split
	 * across two deliveries; it starts empty.
	 */
	private ByteBuffer pendingBytes = ByteBuffer.allocate(0);
	
	/**
	 * 具有唯一性的Runnable,即多线程写时只生成一个Runnable,即不必重复激活内容改变事件
	 */
	private List<Runnable>runnableList = new ArrayList<Runnable>();

	public NCConsoleOutputStream(){
		
	}
	
	@Override
	public void write(int b) throws IOException {
		synchronized(baos){
			baos.write(b);
		}
		if(NCConsoleOutputStream.MAXBUFSIZE<baos.size()){
			this.flush();
		}
	}
	
	@Override
	public void close() throws IOException {
		super.close();
	}

	/**
	 * 对应Console控制台中的内容发生改变事件
	 */
	@Override
	public void flush() throws IOException {
		this.fireConsoleFlush();		
	}
	
	/**
	 * 对应Console控制台中的内容发生改变事件
	 */
	private void fireConsoleFlush(){
		Runnable run = null;
		synchronized(runnableList){
			/**
			 * 已有未执行的runnable时不需要重新生成一个runnable，
			 * runnable中的run方法主要的功能是接受所有的buffer中的数据，并且激活内容改变事件
			 */
			if(0==runnableList.size()){
				run = new Runnable(){
					public void run() {
						// Removing itself before draining lets a write that arrives during the
						// drain schedule a fresh task, so those bytes are not left waiting in the
						// buffer.
						synchronized(runnableList){
							//执行过后移除本runnable
							runnableList.remove(this);		
						}
						byte[] bytes = null;
						synchronized(baos){
							bytes = baos.toByteArray();
							baos.reset();
						}
						if(bytes==null||bytes.length==0){
							return;
						}
						// Bytes are decoded with the platform default charset; an incomplete trailing
						// character is kept until the next delivery completes it.
						String newContent = decodeBytes(bytes);
						if(newContent.length()==0){
							return;
						}
						// Iterating over a copy means a listener added or removed during delivery
						// does not disturb this loop.
						IConsoleListener[] console = listenerList.toArray(new IConsoleListener[0]);
						for(int i=0; i<console.length; i++){
							console[i].streamFlush(newContent);
						}				
									
					}

				};		
				runnableList.add(run);
			}		
		}
		
		if(run!=null){
			// On the event thread the task runs at once, so the content is delivered before flush
			// returns.
			if(SwingUtilities.isEventDispatchThread()){
				run.run();
			}else{
				//所有需要刷新现实的内容均加入到swing awt 事件队列中处理
				SwingUtilities.invokeLater(run);	
			}			
		}
			
	}
	
	private String decodeBytes(byte[] bytes){
		ByteBuffer in = ByteBuffer.allocate(pendingBytes.remaining()+bytes.length);
		in.put(pendingBytes).put(bytes).flip();
		CharBuffer out = CharBuffer.allocate((int)(in.remaining()*decoder.maxCharsPerByte())+1);
		// Passing false for endOfInput leaves an incomplete trailing sequence unconsumed in in
		// rather than replacing it; the next lines copy it into pendingBytes for the next call.
		decoder.decode(in, out, false);
		pendingBytes = ByteBuffer.allocate(in.remaining());
		pendingBytes.put(in).flip();
		out.flip();
		return out.toString();
	}

	protected void addConsoleListener(IConsoleListener listener){
		// A duplicate registration is ignored, so each listener receives each chunk once.
		if(!this.listenerList.contains(listener)){
			listenerList.add(listener);
		}
		
	}
	
	protected void removeConoleListener(IConsoleListener listener){
		listenerList.remove(listener);
	}
	
}
